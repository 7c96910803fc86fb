/*
 * Cancel listener for the permission dialog: cancelling counts as a denial, so the stored activity
 * is handed to the static PermissionsActivity.deny, as the dismiss listener does.
 */
package app.permission;

import android.content.DialogInterface;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;

/**
 * Listener that will be triggered when permission dialog is cancelled.
 */
public class PermissionCancelListener implements DialogInterface.OnCancelListener {

    public final PermissionsActivity activity;

    public PermissionCancelListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.deny(activity);
    }
}
