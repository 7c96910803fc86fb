/*
 * Home screen that goes fullscreen, asks for storage permissions on API 23+, loads a banner ad,
 * makes sure a Temp directory exists, and fills an auto-scrolling pager with a matching tab
 * indicator plus a four-column grid from the promotion list that AdSource.loadSplashList returns.
 * Three buttons are routed through onClick: start hands navigation to StickersActivity over to
 * MyApplication, rate opens this app's store listing, and more opens a store search. Back presses
 * consult MyApplication.adSource rather than this activity's own AdSource. The two inner adapters
 * keep their list and context and build pager pages and grid cells from AdItem fields.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.permission.PermissionHandler;
import app.permission.PermissionHelper;
import app.select.ImageSelectPageListener;
import app.select.PromotionAppClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Common.AutoScrollViewPager;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code.StickersActivity;
import com.ralnovo.applibrery.Activity.AdSource;
import com.ralnovo.applibrery.model.AdItem;

import java.io.File;
import java.util.ArrayList;

public class Image_Select_Activity extends AppCompatActivity implements View.OnClickListener {

    public AdView bannerAd;

    public LinearLayout startLayout, moreLayout, rateLayout;
    public String tag = Image_Select_Activity.class.getSimpleName();

    public TextView otherAppsText;
    public AutoScrollViewPager viewPager;
    public TabLayout indicator;
    public RecyclerView appsRecycler;
    public AdSource adSource;


    public File Temp_Dir;

    @Override
    public void onBackPressed() {
        // While the exit ad is still loading, back is ignored; otherwise an exit dialog is shown
        // if one was requested, else finishAffinity closes this task's activities.
        if (!MyApplication.adSource.isExitLoading()) {
            if (MyApplication.adSource.isExitRequested()) {
                MyApplication.adSource.showExitDialog(this);
            } else {
                finishAffinity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A fresh AdSource, separate from MyApplication.adSource; every promotion list below comes
        // from this instance.
        adSource = new AdSource();

        viewPager = findViewById(R.id.viewpager_promotion);
        indicator = findViewById(R.id.tab_images_indicator);
        appsRecycler = findViewById(R.id.recycler_promotion_apps);
        otherAppsText = findViewById(R.id.txt_other_apss);

        rateLayout = findViewById(R.id.linear_rate);

        startLayout = findViewById(R.id.linear_start);

        moreLayout = findViewById(R.id.linear_more);

        // Runtime permission prompts exist only from API 23 (M); older versions grant them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestStoragePermissions();

        AdRequest adRequest = new AdRequest.Builder().build();
        View adContainer = findViewById(R.id.lay_adsview);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.Banner_Id_Start));
        ((LinearLayout) adContainer).addView(bannerAd);
        bannerAd.loadAd(adRequest);

        // With external storage mounted the folder is Temp under the external storage root;
        // otherwise getDir supplies an app-private directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Temp_Dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp");
            if (!Temp_Dir.exists()) {
                Temp_Dir.mkdirs();
            }
        } else {
            Temp_Dir = new ContextWrapper(this).getDir("Temp", MODE_PRIVATE);
            if (!Temp_Dir.exists()) {
                Temp_Dir.mkdirs();
            }
        }

        // Every promotion step sits in this try: any exception is printed and the remaining steps
        // are skipped, so the screen can end up with only part of the promotion UI.
        try {

            startLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            rateLayout.setOnClickListener(this);

            viewPager.startAutoScroll();
            viewPager.setInterval(3000);
            viewPager.setCycle(true);
            viewPager.setStopScrollWhenTouch(true);
            indicator.removeAllTabs();
            Log.i("LLLLLL_SIZE",adSource.loadSplashList(this).size()+" **");
            // The indicator is shown only for two or more entries; with one entry it is GONE.
            // Visibility uses the full list size even though the pager is capped at five.
            if (adSource.loadSplashList(this).size() >= 2) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            ArrayList<AdItem> sortedList = new ArrayList<>();

            // Caps the pager at five pages and adds one tab per page so tab index and pager
            // position match. With 8 entries: items 0–4 and five tabs; with 3 entries: all three
            // and three tabs.
            if(adSource.loadSplashList(this) != null && adSource.loadSplashList(this).size() > 5){
                for (int i = 0; i < 5; i++){
                    sortedList.add(adSource.loadSplashList(this).get(i));
                    indicator.addTab(indicator.newTab());
                }
            }else{
                sortedList.addAll(adSource.loadSplashList(this));
                for (int i = 0; i < adSource.loadSplashList(this).size(); i++){
                    indicator.addTab(indicator.newTab());
                }
            }

            viewPager.addOnPageChangeListener(new ImageSelectPageListener(this));

            PromotionPagerAdapter mPromotionAdapter = new PromotionPagerAdapter(this, sortedList, adSource);
            viewPager.setAdapter(mPromotionAdapter);

            // Selects the tab for the current page, 0 at start. With an empty list getTabAt
            // returns null, and the resulting exception is caught above.
            indicator.getTabAt(viewPager.getCurrentItem()).select();

            // The heading is made visible only when the list is non-empty; otherwise it keeps its
            // layout visibility.
            if (adSource.loadSplashList(this).size() > 0) {
                otherAppsText.setVisibility(View.VISIBLE);
            }

            // The grid gets the full, uncapped list, four per row: 9 entries fill 3 rows, the last
            // with one cell.
            appsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            appsRecycler.setAdapter(new PromotionAppAdapter(this, adSource.loadSplashList(this),adSource));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id){
            case R.id.linear_start:
                try {
                    // Stores this activity, the target class and an empty finishAction in static
                    // MyApplication fields, then calls showAdThenNavigate.
                    MyApplication.firstActivity = Image_Select_Activity.this;
                    MyApplication.secondActivityClass = StickersActivity.class;
                    MyApplication.finishAction = "";
                    MyApplication.showAdThenNavigate(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linear_rate:
                try {
                    String packageName = getPackageName();
                    try {
                        // A market: URI opens the store app; if no activity handles it, the
                        // ActivityNotFoundException leads to the web URL instead, and the outer
                        // catch covers a failure of that fallback too.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException exeception) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linear_more:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The search query is pub: followed by the Account_name string resource.
                intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:"+getResources().getString(R.string.Account_name)));
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for both storage permissions through PermissionHelper with two null arguments and a
     * handler that only logs, and in the never-ask-again case defers to the base handler and
     * returns false.
     */
    public final void requestStoragePermissions() {
        PermissionHelper.request(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                null,
                null,
                new PermissionHandler() {
                    @Override
                    public void onPermissionsDenied() {
                        Log.e(tag, "Permission Granted");
                    }

                    @Override
                    public boolean handleNeverAskAgain(Context context, ArrayList<String> deniedPermissions) {
                        Log.e(tag, "Permission Blocked");
                        super.handleNeverAskAgain(context, deniedPermissions);
                        return false;
                    }
                }
        );

    }

    /**
     * Pages for the auto-scrolling pager; getCount is the size of the capped list, so at most
     * five.
     */
    public class PromotionPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public Context context;
        public AdSource adSource;
        public ArrayList<AdItem> apps;

        public PromotionPagerAdapter(Context context, ArrayList<AdItem> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return  apps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the right
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout page = (RelativeLayout) inflater.inflate(R.layout.promotion_pager_item, container, false);
            // Glide loads the banner asynchronously into the freshly inflated page before the page
            // is attached to the container.
            Glide.with(context).load(apps.get(position).banner).into((ImageView) page.findViewById(R.id.img_banner));
            ((TextView) page.findViewById(R.id.tv_appName)).setText(apps.get(position).name);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view that instantiateItem added for this position.
            container.removeView((RelativeLayout) object);

        }
    }


    /**
     * Grid cells for every promoted app; the shake animation is loaded once in the constructor and
     * shared by all cells.
     */
    public class PromotionAppAdapter extends RecyclerView.Adapter {

        public Context context;
        public AdSource adSource;
        public Animation animation;
        public ArrayList<AdItem> apps;

        public PromotionAppAdapter(Context context, ArrayList<AdItem> apps,AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;
            animation = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.promotion_app_container, parent, false);
            return new PromotionAppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PromotionAppViewHolder holderPromotion = (PromotionAppViewHolder) holder;
            // A failure while binding is printed and leaves that cell only partly filled; later
            // cells still bind.
            try {

                Glide.with(context).load(apps.get(position).icon).into(holderPromotion.iconView);

                holderPromotion.titleView.setText(apps.get(position).name);

                Log.i("LLLLL_APS",apps.get(position).name + " ** " +apps.get(position).animated);



                // Only an animated value of exactly 1 starts the shake.
                if (apps.get(position).animated == 1){
                    holderPromotion.itemView.startAnimation(animation);
                }

                // The listener gets this adapter and the bound position.
                holderPromotion.itemView.setOnClickListener(new PromotionAppClickListener(this,position));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        /**
         * Holds the two child views found once when the cell is created, so binding skips the
         * lookups.
         */
        public class PromotionAppViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;

            public PromotionAppViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txt_app_name);
                iconView = itemView.findViewById(R.id.img_app_icon);
            }
        }
    }
}
