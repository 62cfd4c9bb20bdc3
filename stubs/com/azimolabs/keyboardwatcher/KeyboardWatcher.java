// Stand-in for Azimo's KeyboardWatcher (com.azimolabs.keyboardwatcher), which no served artifact
// provides. It holds the members the app calls.
package com.azimolabs.keyboardwatcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes. The keyboard counts as shown when the
 * window's visible frame is shorter than the root view by more than a sixth of the root height.
 */
public class KeyboardWatcher {

    /** Receives keyboard changes; only real changes are reported, not every layout pass. */
    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }

    private final View rootView;
    private OnKeyboardToggleListener listener;
    private boolean keyboardShown;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    /** Stops watching; the listener gets no further calls. */
    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }

    private void checkKeyboard() {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = rootView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visibleFrame.bottom;
        boolean shown = rootHeight > 0 && keyboardHeight > rootHeight / 6;
        if (shown == keyboardShown) return;
        keyboardShown = shown;
        if (listener == null) return;
        if (shown) listener.onKeyboardShown(keyboardHeight);
        else listener.onKeyboardClosed();
    }
}
