/*
 * SQLite helper for AdDatabase.db at version 1, which creates three tables of the same shape when
 * the database is first made. The public insert, has and clear methods each pick a table and pass
 * on to one private helper, so all three tables are written and read the same way. Inserts add a
 * row every time, so the same id can be stored twice unless a caller checks has first.
 */
package com.ralnovo.applibrery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cache of the ads API lists, one table each for the splash, interstitial and exit apps. Column 0
 * is the row id and columns 1 to 8 are id, name, icon, packageName, appLink, banner, description
 * and animated, the order AdSource's load methods read; the device id comes last.
 */
public class AdDatabase extends SQLiteOpenHelper {

    public static final String SPLASH_TABLE = "Table_Splash_App_Data";
    public static final String INTERSTITIAL_TABLE = "Table_Intrestial_App_Data";
    public static final String EXIT_TABLE = "Table_Exit_App_Data";

    public AdDatabase(Context context) {
        super(context, "AdDatabase.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{SPLASH_TABLE, INTERSTITIAL_TABLE, EXIT_TABLE}) {
            // row_id is the autoincrement key; id is the app's own id from the API, stored as text
            // and not unique.
            db.execSQL("CREATE TABLE " + table + " (row_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, icon TEXT,"
                    + " packageName TEXT, appLink TEXT, banner TEXT, description TEXT, animated INTEGER, deviceId TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The argument order differs from the column order, with packageName first and id second; the
     * helper maps each value to its column by name.
     */
    public void insertSplashApp(String packageName, String id, String appLink, String description, String name, String icon, String banner, int animated, String deviceId) {
        insert(SPLASH_TABLE, packageName, id, appLink, description, name, icon, banner, animated, deviceId);
    }

    public void insertInterstitialApp(String packageName, String id, String appLink, String description, String name, String icon, String banner, int animated, String deviceId) {
        insert(INTERSTITIAL_TABLE, packageName, id, appLink, description, name, icon, banner, animated, deviceId);
    }

    public void insertExitApp(String packageName, String id, String appLink, String description, String name, String icon, String banner, int animated, String deviceId) {
        insert(EXIT_TABLE, packageName, id, appLink, description, name, icon, banner, animated, deviceId);
    }

    public boolean hasSplashApp(String id) {
        return has(SPLASH_TABLE, id);
    }

    public boolean hasInterstitialApp(String id) {
        return has(INTERSTITIAL_TABLE, id);
    }

    public boolean hasExitApp(String id) {
        return has(EXIT_TABLE, id);
    }

    /**
     * Deletes every row, as there is no where clause; row_id keeps counting up, since
     * AUTOINCREMENT never reuses ids.
     */
    public void clearSplashApps() {
        getWritableDatabase().delete(SPLASH_TABLE, null, null);
    }

    public void clearInterstitialApps() {
        getWritableDatabase().delete(INTERSTITIAL_TABLE, null, null);
    }

    public void clearExitApps() {
        getWritableDatabase().delete(EXIT_TABLE, null, null);
    }

    private void insert(String table, String packageName, String id, String appLink, String description, String name, String icon, String banner, int animated, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("icon", icon);
        values.put("packageName", packageName);
        values.put("appLink", appLink);
        values.put("banner", banner);
        values.put("description", description);
        values.put("animated", animated);
        values.put("deviceId", deviceId);
        // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing.
        getWritableDatabase().insert(table, null, values);
    }

    private boolean has(String table, String id) {
        // Only row_id is selected, because the row count alone answers the question; the id goes
        // in as a bound argument.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"row_id"}, "id = ?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
