/*
 * Turns pages on a timer posted to a main-thread handler: startAutoScroll arms scrollTask, which
 * advances one page through scrollOnce and then reposts itself every interval. The constructor
 * swaps ViewPager's private scroller for a ScaledScroller by reflection, so page turns go through
 * it; if reflection fails, the stock scroller stays. When stopScrollWhenTouch and autoScroll are
 * both set, a touch down removes the pending turn, and lifting or cancelling the touch restarts
 * the timer.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import app.util.ScaledScroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page by itself once startAutoScroll() is called: every interval, wrapping
 * to the first page after the last when cycling, and pausing while touched when asked to.
 */
public class AutoScrollViewPager extends ViewPager {

    public long interval = 1500;
    public boolean cycle = false;
    public boolean stopScrollWhenTouch = false;
    public boolean autoScroll = false;
    public ScaledScroller scroller;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each turn, so one post keeps the pages turning; interval is read at
     * each repost, so setInterval takes effect from the next turn.
     */
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Page turns run through ScaledScroller, ViewPager's own scroller field being private.
        try {
            // sInterpolator is static, hence get(null); reusing it gives ScaledScroller the same
            // scroll curve as the stock pager.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new ScaledScroller(context, (Interpolator) interpolator.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts turning the pages, the first turn one interval from now.
     */
    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls, such as one on each touch release, from stacking
        // several timers.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void scrollOnce() {
        // With no adapter or a single page there is nothing to turn to.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example: with 3 pages on item 2, next is 3, which is not below the count, so the pager
        // goes to item 0 only when cycle is true; otherwise it stays on the last page while the
        // timer keeps firing.
        if (next < getAdapter().getCount()) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch && autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoScroll();
            }
        }
        // The event is passed on every time, so pausing the timer never blocks the swipe itself.
        return super.dispatchTouchEvent(ev);
    }
}
