// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout (com.sothree.slidinguppanel).
package com.sothree.slidinguppanel;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout of two children: the main content (first child) and a panel (second child) that sits
 * at the bottom. Collapsed, only the top panelHeight pixels of the panel show below the content;
 * expanded, the panel covers the layout up to its own height; hidden, the panel is off screen and
 * the content fills the layout. The panel can be dragged between collapsed and expanded, and a tap
 * on it toggles the two states.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Panel states. ANCHORED is kept for callers that test for it; this layout anchors at the top. */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /** Receives the panel's slide offset and its state changes. */
    public interface PanelSlideListener {
        /** Offset 0 is collapsed, 1 is expanded; it is negative while the panel goes below collapsed. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final String STATE_SUPER = "superState";
    private static final String STATE_PANEL = "panelState";

    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private final int touchSlop;
    private int panelHeight;
    private PanelState state = PanelState.COLLAPSED;
    /** State the panel rests in; differs from state only while DRAGGING. */
    private PanelState restingState = PanelState.COLLAPSED;
    private float slideOffset = 0f;

    private float downX;
    private float downY;
    private float dragStartOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        panelHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PANEL_HEIGHT_DP, getResources().getDisplayMetrics()));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only literal values ending in px, dp, dip or sp are read. A @dimen reference or
                // a style value keeps the 68dp default, where the library resolves them.
                if ("umanoPanelHeight".equals(attrs.getAttributeName(i))) {
                    int value = parseDimension(attrs.getAttributeValue(i));
                    if (value >= 0) {
                        panelHeight = value;
                    }
                }
            }
        }
    }

    /** Parses a dimension written as a number with px, dp/dip or sp; returns -1 if unreadable. */
    private int parseDimension(String text) {
        if (text == null) {
            return -1;
        }
        String t = text.trim();
        int unit;
        String number;
        if (t.endsWith("dip") || t.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = t.substring(0, t.length() - (t.endsWith("dip") ? 3 : 2));
        } else if (t.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
            number = t.substring(0, t.length() - 2);
        } else if (t.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
            number = t.substring(0, t.length() - 2);
        } else {
            return -1;
        }
        try {
            return Math.round(TypedValue.applyDimension(unit, Float.parseFloat(number),
                    getResources().getDisplayMetrics()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Moves the panel to the given state at once. DRAGGING cannot be set and null is ignored.
     * ANCHORED is shown as EXPANDED.
     */
    public void setPanelState(PanelState newState) {
        // The panel jumps straight to the new state here; the library slides it there with an
        // animation once laid out.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        boolean wasHidden = state == PanelState.HIDDEN;
        switch (newState) {
            case EXPANDED:
            case ANCHORED:
                slideOffset = 1f;
                break;
            case COLLAPSED:
                slideOffset = 0f;
                break;
            case HIDDEN:
                slideOffset = hiddenOffset();
                break;
            default:
                break;
        }
        if (wasHidden || newState == PanelState.HIDDEN) {
            // The content height depends on whether the panel is hidden.
            requestLayout();
        } else {
            positionPanel();
        }
        dispatchSlide();
        changeState(newState);
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** Distance in pixels between the collapsed and the expanded panel top. */
    private int slideRange() {
        View panel = getPanel();
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - panelHeight);
    }

    private float hiddenOffset() {
        int range = slideRange();
        return range == 0 ? -1f : -(float) panelHeight / range;
    }

    private int panelTop(float offset) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        if (state == PanelState.HIDDEN) {
            return getMeasuredHeight() - getPaddingBottom();
        }
        return collapsedTop - Math.round(offset * slideRange());
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        if (newState != PanelState.DRAGGING) {
            restingState = newState;
        }
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(getPanel(), previous, newState);
        }
    }

    private void dispatchSlide() {
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(getPanel(), slideOffset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeight = innerHeight;
            int heightMode = MeasureSpec.EXACTLY;
            if (i == 0) {
                if (state != PanelState.HIDDEN) {
                    childHeight -= panelHeight;
                }
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                heightMode = MeasureSpec.AT_MOST;
            } else if (lp.height >= 0) {
                childHeight = Math.min(lp.height, innerHeight);
            }
            int widthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.width, innerWidth), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), heightMode));
        }
        if (state == PanelState.HIDDEN) {
            slideOffset = hiddenOffset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        positionPanel();
    }

    private void positionPanel() {
        View panel = getPanel();
        if (panel == null || panel.getVisibility() == GONE) {
            return;
        }
        int top = panelTop(slideOffset);
        panel.layout(getPaddingLeft(), top, getPaddingLeft() + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
    }

    private boolean isInPanel(float y) {
        View panel = getPanel();
        return panel != null && state != PanelState.HIDDEN && y >= panel.getTop() && y < panel.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (isInPanel(downY) && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return isInPanel(downY);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    int range = slideRange();
                    float offset = range == 0 ? dragStartOffset
                            : dragStartOffset + (downY - ev.getY()) / range;
                    slideOffset = Math.max(0f, Math.min(1f, offset));
                    positionPanel();
                    dispatchSlide();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The release point alone decides and the panel jumps to it, whereas the
                    // library also weighs fling speed and animates.
                    settle(slideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                } else if (isInPanel(downY)) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    setPanelState(state == PanelState.COLLAPSED ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(restingState == PanelState.EXPANDED ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return true;
            default:
                return true;
        }
    }

    /** The drag is measured from the down event, so the panel follows the finger from there. */
    private void startDrag() {
        dragging = true;
        dragStartOffset = slideOffset;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        changeState(PanelState.DRAGGING);
    }

    /** Ends a drag in the target state, reporting the change from DRAGGING. */
    private void settle(PanelState target) {
        slideOffset = target == PanelState.EXPANDED ? 1f : 0f;
        positionPanel();
        dispatchSlide();
        changeState(target);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putString(STATE_PANEL, (state == PanelState.DRAGGING ? restingState : state).name());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable saved) {
        if (saved instanceof Bundle) {
            Bundle bundle = (Bundle) saved;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            String name = bundle.getString(STATE_PANEL);
            if (name != null) {
                PanelState restored = PanelState.valueOf(name);
                state = restored;
                restingState = restored;
                slideOffset = restored == PanelState.EXPANDED || restored == PanelState.ANCHORED ? 1f : 0f;
                requestLayout();
            }
        } else {
            super.onRestoreInstanceState(saved);
        }
    }
}
