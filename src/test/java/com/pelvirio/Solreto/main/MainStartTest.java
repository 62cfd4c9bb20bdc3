package com.pelvirio.Solreto.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.Test.NewFeatureDialogFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.home.Test.TrialDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.premium.SamsungInitialDialogFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * What the main screen does as it starts and from outside: the update check, the runtime
 * permissions, the first-run notices, deep links, and the avatar from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The dialog shown last, which must be showing. */
    private static AlertDialog shownDialog() {
        // The shadow keeps the latest dialog even after it closes, hence the showing check. A
        // dialog that is not an androidx AlertDialog fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("the dialog is not showing", dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void updateCheckOffersTheServersNewerVersion() throws Exception {
        Store.LatestApp latest = AppHarness.server().store().settings.latestApp;
        int installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        // One above the installed code makes the server's version newer by exactly one.
        latest.versionCode = installed + 1;
        latest.versionName = "2.0.0";
        latest.url = "https://media.example/app/Solreto-2.0.0.apk";
        PackageInfo downloadsProvider = new PackageInfo();
        downloadsProvider.packageName = "com.android.providers.downloads";
        shadowOf(app().getPackageManager()).installPackage(downloadsProvider); // the device's download service
        AppHarness.signInToMain();

        // an optional update can be put off
        AlertDialog offer = shownDialog();
        assertEquals(app().getString(R.string.update_text), message(offer));
        Button later = offer.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View_VISIBLE, later.getVisibility());
        later.performClick();
        AppHarness.idle();
        assertFalse(offer.isShowing());

        // a forced one can't: the next start fetches the user again, and the start after it insists
        latest.force = true;
        MainTesting.waitForHomeRows((MainActivity) AppHarness.next(AppHarness.launch()), 1);
        AppHarness.waitUntil("the refetched user", () -> com.pelvirio.Solreto.utils.SessionData.getInstance()
                .getCurrentUser().getLatestApp().getForce());
        MainActivity again = (MainActivity) AppHarness.next(AppHarness.launch());
        AlertDialog forced = shownDialog();
        // A forced update can't be cancelled and has no "later" button.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(android.view.View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        DownloadManager downloads = (DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // Exactly one download is queued; its id comes from the first row of the query.
        assertEquals(1, shadow.getRequestCount());
        android.database.Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals(Uri.parse(latest.url), shadowOf(request).getUri());

        // the download fails: the app says so and offers the update again
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        again.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHarness.idle();
        assertEquals("خطا در فرایند دانلود نسخه جدید نواک", ShadowToast.getTextOfLatestToast());
        AlertDialog offeredAgain = shownDialog();
        // The second offer must be a new dialog, not the forced one still on screen.
        assertFalse(offeredAgain == forced);
    }

    private static final int View_VISIBLE = android.view.View.VISIBLE;

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the list item of the dialog, as a finger would. */
    private static void clickItem(AlertDialog dialog, int position) {
        android.widget.ListView list = dialog.getListView();
        // A fresh item view (no convertView) is passed with the position and id, so the list's
        // item listener runs as it does on a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppHarness.idle();
    }

    @Test
    public void storagePermissionIsAskedAtStartAndDenialIsToldToTheUser() {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        // Storage uses request code 1 and the camera code 0, and each result is delivered with its
        // own code.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The denial toast must appear right after the result, with no idle needed.
        assertEquals("دسترسی به حافظه دستگاه داده نشده است.", ShadowToast.getTextOfLatestToast());

        // after a denial the gallery first explains why, then asks again
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainTesting.waitForHomeRows(main, 1);
        MainTesting.openSideMenu(main);
        main.findViewById(R.id.sliding_fragment_user_profile_image).performClick();
        AppHarness.idle();
        // In the avatar dialog, item 1 is the gallery and item 0 the camera.
        clickItem(shownDialog(), 1);
        AppHarness.idle();
        android.app.AlertDialog why = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        assertEquals("دسترسی به حافظه", shadowOf(why).getTitle().toString());
        why.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        // Confirming the explanation asks for storage again, with the same code 1.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);

        // the camera asks for its own permission, and a denial is told
        main.findViewById(R.id.sliding_fragment_user_profile_image).performClick();
        AppHarness.idle();
        clickItem(shownDialog(), 0);
        AppHarness.idle();
        request = shadowOf(main).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Drains every started activity; none may be an image capture while the camera permission
        // is missing.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertFalse("no camera without the permission", android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        }
        main.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("دسترسی به دوربین داده نشده است.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        // The gallery pick needs storage granted first.
        AppHarness.allowRequestedPermissions(main); // storage, asked at start
        MainTesting.waitForHomeRows(main, 1);
        assertNull(MainTesting.storeUser("us-01").avatar);

        MainTesting.openSideMenu(main);
        main.findViewById(R.id.sliding_fragment_user_profile_image).performClick();
        AppHarness.idle();
        clickItem(shownDialog(), 1);
        AppHarness.idle();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery hands back a 300x200 photo
        File photo = new File(app().getCacheDir(), "photo.png");
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        // The left 150 columns take one colour and the right 150 another, so the photo is not a
        // blank image.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 200; y++) image.setRGB(x, y, x < 150 ? 0xcc2244 : 0x22aa66);
        ImageIO.write(image, "png", photo);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppHarness.idle();

        // the cropper runs and returns the square crop
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The cropper is built from the intent's own component and set up. It finishes at once
        // with its result, which is then handed back to the main screen.
        Activity cropper = Robolectric.buildActivity(
                Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        assertTrue(cropper.isFinishing());
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppHarness.waitUntil("the upload", () -> MainTesting.storeUser("us-01").avatar != null);

        byte[] uploaded = MainTesting.storeUser("us-01").avatar;
        android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // A 300x200 photo gives a square crop of 200x200, the shorter side.
        assertEquals(200, sent.getWidth());
        assertEquals(200, sent.getHeight());
        assertTrue(MainTesting.storeUser("us-01").hasAvatar);
        AppHarness.waitUntil("the upload message", () -> "بارگذاری عکس با موفقیت انجام شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        AppHarness.signInToMain();
        assertDeepLink("http://share.musicapp.example/album/al-02", AlbumDetailFragment.class);
        assertDeepLink("http://share.musicapp.example/artist/ar-01", ArtistDetailFragment.class);
        assertDeepLink("http://share.musicapp.example/playlist/pl-01", PlaylistDetailFragment.class);
        assertDeepLink("http://share.musicapp.example/user/us-02", UserProfileFragment.class);
        assertDeepLink("http://share.musicapp.example/video/vi-01", VideoDetailFragment.class);

        // a web link is opened in the browser; another scheme is ignored
        open("http://share.musicapp.example/webURL/" + Uri.encode("https://news.example/solreto"));
        Intent[] browser = new Intent[1];
        AppHarness.waitUntil("the browser", () -> (browser[0] = browserOpened()) != null);
        assertEquals("https://news.example/solreto", browser[0].getDataString());
        // The next check waits 700 ms so the link's handling completes. browserOpened then clears
        // anything it started, so the second link starts from an empty list.
        long settled = System.currentTimeMillis() + 700;
        AppHarness.waitUntil("the first link settles", () -> System.currentTimeMillis() > settled);
        browserOpened();
        // A javascript: link must not open anything, even after the same wait.
        open("http://share.musicapp.example/webURL/" + Uri.encode("javascript:alert(1)"));
        long linkDelay = System.currentTimeMillis() + 700;
        AppHarness.waitUntil("the link's delay", () -> System.currentTimeMillis() > linkDelay);
        assertNull(browserOpened());
    }

    /** The browser the app opened last (taken off the list of started activities), or null. */
    private static Intent browserOpened() {
        for (Intent started = AppHarness.startedIntent(); started != null; started = AppHarness.startedIntent()) {
            // Also takes the intent off the application's list of started activities.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A VIEW intent with no component is an implicit one, so it goes to the browser rather
            // than to an app screen.
            if (Intent.ACTION_VIEW.equals(started.getAction()) && started.getComponent() == null) return started;
        }
        return null;
    }

    private static MainActivity open(String link) {
        // Carries the BROWSABLE category, as a link followed in a browser does.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return (MainActivity) AppHarness.launch(view);
    }

    private static void assertDeepLink(String link, Class<? extends Fragment> screen) {
        MainActivity main = open(link);
        AppHarness.waitUntil(link, () -> screen.isInstance(MainTesting.content(main)));
        assertTrue(MainTesting.content(main).isResumed());
    }

    @Test
    public void deepLinkOfASignedOutUserLeadsToSignIn() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.musicapp.example/album/al-02"));
        Activity main = AppHarness.launch(view);
        // The link still starts the main screen, which finishes and hands over to InitialActivity.
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.isFinishing());
        assertEquals(InitialActivity.class, AppHarness.next(main).getClass());
    }

    @Test
    public void samsungGiftNoticeShowsOnce() {
        // Flag set on the server's user before sign-in. The second launch below must not show the
        // notice again.
        MainTesting.storeUser("us-01").samsungInitiate = true;
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        AppHarness.waitUntil("the Samsung notice", () ->
                main.getSupportFragmentManager().findFragmentByTag("samsungInitialDialog") instanceof SamsungInitialDialogFragment);
        Dialog notice = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("samsungInitialDialog")).getDialog();
        assertTrue(message((AlertDialog) notice)
                .contains(app().getString(R.string.samsung_premium_no_ads_feature_description)));

        MainActivity later = (MainActivity) AppHarness.next(AppHarness.launch());
        MainTesting.waitForHomeRows(later, 1);
        assertNull(later.getSupportFragmentManager().findFragmentByTag("samsungInitialDialog"));
    }

    @Test
    public void trialOfferIsAnsweredOnTheServer() {
        Store.TrialScenario offer = new Store.TrialScenario();
        offer.scenario = 1;
        offer.category = "irancell-month";
        offer.message = "یک ماه اشتراک رایگان برای مشترکان ایرانسل";
        MainTesting.storeUser("us-01").trialScenario = offer;
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        AppHarness.waitUntil("the trial offer", () ->
                main.getSupportFragmentManager().findFragmentByTag("trialBanner") instanceof TrialDialogFragment);
        TrialDialogFragment trial = (TrialDialogFragment) main.getSupportFragmentManager().findFragmentByTag("trialBanner");
        AppHarness.idle();
        // The dialog shows the offer's message text as the server sent it.
        assertEquals(offer.message, ((TextView) trial.getDialog().findViewById(R.id.txt_irancell_test_confirm_message)).getText().toString());

        // accepting asks the server, which has no trial to give: the user is told and stays free
        Button accept = trial.getDialog().findViewById(R.id.confirm_activate_button);
        accept.performClick();
        // The button is enabled again once the server answers, which marks the request as done.
        AppHarness.waitUntil("the server's answer", () -> accept.isEnabled());
        assertEquals(app().getString(R.string.text_message_server_error), ShadowToast.getTextOfLatestToast());
        // The server records the choice as "accepted:" followed by the category.
        assertEquals("accepted:irancell-month", AppHarness.server().store().abTests.get("us-01"));
        assertFalse(AppHarness.server().store().isPremium(MainTesting.storeUser("us-01")));

        // declining closes the offer and is recorded
        trial.getDialog().findViewById(R.id.cancel_activate_button).performClick();
        AppHarness.waitUntil("the decline", () -> "declined:irancell-month".equals(AppHarness.server().store().abTests.get("us-01")));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("trialBanner"));
        // Declining also clears the offer on the server's user.
        assertNull(MainTesting.storeUser("us-01").trialScenario);
    }

    @Test
    public void newFeatureNoticeShowsOnceOnVersion152() {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // The installed version name is changed before start; the notice depends on it being
        // 1.5.2.
        info.versionName = "1.5.2";
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        AppHarness.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("newFeatureDialog") instanceof NewFeatureDialogFragment);

        MainActivity later = (MainActivity) AppHarness.next(AppHarness.launch());
        AppHarness.idle();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("newFeatureDialog"));
    }
}
