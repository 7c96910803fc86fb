// Stand-in for the networking library (b.b): its start-up call with the application context.
package b.b.g;

import android.content.Context;

public class d_2 {

    public static Context context;

    public static void a(Context context) {
        d_2.context = context;
    }
}
