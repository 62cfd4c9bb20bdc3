package com.pelvirio.Solreto.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.nvk.Solreto.R;
import stubserver.Store;

/** What the main screen's tests share: the home list, the side menu and the server's view. */
final class MainTesting {

    /**
     * View type of a home row, the one kind rowCount counts.
     */
    private static final int ROW_ITEM = 1;

    private MainTesting() {
    }

    /** What the server answers on the API host for the path (no sign-in needed). */
    static JsonObject serverJson(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().baseUrl()
                    + "/api-host.example/api/" + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            // A connection error, a non-2xx reply (getInputStream throws) and a body that is not a
            // JSON object all end the test here.
            throw new IllegalStateException(e);
        }
    }

    static Store.User storeUser(String id) {
        // Reads under the store's own lock, as the other store reads in these tests do.
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().user(id);
        }
    }

    static String storeAlbumTitle(String id) {
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().album(id).title;
        }
    }

    /** The screen shown in the main screen's content area. */
    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Opens the side menu from the toolbar's menu button. */
    static void openSideMenu(MainActivity main) {
        Shadows.shadowOf(main).clickMenuItem(0);
        // Returns only once the menu shows, so its entries can be clicked right away.
        AppHarness.waitUntil("the side menu", () -> sideMenuOpen(main));
    }

    static boolean sideMenuOpen(MainActivity main) {
        View menu = main.findViewById(R.id.menu_frame);
        View behind = (View) menu.getParent();
        // Both the menu's parent and the menu itself must show. isShown also needs every ancestor
        // to be visible.
        return behind.getVisibility() == View.VISIBLE && menu.isShown();
    }

    /** The home list, once it shows at least the given number of rows. */
    static RecyclerView waitForHomeRows(MainActivity main, int rows) {
        AppHarness.waitUntil("home rows", () -> {
            RecyclerView home = main.findViewById(R.id.dynamicHomeItemsRecyclerView);
            return home != null && home.getAdapter() != null && rowCount(home) >= rows;
        });
        // Looked up again, because the reference found inside the wait stays in the lambda.
        return main.findViewById(R.id.dynamicHomeItemsRecyclerView);
    }

    static int rowCount(RecyclerView home) {
        int rows = 0;
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            // Only items of type ROW_ITEM count, so the footer and other kinds are left out: three
            // rows plus a footer give 3.
            if (home.getAdapter().getItemViewType(i) == ROW_ITEM) rows++;
        }
        return rows;
    }

    /** True while the list ends with the loading footer. */
    static boolean loading(RecyclerView home) {
        int last = home.getAdapter().getItemCount() - 1;
        // A list holding only the footer (one item) or nothing at all is never loading. View type
        // 0 is taken as the footer.
        return last > 0 && home.getAdapter().getItemViewType(last) == 0;
    }

    /** True when the loading footer shows its retry button. */
    static boolean loadingError(RecyclerView home) {
        // Checked first so holderView is only asked for a footer that exists.
        if (!loading(home)) return false;
        View footer = holderView(home, home.getAdapter().getItemCount() - 1);
        return footer.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE;
    }

    /** The item view at the adapter position, scrolled into view and laid out. */
    static View holderView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHarness.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // If scrolling did not bind the position, a forced measure and layout at the list's
        // current size lays the scrolled-to items out.
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // Fails instead of returning null, so callers can use the view directly.
        if (holder == null) throw new AssertionError("no view at position " + position);
        return holder.itemView;
    }

    /** The shown text of one home row. */
    static String rowText(RecyclerView home, int position) {
        return AppHarness.text(holderView(home, position));
    }

    /** Scrolls the list down to its last item, as a user's fling would. */
    static void scrollToEnd(RecyclerView list) {
        // The first jump stops at the current end. The smooth scroll to the last position and a
        // second jump reach the end again if items were added meanwhile.
        list.scrollBy(0, 100000);
        AppHarness.idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.idle();
        list.scrollBy(0, 100000);
        AppHarness.idle();
    }
}
