/*
 * Static helpers and shared state for the sticker screens: a progress dialog shown and hidden on
 * request, network and permission checks, and a lookup for files already saved under the external
 * sticker folder. stickerList and lastStickerIndex are filled by StickerPackItem.addSticker.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.sticker.StickerItem;

import java.io.File;
import java.util.ArrayList;

public class StickerUtils {
    @SuppressLint("StaticFieldLeak")
    public static NetworkInfo activeNetworkInfo;
    public static ArrayList<StickerItem> stickerList = new ArrayList<>();
    public static String folderName = "Whatsapp Sticker";
    public static String[] stickerIds = {"234", "235", "236"};
    public static int lastStickerIndex;
    public static int downloadPackIndex;
    /**
     * Only one dialog is tracked; showing twice replaces the reference, so a later hide reaches
     * only the newest dialog.
     */
    public static ProgressDialog progressDialog;

    public static void showProgressDialog(Context ctx, Boolean value) {
        try {
            if (value) {
                progressDialog = new ProgressDialog(ctx);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                // Hiding before any show hits a null progressDialog; the catch only prints the
                // exception.
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx == null)
            return false;

        @SuppressLint("WrongConstant")
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            Log.d("no interent", "no internet connection");
            return false;
        } else if (activeNetworkInfo.isConnected()) {
            Log.d("interent", " internet connection available...");
            return true;
        } else {
            Log.d("interent connection", " internet connection");
            return true;
        }

    }


    /**
     * Returns true only when each listed permission is granted; a null context, a null array or an
     * empty list also returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    public static boolean isFileInStickerFolder(String pathName, String fileName){
        // Builds <external storage>/<folderName>/<pathName>, creates the folder if it is missing,
        // then checks for an exact file name among its direct entries.
        String file_path = Environment.getExternalStorageDirectory()+File.separator+StickerUtils.folderName+"/"+pathName;
        ArrayList<String> fileNames = new ArrayList<String>();
        File dir = new File(file_path);
        if(!dir.exists())
            dir.mkdirs();
        // listFiles returns null on an I/O error or an unreadable directory, which counts as no
        // files, so the result is false.
        File[] files = dir.listFiles();

        if(files != null && files.length > 0){
            for (File file : files){
                fileNames.add(file.getName());
            }
        }
        Log.e("Path:","file_path: "+file_path+"  filename:     "+fileName);
        return fileNames.contains(fileName);
    }


}
