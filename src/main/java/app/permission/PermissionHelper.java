package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;

import java.util.ArrayList;

/**
 * Asks for permissions through PermissionsActivity when any of them is missing.
 */
public class PermissionHelper {

    /**
     * @param rationale the retry dialog's message, or null for the default one
     * @param options extras handed on to PermissionsActivity, or null
     */
    public static void request(Context context, String[] permissions, String rationale, Bundle options, PermissionHandler handler) {
        // Collects only the permissions not yet granted, so the activity asks for nothing the app
        // already holds.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is granted, no activity starts and the handler is never called.
        if (missing.isEmpty()) {
            return;
        }
        // Static slot read by PermissionsActivity; each request replaces the previous handler.
        PermissionsActivity.permissionHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        if (options != null) {
            // Added after the two extras, so an option under the same key overwrites them.
            intent.putExtras(options);
        }
        context.startActivity(intent);
    }
}
