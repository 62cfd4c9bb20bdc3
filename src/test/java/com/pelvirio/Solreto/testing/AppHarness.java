package com.pelvirio.Solreto.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.pelvirio.Solreto.data.remote.api.ServerHost;
import com.pelvirio.Solreto.utils.Player.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.nvk.Solreto.R;
import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against a fresh API server stand-in per test: the server's base
 * URL goes into the solreto.server setting, the app's singletons start empty as in a new process,
 * and activities are started from the intents the app itself fires.
 */
public final class AppHarness {

    private static final String[] SINGLETONS = {
            "com.pelvirio.Solreto.utils.SessionData",
            "com.pelvirio.Solreto.network.OfflineCache",
            "com.pelvirio.Solreto.result.ArchiveManager",
            "com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager",
            "com.pelvirio.Solreto.notifications.DownloadNotificationHelper",
            "com.pelvirio.Solreto.mainActivity.albums.FilterStore",
            "com.pelvirio.Solreto.mainActivity.playlists.PlaylistRelay",
            "com.pelvirio.Solreto.mainActivity.comments.CommentEventBus",
    };

    /** Mobile number of the catalogue's existing user us-01 (country code 98). */
    public static final String MOBILE = "9121110001";

    private static ApiServer server;
    private static boolean servicesBound;
    private static ServiceController<MusicService> musicService;

    private AppHarness() {
    }

    /** Starts a fresh server from the catalogue and points the app at it; call before the app runs. */
    private static final java.util.List<ActivityController<? extends Activity>> launched = new java.util.ArrayList<>();

    public static ApiServer startServer() {
        stopServer();
        try {
            server = new ApiServer().start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ServerHost.PROPERTY, server.baseUrl());
        resetSingletons();
        servicesBound = false;
        // A device has an ANDROID_ID from its first boot; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a61c0d9e84b75");
        return server;
    }

    public static ApiServer server() {
        return server;
    }

