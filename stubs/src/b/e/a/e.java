// Stand-in for the rate-this-app dialog library (b.e.a): a cancelled dialog asks again later.
package b.e.a;

import android.content.Context;
import android.content.DialogInterface;

public class e implements DialogInterface.OnCancelListener {

    public final Context context;

    public e(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        g.askLater(context);
    }
}
