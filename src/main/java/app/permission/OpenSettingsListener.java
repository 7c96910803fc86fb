/*
 * Button listener that opens this app's system details screen, where permissions can be switched
 * on by hand. It starts that screen for a result.
 */
package app.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;

/**
 * Listener that will be triggered when open settings is clicked.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public OpenSettingsListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 6739 comes back with onActivityResult, which tells this return apart from
        // other results.
        activity.startActivityForResult(intent, 6739);
    }
}
