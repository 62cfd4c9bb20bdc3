package com.pelvirio.Solreto.utils.Libraries;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * View pager whose page changes run slowly, for the home slider that turns its pages by itself.
 * The pager's private scroller is replaced by a fixed-speed one; if that fails, the default speed
 * stays.
 */
public class CustomSlowViewPager extends ViewPager {

    /**
     * Milliseconds for every page change, whether it moves one page or several.
     */
    private static final int PAGE_CHANGE_DURATION = 1000;

    public CustomSlowViewPager(Context context) {
        this(context, null);
    }

    public CustomSlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // This reaches ViewPager's private field "mScroller" by reflection. If that field
            // cannot be found or set, the catch below leaves the pager's own scroller in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            scroller.setFixedDuration(PAGE_CHANGE_DURATION);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
