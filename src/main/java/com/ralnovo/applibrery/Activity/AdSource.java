/*
 * Cross-promotion ads: building an AdSource with a Context starts a background fetch, but only
 * when no section has been fetched yet in the process, and then fills AdData's static splash,
 * interstitial and exit lists from the SQLite cache. fetchAds sends the device id and package
 * name, and its response handler stores three status strings, rebuilds each cached table and moves
 * the loading and loaded flags. showInterstitial sends the shared instance to
 * showInterstitialDialog, which shows one random cached interstitial in a full-screen dialog.
 * showExitDialog shows this app's icon and label over a grid of cached exit apps. Both dialogs
 * appear only when AdData.canShowAds allows it and the stored status is "1". Every load method,
 * and showExitDialog, closes the database helper and replaces it, and the dialog lives in a static
 * field shared by all instances.
 */
package com.ralnovo.applibrery.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnovo.applibrery.R;
import com.ralnovo.applibrery.adapter.AppListAdapter;
import com.ralnovo.applibrery.adapter.SplashAdapter;
import com.ralnovo.applibrery.database.AdDatabase;
import com.ralnovo.applibrery.model.AdItem;
import com.ralnovo.applibrery.utils.AdData;
import app.util.StickerUtils;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication.ExitAdCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used both as an Activity, through the no-argument constructor and onCreate, and as a plain
 * object built with a Context; the dialog methods take the host Activity as a parameter instead of
 * using this one.
 */
public class AdSource extends AppCompatActivity {

    /**
     * appLabel and appIcon are filled by showExitDialog from the package manager; if the lookup
     * fails they keep their earlier values, which at first are "" and null.
     */
    public String appLabel = "";
    public Drawable appIcon;
    /**
     * A single dialog is shared by every instance: each show method replaces it, and dismissDialog
     * acts on whichever dialog was built last.
     */
    public static Dialog adDialog;

    public TextView descView;
    public Button btnClose, btnRateUs;
    public ImageView closeView, adView, bannerView, installNowView;

    /**
     * Set by showInterstitial and cast to ExitAdCallback wherever it is used, so the object stored
     * here must also be of that type.
     */
    public InterstitialCallback interstitialCallback;
    public ExitCallback exitCallback;

    private SplashAdapter splashAdapter;
    private AppListAdapter exitAdapter;
    public RecyclerView moreAppRecycler;
    /**
     * Emptied and refilled from the exit table on every showExitDialog call, then shuffled.
     */
    public ArrayList<AdItem> moreAppList = new ArrayList<>();

    public ImageView appIconView;
    public TextView appNameView;
    /**
     * Scratch fields that each parse loop in fetchAds overwrites; after a response they hold the
     * values of the last parsed item.
     */
    private String appId, appName, iconUrl, appPackage, appLink, appBanner, appDescription;
    private int appAnimated, appStatus;

    /**
     * Each loading flag is set to true inside its section's insert loop and back to false after
     * it, so a section with no items never sets it to true.
     */
    private boolean splashLoading = false;
    private boolean interstitialLoading = false;
    private boolean exitLoading = false;

    private AdDatabase database;
    /**
     * splashLoaded is set only after the splash section is stored. interstitialLoaded is also set
     * by the Context constructor.
     */
    private boolean splashLoaded, interstitialLoaded;
    public String androidId;

    /**
     * Returns exitRequested. That is true after the Context constructor runs or after the exit
     * section is stored, and false on an instance made with the no-argument constructor.
     */
    public boolean isExitRequested() {
        if (exitRequested) {
            return true;
        } else
            return false;
    }

    private boolean exitRequested = false;

    /**
     * It becomes true either from the cache path in the constructor or after the interstitial
     * section of a response is stored.
     */
    public boolean isInterstitialLoaded() {
        if (interstitialLoaded) {
            return true;
        } else
            return false;
    }


    /**
     * True only while the exit insert loop of a response is running.
     */
    public boolean isExitLoading() {
        if (exitLoading) {
            return true;
        } else
            return false;
    }

