/*
 * Base for permission callbacks: subclasses must implement onPermissionsDenied and may override
 * the never-ask-again hook.
 */
package app.permission;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Base class for self-defined permission class.
 */
public abstract class PermissionHandler {

    public abstract void onPermissionsDenied();

    /**
     * By default it only logs the names after "Set not to ask again:", separated by spaces, and
     * returns false; an empty list logs the prefix alone.
     */
    public boolean handleNeverAskAgain(Context context, ArrayList<String> neverAskPermissions) {
        StringBuilder builder = new StringBuilder();
        builder.append("Set not to ask again:");
        for (String permission : neverAskPermissions) {
            builder.append(" ").append(permission);
        }
        Log.d("Permissions", builder.toString());

        return false;
    }

}
