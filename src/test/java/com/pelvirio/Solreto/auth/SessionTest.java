package com.pelvirio.Solreto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceActivity;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nvk.Solreto.R;
import stubserver.Store;

/** The session: the sign-up step across restarts, logout, and what a 401 does. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRestartDuringNameEntryResumesIt() {
        Activity verification = AppHarness.requestCode(AppHarness.signInScreen(), "9121110044");
        ((EditText) verification.findViewById(R.id.verification_code)).setText(AppHarness.server().lastCode("9121110044"));
        assertEquals(NameEntranceActivity.class, AppHarness.awaitNext(verification, "name entry").getClass());

        // Signed in but nameless: the next start of the program opens name entry again.
        Activity names = AppHarness.next(AppHarness.launch());
        assertEquals(NameEntranceActivity.class, names.getClass());
        names.findViewById(R.id.verificationButton).performClick();
        assertEquals("نام خود را وارد کنید", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((EditText) names.findViewById(R.id.codeEditText)).setText("Omid");
        names.findViewById(R.id.verificationButton).performClick();
        assertEquals(MainActivity.class, AppHarness.awaitNext(names, "the main screen").getClass());
        assertEquals(MainActivity.class, AppHarness.next(AppHarness.launch()).getClass());
        synchronized (AppHarness.server().store()) {
            assertEquals("Omid", AppHarness.server().store().userByMobile(Store.mobileKey("98", "9121110044")).displayName);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPhotoChosenAtNameEntryIsUploadedWithTheName() throws Exception {
        Activity verification = AppHarness.requestCode(AppHarness.signInScreen(), "9121110055");
        ((EditText) verification.findViewById(R.id.verification_code)).setText(AppHarness.server().lastCode("9121110055"));
        Activity names = AppHarness.awaitNext(verification, "name entry");
        names.findViewById(R.id.userProfilePicture).performClick();
        AppHarness.allowRequestedPermissions(names);

        // the camera asks for its permission, then writes its photo where the cropper reads it
        choosePhotoSource(names, 0);
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(names).getLastRequestedPermission().requestedPermissions[0]);
        AppHarness.allowRequestedPermissions(names);
        choosePhotoSource(names, 0);
        Intent camera = shadowOf(names).getNextStartedActivityForResult().intent;
        shadowOf(names).receiveResult(camera, Activity.RESULT_OK, null);
        AppHarness.idle();
        assertEquals(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT),
                shadowOf(names).getNextStartedActivityForResult().intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));

        choosePhotoSource(names, 1);
        Intent pick = shadowOf(names).getNextStartedActivityForResult().intent;

        // the gallery hands back a photo, and the cropper its square crop
        java.io.File photo = new java.io.File(context().getCacheDir(), "photo.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", photo);
        shadowOf(names).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        AppHarness.idle();
        Intent crop = shadowOf(names).getNextStartedActivityForResult().intent;
        Activity cropper = org.robolectric.Robolectric.buildActivity(
                Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        shadowOf(names).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppHarness.idle();

        ((EditText) names.findViewById(R.id.codeEditText)).setText("Omid");
        names.findViewById(R.id.verificationButton).performClick();
        Store store = AppHarness.server().store();
        AppHarness.waitUntil("the avatar on the server", () -> {
            synchronized (store) {
                return store.userByMobile(Store.mobileKey("98", "9121110055")).avatar != null;
            }
        });
        byte[] uploaded = store.userByMobile(Store.mobileKey("98", "9121110055")).avatar;
        assertEquals(200, android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    /** Taps the profile photo and picks the camera (0) or the gallery (1) in its chooser. */
    private static void choosePhotoSource(Activity names, int which) {
        names.findViewById(R.id.userProfilePicture).performClick();
        AppHarness.idle();
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = choice.getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, items.getAdapter().getItemId(which));
        AppHarness.idle();
    }

    @Test
    public void logoutReturnsToSignIn() {
        // Crash reports keep the user of the process's last main screen.
        FirebaseCrashlytics.getInstance().setUserId(null);
        Activity main = AppHarness.signInToMain();
        // The main screen fetches the user again and stores the answer when it comes, which would
        // sign the user back in after the logout; it is in once crash reports carry the user.
        AppHarness.waitUntil("the main screen's user", () -> "us-01".equals(FirebaseCrashlytics.getInstance().getUserId()));

        SolretoApplication.logout(main);

        assertTrue(main.isFinishing());
        assertFalse(PreferenceData.isLoggedIn(context()));
        assertNull(SessionData.getInstance().getCurrentUser());
        Intent signIn = AppHarness.startedIntent();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(InitialActivity.class, AppHarness.next(main).getClass());
        assertNotEquals(MainActivity.class, AppHarness.next(AppHarness.launch()).getClass());
    }

    @Test
    public void aSessionTheServerEndedReturnsToSignInOnTheNextCall() {
        Activity main = AppHarness.signInToMain();
        synchronized (AppHarness.server().store()) {
            AppHarness.server().store().tokens.values().removeIf(t -> t.user.equals("us-01"));
        }

        // Pulling the home feed down reloads the user; the server answers 401, not "expired".
        pullDown(main.findViewById(R.id.contentView));

        assertEquals(InitialActivity.class, AppHarness.awaitNext(main, "the sign-in screen").getClass());
        assertFalse(PreferenceData.isLoggedIn(context()));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() {
        AppHarness.signInToMain();
        String before = PreferenceData.getToken(context()).optString("access_token");
        AppHarness.server().expireTokens("us-01");

        // The next start loads the home feed with the expired token.
        Activity main = AppHarness.next(AppHarness.launch());
        assertEquals(MainActivity.class, main.getClass());
        AppHarness.waitUntil("the home feed", () -> AppHarness.text(main).contains("تازه‌ترین آلبوم‌ها"));

        String after = PreferenceData.getToken(context()).optString("access_token");
        assertNotEquals(before, after);
        synchronized (AppHarness.server().store()) {
            Store.Token token = AppHarness.server().store().tokens.get(after);
            assertTrue(token.expiresAt > System.currentTimeMillis());
        }
        assertTrue(PreferenceData.isLoggedIn(context()));
    }

    /** A finger drawn down the view from its top, as to refresh a list. */
    private static void pullDown(View view) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            y += 60;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
    }
}
