// Stand-in for the rate-this-app dialog library (b.e.a): a dismissed dialog is no longer held.
package b.e.a;

import android.content.DialogInterface;

public class f implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (g.c != null) {
            g.c.clear();
        }
    }
}
