/*
 * Shows a vertical list of sticker packs fetched one by one from a remote API, along with a banner
 * ad and a small popup card opened from a "more" button. onCreate asks for storage permissions,
 * wires the views and listeners, starts the banner ad and a progress dialog, then calls
 * loadStickerPacks. That method walks StickerUtils.stickerIds, adding a PackInfo to stickerPacks
 * for each id, and attaches the StickerPackAdapter only after the last id succeeds. The moreOpen
 * flag is shared by the click and touch handlers and by onBackPressed, and must stay in step with
 * the card's animated height from expandView and collapseView.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import b.e.a.c_2;
import b.e.a.e;
import b.e.a.g;
import app.sticker.ui.StickerPackAdapter;
import app.model.PackInfo;
import app.util.StickerUtils;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Services.ConnectivityReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickersActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    public ConnectivityReceiver connectivityReceiver;
    public LinearLayout shareLayout, rateUsLayout;
    public CardView moreCard;
    /**
     * True while moreCard is expanded or expanding. Each handler flips it right after starting the
     * matching animation, so it shows the requested state even in mid-animation.
     */
    public boolean moreOpen;
    public RelativeLayout mainLayout;
    public RecyclerView stickerRecycler;
    public StickerPackAdapter stickerAdapter;
    public List<PackInfo> stickerPacks;
    public ImageView moreButton;
    /**
     * Position in StickerUtils.stickerIds of the pack being fetched. loadStickerPacks advances it
     * and nothing resets it, so after a full load it rests on the last index.
     */
    public int packIndex =0;
    public AdView adView;

    public boolean flag=false;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        if (Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                // Request code 1 is the only case onRequestPermissionsResult acts on. Both
                // permissions are asked for together even when only one is missing.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }

         connectivityReceiver = new ConnectivityReceiver();
        stickerPacks = new ArrayList<>();
        moreButton = findViewById(R.id.ic_tamil_more);
        shareLayout = findViewById(R.id.linear_share);
        moreCard = findViewById(R.id.popup_card_more);
        ImageView trayView = findViewById(R.id.tamil_tray_image);
         rateUsLayout = findViewById(R.id.linear_rateus);
        TextView packView = findViewById(R.id.TSP_pack);
        TextView authorView = findViewById(R.id.TSP_author);
        mainLayout = findViewById(R.id.relative_main);
        stickerRecycler = findViewById(R.id.recycler_TSP_count);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stickerRecycler.setLayoutManager(layoutManager);


        AdRequest adRequest=new AdRequest.Builder().build();
        // The banner is built in code and added to the lay_adview container, which is cast to
        // LinearLayout, so the layout must keep that type for this id.
        final View adContainer = findViewById(R.id.lay_adview);
        adView= new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Id_New_Stickers_Activity));
        ((LinearLayout)adContainer).addView(adView);

        adView.loadAd(adRequest);

        // The progress dialog stays up across all chained requests. It is dismissed only by the
        // last success or by the first failure in loadStickerPacks.
        StickerUtils.showProgressDialog(StickersActivity.this, true);
        loadStickerPacks();


         // Tapping share toggles the popup card the same way the more button does, then opens a
         // system chooser with a plain-text recommendation. Any exception from building or
         // launching the chooser is swallowed.
         shareLayout.setOnClickListener(v -> {
             if(moreOpen){
                 collapseView(moreCard);
                 moreOpen = false;

             }
             else{
                 expandView(moreCard);
                 moreOpen = true;
             }


             try {
                 Intent shareIntent = new Intent(Intent.ACTION_SEND);
                 shareIntent.setType("text/plain");
                 shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                 String shareMessage= "\nLet me recommend you this application - " + getResources().getString(R.string.app_name) + "\n\n";
                 shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.dorvatix.birthdaysticker.sticker.wastickerapp" + "\n";
                 shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                 startActivity(Intent.createChooser(shareIntent, "choose one"));
             } catch(Exception e) {
             }


         });

        // Touching the background or the list closes an open popup. Returning false leaves the
        // event unconsumed, so the list still scrolls and child views still get their clicks.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(moreOpen){
                    collapseView(moreCard);
                    moreOpen = false;
                }
                return false;
            }
        });

        stickerRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(moreOpen){
                    collapseView(moreCard);
                    moreOpen = false;
                }
                return false;
            }
        });
        moreButton.setOnClickListener(v -> {
            if(moreOpen){
                collapseView(moreCard);
                moreOpen = false;

            }
            else{
                expandView(moreCard);
                moreOpen = true;
            }
        });

        // Rate also toggles the popup, then opens a market: URI for this app's own package. If no
        // installed app handles that scheme, the ActivityNotFoundException becomes a toast instead
        // of a crash.
        rateUsLayout.setOnClickListener(view -> {
            if(moreOpen){
                collapseView(moreCard);
                moreOpen = false;
            }
            else{
                expandView(moreCard);
                moreOpen = true;
            }

            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            }

        });
    }

    // Loads the packs one after another, following the id list in order
    public final void loadStickerPacks() {
        // Each call sends one request for the id at packIndex, and the success callback calls this
        // method again for the next id. Requests therefore run strictly in sequence and packs are
        // added in id order. For three ids, calls run with packIndex 0, 1 and 2, and the adapter
        // is set only after the third response.
        String api = "http://stickers-api.example/stickers/Api/sticker?id=" + StickerUtils.stickerIds[packIndex];
        b.b.b.a_2.f request = new b.b.b.a_2.f<>(api);
        request.a = b.b.b.f.IMMEDIATE;
        b.b.b.a_2 anrequest = new b.b.b.a_2<>(request);
        anrequest.a(new b.b.f.b_2() {
            @Override
            public void a(JSONObject response) {
                try {
                    // Only the first entry of sticker_packs is read. A missing key or an empty
                    // array throws JSONException, which ends the chain.
                    JSONArray JSONStickerArray = response.getJSONArray("sticker_packs");
                    JSONObject JSONSticker = JSONStickerArray.getJSONObject(0);

                    PackInfo packObject = new PackInfo();

                    packObject.publisher = JSONSticker.getString("publisher");
                    packObject.name = JSONSticker.getString("packname");
                    packObject.trayImage = JSONSticker.getString("tray_image");


                    stickerPacks.add(packObject);
                    // The chain continues until packIndex reaches the last index of stickerIds;
                    // only that final response builds the adapter from the whole list.
                    if (packIndex != StickerUtils.stickerIds.length - 1) {
                        packIndex++;
                        loadStickerPacks();
                    } else {
                        StickerUtils.showProgressDialog(StickersActivity.this, false);
                        stickerAdapter = new StickerPackAdapter(stickerPacks, StickersActivity.this);
                        stickerRecycler.setAdapter(stickerAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StickerUtils.showProgressDialog(StickersActivity.this, false);
                }
            }

            @Override
            public void a(b.b.d.a_2 anError) {
                StickerUtils.showProgressDialog(StickersActivity.this, false);
            }
        });

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button opens this
     * package's app-details settings screen. Cancel dismisses the dialog and calls this method
     * again, so the dialog returns until the user picks settings.
     */
    public void showPermissionDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(StickersActivity.this);
        builder.setMessage("You need to enable permissions to use this feature");
        builder.setCancelable(false);

        DialogInterface.OnClickListener listener = (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", StickersActivity.this.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            dialog.dismiss();
        };
        builder.setPositiveButton("Go to settings", listener);

        DialogInterface.OnClickListener listener1 = (dialog, which) -> {
            dialog.dismiss();
            showPermissionDialog();
        };

        builder.setNegativeButton("Cancel", listener1);
        builder.create().show();

    }





    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    final String permission = permissions[i];
                    final int permissionCheck = grantResults[i];
                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                        final boolean showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? shouldShowRequestPermissionRationale(permission)
                                : false;
                        if (!showRationale) {
                            Log.i("LLLLLLLLL :", "CHECKED");
                            ////Condition is true when Never ask Again is selected
                            // user has also denied permission and select never ask again
                            showPermissionDialog();
                            return;
                        }
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            // user has just denied permission
                            Log.i("LLLLLLLLL :", "UNCHECKED");
                            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);


                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Back with the popup open closes it and goes down the rate-dialog path; with the popup
        // closed, leaving is handed to MyApplication.
        if(moreOpen) {
            collapseView(moreCard);
            moreOpen = false;

            g.c(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            WeakReference<AlertDialog> dialogRef = g.c;
            // The rate dialog is only built when none is already held
            if (dialogRef == null || dialogRef.get() == null) {
                // Each string id comes from the g.b_2 accessor applied to g.a. When that accessor
                // returns 0, the matching rta_dialog resource bundled under b.e.a.a_2 is used
                // instead.
                int titleId = g.b_2.a(g.a) != 0 ? g.b_2.a(g.a) : b.e.a.a_2.rta_dialog_title;
                int messageId = g.b_2.b(g.a) != 0 ? g.b_2.b(g.a) : b.e.a.a_2.rta_dialog_message;
                int cancelId = g.b_2.c(g.a) != 0 ? g.b_2.c(g.a) : b.e.a.a_2.rta_dialog_cancel;
                int noId = g.b_2.d(g.a) != 0 ? g.b_2.d(g.a) : b.e.a.a_2.rta_dialog_no;
                int okId = g.b_2.e(g.a) != 0 ? g.b_2.e(g.a) : b.e.a.a_2.rta_dialog_ok;
                builder.setTitle(titleId);
                builder.setMessage(messageId);
                builder.setCancelable(g.a.g);
                b.e.a.b_2 okListener = new b.e.a.b_2(this);
                builder.setPositiveButton(okId, okListener);
                c_2 cancelListener = new c_2(this);
                builder.setNeutralButton(cancelId, cancelListener);
                b.e.a.d_2 noListener = new b.e.a.d_2(this);
                builder.setNegativeButton(noId, noListener);
                builder.setOnCancelListener(new e(this));
                builder.setOnDismissListener(new b.e.a.f());
                // The shown dialog is held only through a WeakReference. This is what the null and
                // get() check above tests on the next back press.
                g.c = new WeakReference<>(builder.show());
            }

            // This config is assigned to g.a after the dialog is built. It is read by the
            // accessors above only on a later back press, not the current one.
            g.b_2 config = new g.b_2(1, 3);
            config.c = R.string.dialog_message;
            g.a = config;
            g.b_4 = new g.a_2() {};
        }

            else {
            // With the popup closed, MyApplication's static fields are set to this activity, no
            // next class and the finish action. showAdOrNavigate then decides what happens.
            MyApplication.firstActivity =StickersActivity.this;
            MyApplication.secondActivityClass=null;
            MyApplication.finishAction="finish";
            MyApplication.showAdOrNavigate(this);
        }
    }

    /**
     * The starting height is read once from the last measurement. Each frame sets the height to
     * initialHeight times (1 - t). At t = 1 the view becomes GONE rather than being given height
     * 0. Example: 300 px at density 2 gives a 150 ms animation, with the height at 150 px halfway
     * through.
     */
    public final void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation resizes the view, so
                // layout is redone on each frame.
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);

        RotateAnimation rotate =
                new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density * 1));
        rotate.setFillAfter(true);

    }

    /**
     * The target height is measured fresh on each call, so it does not depend on the height left
     * behind by an earlier collapse. The parent must already be laid out, because its width sets
     * the exact measure width.
     */
    public final void expandView(final View v) {
        // Measures at the parent's width with an unbounded height to get the target content
        // height.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view starts at 1 px and is made visible before the animation begins, so it grows
        // from nearly nothing instead of flashing at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Heights grow linearly with t. Example: a 200 px target at density 2 runs for 100
                // ms and is 50 px at t = 0.25. The last frame switches to WRAP_CONTENT, so later
                // changes in content still resize the card.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);

        RotateAnimation rotate =
                new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density * 2));
        rotate.setFillAfter(true);

    }

    @Override
    public void onResume() {
        // The filter listens for the connectivity-change broadcast that ConnectivityReceiver
        // handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registered on every resume and unregistered in onPause, so it is held once at a time.
        registerReceiver(connectivityReceiver, intentFilter);

        // This activity becomes the application's connectivity listener on each resume, so
        // callbacks go to whichever activity resumed last.
        MyApplication.getInstance().setConnectivityListener(StickersActivity.this);

        super.onResume();

    }

    @Override
    public void onPause() {
        // This must pair with the registration in onResume, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onNetworkStateChanged(boolean isConnect) {
    }
}
