// Stand-in for the SlidingMenu library (jfeinstein10 SlidingMenu 1.3, com.jeremyfeinstein.slidingmenu.lib),
// which no served artifact provides. It holds the members the app calls: a content view that slides
// aside to show a menu view behind it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * A two-layer container: the menu ("behind") view sits under the content ("above") view, and
 * opening the menu slides the content aside so that only behindOffset pixels of it stay visible.
 */
public class SlidingMenu extends ViewGroup {

    /** The menu sits on the right edge and the content slides to the left to reveal it. */
    public static final int RIGHT = 1;
    /** Dragging the closed menu open starts only from the edge margin on the menu's side. */
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int ANIMATION_MS = 250;
    private static final int MARGIN_DP = 48;

    /** Called when the menu has been opened. */
    public interface OnOpenListener {
        void onOpen();
    }

    private View above;
    private View behind;
    private int mode = RIGHT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private OnOpenListener secondaryOpenListener;

    /** 0 = closed, 1 = fully open. */
    private float openFraction;
    private boolean open;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int marginPx;
    private float downX;
    private float downFraction;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginPx = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Sets the content view that covers the menu while it is closed. */
    public void setContent(View view) {
        if (above != null) removeView(above);
        above = view;
        addView(above);
    }

    /** Sets the menu view shown behind the content. */
    public void setMenu(View view) {
        if (behind != null) removeView(behind);
        behind = view;
        addView(behind, 0);
        applyFraction();
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** Width in pixels of the content strip that stays visible while the menu is open. */
    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidthRes(int resId) {
        this.shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        this.shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** How strongly the menu is darkened while it is partly covered: 0 none, 1 fully. */
    public void setFadeDegree(float degree) {
        this.fadeDegree = degree;
        applyFraction();
    }

    /** Listener called each time the menu opens (the menu on the right side is the secondary one). */
    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        this.secondaryOpenListener = listener;
    }

    /** Closes the menu with an animation, showing the whole content. */
    public void showContent() {
        animateTo(false, true);
    }

    /** Opens the menu if it is closed and closes it if it is open. */
    public void toggle(boolean animate) {
        animateTo(!open, animate);
    }

    private int behindWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void animateTo(boolean openMenu, boolean animate) {
        if (animator != null) animator.cancel();
        final boolean wasOpen = open;
        open = openMenu;
        float target = openMenu ? 1f : 0f;
        if (!animate || getWidth() == 0) {
            setFraction(target);
        } else {
            animator = ValueAnimator.ofFloat(openFraction, target);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(a -> setFraction((Float) a.getAnimatedValue()));
            animator.start();
        }
        if (openMenu && !wasOpen && secondaryOpenListener != null) {
            secondaryOpenListener.onOpen();
        }
    }

    private void setFraction(float fraction) {
        openFraction = Math.max(0f, Math.min(1f, fraction));
        applyFraction();
    }

    private void applyFraction() {
        if (above != null) {
            float shift = behindWidth() * openFraction;
            above.setTranslationX(mode == RIGHT ? -shift : shift);
        }
        if (behind != null) {
            behind.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
            // This fades the view's alpha, so whatever lies beneath shows through; the library
            // instead paints a black overlay over the menu.
            behind.setAlpha(1f - fadeDegree * (1f - openFraction));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (above != null) {
            above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
        if (behind != null) {
            behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (above != null) above.layout(0, 0, width, height);
        if (behind != null) {
            int menuWidth = Math.max(0, width - behindOffset);
            if (mode == RIGHT) behind.layout(width - menuWidth, 0, width, height);
            else behind.layout(0, 0, menuWidth, height);
        }
        applyFraction();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && above != null && openFraction > 0f) {
            int edge = (int) (mode == RIGHT ? above.getRight() + above.getTranslationX() : above.getLeft() + above.getTranslationX());
            if (mode == RIGHT) shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            else shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    /** True when the touch starts where a drag may begin: the edge margin, or the visible content strip of an open menu. */
    private boolean inDragArea(float x) {
        int width = getWidth();
        if (open) {
            return mode == RIGHT ? x < behindOffset : x > width - behindOffset;
        }
        // Here any mode but margin allows dragging from anywhere, whereas the library's
        // TOUCHMODE_NONE turns dragging off.
        if (touchModeAbove != TOUCHMODE_MARGIN) return true;
        return mode == RIGHT ? x > width - marginPx : x < marginPx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = ev.getX();
                downFraction = openFraction;
                // A tap on the content strip of an open menu belongs to the menu: it closes it.
                return open && inDragArea(downX);
            case MotionEvent.ACTION_MOVE:
                if (inDragArea(downX) && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downFraction = openFraction;
                return inDragArea(downX);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging && behindWidth() > 0) {
                    float dx = ev.getX() - downX;
                    float delta = (mode == RIGHT ? -dx : dx) / behindWidth();
                    setFraction(downFraction + delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animateTo(openFraction > 0.5f, true);
                } else if (open) {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
