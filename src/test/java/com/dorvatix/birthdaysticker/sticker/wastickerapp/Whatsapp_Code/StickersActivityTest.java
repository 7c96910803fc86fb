/*
 * Robolectric tests of StickersActivity that drive the screen through its fields and views instead
 * of real touches. Each test builds the screen with open(), which can grant both storage
 * permissions first. Each test uses bound() to create and bind a pack row straight on the adapter.
 * The tests read static state shared with the app, such as the StickerUtils progress dialog,
 * sticker ids and folder name, and MyApplication's selected position, so each result depends on
 * the setup AppTest gives that test. Offline cases set the shadow ConnectivityManager's active
 * network to null.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.AppTest;
import app.Wait;
import app.sticker.ui.StickerPackAdapter;
import app.util.StickerUtils;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Services.ConnectivityReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StickersActivityTest extends AppTest {

    /**
     * Both storage permissions, used for grantPermissions and as the permission array of a
     * simulated result; the denial test passes one grant result per entry, in this order.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Test
    public void thePacksAreLoadedInOrderAndListed() {
        StickersActivity screen = open(true);
        // The progress dialog must be up as soon as setup returns and must be hidden by the time
        // the adapter exists.
        assertTrue(StickerUtils.progressDialog.isShowing());
        Wait.until(() -> screen.stickerAdapter != null);
        assertFalse(StickerUtils.progressDialog.isShowing());
        String[] names = {"Birthday Wishes", "Party Time", "Cake Love"};
        assertEquals(3, screen.stickerAdapter.getItemCount());
        // Row n must show "StickerPack ", a newline and name n, and its tray URL must end in
        // folder 234+n; for example, position 2 ("Cake Love") must end with "/236/tray.png", so
        // the packs must keep the order they were requested in.
        for (int position = 0; position < 3; position++) {
            StickerPackAdapter.PackViewHolder item = bound(screen, position);
            assertEquals("StickerPack \n" + names[position], item.packNameView.getText().toString());
            assertEquals("Dorvatix", item.authorNameView.getText().toString());
            assertTrue(screen.stickerPacks.get(position).trayImage.endsWith("/" + (234 + position) + "/tray.png"));
        }
    }

    @Test
    public void anApiErrorHidesTheProgressAndListsNothing() {
        // The test expects the API to answer this id with an error. The screen must then hide the
        // progress dialog and never build an adapter. The pack list must be left empty, not null,
        // since isEmpty is called on it.
        StickerUtils.stickerIds = new String[]{"999"};
        StickersActivity screen = open(true);
        Wait.until(() -> !StickerUtils.progressDialog.isShowing());
        assertNull(screen.stickerAdapter);
        assertTrue(screen.stickerPacks.isEmpty());
    }

    @Test
    public void aTapOnAPackOpensItsDetailsOnlineAndWarnsOffline() {
        StickersActivity screen = open(true);
        Wait.until(() -> screen.stickerAdapter != null);
        // A tap on row 1 while online must start the details screen, store the position as the
        // string "1" and take the folder name from that pack's name.
        bound(screen, 1).itemView.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", MyApplication.selectedPackPosition);
        assertEquals("Party Time", StickerUtils.folderName);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline. The second tap must show the warning
        // and start nothing, which a null from getNextStartedActivity confirms because the first
        // tap's intent was already taken above.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        bound(screen, 0).itemView.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("You need to have Mobile Data or wifi to access this.",
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareRateAndMoreWorkFromThePopup() {
        StickersActivity screen = open(true);
        // Two clicks on the more button open the popup and then shut it, and moreOpen must follow
        // each change.
        screen.moreButton.performClick();
        assertTrue(screen.moreOpen);
        assertEquals(View.VISIBLE, screen.moreCard.getVisibility());
        screen.moreButton.performClick();
        assertFalse(screen.moreOpen);

        // Share must start a chooser that wraps an intent whose text holds this package's Play
        // Store link.
        screen.shareLayout.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        screen.rateUsLayout.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent. The second rate tap must therefore reach the toast branch,
        // and the expected text keeps its leading space.
        shadowOf(app).checkActivities(true);
        screen.rateUsLayout.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesThePopupWithTheRateDialogOrElseLeavesTheList() {
        StickersActivity screen = open(true);
        // The first back with the popup open must close it and show the rate dialog without
        // finishing. Only the second back finishes the screen, and it must start no other screen.
        screen.moreButton.performClick();
        screen.onBackPressed();
        assertFalse(screen.moreOpen);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(app.getString(b.e.a.a_2.rta_dialog_message), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void neverAskAgainOffersThisAppsSettingsPage() {
        // Storage was never granted, so both results come back denied and the screen must answer
        // with the enable-permissions dialog.
        StickersActivity screen = open(false);
        screen.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to enable permissions to use this feature", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // intents are read.
        ShadowLooper.idleMainLooper();
        Intent opened;
        // Other intents may have been started before, so intents are drained until the app-details
        // settings one; if none is found, opened becomes null and getAction throws, which fails
        // the test.
        do {
            opened = shadowOf(screen).getNextStartedActivity();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(opened.getAction()));
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
    }

    @Test
    public void aConnectivityBroadcastReachesTheRegisteredListener() {
        open(true);
        List<Boolean> states = new ArrayList<>();
        // The listener is set after the screen opens, and states::add records each value passed to
        // it.
        MyApplication.getInstance().setConnectivityListener(states::add);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // One CONNECTIVITY_ACTION broadcast with no active network must deliver exactly one false
        // once the looper runs the receiver.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false), states);
    }

    @Test
    public void theConnectivityReceiverIsHeldOnlyWhileTheListIsInFront() {
        ActivityController<StickersActivity> controller = Robolectric.buildActivity(StickersActivity.class).setup();
        // Pausing and then resuming checks that a resume leaves exactly one registration, with no
        // duplicate, and that a pause leaves none.
        controller.pause().resume();
        assertEquals(1, receivers(controller.get()));
        controller.pause();
        assertEquals(0, receivers(controller.get()));
    }

    private long receivers(StickersActivity screen) {
        // Counts, by reference, the registrations of this screen's own connectivityReceiver among
        // all receivers on the shadow application.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() == screen.connectivityReceiver).count();
    }

    private StickersActivity open(boolean granted) {
        // Permissions are granted before the build, so they already hold when onCreate runs; with
        // false, the screen starts without storage access.
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(StickersActivity.class).setup().get();
    }

    private static StickerPackAdapter.PackViewHolder bound(StickersActivity screen, int position) {
        RecyclerView list = screen.stickerRecycler;
        // Each call makes a fresh holder of view type 0 and binds it to the given position through
        // the adapter's public methods, so a row can be checked without layout or scrolling.
        StickerPackAdapter.PackViewHolder holder = (StickerPackAdapter.PackViewHolder) screen.stickerAdapter.createViewHolder(list, 0);
        screen.stickerAdapter.bindViewHolder(holder, position);
        return holder;
    }
}
