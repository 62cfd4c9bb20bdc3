package com.pelvirio.Solreto.social;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelvirio.Solreto.testing.AppHarness;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;

/** Finds and taps what a user sees on the app's screens. */
final class Ui {

    private Ui() {
    }

    /** The screen shown in the main activity's content area. */
    static Fragment shown(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Waits until the main content area shows a screen of the given class, and returns it. */
    static <T extends Fragment> T awaitScreen(Activity main, Class<T> type) {
        // The class alone is not enough: a fragment is shown before its view is made.
        AppHarness.waitUntil(type.getSimpleName(), () -> type.isInstance(shown(main)) && shown(main).getView() != null);
        return type.cast(shown(main));
    }

    /**
     * The first shown text view under root whose text is the given text. Pagers are skipped (a
     * slider's pages open its current page, whichever text is tapped): search a page from its own
     * view.
     */
    static TextView find(View root, String text) {
        return find(root, text, true);
    }

    private static TextView find(View root, String text, boolean top) {
        // A pager is searched only when it is the root passed in. Invisible and gone subtrees are
        // never searched.
        if (root.getVisibility() != View.VISIBLE || (!top && root instanceof ViewPager)) {
            return null;
        }
        // The match is exact after trimming, so a longer text containing the one sought does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, false);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text under root, then taps it (the nearest view that takes taps). */
    static void tap(View root, String text) {
        AppHarness.waitUntil("\"" + text + "\" on screen", () -> find(root, text) != null);
        View view = find(root, text);
        // If no view up the chain has a click listener, the climb fails with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHarness.idle();
    }

    /** The texts of the items of the popup menu shown last. */
    static List<String> popupItems(Activity activity) {
        ListView list = popupList(activity);
        List<String> items = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The popup's adapter holds the menu's items, so their titles are the texts shown.
            items.add(String.valueOf(((android.view.MenuItem) adapter.getItem(i)).getTitle()));
        }
        return items;
    }

    /** Taps the item of the shown popup menu that has the given title. */
    static void tapPopupItem(Activity activity, String title) {
        ListView list = popupList(activity);
        int position = popupItems(activity).indexOf(title);
        if (position < 0) {
            throw new AssertionError("no popup item " + title + " in " + popupItems(activity));
        }
        // No row view is passed: the list's item click listener gets the position and id only.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        AppHarness.idle();
    }

    private static ListView popupList(Activity activity) {
        AppHarness.idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // Windows are searched from the last added, so the popup shown last wins over older ones.
        for (int i = windows.size() - 1; i >= 0; i--) {
            ListView list = findList(windows.get(i));
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no popup menu shown");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
