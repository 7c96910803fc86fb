/*
 * Runs one permission request for the list that PermissionHelper put in its intent and sorts the
 * results: any never-ask-again denial is handled first, then plain denials, and with neither it
 * finishes. permissionHandler is static state set by the caller before the activity starts; it is
 * read here and in deny, so it must be set before any denial is processed. After the settings page
 * returns, every permission of the original list is checked again, and any one still missing ends
 * in deny.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.permission.DismissPermissionListener;
import app.permission.ExitPermissionListener;
import app.permission.OpenSettingsListener;
import app.permission.PermissionCancelListener;
import app.permission.PermissionHandler;
import app.permission.RetryPermissionListener;

import java.util.ArrayList;

/**
 * Requests the permissions PermissionHelper hands it (code 6937). All granted: it finishes. A
 * plain denial offers a retry; a never-ask-again denial goes to the handler and, unless that
 * handles it, offers this app's settings page (code 6739), after which the permissions are
 * checked again.
 */
public class PermissionsActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_RATIONALE = "rationale";
    /**
     * Shared by all instances; a later request overwrites it, so only the handler of the latest
     * request is told.
     */
    public static PermissionHandler permissionHandler;

    public ArrayList<String> permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onActivityResult can recheck the same list after the settings page.
        permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        requestPermissions(toPermissionArray(permissions), 6937);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> neverAskAgain = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // After a refusal the system asks for a rationale only while the user can still be
                // asked again; false here means the permission can no longer be requested, so it
                // goes to neverAskAgain.
                if (shouldShowRequestPermissionRationale(requested[i])) {
                    denied.add(requested[i]);
                } else {
                    neverAskAgain.add(requested[i]);
                }
            }
        }
        // Never-ask-again takes precedence over plain denials: with one of each, only the settings
        // dialog appears.
        if (!neverAskAgain.isEmpty()) {
            // A true return means the handler took over, so the activity just closes without
            // onPermissionsDenied being called.
            if (permissionHandler.handleNeverAskAgain(this, neverAskAgain)) {
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Some permissions are turned off. Enable them in this app's settings.")
                        .setPositiveButton("Settings", new OpenSettingsListener(this))
                        .setNegativeButton("Cancel", new ExitPermissionListener(this))
                        .setOnCancelListener(new DismissPermissionListener(this))
                        .show();
            }
        } else if (!denied.isEmpty()) {
            // Null when the caller passed no rationale, which selects the default message.
            String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
            new AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(rationale != null ? rationale : "The app needs these permissions to save stickers.")
                    .setPositiveButton("Retry", new RetryPermissionListener(this))
                    .setNegativeButton("Cancel", new RetryPermissionListener(this))
                    .setOnCancelListener(new PermissionCancelListener(this))
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings-page return is handled; any other request code is ignored, and the
        // activity stays open.
        if (requestCode == 6739) {
            for (String permission : permissions) {
                // The first permission still not granted ends the check; with all granted, the
                // activity finishes without telling the handler anything.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deny(this);
                    return;
                }
            }
            finish();
        }
    }

    public String[] toPermissionArray(ArrayList<String> permissions) {
        return permissions.toArray(new String[0]);
    }

    /**
     * Tells the shared handler before closing, so the handler runs while the activity is still
     * alive.
     */
    public static void deny(PermissionsActivity activity) {
        permissionHandler.onPermissionsDenied();
        activity.finish();
    }
}
