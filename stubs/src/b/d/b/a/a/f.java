// Stand-in for the mobile ads SDK (b.d.b.a.a), an ad service that is not rebuilt here: the banner
// view. It shows a plain grey placeholder labelled "Ad"; loading never fills it.
package b.d.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class f extends FrameLayout {

    public e adSize;
    public String adUnitId;

    public f(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdSize(e adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a banner for the request: the stand-in has none. */
    public void a(d_2 request) {
    }
}
