/*
 * Drives Image_Select_Activity under Robolectric. It covers the promoted-app pager and grid, the
 * start, rate and more buttons, taps on promoted apps, and the storage-permission flow that runs
 * through PermissionsActivity. start optionally grants both storage permissions, builds the
 * activity and idles the main looper so posted work runs. asked then takes the intent the screen
 * fired, builds PermissionsActivity from it and checks that it requested code 6937. Promoted apps
 * come from the ad data StubServer serves; one test swaps that answer for empty lists. Wait.until
 * polls for work that finishes off the main thread.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.AppTest;
import app.Wait;
import app.permission.PermissionHandler;
import app.permission.PermissionHelper;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code.StickersActivity;
import com.ralnovo.applibrery.utils.AdData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

public class ImageSelectActivityTest extends AppTest {

    /**
     * The permission pair used for every grant, denial and delivered result in these tests.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Test
    public void theStartScreenShowsThePromotedAppsAndTurnsThePages() {
        Image_Select_Activity screen = start(true);
        // Five pages and five tabs, so the indicator carries one tab per pager page here.
        assertEquals(5, screen.viewPager.getAdapter().getCount());
        assertEquals(5, screen.indicator.getTabCount());
        assertEquals(View.VISIBLE, screen.otherAppsText.getVisibility());
        assertEquals("Photo Frames", ((TextView) screen.viewPager.getChildAt(0).findViewById(R.id.tv_appName)).getText().toString());
        // Seven apps laid out four to a row. Of the first two items only the second carries an
        // animation, so animation is decided per item rather than for the whole grid.
        assertEquals(4, ((GridLayoutManager) screen.appsRecycler.getLayoutManager()).getSpanCount());
        assertEquals(7, screen.appsRecycler.getAdapter().getItemCount());
        View plain = screen.appsRecycler.getChildAt(0);
        View animated = screen.appsRecycler.getChildAt(1);
        assertEquals("Photo Frames", ((TextView) plain.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Party Planner", ((TextView) animated.findViewById(R.id.txt_app_name)).getText().toString());
        assertNull(plain.getAnimation());
        assertNotNull(animated.getAnimation());

        // Selecting page 2 moves the indicator along with it. After 3000 ms of looper time the
        // pager has advanced by itself to page 3.
        screen.viewPager.setCurrentItem(2);
        assertEquals(2, screen.indicator.getSelectedTabPosition());
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(3, screen.viewPager.getCurrentItem());
        // From the last page, 4, the automatic advance wraps around to page 0.
        screen.viewPager.setCurrentItem(4);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(0, screen.viewPager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        // While a finger is down the auto advance holds: 6000 ms pass with no page change. After
        // ACTION_UP, another 3000 ms moves it from 0 to 1.
        screen.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(6000, MILLISECONDS);
        assertEquals(0, screen.viewPager.getCurrentItem());
        screen.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(1, screen.viewPager.getCurrentItem());
    }

    @Test
    public void withoutPromotedAppsThereAreNoTabsAndNoHeading() {
        // An answer with empty splash, exit and interstitial lists. fetchAds works in the
        // background, so the flag is cleared first and polled until this answer has landed, before
        // the screen is built.
        StubServer.adsResponse = "{\"ad_splash\":\"1\",\"ad_interstitial\":\"1\",\"ad_exit\":\"1\",\"splash\":[],\"exit\":[],\"interstital\":[]}";
        AdData.interstitialFetched = false;
        MyApplication.adSource.fetchAds("device", app.getPackageName(), app);
        Wait.until(() -> AdData.interstitialFetched);
        Image_Select_Activity screen = start(true);
        assertEquals(0, screen.indicator.getTabCount());
        assertEquals(View.GONE, screen.indicator.getVisibility());
        assertEquals(View.GONE, screen.otherAppsText.getVisibility());
    }

    @Test
    public void startOpensThePacksList() {
        Image_Select_Activity screen = start(true);
        screen.findViewById(R.id.linear_start).performClick();
        // getNextStartedActivity removes the intent it returns, so each check in these tests sees
        // the start caused by the click just before it.
        assertEquals(StickersActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageOrItsWebPageAndMoreSearchesTheAccount() {
        Image_Select_Activity screen = start(true);
        screen.findViewById(R.id.linear_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for the web page and activity checks are switched on, so the
        // store-scheme intent no longer resolves and the second click must fall back to the web
        // page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.linear_rate).performClick();
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getDataString());

        // Checks off again, so the search intent is recorded without any activity having to handle
        // it.
        shadowOf(app).checkActivities(false);
        screen.findViewById(R.id.linear_more).performClick();
        assertEquals("https://play.google.com/store/search?q=pub:" + app.getString(R.string.Account_name),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTapOnAPromotedAppOpensItsPageAndPostsTheClick() {
        Image_Select_Activity screen = start(true);
        // The third grid item opens its store page. It also posts a click with screen "splash" and
        // adID "3", which arrives in the background and so is polled for.
        screen.appsRecycler.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.cakerecipes", shadowOf(screen).getNextStartedActivity().getDataString());
        Wait.until(() -> {
            // StubServer.clicks is filled from the server's thread, so it is read under its own
            // lock.
            synchronized (StubServer.clicks) {
                for (Map<String, String> click : StubServer.clicks) {
                    if ("splash".equals(click.get("screen")) && "3".equals(click.get("adID"))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void grantedStoragePermissionsAreNotAskedFor() {
        Image_Select_Activity screen = start(true);
        // With both permissions granted before setup, no PermissionsActivity start is recorded.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPlainDenialOffersARetryThatCanGrant() {
        PermissionsActivity asking = asked(start(false));
        // Rationale is set for both permissions, so the denial reads as a plain one and the dialog
        // offers a retry rather than the settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        asking.onRequestPermissionsResult(6937, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The request recorded before the retry. The assertNotSame below proves the positive
        // button issued a new request, again with code 6937.
        ShadowActivity.PermissionsRequest first = shadowOf(asking).getLastRequestedPermission();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(first, shadowOf(asking).getLastRequestedPermission());
        assertEquals(6937, shadowOf(asking).getLastRequestedPermission().requestCode);

        // Grants are set before the granted result is delivered, and the activity then finishes.
        shadowOf(app).grantPermissions(STORAGE);
        asking.onRequestPermissionsResult(6937, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
    }

    @Test
    public void neverAskAgainOffersThisAppsSettingsPage() {
        PermissionsActivity asking = asked(start(false));
        // No rationale flags are set, so this denial is treated as never-ask-again and the dialog
        // offers the app's details settings page.
        asking.onRequestPermissionsResult(6937, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult opened;
        // Other activities may have been started for result first, so intents are skipped until
        // the application-details settings one. That intent must carry "package:" plus this app's
        // package name and request code 6739.
        do {
            opened = shadowOf(asking).getNextStartedActivityForResult();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(opened.intent.getAction()));
        assertEquals("package:" + app.getPackageName(), opened.intent.getDataString());
        assertEquals(6739, opened.requestCode);

        shadowOf(app).grantPermissions(STORAGE);
        // Coming back from settings with result code 0 after the grant is enough for the activity
        // to finish.
        shadowOf(asking).receiveResult(opened.intent, 0, null);
        assertTrue(asking.isFinishing());
    }

    @Test
    public void aDenialReachesOnPermissionsDenied() {
        Image_Select_Activity screen = start(true);
        // Denied after the screen started, so PermissionHelper.request has to ask. Only
        // onPermissionsDenied is overridden, and each call adds one entry to the list.
        shadowOf(app).denyPermissions(STORAGE);
        ArrayList<String> denied = new ArrayList<>();
        PermissionHelper.request(screen, STORAGE, "Stickers are saved to storage.", null, new PermissionHandler() {
            @Override
            public void onPermissionsDenied() {
                denied.add("denied");
            }
        });
        PermissionsActivity asking = asked(screen);
        // Only WRITE is answered, with rationale set, so the retry dialog shows the message passed
        // to request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        asking.onRequestPermissionsResult(6937, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stickers are saved to storage.", shadowOf(retry).getMessage().toString());
        // Cancelling the retry dialog, rather than pressing a button, delivers exactly one denial
        // to the handler and finishes PermissionsActivity.
        retry.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(1, denied.size());
        assertTrue(asking.isFinishing());
    }

    @Test
    public void thePagersScrollerScalesEachScrollsDuration() {
        Image_Select_Activity screen = start(true);
        // A scaleFactor of 2 turns the 250 ms asked of startScroll into a 500 ms duration.
        screen.viewPager.scroller.scaleFactor = 2;
        screen.viewPager.scroller.startScroll(0, 0, 100, 0, 250);
        assertEquals(500, screen.viewPager.scroller.getDuration());
    }

    /**
     * Permissions must be granted before setup, because the check that starts PermissionsActivity
     * runs while the activity is being set up. The idle then runs whatever setup posted.
     */
    private Image_Select_Activity start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        Image_Select_Activity screen = Robolectric.buildActivity(Image_Select_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Consumes the screen's next started intent, so it must be called before anything else reads
     * that queue.
     */
    private PermissionsActivity asked(Image_Select_Activity screen) {
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(6937, shadowOf(asking).getLastRequestedPermission().requestCode);
        return asking;
    }
}
