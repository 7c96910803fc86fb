// Stand-in for the mobile ads SDK (b.d.b.a.a), an ad service that is not rebuilt here: the
// interstitial. It never has an ad: every load ends, on the main thread, in the listener's a(int)
// with the no-fill code, and it never counts as loaded.
package b.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {

    public final Context context;
    public String adUnitId;
    public b_2 listener;
    public boolean loading;

    public i(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void a(d_2 request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.a(b_2.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Whether a load is under way. */
    public boolean b() {
        return loading;
    }

    /** Shows the loaded ad; with none loaded there is nothing to show. */
    public void c() {
    }
}
