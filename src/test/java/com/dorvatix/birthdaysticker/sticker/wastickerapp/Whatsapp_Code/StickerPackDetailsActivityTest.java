/*
 * Drives StickerPackDetailsActivity under Robolectric against sticker data whose files live under
 * the stubs.dir directory. open picks a pack through MyApplication.selectedPackPosition and
 * StickerUtils.folderName, grants storage and builds the activity through the shared controller.
 * It then waits until the sticker adapter exists, because the pack list arrives in the background.
 * Tests press add and follow the download chain into the pack folder on external storage. handOver
 * waits for the ENABLE_STICKER_PACK intent, after which the pack is read back through the content
 * provider at AUTHORITY. Other cases cover packs already on disk, packs too small, failing or
 * offline chains, and the whitelist check against the Whitelist provider below.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.AppTest;
import app.Wait;
import app.sticker.StickerPackFetchListener;
import app.sticker.StickerPackItem;
import app.sticker.StickerRepository;
import app.util.StickerUtils;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerPackDetailsActivityTest extends AppTest {

    /**
     * The URL prefix used to build the tray and sticker addresses fed to the listener in the
     * failing and empty-pack tests.
     */
    private static final String FILES = "http://api.example/stickers/files/";
    private static final String AUTHORITY = "com.dorvatix.birthdaysticker.sticker.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    /**
     * Holds the controller from the latest open, so a test can destroy that activity or cycle it
     * through pause and resume.
     */
    private ActivityController<StickerPackDetailsActivity> controller;

    @Test
    public void theDetailsScreenShowsTheSelectedPacksStickers() {
        StickerPackDetailsActivity screen = open("0", "Birthday Wishes");
        // Five stickers in three columns. Visibility is checked only after 1000 ms of looper time,
        // so that the screen's delayed posted work has run.
        assertEquals(5, screen.stickerAdapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) screen.stickerList.getLayoutManager()).getSpanCount());
        assertEquals("Birthday Wishes", screen.titleView.getText().toString());
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(View.VISIBLE, screen.stickerList.getVisibility());
        assertEquals(View.GONE, screen.downloadedIcon.getVisibility());

        screen.rateButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPackAlreadyOnDiskShowsTheDownloadedIconAndIsNotAddedAgain() throws Exception {
        // One file named 5.webp, even an empty one, is enough for the screen to treat the pack as
        // downloaded; add then only shows a toast.
        File folder = packFolder("Birthday Wishes");
        folder.mkdirs();
        new File(folder, "5.webp").createNewFile();
        StickerPackDetailsActivity screen = open("0", "Birthday Wishes");
        assertEquals(View.VISIBLE, screen.downloadedIcon.getVisibility());
        screen.addButton.performClick();
        assertEquals("Already Downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addDownloadsThePackAndHandsItToWhatsApp() throws Exception {
        StickerPackDetailsActivity screen = open("0", "Birthday Wishes");
        screen.addButton.performClick();
        // The hand-over is a start-for-result with code 200. Its extras carry the pack id, the
        // provider authority and the pack name.
        ShadowActivity.IntentForResult handed = handOver(screen);
        Intent intent = handed.intent;
        assertEquals(200, handed.requestCode);
        assertEquals("234", intent.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Birthday Wishes", intent.getStringExtra("sticker_pack_name"));

        // The pack is handed over once its last sticker is on disk and in the pack.
        File folder = packFolder("Birthday Wishes");
        // The stub copy of pack 234 that the downloaded tray and sticker files must match byte for
        // byte.
        File stubPack = new File(System.getProperty("stubs.dir"), "data/stickers/234");
        assertEquals(5, StickerRepository.findPack("234").stickers.size());
        assertArrayEquals(Files.readAllBytes(new File(stubPack, "5.webp").toPath()), Files.readAllBytes(new File(folder, "5.webp").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(stubPack, "tray.png").toPath()), Files.readAllBytes(new File(folder, "tray.png").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(stubPack, "1.webp").toPath()), Files.readAllBytes(new File(folder, "1.webp").toPath()));

        // The repository is emptied and reloaded, so finding the pack again shows it was stored by
        // the download, not only kept in memory.
        StickerRepository.packs = new ArrayList<>();
        StickerRepository.loadPacks(app);
        assertEquals("Birthday Wishes", StickerRepository.findPack("234").name);

        ContentResolver resolver = app.getContentResolver();
        // The metadata row for pack 234 gives its name, its publisher and the tray file name
        // "trayimage".
        try (Cursor metadata = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/234"), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("Birthday Wishes", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Dorvatix", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals("trayimage", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/234"), null, null, null, null)) {
            assertEquals(5, stickers.getCount());
            stickers.moveToFirst();
            // The first sticker row is named by id "0", not by the file name it was saved under.
            assertEquals("0", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        assertArrayEquals(Files.readAllBytes(new File(folder, "tray.png").toPath()), read(resolver, "stickers_asset/234/trayimage"));
        // Sticker 0 is served with the bytes of the saved 1.webp, so provider paths use sticker
        // ids rather than the file names on disk.
        assertArrayEquals(Files.readAllBytes(new File(folder, "1.webp").toPath()), read(resolver, "stickers_asset/234/0"));
    }

    @Test
    public void aPackWithFewerThanThreeStickersEndsInTheInvalidActionDialog() {
        StickerPackDetailsActivity screen = open("2", "Cake Love");
        screen.addButton.performClick();
        // Waits for an AlertDialog titled "Invalid Action". It then drains every recorded
        // start-for-result to show that the pack was never handed over.
        Wait.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof AlertDialog && "Invalid Action".contentEquals(shadowOf((AlertDialog) latest).getTitle());
        });
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            assertFalse("com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(next.intent.getAction()));
        }
    }

    @Test
    public void aStickerAlreadyOnDiskIsSkippedAndTheChainGoesOn() throws Exception {
        File folder = packFolder("Birthday Wishes");
        folder.mkdirs();
        // A real copy of sticker 3 is placed in the folder first. The chain must skip it, still
        // reach the hand-over, and leave the progress dialog closed.
        Files.copy(new File(System.getProperty("stubs.dir"), "data/stickers/234/3.webp").toPath(), new File(folder, "3.webp").toPath());
        StickerPackDetailsActivity screen = open("0", "Birthday Wishes");
        screen.addButton.performClick();
        handOver(screen);
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void aChainThatStopsClosesItsProgressDialog() throws Exception {
        StickerPackDetailsActivity failing = open("0", "Birthday Wishes");
        // The listener's a is called with a pack whose tray URL names a file the server doesn't
        // have. After add starts the chain, the progress dialog must close by itself.
        new StickerPackFetchListener(failing).a(pack(FILES + "234/missing.png", FILES + "234/1.webp"));
        failing.addButton.performClick();
        assertTrue(failing.progressDialog.isShowing());
        Wait.until(() -> !failing.progressDialog.isShowing());
        // The first activity is destroyed before open replaces controller, so its dialogs are gone
        // before the offline half starts.
        controller.destroy();

        StickerPackDetailsActivity offline = open("1", "Party Time");
        offline.addButton.performClick();
        // The network is cut after add is pressed, so the chain has already started when it meets
        // no connection. It must end in the "Alert...." dialog with the progress dialog closed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Alert....".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        assertFalse(offline.progressDialog.isShowing());
    }

    @Test
    public void withNoStickersYetAddDoesNothing() throws Exception {
        StickerPackDetailsActivity screen = open("0", "Birthday Wishes");
        // With only a tray URL the adapter ends up empty. Add then neither opens the progress
        // dialog nor creates downloadTask.
        new StickerPackFetchListener(screen).a(pack(FILES + "234/tray.png"));
        assertEquals(0, screen.stickerAdapter.getItemCount());
        screen.addButton.performClick();
        assertFalse(screen.progressDialog.isShowing());
        assertNull(screen.downloadTask);
    }

    @Test
    public void addOfflineDownloadsNothing() {
        StickerPackDetailsActivity screen = open("1", "Party Time");
        // Cut off before add: only the connection toast appears, and after 300 ms the pack folder
        // is still missing or empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.addButton.performClick();
        assertEquals("Please Chek your Internet connection...", ShadowToast.getTextOfLatestToast());
        Wait.settle(300);
        String[] files = packFolder("Party Time").list();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void theValidityCheckAsksBothWhatsAppWhitelists() {
        StickerPackDetailsActivity screen = open("0", "Birthday Wishes");
        // Installs both package names, each with a Whitelist provider under its
        // ".provider.sticker_whitelist_check" authority, so the screen's whitelist queries reach
        // the test class.
        for (String whatsapp : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = whatsapp;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = whatsapp;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
            Robolectric.buildContentProvider(Whitelist.class).create(whatsapp + ".provider.sticker_whitelist_check");
        }
        screen.stickerPack = new StickerPackItem("234", "Birthday Wishes", "Dorvatix", "/missing/tray.png", "", "", "", "", app);
        Whitelist.answers.put("com.whatsapp", 1);
        Whitelist.answers.put("com.whatsapp.w4b", 1);
        // Pausing and resuming reruns the whitelist check. With both providers answering 1, the
        // pack counts as added: the downloaded icon shows and the add button is gone.
        controller.pause().resume();
        Wait.until(() -> screen.downloadedIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.addButton.getVisibility());
        assertEquals(AUTHORITY, Whitelist.asked.get("authority"));
        assertEquals("234", Whitelist.asked.get("identifier"));

        // One provider answering 0 is enough to bring the add button back, so both have to answer
        // 1 for the pack to count as added.
        Whitelist.answers.put("com.whatsapp.w4b", 0);
        controller.pause().resume();
        Wait.until(() -> screen.addButton.getVisibility() == View.VISIBLE);

        // A hand-over result with code 200, result 0 and a validation_error extra is logged under
        // the StickerPackDetails tag as "Validation failed:" followed by the extra's text.
        screen.onActivityResult(200, 0, new Intent().putExtra("validation_error", "tray too large"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StickerPackDetails")) {
            logged |= item.msg.equals("Validation failed:tray too large");
        }
        assertTrue(logged);
    }

    /** WhatsApp's whitelist provider, as the test plays it. */
    public static class Whitelist extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instances. Entries are keyed by package
         * name, taken from the query authority by removing the whitelist suffix; they stay across
         * tests in one run.
         */
        static final Map<String, Integer> answers = new HashMap<>();
        static final Map<String, String> asked = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            asked.put("authority", uri.getQueryParameter("authority"));
            asked.put("identifier", uri.getQueryParameter("identifier"));
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // A package with no entry in answers yields a single row whose result cell is null.
            cursor.addRow(new Object[]{answers.get(uri.getAuthority().replace(".provider.sticker_whitelist_check", ""))});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Polls the recorded start-for-result intents and discards any that are not
     * ENABLE_STICKER_PACK, until one turns up. Each poll removes what it reads, so those intents
     * are gone for later checks.
     */
    private static ShadowActivity.IntentForResult handOver(StickerPackDetailsActivity screen) {
        List<ShadowActivity.IntentForResult> handed = new ArrayList<>();
        Wait.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && "com.whatsapp.intent.action.ENABLE_STICKER_PACK".equals(next.intent.getAction())) {
                handed.add(next);
            }
            return !handed.isEmpty();
        });
        return handed.get(0);
    }

    /** A sticker API answer for pack 234 with the given tray and sticker URLs. */
    private static JSONObject pack(String tray, String... stickers) throws Exception {
        // All the optional text fields are empty; only the identifier, name, publisher, tray and
        // sticker list carry data.
        JSONObject pack = new JSONObject().put("identifier", "234").put("packname", "Birthday Wishes")
                .put("publisher", "Dorvatix").put("publisher_email", "").put("publisher_website", "")
                .put("privacy_policy_website", "").put("license_agreement_website", "")
                .put("tray_image", tray).put("stickers", new JSONArray(Arrays.asList(stickers)));
        // The pack is wrapped in a one-element sticker_packs array, the shape of a full sticker
        // API answer.
        return new JSONObject().put("sticker_packs", new JSONArray().put(pack));
    }

    private StickerPackDetailsActivity open(String position, String folder) {
        // Storage is granted first so the screen doesn't divert into the permission flow.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        MyApplication.selectedPackPosition = position;
        StickerUtils.folderName = folder;
        controller = Robolectric.buildActivity(StickerPackDetailsActivity.class).setup();
        StickerPackDetailsActivity screen = controller.get();
        // The adapter appears only once the pack list has arrived in the background, so tests must
        // not touch the screen's list before this returns.
        Wait.until(() -> screen.stickerAdapter != null);
        return screen;
    }

    private static File packFolder(String name) {
        // Packs are saved in a folder named after the pack, nested in another folder of the same
        // name on external storage.
        return new File(Environment.getExternalStorageDirectory(), name + "/" + name);
    }

    private static byte[] read(ContentResolver resolver, String path) throws Exception {
        // Opens the provider file at this path under AUTHORITY and reads it whole, closing the
        // stream after.
        try (InputStream in = resolver.openInputStream(Uri.parse("content://" + AUTHORITY + "/" + path))) {
            return in.readAllBytes();
        }
    }
}