    /**
     * True only while the interstitial insert loop of a response is running.
     */
    public boolean isInterstitialLoading() {
        if (interstitialLoading) {
            return true;
        } else
            return false;
    }

    /**
     * Builds the database helper on the application context and reads ANDROID_ID, which fetchAds
     * sends as deviceId and stores with every cached row.
     */
    public AdSource(Context context) {
        database = new AdDatabase(context.getApplicationContext());
        b.b.g.d_2.a(context.getApplicationContext());
        b.b.g.b_2.a();
        b.b.g.a_2.a();
        androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // A task is created on every construction but runs only when none of the three static
        // fetched flags is set. A failed request leaves all of them false, so the next instance
        // tries again.
        AdFetchTask task = new AdFetchTask(context);
        if (!AdData.splashFetched && !AdData.interstitialFetched && !AdData.exitFetched) {
            task.execute();
        }
        // Both flags are set before any fetch completes, so isInterstitialLoaded and isExitRequested
        // return true at once when cached data is used, in this instance or a later one.
        interstitialLoaded = true;
        exitRequested = true;
        // The static lists are filled from the database cache only while the exit list is empty,
        // so a second instance does not append the same items again.
        if (AdData.exitApps.isEmpty()) {
            // These lists are read from the cache at construction time, before any fetch started
            // here can finish, so rows written by this fetch reach AdData only on a later
            // construction.
            AdData.splashApps.addAll(loadSplashList(context));
            AdData.interstitialApps.addAll(loadInterstitialList(context));
            AdData.exitApps.addAll(loadExitList(context));
        }

    }

