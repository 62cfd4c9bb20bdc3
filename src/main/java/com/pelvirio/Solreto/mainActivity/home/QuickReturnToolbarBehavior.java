/*
 * A CoordinatorLayout behavior that slides its child view up out of sight once nested scrolling
 * has moved forward (positive dy) by more than the child's height. It slides the view back as soon
 * as the scroll goes the other way. It sums vertical pre-scroll distance since the last direction
 * flip and starts 200 ms translation animations. The two flags mark an animation in flight, so one
 * is not restarted on every scroll event.
 */
package com.pelvirio.Solreto.mainActivity.home;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class QuickReturnToolbarBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Signed sum of dy since the direction last changed; a positive value means forward scrolling
     * and a negative value means backward.
     */
    private int mDySinceDirectionChange;

    private boolean mIsHiding, mIsShowing;

    public QuickReturnToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            final View child,
            View target,
            int dx, int dy, @NonNull int[] consumed) {
        // Restart the accumulated distance whenever the scroll direction flips
        if ((dy > 0 && mDySinceDirectionChange < 0) || (dy < 0 && mDySinceDirectionChange > 0)) {
            child.animate().cancel();
            mDySinceDirectionChange = 0;
        }
        mDySinceDirectionChange += dy;

        // Example with a 56 px child: forward scrolls of 30 and then 30 give 60, which exceeds 56
        // and hides it. After a flip, a single backward step such as -5 makes the sum negative and
        // shows the child again once it is GONE.
        if (mDySinceDirectionChange > child.getHeight() && child.getVisibility() == View.VISIBLE && !mIsHiding) {
            hide(child);
        } else if (mDySinceDirectionChange < 0 && child.getVisibility() == View.GONE && !mIsShowing) {
            show(child);
        }
        Log.v("scrollllll", String.valueOf(dy));
    }

    private void show(final View child) {
        mIsShowing = true;
        ViewPropertyAnimator animator = child.animate().translationY(0)
                .setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                mIsShowing = false;
                if (!mIsHiding) hide(child);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The view is GONE after hiding, so it must become visible before it slides back
                // in from -height.
                child.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsShowing = false;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private void hide(final View child) {
        mIsHiding = true;
        ViewPropertyAnimator animator = child.animate()
                .translationY(-child.getHeight())
                .setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsHiding = false;
                // Setting GONE at the end is what lets the show branch in onNestedPreScroll fire
                // later.
                child.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mIsHiding = false;
                if (!mIsShowing) show(child);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }
}
