/*
 * Shows one sticker pack as a three-column grid under a banner ad, downloads the pack's tray image
 * and stickers to external storage, and then asks WhatsApp to add the pack. onCreate picks the
 * pack id from MyApplication.selectedPackPosition, builds the request URL and starts the fetch;
 * the add button then starts a download chain through downloadStickerAt. Each StickerDownloadTask
 * writes one file, records it in StickerRepository.packs and posts the next downloadStickerAt call
 * to the main thread, while firstDownload, stickerIndex and downloadComplete carry the chain's
 * position between calls. When the index reaches the last URL the packs are saved and the
 * enable-pack intent is sent with request code 200. PackValidityTask swaps the add button for the
 * downloaded icon when both WhatsApp whitelist checks report the pack.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StickerPack;
import app.sticker.StickerPackFetchListener;
import app.sticker.StickerPackItem;
import app.sticker.StickerRepository;
import app.sticker.StickerStorage;
import app.sticker.SizeUpdateThread;
import app.sticker.WhitelistChecker;
import app.sticker.ui.StickerImageAdapter;
import app.util.StickerUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StickerPackDetailsActivity extends AppCompatActivity {
    public AdView adView;
    /**
     * Pack records for this screen. The add button and the download chain read the folder name,
     * tray image URL, identifier and publisher from them, and the completeness checks always use
     * index 0.
     */
    public ArrayList<StickerPack> packInfos = new ArrayList<>();
    /**
     * Parsed from MyApplication.selectedPackPosition in onCreate; it selects which entry of
     * StickerUtils.stickerIds is appended to the request URL.
     */
    public int stickerIdIndex;

    /**
     * Sticker image URLs in download order. The file name after the last '/' of the final entry is
     * what the add button checks to decide whether the pack is already complete.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    /**
     * Checked before each sticker step in downloadStickerAt; it is set true when the add button
     * starts a chain and again after each file has been written.
     */
    public boolean downloadComplete = false;
    /**
     * Index into stickerUrls of the sticker being fetched. The add button resets it to -1 so that
     * the first increment in downloadStickerAt lands on 0.
     */
    public int stickerIndex;
    public RecyclerView stickerList;
    public int permissionRequestCode = 1;
    /**
     * Requested together in onCreate when StickerUtils.hasPermissions reports them missing, with
     * permissionRequestCode as the request code.
     */
    public String[] permissions = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.INTERNET};
    public ProgressBar progressBar;
    public ImageView rateButton;
    /**
     * Created during field initialisation on the main thread, so the runnable posted in onCreate
     * also runs on the main thread and may touch views.
     */
    public Handler handler = new Handler();

    public GridLayoutManager gridLayoutManager;

    public AlertDialog.Builder dialogBuilder;
    public ArrayList<StickerPackItem> stickerPackList;
    public StickerPackItem stickerPack;

    /**
     * Shows scrollToTopButton only while the list is away from the top; both callbacks run the
     * same check, so a plain scroll and a settled fling give the same result.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private void updateVisibility(RecyclerView recyclerView) {
            // computeVerticalScrollOffset is 0 only at the very top, so despite its name the flag
            // is true once the list has moved down by any amount.
            boolean scrolledToTop = recyclerView.computeVerticalScrollOffset() > 0;
            // Guards against the button field being null, in which case scrolling changes nothing.
            if (scrollToTopButton != null) {
                scrollToTopButton.setVisibility(scrolledToTop ? View.VISIBLE : View.INVISIBLE);

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateVisibility(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateVisibility(recyclerView);

        }

    };
    /**
     * File name looked up in pack 0's folder after each download step and at the end of
     * downloadStickerAt; when that file exists the add button is replaced by the downloaded icon.
     */
    public String lastPackId = "";
    public TextView titleView;

    /**
     * True while the tray image is still the next item to fetch. downloadStickerAt clears it after
     * the tray step, so later calls take the sticker branch.
     */
    public boolean firstDownload = true;
    /**
     * One dialog serves the whole chain: the add button shows it as non-cancelable, and it is
     * dismissed when the chain finishes, fails or finds no network.
     */
    public ProgressDialog progressDialog;
    public StickerDownloadTask downloadTask;
    public PackValidityTask validityTask;

    public View scrollToTopButton;
    public StickerImageAdapter stickerAdapter;
    public ImageView addButton, backButton, downloadedIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sticker_pack_details);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdRequest adRequest = new AdRequest.Builder().build();

        backButton = findViewById(R.id.ic_tamil_back);
        downloadedIcon = findViewById(R.id.downloaded_tamil_sticker);
        // Three columns per row for the sticker grid.
        gridLayoutManager = new GridLayoutManager(this, 3);
        stickerList = findViewById(R.id.TS_sticker_list);
        stickerList.setLayoutManager(gridLayoutManager);
        progressBar = findViewById(R.id.progress_bar);
        rateButton = findViewById(R.id.ic_tamil_rate);


        View adContainer = findViewById(R.id.lay_adview);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Id_Stickers_Pack_Activity));
        ((LinearLayout) adContainer).addView(adView);

        adView.loadAd(adRequest);

        stickerList.addOnScrollListener(this.scrollListener);
        addButton = findViewById(R.id.add_tamil_sticker);

        // parseInt throws NumberFormatException if selectedPackPosition is not a whole number; the
        // value later indexes stickerIds, so an out-of-range position fails at that lookup.
        stickerIdIndex = Integer.parseInt(MyApplication.selectedPackPosition);

        if (!StickerUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }

        // Defaults to false when the extra is absent; it decides both the up arrow and which title
        // resource the action bar shows.
        boolean shouldShowTryButton = getIntent().getBooleanExtra("show_up_button", false);
        // Loaded here so StickerRepository.packs is filled before the size log below and before
        // onPause and onDestroy save it.
        StickerRepository.loadPacks(this);

        titleView = findViewById(R.id.title);
        titleView.setText(StickerUtils.folderName);

        firstDownload = true;
        progressDialog = new ProgressDialog(StickerPackDetailsActivity.this);
        progressDialog.setMessage("Downloading...");

        // Posted with a fixed one-second delay, so the spinner hides and the list shows whether or
        // not the fetch has returned by then.
        Runnable runnable = () -> {
            progressBar.setVisibility(View.GONE);
            stickerList.setVisibility(View.VISIBLE);
        };
        /*check validity of the stickerPackItem and set add button accordingly.*/
        if(stickerPack!=null) {
            validityTask = new PackValidityTask(StickerPackDetailsActivity.this);
            validityTask.execute(stickerPack);
        }

        handler.postDelayed(runnable, 1000);

        // Logs each pack's sticker count; the null check keeps this loop from failing when no
        // packs were loaded.
        if (StickerRepository.packs != null) {
            for (int i = 0; i < StickerRepository.packs.size(); i++) {
                Log.e("LLLLL_ALL_PACK_SIZE", i + "*/*" + StickerRepository.packs.get(i).stickers.size());
            }
        }

        addButton.setOnClickListener(view -> {
            // The last sticker's file name decides whether the pack is already complete. Until the
            // fetch has filled stickerUrls there is no last sticker, and a tap does nothing.
            if (stickerUrls.isEmpty()) {
                return;
            }
            // For a URL ending in "/stickers/07.webp" this yields "07.webp"; with no '/'
            // lastIndexOf gives -1, so the whole string is kept.
            String lastName = stickerUrls.get(stickerUrls.size() - 1);
            lastName = lastName.substring(lastName.lastIndexOf('/') + 1);
            if (StickerUtils.isNetworkAvailable(StickerPackDetailsActivity.this)) {
                // If the last sticker is missing but the tray image is present, the chain starts
                // with firstDownload false and skips the tray step; otherwise it begins with the
                // tray image.
                String firstName = packInfos.get(0).trayImage;
                firstName = firstName.substring(firstName.lastIndexOf('/') + 1);
                if (!StickerUtils.isFileInStickerFolder(packInfos.get(0).name, lastName)) {
                    if (StickerUtils.isFileInStickerFolder(packInfos.get(0).name, firstName)) {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                        firstDownload = false;
                    } else {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                        firstDownload = true;
                    }
                    // Set to -1 so the first increment selects sticker 0; files already on disk
                    // are skipped inside the chain, so only missing ones are fetched.
                    stickerIndex = -1;
                    // Each finished download passes this pack index back into downloadStickerAt,
                    // so resetting it keeps the whole chain on pack 0.
                    StickerUtils.downloadPackIndex = 0;
                    downloadComplete = true;
                    downloadStickerAt(0);
                } else {
                    Toast.makeText(StickerPackDetailsActivity.this, "Already Downloaded...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(StickerPackDetailsActivity.this, "Please Chek your Internet connection...", Toast.LENGTH_LONG).show();
            }
        });

        // The support action bar can be absent, so both calls are guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(shouldShowTryButton);
            getSupportActionBar().setTitle(shouldShowTryButton ?
                    R.string.title_activity_sticker_pack_details_multiple_pack :
                    R.string.title_activity_sticker_pack_details_single_pack);
        }

        backButton.setOnClickListener(view -> onBackPressed());

        rateButton.setOnClickListener(view -> {
            // The market scheme opens the store listing for this package; startActivity throws
            // ActivityNotFoundException when no app handles it, which the catch turns into a
            // toast.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StickerPackDetailsActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
            }
        });

        String url2 = "http://api.example/stickers/Api/sticker?id=";
        Log.e("LLLLL_URL: ", url2);
        // The pack id is appended after "id="; with stickerIdIndex 2 the third entry of stickerIds
        // is used, and an index outside the array throws here.
        url2 = url2 + StickerUtils.stickerIds[stickerIdIndex];

        b.b.b.a_2.f a2 = new b.b.b.a_2.f<>(url2);
        a2.a = b.b.b.f.IMMEDIATE;

        new b.b.b.a_2<>(a2).a(new StickerPackFetchListener(StickerPackDetailsActivity.this));
    }

    @Override
    public void onDestroy() {
        // Packs are also saved in onPause and onResume, so the stored list follows the latest
        // download whichever lifecycle step comes last.
        StickerStorage.saveStickers(StickerRepository.packs, this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saving before the cancel keeps the stored packs current even if the activity is not
        // resumed again.
        StickerStorage.saveStickers(StickerRepository.packs, this);

        if (stickerPack != null) {
            if (validityTask != null && !validityTask.isCancelled()) {
                // cancel(true) may interrupt the background check; a cancelled AsyncTask skips
                // onPostExecute, so a stale result never changes the button.
                validityTask.cancel(true);
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        StickerStorage.saveStickers(StickerRepository.packs, this);

        if (stickerPack != null) {
            // A fresh task is needed on each resume because an AsyncTask can run only once, and
            // onPause cancels the previous one.
            validityTask = new PackValidityTask(StickerPackDetailsActivity.this);
            validityTask.execute(stickerPack);
        }
    }

    /**
     * true hides the add button and shows the downloaded icon; false restores the add button.
     * Called by PackValidityTask and by the download chain.
     */
    public void updateAddButton(Boolean fullyDownloaded) {
        if (fullyDownloaded) {
            addButton.setVisibility(View.GONE);
            downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            downloadedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Static class holding only a WeakReference, so a running check does not keep a closed
     * activity alive; if the activity is gone the check returns false and the result is dropped.
     */
    public static class PackValidityTask extends AsyncTask<StickerPackItem, Void, Boolean> {
        public final WeakReference<StickerPackDetailsActivity> activityRef;

        public PackValidityTask(StickerPackDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(StickerPackItem[] params) {
            boolean whitelisted = false;
            StickerPackItem stickerPack = params[0];
            Context context = activityRef.get();
            if (context != null) {
                String identifier = stickerPack.identifier;
                try {
                    if (WhitelistChecker.isPackageInstalled("com.whatsapp", context.getPackageManager())
                            || WhitelistChecker.isPackageInstalled("com.whatsapp.w4b", context.getPackageManager())) {
                        // both apps are checked before the results are combined
                        boolean consumerWhitelisted = WhitelistChecker.isWhitelisted(context, identifier, "com.whatsapp");
                        boolean businessWhitelisted = WhitelistChecker.isWhitelisted(context, identifier, "com.whatsapp.w4b");
                        if (consumerWhitelisted && businessWhitelisted) {
                            whitelisted = true;
                        }
                    }
                } catch (Exception e) {
                    // a failed check leaves the pack treated as not added
                }
            }
            return whitelisted;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the main thread, so updating the button here is allowed once the activity
            // still exists.
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateAddButton(result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result carrying data is inspected, and the validation message is logged
        // without any other change.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the enable-pack intent sent in downloadStickerAt. RESULT_CANCELED
        // is the case where WhatsApp reports a validation error.
        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED && data != null) {
            String validationError = data.getStringExtra("validation_error");
            if (validationError != null) {
                Log.e("StickerPackDetails", "Validation failed:" + validationError);
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Leaving is routed through MyApplication with the "finish" action, so the activity is
        // closed by showAdOrNavigate rather than by super.onBackPressed.
        MyApplication.firstActivity = this;
        MyApplication.secondActivityClass = null;
        MyApplication.finishAction = "finish";
        MyApplication.showAdOrNavigate(StickerPackDetailsActivity.this);

    }

    /**
     * Downloads run as a chain: the first call fetches the tray image, and each later call fetches
     * one sticker. Every finished StickerDownloadTask calls this again to move to the next
     * sticker, so only one download is started per call. A sticker already on disk is skipped.
     */
    public void downloadStickerAt(int packIndex) {
        if (firstDownload) {
            // the tray image is downloaded first
            Log.e("LLL_Pack_count:", " " + packIndex);
            // Throws IndexOutOfBoundsException when packInfos has no entry at packIndex; the file
            // name after the last '/' is what gets checked on disk.
            String url = packInfos.get(packIndex).trayImage;
            url = url.substring(url.lastIndexOf('/') + 1);
            Log.e("LLL_name:", url);
            // When the tray image is already on disk no task is started in this branch.
            if (!StickerUtils.isFileInStickerFolder(packInfos.get(packIndex).name, url)) {

                if (StickerUtils.isNetworkAvailable(StickerPackDetailsActivity.this)) {
                    StickerPackDetailsActivity.this.downloadTask = new StickerDownloadTask(packInfos.get(packIndex).trayImage, packInfos.get(packIndex).identifier, packInfos.get(packIndex).name, packInfos.get(packIndex).publisher, url, StickerPackDetailsActivity.this);
                    StickerPackDetailsActivity.this.downloadTask.execute(packInfos.get(packIndex).trayImage);
                } else {
                    // Without network only a dialog is shown; the second setMessage replaces the
                    // first, and the title set on the created dialog replaces the builder's title.
                    dialogBuilder = new AlertDialog.Builder(this);

                    // set message of alert dialog
                    dialogBuilder.setMessage("Alert").setTitle("Alert");
                    dialogBuilder.setMessage("Please Check your internet connection...")
                            // if the dialog is cancelable
                            .setCancelable(false)
                            // positive button text and action
                            .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());

                    // create dialog box
                    AlertDialog alert = dialogBuilder.create();
                    // set title for alert dialog box
                    alert.setTitle("Alert....");
                    // show alert dialog
                    alert.show();
                }
            }
            // Cleared whichever way the tray step went, so the next call goes to the sticker
            // branch.
            firstDownload = false;
        } else {
            // The index never passes the last URL. Once stickerIndex equals size - 1, the next
            // call, made when the last download has finished, hands the pack to WhatsApp.
            if (stickerIndex < stickerUrls.size() - 1) {
                // Example with three URLs: stickerIndex moves -1 to 0, 1 and 2 across calls, and
                // the call after sticker 2 finishes hits the size - 1 branch.
                if (downloadComplete) {
                    stickerIndex++;
                    Log.e("LLL_Pack_count:", " " + packIndex);
                    Log.e("LLL_Sticker_count:", " " + stickerIndex);
                    String url = stickerUrls.get(stickerIndex);

                    url = url.substring(url.lastIndexOf('/') + 1);
                    Log.e("LLL_name:", url);

                    Log.e("LLL_name:", String.valueOf(stickerUrls.size()));
                    // A sticker already saved is not fetched again; the recursive call below
                    // advances to the next index.
                    if (!StickerUtils.isFileInStickerFolder(packInfos.get(packIndex).name, url)) {
                        if (StickerUtils.isNetworkAvailable(StickerPackDetailsActivity.this)) {

                            StickerPackDetailsActivity.this.downloadTask = new StickerDownloadTask(stickerUrls.get(stickerIndex), packInfos.get(packIndex).identifier, packInfos.get(packIndex).name, packInfos.get(packIndex).publisher, url, StickerPackDetailsActivity.this);
                            StickerPackDetailsActivity.this.downloadTask.execute(stickerUrls.get(stickerIndex));
                        } else {
                            // The chain stops here, so its progress dialog is closed.
                            progressDialog.dismiss();
                            dialogBuilder = new AlertDialog.Builder(this);

                            // set message of alert dialog
                            dialogBuilder.setMessage("Alert").setTitle("Alert");
                            dialogBuilder.setMessage("Please Check your internet connection...")
                                    // if the dialog is cancelable
                                    .setCancelable(false)
                                    // positive button text and action
                                    .setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());

                            // create dialog box
                            AlertDialog alert = dialogBuilder.create();
                            // set title for alert dialog box
                            alert.setTitle("Alert....");
                            // show alert dialog
                            alert.show();
                        }
                    } else {
                        // A sticker already on disk starts no task, so the chain moves on here.
                        downloadStickerAt(packIndex);
                    }
                    Log.e("LLLL_SSS :", stickerIndex + "          " + stickerUrls.size());
                }
            } else if (stickerIndex == stickerUrls.size() - 1) {
                // last sticker reached: save the packs and hand the pack to WhatsApp
                StickerStorage.saveStickers(StickerRepository.packs, StickerPackDetailsActivity.this);
                // The pack is looked up by pack 0's identifier, the entry a tray download
                // registers when it is not yet known.
                stickerPack = StickerRepository.findPack(packInfos.get(0).identifier);
                stickerIndex = stickerUrls.size() - 1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("Total Stickers; ", String.valueOf(stickerPack.stickers.size()));
                // With fewer than three stickers, for example two, only the dialog appears and no
                // intent is sent.
                if (stickerPack.stickers.size() < 3) {
                    AlertDialog alertDialog = new AlertDialog.Builder(StickerPackDetailsActivity.this)
                            .setNegativeButton("Ok", (dialog, which) -> dialog.dismiss()).create();

                    alertDialog.setTitle("Invalid Action");
                    alertDialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have" +
                            " at least 3 stickers. Please add more stickers first.");
                    alertDialog.show();
                } else {

                    // The extras name the pack id, this app's content provider authority and the
                    // pack name; request code 200 is what onActivityResult matches.
                    final Intent intent = new Intent();
                    intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                    Log.w("IS IT A NEW IDENTIFIER?", stickerPack.identifier);
                    intent.putExtra("sticker_pack_id", stickerPack.identifier);
                    intent.putExtra("sticker_pack_authority", "com.dorvatix.birthdaysticker.sticker.wastickerapp.WhatsAppLicensedCode.StickerContentProvider");
                    intent.putExtra("sticker_pack_name", stickerPack.name);
                    try {
                        StickerPackDetailsActivity.this.startActivityForResult(intent, 200);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(StickerPackDetailsActivity.this, "Could not add this sticker pack. Please install the latest version of WhatsApp before adding sticker pack",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Runs after every call, whichever branch ran, so the button reflects the file named by
        // lastPackId.
        if (StickerUtils.isFileInStickerFolder(packInfos.get(0).name, lastPackId)) {
            updateAddButton(true);
        }
    }

    /**
     * Non-static inner class, so it reads and writes the activity's fields such as
     * downloadComplete, packInfos and progressDialog directly; the annotation silences the lint
     * warning about this.
     */
    @SuppressLint("StaticFieldLeak")
    public class StickerDownloadTask extends AsyncTask<String, Void, String> {
        public final StickerPackDetailsActivity activity = StickerPackDetailsActivity.this;
        public String packId = "";
        public String publisherName = "";
        public String fileName = "";
        public String folderName = "";

        @Override
        public String doInBackground(String... strings) {
            int count;
            try {
                // Files go under a folder named StickerUtils.folderName in external storage, with
                // one subfolder per pack.
                File root = new File(Environment.getExternalStorageDirectory(), StickerUtils.folderName);
                if (!root.exists()) {
                    root.mkdir();
                }
                File newFolder = new File(root.getAbsolutePath(), folderName);
                // Canonical paths resolve "..", so a folderName such as "../other" ends outside
                // root and throws, which lands in the catch block and ends the chain.
                if (!isWithin(root, newFolder)) {
                    throw new IOException("Invalid sticker folder: " + folderName);
                }
                if (!newFolder.exists()) {
                    newFolder.mkdir();
                }
                File image = new File(newFolder, fileName);
                // A fileName of "." resolves to the pack folder itself, which the second test
                // rejects.
                if (!isWithin(newFolder, image) || image.getCanonicalPath().equals(newFolder.getCanonicalPath())) {
                    throw new IOException("Invalid sticker file: " + fileName);
                }
                System.out.println("Downloading");
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                // The data is read from a second stream opened by url.openStream, not from the
                // connection above.
                // Both streams are closed when the block ends, also when a read or write fails.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(image)) {
                    byte data[] = new byte[1024];
                    Log.e("DDD_size:", "begin ");

                    // Names containing ".png" take the registration branch; other names are added
                    // as sticker paths to the pack found by packId, and nothing is recorded when
                    // findPack returns null.
                    if (fileName.contains(".png")) {
                        StickerRepository.loadPacks(StickerPackDetailsActivity.this);

                        // register the pack if it is not known yet
                        String packIdentifier = packId;
                        boolean contains = false;

                        Context context = StickerPackDetailsActivity.this;
                        if (StickerRepository.packs.isEmpty()) {
                            StickerRepository.loadPacks(context);
                        }
                        Log.w("THIS IS THE ALL STICKER", StickerRepository.packs.toString());
                        // Matching by identifier keeps a pack from being registered twice when its
                        // tray image is downloaded again.
                        for (StickerPackItem current : StickerRepository.packs) {
                            if (current.identifier.equals(packIdentifier)) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            // The new pack uses folderName as its name and the saved image's
                            // absolute path as its tray image.
                            StickerPackItem item = new StickerPackItem(packId, folderName, publisherName, image.getAbsolutePath(), "", "", "", "", StickerPackDetailsActivity.this);
                            StickerRepository.packs.add(item);
                        }
                    } else {
                        StickerPackItem sticker = StickerRepository.findPack(packId);
                        if (sticker != null) {
                            sticker.addSticker(image.toString());
                        }
                        Log.e("DDD_size", "stickerpack: " + StickerRepository.packs.size());
                    }

                    // Started with this task before the bytes are copied, so it runs alongside the
                    // copy loop below.
                    new SizeUpdateThread(StickerPackDetailsActivity.StickerDownloadTask.this).start();


                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    downloadComplete = true;
                    // This starts the next item in the chain on the main thread, which its dialogs,
                    // toasts and task start need, using the pack index in StickerUtils.downloadPackIndex.
                    runOnUiThread(() -> downloadStickerAt(StickerUtils.downloadPackIndex));

                    // The flush happens after the next step has been queued; both streams close
                    // when the try block ends.
                    output.flush();
                    if (StickerUtils.isFileInStickerFolder(packInfos.get(0).name, lastPackId)) {
                        runOnUiThread(() -> updateAddButton(true));
                    }
                }
            } catch (Exception e) {
                // Any failure, including the path checks above and network errors, ends up here
                // and stops the chain.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A failed download ends the chain, so its progress dialog is closed.
                runOnUiThread(() -> progressDialog.dismiss());
                if (StickerUtils.isFileInStickerFolder(packInfos.get(0).name, lastPackId)) {
                    runOnUiThread(() -> updateAddButton(true));
                }
            }

            // The result is always null; onPostExecute does not use it.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            System.out.println("Downloaded");
            Log.e("StickerPackDetails", "Downloaded");
            if (StickerUtils.isFileInStickerFolder(packInfos.get(0).name, lastPackId)) {
                updateAddButton(true);

            }
        }

        /**
         * Example: with base "/x/Packs", "/x/PacksOld/a.webp" starts with "/x/Packs" but not with
         * "/x/Packs/", so it returns false; the base itself counts as within.
         */
        private boolean isWithin(File base, File file) throws IOException {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        }

        /**
         * Stores the pack id, folder, publisher and file name that doInBackground uses to build
         * paths and find the pack.
         */
        public StickerDownloadTask(String url, String _packId, String foldername, String _publisherName, String _fileName, Activity context) {
            packId = _packId;
            folderName = foldername;
            publisherName = _publisherName;
            fileName = _fileName;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
        }
    }
}
