package com.pelvirio.Solreto.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.pelvirio.Solreto.data.model.Entities.NVKLocalNotification;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.Services.LocalNotificationScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.nvk.Solreto.R;

/**
 * The scheduled local notification: the broadcast its alarm fires reaches the manifest's receiver,
 * which posts what the notification's data describes; a tap opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void broadcastPostsTheNotificationWhichOpensTheApp() throws Exception {
        Activity main = AppHarness.signInToMain();
        // A non-zero image resource becomes the large icon. 0 means no image, as the second test
        // checks.
        fire(notification(1, "New album", "Listen to the new album now", R.drawable.default_album));

        // The notification is looked up by its id, which is its type, 1.
        Notification posted = posted().getNotification(1);
        assertNotNull("the notification is posted", posted);
        assertEquals("New album", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Listen to the new album now", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("the image is the large icon", posted.getLargeIcon());

        // Sending the content intent starts the next activity. next(main) returns it.
        posted.contentIntent.send();
        AppHarness.idle();
        assertEquals(MainActivity.class, AppHarness.next(main).getClass());
    }

    @Test
    public void onlyTypeOneWithItsDataIsPosted() {
        // A type other than 1 posts nothing.
        fire(notification(2, "Other type", "skipped", 0));
        // This intent has extras, but not the "local notification" key the data travels under.
        Intent withoutData = new Intent(app(), LocalNotificationScheduler.class).putExtras(new Bundle());
        withoutData.putExtra("other", "value");
        app().sendBroadcast(withoutData);
        AppHarness.idle();
        // Checked after both broadcasts, so a post from either one fails here.
        assertEquals(0, posted().size());

        fire(notification(1, "Reminder", "text only", 0));
        Notification posted = posted().getNotification(1);
        assertEquals("Reminder", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // With image 0 no large icon is set.
        assertNull("no image, no large icon", posted.getLargeIcon());
    }

    private static NVKLocalNotification notification(int type, String title, String body, int image) {
        NVKLocalNotification data = new NVKLocalNotification();
        data.setLocalNotificationType(type);
        data.setLocalNotificationTitile(title);
        data.setLocalNotificationBody(body);
        data.setLocalNotificationImage(image);
        return data;
    }

    /** Sends the broadcast a scheduled alarm fires for the notification. */
    private static void fire(NVKLocalNotification data) {
        // The data goes under the "local notification" extra, as an alarm's broadcast carries it.
        app().sendBroadcast(new Intent(app(), LocalNotificationScheduler.class).putExtra("local notification", data));
        // Lets the receiver run and post before anything is asserted.
        AppHarness.idle();
    }

    private static ShadowNotificationManager posted() {
        return shadowOf((NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