    public static void stopServer() {
        // The screens are closed as the user leaves them, so their timers stop with them.
        for (ActivityController<? extends Activity> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException | AssertionError ignored) {
                // already finished by the app
            }
        }
        launched.clear();
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(ServerHost.PROPERTY);
    }

    /** Empties the app's process-wide singletons, as a new process would have them. */
    static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        Object fresh = null;
                        if (field.get(null) != null && !Modifier.isFinal(field.getModifiers())) {
                            try {
                                Constructor<?> constructor = type.getDeclaredConstructor();
                                constructor.setAccessible(true);
                                fresh = name.endsWith("SessionData") ? constructor.newInstance() : null;
                            } catch (NoSuchMethodException ignored) {
                                // lazily made singletons start null
                            }
                        }
                        field.set(null, fresh);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // PreferenceData keeps what it read from preferences in static fields.
        try {
            Class<?> type = Class.forName("com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData");
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, field.getName().equals("freeDownloadCount") ? Integer.valueOf(0) : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric hands a bound service's connection no binder; Android creates the service and
     * passes on what its onBind returns. Done here for the player's media browser service.
     */
    private static void bindServices() {
        if (servicesBound) {
            return;
        }
        servicesBound = true;
        Application app = RuntimeEnvironment.getApplication();
        musicService = Robolectric.buildService(MusicService.class).create();
        MusicService service = musicService.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    /** The player's service the app binds to (created at the first launch), to hand it intents. */
    public static ServiceController<MusicService> musicService() {
        return musicService;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        bindServices();
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (target == null) {
                throw new AssertionError("no activity of the app handles " + intent);
            }
            name = target.activityInfo.name;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            launched.add(0, controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Recreates the activity, as a screen rotation does, and returns its new instance. */
    public static Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : launched) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return controller.get();
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " was not started here");
    }

    /** Starts the activity again from its saved state, as after the system ended the app's process. */
    public static Activity restore(Activity activity) {
        android.os.Bundle saved = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(saved);
        launched.add(0, controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, following the app's own intent. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(intent);
    }

    /** The intent of the activity started last (by any activity or the application), not yet followed. */
    public static Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Waits until the app starts another activity (a permission dialog left unanswered aside),
     * then starts it as {@link #next} does.
     */
    public static Activity awaitNext(Activity from, String what) {
        waitUntil(what, () -> startedIntent() != null && !permissionAsked());
        return next(from);
    }

    /** Whether the system's permission dialog is up (a request not answered yet). */
    public static boolean permissionAsked() {
        Intent dialog = startedIntent();
        return dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction());
    }

    /**
     * Answers the permission request the activity made last as a user allowing it: the
     * permissions are granted and the result is delivered to the activity.
     */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " asked for no permission");
        }
        if (permissionAsked()) {
            shadowOf(activity).getNextStartedActivity(); // the system's permission dialog, answered here
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Signs the catalogue's existing user in by mobile number; see {@link #signInToMain(String)}. */
    public static Activity signInToMain() {
        return signInToMain(MOBILE);
    }

    /**
     * From the launcher through the intro (if shown), the sign-in screen (the number typed, the
     * SMS permission allowed), and the verification screen (the code the server sent) to the
     * main screen, which is returned. A number the server doesn't know is signed up: the name
     * entry screen gets a name on the way.
     */
    public static Activity signInToMain(String mobile) {
        Activity screen = requestCode(signInScreen(), mobile);
        ((EditText) screen.findViewById(R.id.verification_code)).setText(server.lastCode(mobile));
        screen = awaitNext(screen, "the screen after verification");
        if (screen.getClass().getSimpleName().equals("NameEntranceActivity")) {
            ((EditText) screen.findViewById(R.id.codeEditText)).setText("Sara");
            screen.findViewById(R.id.verificationButton).performClick();
            screen = awaitNext(screen, "the main screen after name entry");
        }
        if (!screen.getClass().getSimpleName().equals("MainActivity")) {
            throw new AssertionError("signed in to " + screen.getClass().getSimpleName());
        }
        return screen;
    }

    /** From the launcher through the intro's slides (if shown) to the sign-in screen. */
    public static Activity signInScreen() {
        Activity screen = next(launch());
        for (int i = 0; i < 10 && screen.getClass().getSimpleName().equals("IntroActivity"); i++) {
            screen.findViewById(R.id.btn_next).performClick();
            idle();
            if (startedIntent() != null) {
                screen = next(screen);
            }
        }
        if (!screen.getClass().getSimpleName().equals("InitialActivity")) {
            throw new AssertionError("expected the sign-in screen, got " + screen.getClass().getSimpleName());
        }
        return screen;
    }

    /**
     * Delivers an SMS as the phone does: an SMS_RECEIVED broadcast carrying a 3GPP SMS-DELIVER
     * PDU, to the receivers of apps that hold RECEIVE_SMS.
     */
    public static void receiveSms(String from, String body) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(from, body)})
                .putExtra("format", SmsMessage.FORMAT_3GPP);
        RuntimeEnvironment.getApplication().sendBroadcast(intent, Manifest.permission.RECEIVE_SMS);
        idle();
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) from the number (digits only), its text in UCS-2. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages waiting
        pdu.write(from.length()); // address length in digits
        pdu.write(0x81); // type of number unknown, ISDN numbering plan
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // data coding: UCS-2
        pdu.writeBytes(new byte[]{0x52, 0x21, 0x41, 0x21, 0x43, 0x00, 0x00}); // sent 25-12-14 12:34:00 UTC
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    /**
     * On the sign-in screen: types the mobile number, taps register, allows the SMS permission
     * when asked, and returns the verification screen the app opens once the code is sent.
     */
    public static Activity requestCode(Activity initial, String mobile) {
        ((EditText) initial.findViewById(R.id.phone)).setText(mobile);
        initial.findViewById(R.id.register).performClick();
        idle();
        if (permissionAsked()) {
            allowRequestedPermissions(initial);
        }
        return awaitNext(initial, "the verification screen");
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work (network) goes on. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView (buttons included) under the view, in layout order. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
