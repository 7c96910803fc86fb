package app.permission;

import android.content.DialogInterface;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission.PermissionsActivity;

/**
 * Listener that will be triggered when the dialog button is clicked.
 */
public class ExitPermissionListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public ExitPermissionListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button on this dialog denies, whatever its which value.
        PermissionsActivity.deny(activity);
    }
}
