/*
 * Holds all ad state in static fields shared across the process, so every reader sees the same
 * lists and flags, with no locking. The status setters write the preferences with apply, which
 * returns before the write reaches disk, and the getters read them back, answering "1" for a key
 * that has never been written. The static status fields sit beside the preferences and are not
 * kept in step with them here.
 */
package com.ralnovo.applibrery.utils;

import android.app.Activity;
import android.content.Context;

import com.ralnovo.applibrery.model.AdItem;

import java.util.ArrayList;

/**
 * Process-wide ad state: the cached lists, the lists of the last response, which sections have
 * been fetched, and the server's ad_* statuses, which are also kept in the "My_Preference"
 * preferences under the keys the dialogs read.
 */
public class AdData {

    public static final String PREFERENCES = "My_Preference";

    /**
     * Cached lists, kept apart from the fetched lists of the last response, so both can be held at
     * once.
     */
    public static ArrayList<AdItem> splashApps = new ArrayList<>();
    public static ArrayList<AdItem> interstitialApps = new ArrayList<>();
    public static ArrayList<AdItem> exitApps = new ArrayList<>();

    public static ArrayList<AdItem> fetchedSplashApps = new ArrayList<>();
    public static ArrayList<AdItem> fetchedInterstitialApps = new ArrayList<>();
    public static ArrayList<AdItem> fetchedExitApps = new ArrayList<>();

    /**
     * Set for each section once its fetch is done; the tests wait on interstitialFetched as the
     * sign that the first fetch has landed.
     */
    public static boolean splashFetched = false;
    public static boolean interstitialFetched = false;
    public static boolean exitFetched = false;

    public static String splashAdStatus = "";
    public static String interstitialAdStatus = "";
    public static String exitAdStatus = "";

    public static void setSplashAdStatus(Context context, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("boolen_name_splash", value).apply();
    }

    public static void setInterstitialAdStatus(Context context, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("boolen_name_intrestial", value).apply();
    }

    public static void setExitAdStatus(Context context, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("boolen_name_exit", value).apply();
    }

    public static String getSplashAdStatus(Context context) {
        // The default "1" applies until setSplashAdStatus has run, for example on first launch.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("boolen_name_splash", "1");
    }

    public static String getInterstitialAdStatus(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("boolen_name_intrestial", "1");
    }

    public static String getExitAdStatus(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("boolen_name_exit", "1");
    }

    /**
     * An activity that is finishing cannot show a dialog any more.
     */
    public static boolean canShowAds(Activity activity) {
        return !activity.isFinishing();
    }
}
