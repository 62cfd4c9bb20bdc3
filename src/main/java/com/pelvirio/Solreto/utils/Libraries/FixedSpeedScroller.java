package com.pelvirio.Solreto.utils.Libraries;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that ignores the duration the pager asks for and always takes the fixed duration, so
 * every page change runs at the same speed whatever its distance.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds, used until setFixedDuration is called.
     */
    private int fixedDuration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setFixedDuration(int duration) {
        fixedDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is dropped, including the one ViewPager works out from the
        // distance for a smooth scroll.
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }
}
