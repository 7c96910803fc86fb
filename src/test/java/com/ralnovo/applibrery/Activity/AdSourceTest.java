/*
 * Robolectric tests of AdSource, which keeps the fetched promoted-app lists, and of the
 * interstitial and exit flows run through MyApplication. Ad data comes over the network from
 * StubServer. Tests change its answer through adsResponse, count fetches with adsRequests and look
 * for posted clicks in clicks. Most tests share MyApplication.adSource, the static AdData lists
 * and AdSource.adDialog, so they set state directly (preferences, list contents, a private flag
 * through reflection) before they act. hostScreen() makes a built screen MyApplication's first
 * activity with StickersActivity next, and the navigation assertions look for that class.
 */
package com.ralnovo.applibrery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppTest;
import app.Wait;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Image_Select_Activity;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code.StickersActivity;
import com.ralnovo.applibrery.R;
import com.ralnovo.applibrery.model.AdItem;
import com.ralnovo.applibrery.utils.AdData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class AdSourceTest extends AppTest {

    @Test
    public void appStartCachesTheAdsAndASecondSourceReusesThem() {
        AdSource source = MyApplication.adSource;
        // After app start each of the three lists must hold 7 apps, and each on/off value in
        // "My_Preference" must be "1".
        assertEquals(7, source.loadSplashList(app).size());
        assertEquals(7, source.loadInterstitialList(app).size());
        assertEquals(7, source.loadExitList(app).size());
        SharedPreferences preferences = app.getSharedPreferences("My_Preference", 0);
        for (String key : new String[]{"boolen_name_splash", "boolen_name_intrestial", "boolen_name_exit"}) {
            assertEquals("1", preferences.getString(key, null));
        }

        // This snapshot of the fetch count must not change: a new AdSource must fill AdData from
        // what was stored, and after 300 ms of settling still no request may have been sent.
        int requests = StubServer.adsRequests.get();
        AdSource second = new AdSource(app);
        assertEquals(7, AdData.splashApps.size());
        assertEquals(7, AdData.interstitialApps.size());
        assertEquals(7, AdData.exitApps.size());
        assertTrue(second.isInterstitialLoaded() && second.isExitRequested());
        Wait.settle(300);
        assertEquals(requests, StubServer.adsRequests.get());
    }

    @Test
    public void anIdSentTwiceIsStoredOnce() {
        // The splash list sends id 7 twice. The stored list must keep the first 7 and then 9,
        // giving ["7", "9"]. The exit and "interstital" lists are empty, so the stored exit list
        // must come back empty.
        StubServer.adsResponse = "{\"ad_splash\":\"1\",\"ad_interstitial\":\"1\",\"ad_exit\":\"1\",\"splash\":["
                + item("7") + "," + item("9") + "," + item("7") + "],\"exit\":[],\"interstital\":[]}";
        // Cleared so that the wait below ends only when this fetch sets the flag again.
        AdData.interstitialFetched = false;
        MyApplication.adSource.fetchAds("device", app.getPackageName(), app);
        Wait.until(() -> AdData.interstitialFetched);
        List<String> ids = new ArrayList<>();
        for (AdItem stored : MyApplication.adSource.loadSplashList(app)) {
            ids.add(stored.id);
        }
        assertEquals(Arrays.asList("7", "9"), ids);
        assertTrue(MyApplication.adSource.loadExitList(app).isEmpty());
    }

    @Test
    public void aResponseWithoutStatusesLeavesTheCache() {
        int requests = StubServer.adsRequests.get();
        // This body has no ad_splash, ad_interstitial or ad_exit fields. After the server counts
        // the request and 300 ms pass, each stored list must still hold 7 entries, so the one-item
        // splash list must not replace them.
        StubServer.adsResponse = "{\"splash\":[" + item("7") + "],\"exit\":[],\"interstital\":[]}";
        MyApplication.adSource.fetchAds("device", app.getPackageName(), app);
        Wait.until(() -> StubServer.adsRequests.get() > requests);
        Wait.settle(300);
        assertEquals(7, MyApplication.adSource.loadSplashList(app).size());
        assertEquals(7, MyApplication.adSource.loadExitList(app).size());
    }

    @Test
    public void failedLoadsRotateTheUnitsAndAClosedAdReloadsAndNavigates() {
        // Unit ids in rotation order, indexed by interstitial_position 0, 1 and 2.
        String[] units = {app.getString(R.string.Interstitial_ID_Start), app.getString(R.string.Interstitial_ID_New_Stickers_Adapter),
                app.getString(R.string.Interstitial_ID_Stickers_Pack_Activity)};
        // Each failed load uses the unit at the current position and then moves the position on
        // modulo 3, so 0→1, 1→2 and 2→0, which ends where it began.
        for (int turn = 0; turn < 3; turn++) {
            int before = MyApplication.interstitial_position;
            MyApplication.loadInterstitial();
            assertEquals(units[before], MyApplication.interstitialAd.getAdUnitId());
            // The test plays the SDK's part: this load ends with no ad.
            MyApplication.interstitialAd.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            assertEquals((before + 1) % 3, MyApplication.interstitial_position);
        }

        // The host is set before onAdClosed so that the reload and navigation act on it. A closed
        // ad must be replaced by a new InterstitialAd object, and StickersActivity must be started
        // from the host.
        Activity host = hostScreen();
        InterstitialAd closed = MyApplication.interstitialAd;
        closed.getAdListener().onAdClosed();
        assertNotSame(closed, MyApplication.interstitialAd);
        assertEquals(StickersActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInterstitialShowsAPromotedAppWhoseInstallButtonOpensItsPageAndPostsTheClick() {
        // A new AdSource fills AdData.interstitialApps from storage for the dialog to pick from.
        new AdSource(app);
        Activity host = hostScreen();
        MyApplication.showAdThenNavigate(host);
        Dialog dialog = AdSource.adDialog;
        assertTrue(dialog.isShowing());
        // The dialog shows one app, which the test finds by name in interstitialApps (the last
        // match wins if names repeat). The shown name must match an entry for the description
        // check to run.
        String name = ((TextView) dialog.findViewById(R.id.tv_appName)).getText().toString();
        AdItem shown = null;
        for (AdItem candidate : AdData.interstitialApps) {
            if (candidate.name.equals(name)) {
                shown = candidate;
            }
        }
        assertEquals(shown.description, ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

        // Install must open that app's market page and post a click with screen "interstitial" and
        // its ad id; the post is awaited because the server records it on its own thread.
        dialog.findViewById(R.id.img_install_now).performClick();
        assertEquals("market://details?id=" + shown.packageName, shadowOf(host).getNextStartedActivity().getDataString());
        String adId = shown.id;
        Wait.until(() -> hasClick("interstitial", adId));

        // Closing must hide the dialog, finish the host and start the next screen, while back
        // below navigates without finishing.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
        assertEquals(StickersActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheInterstitialClosesItAndNavigates() {
        new AdSource(app);
        Activity host = hostScreen();
        MyApplication.showAdThenNavigate(host);
        // The back key-down goes to the dialog itself, not to the activity.
        AdSource.adDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(AdSource.adDialog.isShowing());
        assertFalse(host.isFinishing());
        assertEquals(StickersActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInterstitialSwitchedOffOrMissingLetsTheAppGoOn() {
        new AdSource(app);
        // commit writes synchronously, so the "0" is in place before showAdThenNavigate reads it;
        // a switched-off interstitial must skip the dialog and navigate at once.
        app.getSharedPreferences("My_Preference", 0).edit().putString("boolen_name_intrestial", "0").commit();
        Activity host = hostScreen();
        MyApplication.showAdThenNavigate(host);
        assertFalse(AdSource.adDialog.isShowing());
        assertEquals(StickersActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // With the value still "0" and the list also empty, navigation must still take place.
        AdData.interstitialApps.clear();
        MyApplication.showAdThenNavigate(host);
        assertEquals(StickersActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheStartScreenOpensTheExitDialog() {
        Image_Select_Activity start = Robolectric.buildActivity(Image_Select_Activity.class).setup().get();
        // Back on the start screen must open the exit dialog with the app name and a grid of the 7
        // stored apps.
        start.onBackPressed();
        Dialog dialog = AdSource.adDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Birthday Stickers", ((TextView) dialog.findViewById(R.id.tv_appName)).getText().toString());
        RecyclerView grid = dialog.findViewById(R.id.more_app_recycler);
        assertEquals(7, grid.getAdapter().getItemCount());

        // Cell 0 is bound directly. Its name must match moreAppList[0], and a tap must open that
        // package's market page and post a click with screen "exit".
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 0);
        AdItem first = MyApplication.adSource.moreAppList.get(0);
        assertEquals(first.name, ((TextView) cell.itemView.findViewById(R.id.tv_package_name)).getText().toString());
        cell.itemView.performClick();
        assertEquals("market://details?id=" + first.packageName, shadowOf(start).getNextStartedActivity().getDataString());
        Wait.until(() -> hasClick("exit", first.id));

        // Rate must open this app's own market page; close must finish the start screen and hide
        // the dialog.
        dialog.findViewById(R.id.btn_rate_us).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(start.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backDoesNothingWhileTheExitDataLoads() throws Exception {
        Image_Select_Activity start = Robolectric.buildActivity(Image_Select_Activity.class).setup().get();
        // exitLoading is private, so reflection sets it on the shared AdSource as if exit data
        // were still loading. Back must then neither finish the screen nor create a dialog, which
        // leaves adDialog null.
        Field exitLoading = AdSource.class.getDeclaredField("exitLoading");
        exitLoading.setAccessible(true);
        exitLoading.set(MyApplication.adSource, true);
        start.onBackPressed();
        assertFalse(start.isFinishing());
        assertEquals(null, AdSource.adDialog);
    }

    @Test
    public void opensAsAScreenWithItsLayout() {
        // AdSource is also an Activity. Setup must leave exactly one content child, of the same
        // class as a fresh inflate of activity_main.
        AdSource screen = Robolectric.buildActivity(AdSource.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(screen.getLayoutInflater().inflate(R.layout.activity_main, null).getClass(), content.getChildAt(0).getClass());
    }

    private Activity hostScreen() {
        // Any navigation the ad flow starts is then read from this host's started intents.
        Activity host = Robolectric.buildActivity(AdSource.class).setup().get();
        MyApplication.firstActivity = host;
        MyApplication.secondActivityClass = StickersActivity.class;
        return host;
    }

    private static boolean hasClick(String screen, String adId) {
        // The list is locked while it is walked, as Collections.synchronizedList requires for
        // iteration, because server threads add clicks at the same time.
        synchronized (StubServer.clicks) {
            for (Map<String, String> click : StubServer.clicks) {
                if (screen.equals(click.get("screen")) && adId.equals(click.get("adID"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String item(String id) {
        // For example, item("7") gives name "App 7" and packageName "p7", with the other fields
        // fixed.
        return "{\"id\":\"" + id + "\",\"name\":\"App " + id + "\",\"icon\":\"i\",\"packageName\":\"p" + id
                + "\",\"appLink\":\"l\",\"banner\":\"b\",\"shortDescription\":\"d\",\"animated\":0,\"status\":1}";
    }
}
