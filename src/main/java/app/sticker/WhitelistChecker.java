package app.sticker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks an installed WhatsApp whether it has added a pack, through its whitelist provider.
 */
public class WhitelistChecker {

    /**
     * Must equal StickerContentProvider.AUTHORITY; WhatsApp answers for the packs it added from
     * that authority.
     */
    public static final String STICKER_AUTHORITY = "com.dorvatix.birthdaysticker.sticker.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An installed but disabled app counts as missing.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when the app's provider answers 1 in its result column; false when the app or its
     * provider is missing.
     */
    public static boolean isWhitelisted(Context context, String identifier, String whatsappPackage) {
        if (!isPackageInstalled(whatsappPackage, context.getPackageManager())) {
            return false;
        }
        // The query goes to "<whatsappPackage>.provider.sticker_whitelist_check/is_whitelisted",
        // naming this app's provider and the pack.
        Uri uri = new Uri.Builder().scheme("content")
                .authority(whatsappPackage + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", STICKER_AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // No provider under that authority, or a failed query.
        if (cursor == null) {
            return false;
        }
        try {
            // An empty cursor means not whitelisted; a cursor without a "result" column throws
            // IllegalArgumentException.
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } finally {
            cursor.close();
        }
    }
}
