/*
 * Cancel listener that treats cancelling the dialog as a refusal. It keeps the activity only so it
 * can hand it to the static PermissionsActivity.deny.
 */
package app.permission;

import android.content.DialogInterface;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;

/**
 * Listener that will be triggered when the dialog is cancelled.
 */
public class DismissPermissionListener implements DialogInterface.OnCancelListener {

    public final PermissionsActivity activity;

    public DismissPermissionListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PermissionsActivity.deny(activity);
    }

}
