// Stand-in for the rate-this-app dialog library (b.e.a): the no button stops asking.
package b.e.a;

import android.content.Context;
import android.content.DialogInterface;

public class d_2 implements DialogInterface.OnClickListener {

    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        g.stopAsking(context);
    }
}
