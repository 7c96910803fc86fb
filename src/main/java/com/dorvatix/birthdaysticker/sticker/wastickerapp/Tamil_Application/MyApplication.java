/*
 * Runs app-wide interstitial ad handling and screen-to-screen navigation from static state set up
 * when the process starts. onCreate fills the shared context and an AdSource, initialises the
 * Mobile Ads SDK, then loads the first AdMob interstitial. A screen sets firstActivity,
 * secondActivityClass, imageSaveLocation and finishAction, then calls showAdOrNavigate. That shows
 * the AdMob ad if ready, else tries AdSource's interstitial, else navigates at once. Each path
 * after an ad is shown or skipped ends in navigateToNextActivity, which reads those shared fields
 * to start the next screen.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Services.ConnectivityReceiver;
import com.ralnovo.applibrery.Activity.AdSource;

import java.util.ArrayList;

public class MyApplication extends Application {

    public static String TAG = MyApplication.class.getSimpleName();
    public static MyApplication instance;
    public static Activity currentActivity = null;
    public static InterstitialAd interstitialAd;
    public static Context appContext;
    public static AdSource adSource;
    /**
     * Index into the three unit ids built in loadInterstitial; failures wrap 2 back to 0, so it
     * stays within 0 to 2.
     */
    public static int interstitial_position = 0;
    public static Activity firstActivity = null;
    /**
     * Raw Class of the screen to open next; a new screen is started only when both it and
     * firstActivity are set.
     */
    public static Class secondActivityClass = null;
    public static String imageSaveLocation = "";
    /**
     * Only the exact value "finish" makes navigation close firstActivity; any other string leaves
     * it open.
     */
    public static String finishAction = "";
    public static String selectedPackPosition = "";


    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public static void loadInterstitial() {
        Log.e(TAG, " interstitial_position : " + interstitial_position);

        AdRequest adRequest = new AdRequest.Builder().build();

        // A fresh InterstitialAd replaces the one in the static field, so showAdOrNavigate always
        // checks the latest request.
        interstitialAd = new InterstitialAd(appContext);
        // The list order fixes what interstitial_position selects: 0 is Interstitial_ID_Start, 1
        // the adapter id, 2 the pack-screen id.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(appContext.getResources().getString(R.string.Interstitial_ID_Start));
        arrayList.add(appContext.getResources().getString(R.string.Interstitial_ID_New_Stickers_Adapter));
        arrayList.add(appContext.getResources().getString(R.string.Interstitial_ID_Stickers_Pack_Activity));
        interstitialAd.setAdUnitId(arrayList.get(interstitial_position));

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                // The next ad starts loading before navigation, so one is already on its way when
                // the next screen asks.
                MyApplication.loadInterstitial();

                MyApplication.navigateToNextActivity();
            }

            @Override
            public void onAdFailedToLoad(int i) {

                // rotate through the three interstitial unit ids
                if (interstitial_position == 2)
                    interstitial_position = 0;
                else
                    interstitial_position++;
            }

            public void d() {
                if (interstitial_position == 2)
                    interstitial_position = 0;
                else
                    interstitial_position++;
            }
        });

    }

    public static void showAdOrNavigate(Activity currentActivity1) {

        currentActivity = currentActivity1;
        // When the AdMob ad is shown, navigation waits for its onAdClosed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {

            // A load starts only when none is in progress, so a pending request is not replaced;
            // the screen still falls through to AdSource without waiting.
            if (interstitialAd != null && !interstitialAd.isLoading()) {
                MyApplication.loadInterstitial();
            }

            showAdThenNavigate(currentActivity);
        }
    }

    public static void showAdThenNavigate(final Activity activity) {
        // A loading AdSource ad is not waited for; the user moves on at once.
        if (adSource.isInterstitialLoading()) {
            navigateToNextActivity();
        } else {
            if (adSource.isInterstitialLoaded()) {
                // Both callbacks navigate, so the next screen opens whether the ad is closed or
                // none can be shown.
                adSource.showInterstitial(new ExitAdCallback(activity) {
                    public void onAdClosed() {
                        navigateToNextActivity();
                    }

                    public void onNoAdAvailable() {
                        navigateToNextActivity();
                    }
                });

            } else {
                navigateToNextActivity();
            }
        }

    }

    public static void navigateToNextActivity() {
        Log.e("LLL_Activity: ", "Activity1: " + firstActivity + "   Activity2: " + secondActivityClass);
        if (firstActivity != null && secondActivityClass != null) {

            Intent intent = new Intent(firstActivity, secondActivityClass);

            // The extra is added only for a non-empty path, so otherwise the next screen finds it
            // absent.
            if (!imageSaveLocation.equals("") && imageSaveLocation.length() > 0) {
                intent.putExtra("imageSaveLocation", imageSaveLocation);
            }

            firstActivity.startActivity(intent);

            if (finishAction.equals("finish"))
                firstActivity.finish();

        } else {
            if (finishAction.equals("finish"))
                firstActivity.finish();
        }

    }

    /**
     * The interstitial was not shown (no network, ads switched off or the screen finishing), so
     * the app goes on as after any other ad outcome.
     */
    public static void onAdSkipped() {
        navigateToNextActivity();
    }

    /**
     * What AdSource's interstitial reports back to; context is the screen it is shown over.
     */
    public abstract static class ExitAdCallback implements AdSource.InterstitialCallback {
        public Context context;

        public ExitAdCallback(Context context) {
            this.context = context;
        }

        public abstract void onAdClosed();

        public abstract void onNoAdAvailable();
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // ConnectivityReceiver holds a single static listener, so each call replaces the previous
        // one.
        ConnectivityReceiver.connectivityListener = listener;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be set before loadInterstitial below, which builds the ad and reads its unit ids
        // from this context.
        appContext = getApplicationContext();

        adSource = new AdSource(appContext);
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));



        loadInterstitial();

    }
}
