/*
 * Handles the retry dialog's buttons: the positive one asks the system again for the activity's
 * permissions, and any other button denies through PermissionsActivity.deny.
 */
package app.permission;

import android.content.DialogInterface;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;

/**
 * Listener that will be triggered when retry is clicked.
 */
public class RetryPermissionListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public RetryPermissionListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The results come back to onRequestPermissionsResult with request code 6937.
            activity.requestPermissions(activity.toPermissionArray(activity.permissions), 6937);
        } else {
            PermissionsActivity.deny(activity);
        }
    }
}
