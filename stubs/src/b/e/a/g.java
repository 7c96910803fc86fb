// Stand-in for the rate-this-app dialog library (b.e.a): its state. c(context) records a launch;
// a is the dialog's configuration, c the dialog it holds, b_4 the app's callback. The record is
// kept in the "rate_this_app" preferences.
package b.e.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

public class g {

    public static b_2 a = new b_2(10, 10);
    public static WeakReference<AlertDialog> c;
    public static a_2 b_4;

    /** Records a launch of the app, and its first one. */
    public static void c(Context context) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getLong("install_date", 0) == 0) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", preferences.getInt("launch_times", 0) + 1).apply();
    }

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rate_this_app", Activity.MODE_PRIVATE);
    }

    /** Starts counting days and launches again before the next ask. */
    public static void askLater(Context context) {
        preferences(context).edit().putLong("install_date", System.currentTimeMillis()).putInt("launch_times", 0).apply();
    }

    public static void stopAsking(Context context) {
        preferences(context).edit().putBoolean("opt_out", true).apply();
    }

    /** The dialog's configuration: after how many days and launches to ask, and its texts. */
    public static class b_2 {
        public final int installDays;
        public final int launchTimes;
        public int titleId, c, cancelId, noId, okId;
        public boolean g = true;

        public b_2(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public static int a(b_2 config) {
            return config == null ? 0 : config.titleId;
        }

        public static int b(b_2 config) {
            return config == null ? 0 : config.c;
        }

        public static int c(b_2 config) {
            return config == null ? 0 : config.cancelId;
        }

        public static int d(b_2 config) {
            return config == null ? 0 : config.noId;
        }

        public static int e(b_2 config) {
            return config == null ? 0 : config.okId;
        }
    }

    /** The app's callback on the dialog's buttons. */
    public interface a_2 {
    }
}
