// Stand-in for the rate-this-app dialog library (b.e.a): the cancel button asks again later.
package b.e.a;

import android.content.Context;
import android.content.DialogInterface;

public class c_2 implements DialogInterface.OnClickListener {

    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        g.askLater(context);
    }
}
