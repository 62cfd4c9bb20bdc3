package com.pelvirio.Solreto.downloads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;

/**
 * What a user does on the screens of the downloads and archive tests: finds lists and rows by
 * what they show, and opens albums, the archive and its tabs through the app's own menus.
 */
final class Ui {

    private Ui() {
    }

    /**
     * Depth first, the root before its children, so lists are found in layout order.
     */
    static List<View> views(View root) {
        List<View> found = new ArrayList<>();
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** The shown list whose adapter has the simple name and whose rows show the text, or null. */
    static RecyclerView list(View root, String adapter, String text) {
        // Only shown lists count; an empty text matches any shown list with that adapter, which is
        // how waits check that a list exists.
        for (View view : views(root)) {
            if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null
                    && ((RecyclerView) view).getAdapter().getClass().getSimpleName().equals(adapter)
                    && AppHarness.text(view).contains(text)) {
                return (RecyclerView) view;
            }
        }
        return null;
    }

    static RecyclerView list(Activity activity, String adapter, String text) {
        return list(activity.getWindow().getDecorView(), adapter, text);
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // A null list gives null instead of throwing, so waits can call list and row in one
        // condition.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppHarness.text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View view) {
        view.performClick();
        // Runs the work the click posted before the caller checks the screen.
        AppHarness.idle();
    }

    /** Taps the view of the latest dialog (an options sheet) with the id. */
    static void choose(int id) {
        click(dialog().findViewById(id));
    }

    /**
     * Side menu, albums, the newest albums tab, then the album's detail page once the server's
     * album has loaded: its tracks listed and its spinner gone (the list's album comes first,
     * without the related videos).
     */
    static void openAlbum(Activity main, String title) {
        click(main.findViewById(R.id.sliding_fragment_albums_container));
        AppHarness.waitUntil("the album lists", () -> list(main, "AlbumsRecyclerViewGridAdapter", "") != null);
        selectTab(main, "جدیدترین ها");
        AppHarness.waitUntil("album " + title, () -> list(main, "AlbumsRecyclerViewGridAdapter", title) != null);
        click(row(list(main, "AlbumsRecyclerViewGridAdapter", title), title));
        // The list's album is shown first without the related videos; waiting for tracks and the
        // spinner gone makes sure the server's album replaced it.
        AppHarness.waitUntil("the album " + title + " from the server", () -> list(main, "AlbumTracksRecyclerViewAdapter", "") != null
                && list(main, "AlbumTracksRecyclerViewAdapter", "").getChildCount() > 0
                && main.findViewById(R.id.albumContentProgressLayoutContainer).getVisibility() == View.GONE);
    }

    /**
     * Whether the playlist page shows the server's playlist: its tracks listed and its spinner
     * gone (a listed playlist comes first, without the user's follow state).
     */
    static boolean playlistLoaded(Activity main) {
        RecyclerView tracks = list(main, "PlaylistTracksRecyclerViewAdapter", "");
        return tracks != null && tracks.getChildCount() > 0
                && main.findViewById(R.id.playlistContentProgressLayoutContainer).getVisibility() == View.GONE;
    }

    /** The album page's track row showing the title. */
    static View albumTrack(Activity main, String title) {
        return row(list(main, "AlbumTracksRecyclerViewAdapter", title), title);
    }

    /** Selects the shown tab with the title. */
    static void selectTab(Activity activity, String title) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TabLayout && view.isShown()) {
                TabLayout tabs = (TabLayout) view;
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // String.valueOf turns a tab with no text into "null", which a real title
                    // never equals.
                    if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                        tabs.getTabAt(i).select();
                        AppHarness.idle();
                        return;
                    }
                }
            }
        }
        // An absent tab fails loudly rather than leaving the wrong tab selected.
        throw new AssertionError("no tab " + title);
    }

    /** Side menu, my archive; returns the archive screen. */
    static MyArchiveFragment openArchive(Activity main) {
        click(main.findViewById(R.id.sliding_fragment_archive_container));
        // Waits for resumed, not just present, so the archive's pages have been created.
        AppHarness.waitUntil("my archive", () -> archive(main) != null && archive(main).isResumed());
        return archive(main);
    }

    static MyArchiveFragment archive(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyArchiveFragment) {
                return (MyArchiveFragment) fragment;
            }
        }
        return null;
    }

    /** The archive's page (or a page inside its downloads page) of the type, once it has a view. */
    static <T extends Fragment> T page(Activity main, Class<T> type) {
        // Waits for both the fragment and its view, so callers can call requireView.
        AppHarness.waitUntil(type.getSimpleName(), () -> find(archive(main), type) != null && find(archive(main), type).getView() != null);
        return find(archive(main), type);
    }

    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        // A fragment that is not added has no host, and asking it for its child manager would
        // throw.
        if (parent == null || !parent.isAdded()) {
            return null;
        }
        // Depth first through nested child managers; the first match wins.
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T inner = find(child, type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Which page the archive shows. */
    static int archivePage(Activity main) {
        return ((ViewPager) main.findViewById(R.id.archiveViewPager)).getCurrentItem();
    }
}
