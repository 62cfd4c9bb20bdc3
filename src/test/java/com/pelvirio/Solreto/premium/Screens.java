package com.pelvirio.Solreto.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.robolectric.shadows.ShadowToast;

import app.nvk.Solreto.R;
import stubserver.Store;

/** Reaches the settings, premium and payment screens as a user does, and reads what they show. */
final class Screens {

    static final String USER = "us-01";

    private Screens() {
    }

    static MainActivity signIn() {
        return (MainActivity) AppHarness.signInToMain();
    }

    /** Opens the side menu from the toolbar's menu button and taps the entry with the id. */
    static void sideMenu(MainActivity main, int entry) {
        shadowOf(main).clickMenuItem(0);
        // The entry is clicked only once the menu frame shows.
        AppHarness.waitUntil("the side menu", () -> main.findViewById(R.id.menu_frame).isShown());
        main.findViewById(entry).performClick();
        AppHarness.idle();
    }

    /** Waits until the main content area shows a screen of the class. */
    static <T extends Fragment> T awaitScreen(MainActivity main, Class<T> type) {
        // Also waits for the fragment's view, so callers can look up views in it at once.
        AppHarness.waitUntil(type.getSimpleName(), () -> type.isInstance(shown(main)) && shown(main).getView() != null);
        return type.cast(shown(main));
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The dialog of the dialog fragment shown under the tag, once it is up. */
    static Dialog dialog(MainActivity main, String tag) {
        // The fragment can be added before its dialog is created and shown, so both are waited
        // for.
        AppHarness.waitUntil("the dialog " + tag, () -> {
            DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static boolean showing(MainActivity main, String tag) {
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
    }

    static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    static String textOf(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    static void tap(Dialog dialog, int button) {
        // Idling lets the work posted by the click run before the caller checks its result.
        dialog.findViewById(button).performClick();
        AppHarness.idle();
    }

    /** A finger's tap on the view: down, then up. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Some fields react to touch events and not to clicks. Down and up land at (1, 1), inside
        // the view, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHarness.idle();
    }

    /** Waits for a toast with the text (the app's answer once the server has replied). */
    static void awaitToast(String text) {
        // Checks every toast shown so far, not only the latest, so a later toast does not hide
        // this one.
        AppHarness.waitUntil("the message " + text, () -> ShadowToast.showedToast(text));
    }

    static Store.User serverUser() {
        synchronized (AppHarness.server().store()) {
            // The user object itself is returned; callers still take the lock to read its fields.
            return AppHarness.server().store().user(USER);
        }
    }

    /** Nobody but a test's own setPremium call makes the user premium. */
    static boolean premiumOnServer() {
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().isPremium(serverUser());
        }
    }
}
