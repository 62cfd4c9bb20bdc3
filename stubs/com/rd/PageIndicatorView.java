// Stand-in for PageIndicatorView (com.rd): a row of dots that shows the page count and selection.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.RtlMode;

/**
 * Draws count dots in a row and marks the selected one with the selected colour. With SCALE (or
 * SCALE_DOWN) the selected dot is drawn larger; with interactive animation the change follows the
 * pager's scroll offset. It can follow a ViewPager by itself (setViewPager) or be driven through
 * its OnPageChangeListener methods.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private static final float SCALE_FACTOR = 0.7f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private int scrollPosition;
    private float scrollOffset;
    private boolean interactiveAnimation;
    private AnimationType animationType = AnimationType.NONE;
    private RtlMode rtlMode = RtlMode.Off;
    private ViewPager viewPager;
    private int radius;
    private int padding;
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#33ffffff");

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(6);
        padding = dp(8);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public int getCount() {
        return count;
    }

    /** Sets the number of dots; the selection is kept inside the new range. */
    public void setCount(int count) {
        if (count < 0) {
            count = 0;
        }
        if (this.count != count) {
            this.count = count;
            if (selection >= count) {
                selection = Math.max(0, count - 1);
            }
            scrollPosition = selection;
            scrollOffset = 0f;
            requestLayout();
            invalidate();
        }
    }

    public void setSelection(int position) {
        if (count == 0) {
            return;
        }
        selection = Math.max(0, Math.min(position, count - 1));
        scrollPosition = selection;
        scrollOffset = 0f;
        invalidate();
    }

    public void setInteractiveAnimation(boolean interactiveAnimation) {
        this.interactiveAnimation = interactiveAnimation;
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.NONE : type;
        invalidate();
    }

    public void setRtlMode(RtlMode mode) {
        rtlMode = mode == null ? RtlMode.Off : mode;
        invalidate();
    }

    /** Follows the pager: takes its page count and current item and listens to its page changes. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            PagerAdapter adapter = pager.getAdapter();
            setCount(adapter == null ? 0 : adapter.getCount());
            setSelection(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (interactiveAnimation && count > 0) {
            scrollPosition = Math.max(0, Math.min(position, count - 1));
            scrollOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = selection;
            scrollOffset = 0f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count == 0 ? 0 : count * radius * 2 + (count - 1) * padding;
        int height = radius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private boolean isRtl() {
        return rtlMode == RtlMode.On
                || (rtlMode == RtlMode.Auto && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /** How much dot i is selected, from 0 to 1, taking the scroll offset into account. */
    private float selectedFraction(int i) {
        if (scrollOffset > 0f && scrollPosition + 1 < count) {
            if (i == scrollPosition) {
                return 1f - scrollOffset;
            }
            if (i == scrollPosition + 1) {
                return scrollOffset;
            }
            return 0f;
        }
        return i == selection ? 1f : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        int rowWidth = count * radius * 2 + (count - 1) * padding;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Only SCALE and SCALE_DOWN change dot size. Every other type just switches colour halfway
        // through a scroll, without the library's colour blend or worm, slide, fill, drop or swap
        // motion.
        boolean scale = animationType == AnimationType.SCALE || animationType == AnimationType.SCALE_DOWN;
        for (int i = 0; i < count; i++) {
            int slot = isRtl() ? count - 1 - i : i;
            float x = startX + slot * (radius * 2 + padding);
            float fraction = animationType == AnimationType.NONE ? (i == selection ? 1f : 0f) : selectedFraction(i);
            float r = radius;
            if (scale) {
                float small = radius * SCALE_FACTOR;
                r = animationType == AnimationType.SCALE
                        ? small + (radius - small) * fraction
                        : radius - (radius - small) * fraction;
            }
            paint.setColor(fraction >= 0.5f ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
