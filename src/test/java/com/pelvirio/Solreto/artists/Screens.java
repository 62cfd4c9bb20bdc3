package com.pelvirio.Solreto.artists;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;

/**
 * Finds what the main screen shows the way a user looks for it: the screen in front, a home row
 * by its title, a list row by its position, a text on screen.
 */
public final class Screens {

    private Screens() {
    }

    /** The screen (fragment) in the main content area. */
    public static Fragment current(Activity main) {
        // Only works when main is a FragmentActivity; gives null while nothing is attached to the
        // main content area.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Waits until a screen of the type is in front with its view, and returns it. */
    public static <T extends Fragment> T await(Activity main, Class<T> type) {
        AppHarness.waitUntil(type.getSimpleName(), () -> {
            Fragment f = current(main);
            // A screen counts only once it has a view and is resumed, so callers can look inside
            // it straight away; isInstance is false for null.
            return type.isInstance(f) && f.getView() != null && f.isResumed();
        });
        return type.cast(current(main));
    }

    /** Waits until the view shows the text. */
    public static void awaitText(View root, String text) {
        AppHarness.waitUntil("\"" + text + "\" on screen", () -> AppHarness.text(root).contains(text));
    }

    /**
     * Scrolls the home feed down (which loads its further rows) until the row with the title is
     * shown, and returns the item view at the index in that row.
     */
    public static View homeRowItem(Activity main, String rowTitle, int index) {
        // A lambda can only capture effectively final locals, so a one-slot array carries the
        // found view out of the wait.
        View[] found = new View[1];
        AppHarness.waitUntil("home row " + rowTitle, () -> {
            // The tallest list under the screen is taken as the home feed, not the nested rows
            // inside it.
            RecyclerView feed = largestList(current(main).getView());
            if (feed == null) {
                return false;
            }
            for (int i = 0; i < feed.getChildCount(); i++) {
                View row = feed.getChildAt(i);
                TextView title = row.findViewById(R.id.rowTitleTextView);
                // contentEquals compares the characters, so styled or spanned titles match too.
                if (title != null && rowTitle.contentEquals(title.getText())) {
                    found[0] = itemAt(row.findViewById(R.id.rowItemsRecyclerView), index);
                    // If the row is shown but its item isn't bound yet, the wait polls again
                    // without scrolling further.
                    return found[0] != null;
                }
            }
            // Half the height plus one always moves at least a pixel, even at height 0; at 1920 it
            // scrolls 961.
            feed.scrollBy(0, feed.getHeight() / 2 + 1);
            return false;
        });
        return found[0];
    }

    /** The item view at the adapter position, scrolled into view and laid out. */
    public static View itemAt(RecyclerView list, int position) {
        // scrollToPosition only asks for the scroll, so the holder is null until the list is laid
        // out.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Every item view of the list, each scrolled into view in turn, as texts. */
    public static List<String> itemTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Off-screen items have no view, so each one is scrolled in first. An unbound item gives
        // "" so the list keeps one entry per adapter item.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = itemAt(list, i);
            texts.add(item == null ? "" : AppHarness.text(item));
        }
        return texts;
    }

    /** Measures and lays the list out at its on-screen size (nested lists get a usable size). */
    public static void layout(RecyclerView list) {
        // Nested lists can still have zero size. 1080 by 1920 then stands in so that items get
        // bound.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        // Lets the work the layout posted run before the caller looks for holders.
        AppHarness.idle();
    }

    /** The first shown view under root whose text is exactly the text. */
    public static TextView withText(View root, String text) {
        // A hidden or gone view hides its whole subtree. The search is depth-first, so the first
        // match in child order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device plays every stream source as a minute of sound; call before the app starts. */
    public static void installAudioDevice() {
        // Every player gets a 60000 ms duration and no preparation delay. Players built before
        // this call don't get it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The title of the track the main screen's player holds as its current one, or "". */
    public static String playingTitle(Activity main) {
        NVKTrack track = ((MainActivity) main).presenter.getCurrentTrack();
        return track == null ? "" : track.getTitle();
    }

    /**
     * A list's own children are never searched, so nested lists lose to the list holding them.
     * Among siblings the tallest wins, and a tie keeps the first.
     */
    private static RecyclerView largestList(View root) {
        if (root == null) {
            return null;
        }
        RecyclerView best = null;
        if (root instanceof RecyclerView) {
            best = (RecyclerView) root;
        }
        if (root instanceof ViewGroup && best == null) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = largestList(group.getChildAt(i));
                if (found != null && (best == null || found.getHeight() > best.getHeight())) {
                    best = found;
                }
            }
        }
        return best;
    }
}
