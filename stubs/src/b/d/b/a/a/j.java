// Stand-in for the mobile ads SDK (b.d.b.a.a), an ad service that is not rebuilt here: its
// start-up call. The stand-in never has an ad to show.
package b.d.b.a.a;

import android.content.Context;

public class j {

    public static String appId;

    /** Starts the SDK for this app id. */
    public static void a(Context context, String appId) {
        j.appId = appId;
    }
}