    /**
     * With this constructor the database field and androidId stay null, and no fetch or cache load
     * takes place.
     */
    public AdSource() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
    }

    /**
     * Runs fetchAds on the AsyncTask background thread; the pre- and post-execute hooks only call
     * super.
     */
    public class AdFetchTask extends AsyncTask<Void, Void, Void> {
        public Context context;

        public AdFetchTask(Context context) {
            this.context = context;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            // androidId comes from the enclosing instance and is read in the constructor before
            // the task is executed.
            fetchAds(androidId, this.context.getPackageName(), this.context);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a request carrying deviceId and packageName and registers a handler with two
     * callbacks. The JSON callback parses and caches the three ad sections in order: splash, exit,
     * interstitial.
     */
    public void fetchAds(String deviceId, final String packageName, final Context context) {

        b.b.b.a_2.f requestBuilder = new b.b.b.a_2.f<>("https://ads-api.example/feature/Api/data");
        requestBuilder.a("deviceId", deviceId);
        requestBuilder.a("packageName", packageName);
        requestBuilder.a = b.b.b.f.IMMEDIATE;
        new b.b.b.a_2<>(requestBuilder).a(new b.b.f.b_2() {
            // On failure nothing is stored or cleared, so the cached tables, AdData lists and
            // flags keep their previous state.
            public void a(b.b.d.a_2 error) {

            }

            // Stores the splash, exit and interstitial lists from the server and caches them in the database
            public void a(JSONObject response) {

                Log.e("LLLL_Response: ", response.toString());
                ArrayList<AdItem> adsList = new ArrayList<>();

                try {
                    // The three status strings are read first. If any key is missing, getString
                    // throws and the catch skips every section, so the cache is left untouched.
                    AdData.splashAdStatus = response.getString("ad_splash");
                    AdData.interstitialAdStatus = response.getString("ad_interstitial");
                    AdData.exitAdStatus = response.getString("ad_exit");

                    // The status strings are saved through AdData. showInterstitialDialog and
                    // showExitDialog read them back through the getters and compare them with "1".
                    AdData.setSplashAdStatus(context, AdData.splashAdStatus);
                    AdData.setExitAdStatus(context, AdData.exitAdStatus);
                    AdData.setInterstitialAdStatus(context, AdData.interstitialAdStatus);

                    Log.e("LLLL_Boolean1: ", "splash: " + AdData.getSplashAdStatus(context) + "      intrestial: " + AdData.getInterstitialAdStatus(context) + "      exit: " + AdData.getExitAdStatus(context));
                    Log.e("LLLL_Boolean1: ", "splash: " + AdData.splashAdStatus + "      intrestial: " + AdData.interstitialAdStatus + "      exit: " + AdData.exitAdStatus);

                    // Each element must carry all nine keys, with "animated" and "status" as ints.
                    // A single missing key jumps to the catch, so the sections after it are not
                    // processed either.
                    JSONArray splashArray = response.getJSONArray("splash");

                    for (int i = 0; i < splashArray.length(); i++) {
                        JSONObject AdsObject = splashArray.getJSONObject(i);
                        appId = AdsObject.getString("id");
                        appName = AdsObject.getString("name");
                        iconUrl = AdsObject.getString("icon");
                        appPackage = AdsObject.getString("packageName");
                        appLink = AdsObject.getString("appLink");
                        appBanner = AdsObject.getString("banner");
                        appDescription = AdsObject.getString("shortDescription");
                        appAnimated = AdsObject.getInt("animated");
                        appStatus = AdsObject.getInt("status");

                        AdItem adItem = new AdItem();
                        adItem.setId(appId);
                        adItem.setName(appName);
                        adItem.setIcon(iconUrl);
                        adItem.setPackageName(appPackage);
                        adItem.setAppLink(appLink);
                        adItem.setBanner(appBanner);
                        adItem.setDescription(appDescription);
                        adItem.setAnimated(appAnimated);
                        adsList.add(adItem);
                    }
                    // The flag is set before the table is rewritten. The fetched list is replaced
                    // rather than appended, so a repeated response does not duplicate entries.
                    AdData.splashFetched = true;
                    if (!AdData.fetchedSplashApps.isEmpty()) {
                        AdData.fetchedSplashApps.clear();
                    }
                    AdData.fetchedSplashApps.addAll(adsList);
                    Log.e("LLL_data: ", AdData.fetchedSplashApps.size() + "     " + adsList.size());
                    // The table is cleared before inserting, which makes the first insert below
                    // always take the else branch.
                    database.clearSplashApps();
                    for (int k = 0; k < AdData.fetchedSplashApps.size(); k++) {
                        splashLoading = true;
                        // Right after the clear the table is empty, so the first item is inserted
                        // directly; from then on an item is skipped when its id is already
                        // present. With ids A, B, A: A is inserted, B is inserted, and the second
                        // A is skipped. Each check reopens the helper and reads the whole table.
                        if (!loadSplashList(context).isEmpty()) {
                            if (!database.hasSplashApp(AdData.fetchedSplashApps.get(k).getId())) {
                                database.insertSplashApp(AdData.fetchedSplashApps.get(k).getPackageName(), AdData.fetchedSplashApps.get(k).getId(), AdData.fetchedSplashApps.get(k).getAppLink(),
                                        AdData.fetchedSplashApps.get(k).getDescription(), AdData.fetchedSplashApps.get(k).getName(), AdData.fetchedSplashApps.get(k).getIcon(),
                                        AdData.fetchedSplashApps.get(k).getBanner(), AdData.fetchedSplashApps.get(k).getAnimated(), deviceId);
                            }
                        } else {
                            database.insertSplashApp(AdData.fetchedSplashApps.get(k).getPackageName(), AdData.fetchedSplashApps.get(k).getId(), AdData.fetchedSplashApps.get(k).getAppLink(),
                                    AdData.fetchedSplashApps.get(k).getDescription(), AdData.fetchedSplashApps.get(k).getName(), AdData.fetchedSplashApps.get(k).getIcon(),
                                    AdData.fetchedSplashApps.get(k).getBanner(), AdData.fetchedSplashApps.get(k).getAnimated(), deviceId);
                        }
                    }

                    // The adapter is built from the table as re-read after the inserts, so it
                    // holds the de-duplicated rows.
                    splashAdapter = new SplashAdapter(context, loadSplashList(context));
                    splashLoaded = true;
                    splashLoading = false;

                    Log.e("LLL_Records_Size: ", loadSplashList(context).size() + "");
                    JSONArray exitArray = response.getJSONArray("exit");

                    // Clearing adsList is possible here because addAll already copied its
                    // references into fetchedSplashApps, which keeps them.
                    adsList.clear();
                    for (int i = 0; i < exitArray.length(); i++) {
                        JSONObject AdsObject = exitArray.getJSONObject(i);
                        appId = AdsObject.getString("id");
                        appName = AdsObject.getString("name");
                        iconUrl = AdsObject.getString("icon");
                        appPackage = AdsObject.getString("packageName");
                        appLink = AdsObject.getString("appLink");
                        appBanner = AdsObject.getString("banner");
                        appDescription = AdsObject.getString("shortDescription");
                        appAnimated = AdsObject.getInt("animated");
                        appStatus = AdsObject.getInt("status");

                        AdItem adItem = new AdItem();
                        adItem.setId(appId);
                        adItem.setName(appName);
                        adItem.setIcon(iconUrl);
                        adItem.setPackageName(appPackage);
                        adItem.setAppLink(appLink);
                        adItem.setBanner(appBanner);
                        adItem.setDescription(appDescription);
                        adItem.setAnimated(appAnimated);
                        adsList.add(adItem);
                    }

                    // The exit section follows the same rules as splash: flag set first, the
                    // fetched list replaced, the table cleared, then rows inserted with ids
                    // de-duplicated.
                    AdData.exitFetched = true;
                    if (!AdData.fetchedExitApps.isEmpty()) {
                        AdData.fetchedExitApps.clear();
                    }

                    AdData.fetchedExitApps.addAll(adsList);
                    database.clearExitApps();
                    Log.e("LLL_Eit_Size: ", AdData.fetchedExitApps.size() + "");

                    for (int l = 0; l < AdData.fetchedExitApps.size(); l++) {
                        exitLoading = true;
                        if (!loadExitList(context).isEmpty()) {

                            if (!database.hasExitApp(AdData.fetchedExitApps.get(l).getId())) {
                                database.insertExitApp(AdData.fetchedExitApps.get(l).getPackageName(), AdData.fetchedExitApps.get(l).getId(), AdData.fetchedExitApps.get(l).getAppLink(),
                                        AdData.fetchedExitApps.get(l).getDescription(), AdData.fetchedExitApps.get(l).getName(), AdData.fetchedExitApps.get(l).getIcon(),
                                        AdData.fetchedExitApps.get(l).getBanner(), AdData.fetchedExitApps.get(l).getAnimated(), deviceId);
                            }
                        } else {
                            database.insertExitApp(AdData.fetchedExitApps.get(l).getPackageName(), AdData.fetchedExitApps.get(l).getId(), AdData.fetchedExitApps.get(l).getAppLink(),
                                    AdData.fetchedExitApps.get(l).getDescription(), AdData.fetchedExitApps.get(l).getName(), AdData.fetchedExitApps.get(l).getIcon(),
                                    AdData.fetchedExitApps.get(l).getBanner(), AdData.fetchedExitApps.get(l).getAnimated(), deviceId);
                        }
                    }

                    exitAdapter = new AppListAdapter(loadExitList(context), context);
                    // Marks the exit data as received, so isExitRequested returns true.
                    exitRequested = true;
                    exitLoading = false;

                    Log.e("LLL_Records_Exit_Size: ", loadSplashList(context).size() + "");
                    // The array key must match this spelling exactly, or a JSONException ends
                    // processing with the splash and exit sections already stored.
                    JSONArray interstitialArray = response.getJSONArray("interstital");

                    adsList.clear();
                    for (int i = 0; i < interstitialArray.length(); i++) {

                        JSONObject AdsObject = interstitialArray.getJSONObject(i);
                        appId = AdsObject.getString("id");
                        appName = AdsObject.getString("name");
                        iconUrl = AdsObject.getString("icon");
                        appPackage = AdsObject.getString("packageName");
                        appLink = AdsObject.getString("appLink");
                        appBanner = AdsObject.getString("banner");
                        appDescription = AdsObject.getString("shortDescription");
                        appAnimated = AdsObject.getInt("animated");
                        appStatus = AdsObject.getInt("status");

                        AdItem adItem = new AdItem();
                        adItem.setId(appId);
                        adItem.setName(appName);
                        adItem.setIcon(iconUrl);
                        adItem.setPackageName(appPackage);
                        adItem.setAppLink(appLink);
                        adItem.setBanner(appBanner);
                        adItem.setDescription(appDescription);
                        adItem.setAnimated(appAnimated);
                        adsList.add(adItem);
                    }
                    // The interstitial section is stored the same way as the other two;
                    // interstitialLoaded is set only once all its rows are written.
                    AdData.interstitialFetched = true;
                    if (!AdData.fetchedInterstitialApps.isEmpty()) {
                        AdData.fetchedInterstitialApps.clear();
                    }
                    AdData.fetchedInterstitialApps.addAll(adsList);
                    database.clearInterstitialApps();
                    Log.e("LLL_Intrestial_Size: ", AdData.fetchedInterstitialApps.size() + "");

                    for (int m = 0; m < AdData.fetchedInterstitialApps.size(); m++) {
                        interstitialLoading = true;

                        if (!loadInterstitialList(context).isEmpty()) {
                            if (!database.hasInterstitialApp(AdData.fetchedInterstitialApps.get(m).getId())) {
                                database.insertInterstitialApp(AdData.fetchedInterstitialApps.get(m).getPackageName(), AdData.fetchedInterstitialApps.get(m).getId(), AdData.fetchedInterstitialApps.get(m).getAppLink(),
                                        AdData.fetchedInterstitialApps.get(m).getDescription(), AdData.fetchedInterstitialApps.get(m).getName(), AdData.fetchedInterstitialApps.get(m).getIcon(),
                                        AdData.fetchedInterstitialApps.get(m).getBanner(), AdData.fetchedInterstitialApps.get(m).getAnimated(), deviceId);
                            }
                        } else {
                            database.insertInterstitialApp(AdData.fetchedInterstitialApps.get(m).getPackageName(), AdData.fetchedInterstitialApps.get(m).getId(), AdData.fetchedInterstitialApps.get(m).getAppLink(),
                                    AdData.fetchedInterstitialApps.get(m).getDescription(), AdData.fetchedInterstitialApps.get(m).getName(), AdData.fetchedInterstitialApps.get(m).getIcon(),
                                    AdData.fetchedInterstitialApps.get(m).getBanner(), AdData.fetchedInterstitialApps.get(m).getAnimated(), deviceId);
                        }
                    }

                    interstitialLoaded = true;
                    interstitialLoading = false;

                    Log.e("LLL_Records_Intrestial: ", loadSplashList(context).size() + "");

                } catch (JSONException e) {
                    // Parsing stops at the first bad value. Sections stored before it stay in
                    // place with their fetched flags true, so a bad exit array keeps the new
                    // splash table and skips the interstitial update.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads every cached splash row. Columns are read by position: index 0 is skipped, and 1 to 8
     * must be id, name, icon, package name, app link, banner, description and animated, in that
     * order. An empty table returns an empty list. The method also closes the helper in the
     * database field and replaces it with a new one.
     */
    public ArrayList<AdItem> loadSplashList(Context context) {
        if (database != null) database.close();
        database = new AdDatabase(context.getApplicationContext());
        SQLiteDatabase db = database.getWritableDatabase();
        String tableName = "Table_Splash_App_Data";
        String selectQuery = "SELECT * FROM ";
        Cursor cursor = db.rawQuery(selectQuery + tableName, null);
        ArrayList<AdItem> list = new ArrayList<>();
        // The count check is needed because the do-while body would otherwise read a row from an
        // empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AdItem itemModel = new AdItem();
                itemModel.id = cursor.getString(1);
                itemModel.name = cursor.getString(2);
                itemModel.icon = cursor.getString(3);
                itemModel.packageName = cursor.getString(4);
                itemModel.appLink = cursor.getString(5);
                itemModel.banner = cursor.getString(6);
                itemModel.description = cursor.getString(7);
                itemModel.animated = cursor.getInt(8);
                list.add(itemModel);
                Log.e("LLL_List: ", itemModel.name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Same column layout and helper replacement as loadSplashList, but for the interstitial table
     * and without logging each name.
     */
    public ArrayList<AdItem> loadInterstitialList(Context context) {
        if (database != null) database.close();
        database = new AdDatabase(context.getApplicationContext());
        SQLiteDatabase db = database.getWritableDatabase();
        String tableName = "Table_Intrestial_App_Data";
        String selectQuery = "SELECT * FROM ";
        Cursor cursor = db.rawQuery(selectQuery + tableName, null);
        ArrayList<AdItem> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AdItem itemModel = new AdItem();
                itemModel.id = cursor.getString(1);
                itemModel.name = cursor.getString(2);
                itemModel.icon = cursor.getString(3);
                itemModel.packageName = cursor.getString(4);
                itemModel.appLink = cursor.getString(5);
                itemModel.banner = cursor.getString(6);
                itemModel.description = cursor.getString(7);
                itemModel.animated = cursor.getInt(8);
                list.add(itemModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Same column layout and helper replacement as loadSplashList, for the exit table.
     * showExitDialog calls this directly, so the exit grid shows the cache at the time of showing
     * rather than AdData.exitApps.
     */
    public ArrayList<AdItem> loadExitList(Context context) {
        if (database != null) database.close();
        database = new AdDatabase(context.getApplicationContext());
        SQLiteDatabase db = database.getWritableDatabase();
        String tableName = "Table_Exit_App_Data";
        String selectQuery = "SELECT * FROM ";
        Cursor cursor = db.rawQuery(selectQuery + tableName, null);
        ArrayList<AdItem> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AdItem itemModel = new AdItem();
                itemModel.id = cursor.getString(1);
                itemModel.name = cursor.getString(2);
                itemModel.icon = cursor.getString(3);
                itemModel.packageName = cursor.getString(4);
                itemModel.appLink = cursor.getString(5);
                itemModel.banner = cursor.getString(6);
                itemModel.description = cursor.getString(7);
                itemModel.animated = cursor.getInt(8);
                list.add(itemModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Carries the three strings to sendClick on the AsyncTask background thread;
     * showInterstitialDialog passes the host package, the ad id and "interstitial".
     */
    public class AdClickTask extends AsyncTask<Void, Void, Void> {
        public String appId;
        public String adId;
        public String screen;


        public AdClickTask(String appId, String adId, String screen) {
            this.appId = appId;
            this.adId = adId;
            this.screen = screen;
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            sendClick(appId, adId, screen);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends appID, adID and screen. The response and any error are only logged; nothing is retried
     * or stored.
     */
    public void sendClick(String appID, String adID, String screen) {
        b.b.b.a_2.g requestBuilder = new b.b.b.a_2.g<>("https://ads-api.example/feature/Api/click");
        requestBuilder.a("appID", appID);
        requestBuilder.a("adID", adID);
        requestBuilder.a("screen", screen);
        requestBuilder.d = "test";
        requestBuilder.a = b.b.b.f.IMMEDIATE;
        new b.b.b.a_2<>(requestBuilder).a(new b.b.f.b_2() {
            public void a(JSONObject response) {
                Log.e("LLLLL_Click: ", response + "");
            }

            public void a(b.b.d.a_2 error) {
                Log.e("LLLLL_Click_Error: ", String.valueOf(error.getMessage()));

            }
        });
    }

    /**
     * Routes on the cached interstitial list. If it is non-empty and the network is up, the shared
     * MyApplication.adSource shows the dialog; if it is non-empty with no network,
     * MyApplication.onAdSkipped runs; if it is empty, the callback's onNoAdAvailable runs. The
     * callback's context must be an Activity for the first route.
     */
    public void showInterstitial(InterstitialCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
        if (!AdData.interstitialApps.isEmpty()) {
            ExitAdCallback callback = (ExitAdCallback) this.interstitialCallback;
            if (StickerUtils.isNetworkAvailable(callback.context)) {
                // The dialog is built on the shared instance, and its listeners read that
                // instance's interstitialCallback field.
                MyApplication.adSource.showInterstitialDialog((Activity) callback.context);
            } else {
                MyApplication.onAdSkipped();
            }
        } else if (AdData.interstitialApps.isEmpty()) {
            ((ExitAdCallback) this.interstitialCallback).onNoAdAvailable();
        }
    }

    /**
     * Builds the dialog every time but shows it only when ads are allowed and the stored
     * interstitial status is "1". When it is not shown, the check at the end reports a skip. An
     * empty list only logs a line.
     */
    public void showInterstitialDialog(final Activity activity) {
        if (!AdData.interstitialApps.isEmpty()) {
            Log.e("LLL_data: ", AdData.interstitialApps.size() + "");
            adDialog = new Dialog(activity, android.R.style.Theme_Light);
            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            adDialog.setContentView(R.layout.dialog_full_screen_ad);


            if (AdData.canShowAds(activity)) {
                if (AdData.getInterstitialAdStatus(activity).equals("1")) {
                    adDialog.show();
                }
            }
            // Back dismisses the dialog and reports onAdClosed. Returning true for every key means
            // other keys are consumed and do nothing.
            adDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        adDialog.dismiss();
                        if (interstitialCallback != null) {
                            ((ExitAdCallback) interstitialCallback).onAdClosed();
                        }
                    }
                    return true;

                }
            });


            closeView = adDialog.findViewById(R.id.img_close);
            adView = adDialog.findViewById(R.id.img_ad);
            bannerView = adDialog.findViewById(R.id.img_banner);
            installNowView = adDialog.findViewById(R.id.img_install_now);
            appNameView = adDialog.findViewById(R.id.tv_appName);
            descView = adDialog.findViewById(R.id.tv_desc);

            Random random = new Random();
            // nextInt(size) returns a value from 0 to size minus 1, for example 0, 1 or 2 for
            // three ads; the guard above keeps size above zero, where nextInt would throw.
            final int index = random.nextInt(AdData.interstitialApps.size());
            Log.e("LLL_App_Icondata: ", AdData.interstitialApps.get(index).banner + index);
            // Icon and banner load asynchronously; a failed load shows the sticker_error drawable.
            Glide.with(activity).load(AdData.interstitialApps.get(index).icon).apply(new RequestOptions().error(R.drawable.sticker_error)).into(adView);
            Glide.with(activity).load(AdData.interstitialApps.get(index).banner).apply(new RequestOptions().error(R.drawable.sticker_error)).into(bannerView);
            appNameView.setText(AdData.interstitialApps.get(index).name);
            descView.setText(AdData.interstitialApps.get(index).description);

            installNowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The click is reported in the background with the host package and the ad id,
                    // then the store page for the ad's package opens through a market URI; the
                    // dialog stays open.
                    AdClickTask adClickTask = new AdClickTask(activity.getPackageName(), AdData.interstitialApps.get(index).id, "interstitial");
                    adClickTask.execute();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdData.interstitialApps.get(index).packageName)));
                }
            });
            // Reports onAdClosed, finishes the host activity and then dismisses the dialog.
            closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    InterstitialCallback interstitialCallback = AdSource.this.interstitialCallback;
                    if (interstitialCallback != null) {
                        ((ExitAdCallback) interstitialCallback).onAdClosed();
                    }
                    activity.finish();
                    dismissDialog();
                }
            });
            // A dialog that is not showing means the gate above kept it hidden. The skip is
            // reported only when a callback is set.
            if (!adDialog.isShowing()) {
                InterstitialCallback interstitialCallback = AdSource.this.interstitialCallback;
                if (interstitialCallback != null) {
                    ExitAdCallback callback = (ExitAdCallback) interstitialCallback;
                    MyApplication.onAdSkipped();
                }
            }

        } else {
            Log.e("LLLL_Intrestial: ", AdData.interstitialApps.size() + "");
        }
    }

    /**
     * adDialog must have been created by a show method first, since the static field is otherwise
     * null.
     */
    public void dismissDialog() {
        if (adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }

    /**
     * Replaces the database helper, builds the exit dialog and shows it only when ads are allowed
     * and the stored exit status is "1".
     */
    public void showExitDialog(final Activity activity) {
        if (database != null) database.close();
        database = new AdDatabase(activity.getApplicationContext());

        adDialog = new Dialog(activity, android.R.style.Theme_Light);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adDialog.setContentView(R.layout.dialoge_exit);

        // When ads are not allowed, the task's activities are finished at once, but the dialog is
        // still built below without being shown. When ads are allowed but the status is not "1",
        // nothing is shown and nothing is finished.
        if (AdData.canShowAds(activity)) {
            if (AdData.getExitAdStatus(activity).equals("1")) {
                Log.e("LLLLL","LLLL");
                adDialog.show();
            }
        } else {
            activity.finishAffinity();
        }
        try {
            // Looks up this app's own icon and label for the dialog header.
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0);
            appIcon = activity.getPackageManager().getApplicationIcon(applicationInfo);
            appLabel = String.valueOf(activity.getPackageManager().getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LLL_error: ", "" + e.getMessage());
            e.printStackTrace();
        }
        // Back dismisses the dialog and finishes every activity in the task. Other keys are
        // consumed.
        adDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    adDialog.dismiss();
                    activity.finishAffinity();
                }
                return true;

            }
        });



        appIconView = adDialog.findViewById(R.id.img_appIcon);
        appNameView =  adDialog.findViewById(R.id.tv_appName);
        moreAppRecycler = adDialog.findViewById(R.id.more_app_recycler);
        // Three columns, scrolling vertically.
        moreAppRecycler.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        if (!moreAppList.isEmpty()) {
            moreAppList.clear();
        }
        moreAppList.addAll(loadExitList(activity));
        Collections.shuffle(moreAppList);
        exitAdapter = new AppListAdapter(moreAppList, activity);
        // The adapter is attached only when there are exit apps, so an empty table leaves the grid
        // without an adapter.
        if (!moreAppList.isEmpty()) {
            moreAppRecycler.setAdapter(exitAdapter);

        }
        Drawable drawable = appIcon;
        Bitmap bitmap = null;
        // A BitmapDrawable's bitmap is used directly. Any other drawable is drawn onto a new ARGB
        // bitmap of its intrinsic size, for example 192 by 192 for a 192-pixel icon, or 1 by 1
        // when the size is unknown and reported as zero or negative.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
        }
        if (bitmap == null) {
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. The encoded bytes are
        // then loaded by Glide into the header icon.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        Glide.with(activity).as(Drawable.class).load(byteArrayOutputStream.toByteArray()).apply(new RequestOptions().error(R.drawable.sticker_error)).into(appIconView);
        appNameView.setText(appLabel);
        // The listener adds no behaviour of its own.
        exitAdapter.clickListener = new AppListAdapter.AppClickListener() {

        };
        btnClose = adDialog.findViewById(R.id.btn_close);
        btnRateUs = adDialog.findViewById(R.id.btn_rate_us);
        // Finishes every activity in the task, then dismisses the dialog.
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.finishAffinity();
                dismissDialog();
            }
        });
        // Opens this app's own store page; the dialog stays open.
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
    }

    /**
     * Has no members.
     */
    public interface ExitCallback {

    }

    /**
     * Has no members. Values of this type are cast to ExitAdCallback, so any other implementation
     * would make those casts throw ClassCastException.
     */
    public interface InterstitialCallback {

    }
}
