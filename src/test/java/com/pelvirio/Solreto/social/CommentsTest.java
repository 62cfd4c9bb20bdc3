package com.pelvirio.Solreto.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.comments.CommentsListFragment;
import com.pelvirio.Solreto.mainActivity.comments.CommentsRecyclerViewAdapter;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/** Comments on an album (jobs 78-80): list, post, load more, edit and delete one's own, report another's. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static final String ALBUM = "شب‌های روشن";

    private Activity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void postedCommentShowsInTheListOnTheServerAndInTheAlbumCount() {
        View list = openAlbumComments();
        AppHarness.waitUntil("the album's comments", () -> AppHarness.text(list).contains("آلبوم خیلی خوبیه!")
                && AppHarness.text(list).contains("ترک سوم عالیه"));

        post("یک نظر تازه");

        Store.Comment posted = serverComment("یک نظر تازه");
        assertEquals("album", posted.entityType);
        assertEquals("al-01", posted.entityId);
        assertEquals("us-01", posted.author);
        assertTrue(AppHarness.text(list).contains("نگار احمدی"));

        main.onBackPressed();
        AlbumDetailFragment album = Ui.awaitScreen(main, AlbumDetailFragment.class);
        assertTrue(AppHarness.text(album.getView()).contains("3 نظر ثبت شده"));
    }

    @Test
    public void ownCommentIsEditedAndAnEmptyEditIsRefused() {
        openAlbumComments();
        post("متن اول");
        Dialog dialog = openOwnCommentMenu("متن اول", "ویرایش نظر");
        EditText text = dialog.findViewById(R.id.editTextCommentEdit);
        assertEquals("متن اول", text.getText().toString());

        text.setText("");
        dialog.findViewById(R.id.buttonSave).performClick();
        AppHarness.idle();
        assertEquals("متن پیام را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        text.setText("متن ویرایش شده");
        dialog.findViewById(R.id.buttonSave).performClick();
        AppHarness.waitUntil("the dialog to close", () -> !dialog.isShowing());
        View rows = Ui.shown(main).getView().findViewById(R.id.comments_recyclerview);
        AppHarness.waitUntil("the edited row", () -> Ui.find(rows, "متن ویرایش شده") != null);
        assertNull(Ui.find(rows, "متن اول"));
        assertEquals("متن ویرایش شده", serverComment("متن ویرایش شده").text);
        assertEquals(3, serverCommentCount());

        // each dialog recreated with the screen, which has no comment for it, closes
        openOwnCommentMenu("متن ویرایش شده", "ویرایش نظر");
        main = AppHarness.recreate(main);
        assertNull(Ui.shown(main).getChildFragmentManager().findFragmentByTag("editComment"));
        openOwnCommentMenu("متن ویرایش شده", "حذف نظر");
        main = AppHarness.recreate(main);
        assertNull(Ui.shown(main).getChildFragmentManager().findFragmentByTag("deleteComment"));
    }

    @Test
    public void ownCommentIsDeletedFromTheListTheServerAndTheAlbumCount() {
        openAlbumComments();
        post("نظری برای حذف");
        Dialog dialog = openOwnCommentMenu("نظری برای حذف", "حذف نظر");
        dialog.findViewById(R.id.buttonDelete).performClick();
        AppHarness.waitUntil("the dialog to close", () -> !dialog.isShowing());
        View rows = Ui.shown(main).getView().findViewById(R.id.comments_recyclerview);
        AppHarness.waitUntil("the row to go", () -> Ui.find(rows, "نظری برای حذف") == null);
        assertEquals("نظر با موفقیت حذف شد", ShadowToast.getTextOfLatestToast());
        assertEquals(2, serverCommentCount());
        assertTrue(AppHarness.text(rows).contains("ترک سوم عالیه"));

        main.onBackPressed();
        AlbumDetailFragment album = Ui.awaitScreen(main, AlbumDetailFragment.class);
        assertTrue(AppHarness.text(album.getView()).contains("2 نظر ثبت شده"));
    }

    @Test
    public void emptyCommentIsRefusedAndAnotherUsersCommentCanOnlyBeReported() {
        View list = openAlbumComments();
        AppHarness.waitUntil("the album's comments", () -> AppHarness.text(list).contains("ترک سوم عالیه"));

        list.findViewById(R.id.comment_send_button).performClick();
        AppHarness.idle();
        assertEquals("متن پیام را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(list.findViewById(R.id.comment_send_button).isEnabled());

        longPress(list, "ترک سوم عالیه");
        assertEquals(List.of("گزارش تخلف"), Ui.popupItems(main));
        Ui.tapPopupItem(main, "گزارش تخلف");
        AppHarness.waitUntil("the report", () -> {
            synchronized (AppHarness.server().store()) {
                return AppHarness.server().store().comment("co-02").reports == 1;
            }
        });
        assertEquals(2, serverCommentCount());
    }

    @Test
    public void olderCommentsLoadPageByPageUntilAnEmptyPage() {
        Store store = AppHarness.server().store();
        synchronized (store) {
            for (int i = 1; i <= 12; i++) {
                Store.Comment c = new Store.Comment();
                c.id = store.newId("co");
                c.entityType = "album";
                c.entityId = "al-01";
                c.author = "us-04";
                c.text = "old " + i;
                c.created = String.format("2023-01-%02dT10:00:00Z", i);
                store.comments.add(c);
            }
        }
        View list = openAlbumComments(14);
        RecyclerView rows = list.findViewById(R.id.comments_recyclerview);
        assertEquals(10, rows.getAdapter().getItemCount());

        // Scrolling up to the oldest shown comment asks for the next page, which is added above it;
        // the empty page after it leaves the list as it is.
        rows.scrollToPosition(9);
        AppHarness.waitUntil("page 2", () -> rows.getAdapter().getItemCount() == 14);
        rows.scrollToPosition(13);
        AppHarness.waitUntil("the oldest comment", () -> Ui.find(rows, "old 1") != null);
        AppHarness.waitUntil("the end of the list", () -> rows.getAdapter().getItemCount() == 14);
        assertEquals("old 1", ((CommentsRecyclerViewAdapter) rows.getAdapter()).getItem(13).getText());
    }

    /** Signs in, opens the album from the home screen and its comments from the album screen. */
    private View openAlbumComments() {
        return openAlbumComments(2);
    }

    private View openAlbumComments(int count) {
        main = AppHarness.signInToMain();
        Ui.tap(main.getWindow().getDecorView(), ALBUM);
        AlbumDetailFragment album = Ui.awaitScreen(main, AlbumDetailFragment.class);
        AppHarness.waitUntil("the album", () -> AppHarness.text(album.getView()).contains(count + " نظر ثبت شده"));
        album.getView().findViewById(R.id.commentsContainer).performClick();
        return Ui.awaitScreen(main, CommentsListFragment.class).getView();
    }

    private void post(String text) {
        View list = Ui.shown(main).getView();
        ((EditText) list.findViewById(R.id.comment_text)).setText(text);
        list.findViewById(R.id.comment_send_button).performClick();
        View rows = list.findViewById(R.id.comments_recyclerview);
        AppHarness.waitUntil("the posted comment", () -> Ui.find(rows, text) != null);
        assertEquals("", ((EditText) list.findViewById(R.id.comment_text)).getText().toString());
    }

    private void longPress(View list, String text) {
        View row = Ui.find(list.findViewById(R.id.comments_recyclerview), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppHarness.idle();
    }

    private Dialog openOwnCommentMenu(String text, String item) {
        longPress(Ui.shown(main).getView(), text);
        assertEquals(List.of("حذف نظر", "ویرایش نظر"), Ui.popupItems(main));
        Ui.tapPopupItem(main, item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static Store.Comment serverComment(String text) {
        Store store = AppHarness.server().store();
        synchronized (store) {
            for (Store.Comment c : store.comments) {
                if (c.text.equals(text)) {
                    return c;
                }
            }
        }
        throw new AssertionError("no comment \"" + text + "\" on the server");
    }

    private static int serverCommentCount() {
        Store store = AppHarness.server().store();
        synchronized (store) {
            return store.commentCount("album", "al-01");
        }
    }
}
