package com.pelvirio.Solreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.introActivity.IntroActivity;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.nvk.Solreto.R;
import stubserver.Store;

/** The program's start: intro, sign-up of a new number, and a returning user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void introIsShownOnceThenSignIn() {
        Activity intro = AppHarness.next(AppHarness.launch());
        assertEquals(IntroActivity.class, intro.getClass());
        Activity initial = null;
        // At most 10 taps on Next. The loop stops as soon as a tap starts an activity.
        for (int page = 0; page < 10 && initial == null; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            AppHarness.idle();
            if (AppHarness.startedIntent() != null) {
                initial = AppHarness.next(intro);
            }
        }
        // If no activity started within 10 pages, initial is still null and this throws
        // NullPointerException.
        assertEquals(InitialActivity.class, initial.getClass());
        assertTrue(intro.isFinishing());

        // The next start of the program goes to sign-in without the slides.
        assertEquals(InitialActivity.class, AppHarness.next(AppHarness.launch()).getClass());
    }

    @Test
    public void newUserGoesFromIntroThroughCodeAndNameToMain() {
        Activity main = AppHarness.signInToMain("9121110009");

        assertEquals(MainActivity.class, main.getClass());
        Store.User user;
        // Locked like every other store access, because the server reads and writes the store
        // while the app runs.
        synchronized (AppHarness.server().store()) {
            user = AppHarness.server().store().userByMobile(Store.mobileKey("98", "9121110009"));
        }
        assertEquals("Sara", user.displayName);
        assertEquals(user.id, SessionData.getInstance().getCurrentUser().get_id());
    }

    @Test
    public void returningUserGoesStraightToMain() {
        AppHarness.signInToMain();

        Activity again = AppHarness.next(AppHarness.launch());
        assertEquals(MainActivity.class, again.getClass());
        // signInToMain() without a number signs in the store's user us-01.
        assertEquals("us-01", SessionData.getInstance().getCurrentUser().get_id());
    }
}
