package com.pelvirio.Solreto.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;
import ir.tapsell.sdk.Tapsell;
import stubserver.Store;

/**
 * Analytics and ads from the launcher: the screens and events of a sign-in and a walk through the
 * side menu reach the analytics back end, the crash reports carry the user, and the app starts the
 * ad SDK with its key.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void screensAndEventsOfARunReachTheTracker() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The tracker keeps what earlier runs logged, so only entries after these counts are
        // checked.
        int screensBefore = analytics.getScreens().size();
        int eventsBefore = analytics.getEvents().size();

        MainActivity main = (MainActivity) AppHarness.signInToMain();
        openFromSideMenu(main, R.id.sliding_fragment_albums_container);
        openFromSideMenu(main, R.id.sliding_fragment_settings_container);

        List<FirebaseAnalytics.Screen> screens = analytics.getScreens().subList(screensBefore, analytics.getScreens().size());
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Screen screen : screens) {
            names.add(screen.screenName);
        }
        String[] visited = {"Initial", "Verification", "Home", "AlbumsList", "Settings"};
        // Each name's first entry must come before the next one's. A missing name gives -1 and
        // fails, while extra screens in between are allowed.
        for (int i = 1; i < visited.length; i++) {
            assertTrue(names.toString(), names.indexOf(visited[i - 1]) >= 0
                    && names.indexOf(visited[i - 1]) < names.indexOf(visited[i]));
        }
        assertEquals(MainActivity.class.getName(), screens.get(names.indexOf("Settings")).activityClass);

        List<String> events = new ArrayList<>();
        Bundle loggedIn = null;
        for (FirebaseAnalytics.Event event : analytics.getEvents().subList(eventsBefore, analytics.getEvents().size())) {
            events.add(event.name);
            if (event.name.equals("LoggedIn")) loggedIn = event.params;
        }
        // A missing VerifiedLogin gives -1 and fails. A missing LoggedIn leaves loggedIn null and
        // fails.
        assertTrue(events.toString(), events.indexOf("LoggedIn") < events.indexOf("VerifiedLogin") && loggedIn != null);
        assertEquals(1, loggedIn.getInt("with_phone_number"));
        assertEquals("us-01", analytics.getUserId());

        // the crash reports carry the signed-in user
        Store.User user = AppHarness.server().store().user("us-01");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // The crash reporter gets the user later than the sign-in, so this waits.
        AppHarness.waitUntil("the user in crash reports", () -> "us-01".equals(crashlytics.getUserId()));
        // The custom key named by the fabric_id string holds the user's display name.
        assertEquals(user.displayName, crashlytics.getCustomKeys().get(main.getString(R.string.fabric_id)));
    }

    @Test
    public void appStartsTheAdSdkWithItsKey() {
        Activity splash = AppHarness.launch();
        assertEquals(splash.getString(R.string.tapsell_key), Tapsell.getAppKey());
        AppHarness.next(splash);
    }

    private static void openFromSideMenu(MainActivity main, int entry) {
        Shadows.shadowOf(main).clickMenuItem(0);
        // Entries are only clicked once the menu shows.
        AppHarness.waitUntil("the side menu", () -> main.findViewById(R.id.menu_frame).isShown());
        View item = main.findViewById(entry);
        item.performClick();
        // Lets the screen switch and log its screen before the next step.
        AppHarness.idle();
    }
}
