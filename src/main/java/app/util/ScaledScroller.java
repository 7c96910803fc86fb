/*
 * Scroller whose scrolls take scaleFactor times the requested duration.
 */
package app.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller class that alters the speed of normal scroll.
 */
public class ScaledScroller extends Scroller {

    /**
     * Values above 1 slow scrolls and values below 1 speed them up; e.g. 250 ms with factor 2 runs
     * for 500 ms.
     */
    public double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated, so 251 ms with factor 0.5 gives 125 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }

}
