package com.pelvirio.Solreto;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the program as Android does, against the API server stand-in: the manifest's
 * application, then its launcher activity, following the screens it opens until it settles.
 * Prints the reached screen's visible text and writes a screenshot. Runs only when asked:
 * {@code mvn test -Dtest=Launch -Dlaunch=true} (add {@code -Dlaunch.mobile=9121110001} to sign
 * that number in first, {@code -Dlaunch.screenshot=file.png} to choose the file).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void launch() throws IOException {
        // A failed assumption marks the test skipped, so a plain test run passes without launching
        // anything.
        assumeTrue("run with -Dlaunch=true", Boolean.getBoolean("launch"));
        AppHarness.startServer();
        System.out.println("API server stand-in at " + AppHarness.server().baseUrl()
                + "; the SMS codes and e-mails it sends are the '[stub-api-server] message to ...' lines");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        // An empty number means a plain launch. Any other value signs that number in before
        // following the screens.
        String mobile = System.getProperty("launch.mobile", "");
        Activity screen = mobile.isEmpty() ? AppHarness.launch() : AppHarness.signInToMain(mobile);
        System.out.println("Started: " + screen.getClass().getName());
        screen = settle(screen);

        System.out.println("Screen reached: " + screen.getClass().getName());
        if (AppHarness.permissionAsked()) {
            System.out.println("It asks for a permission (left unanswered).");
        }
        System.out.println("---- visible text ----");
        System.out.print(AppHarness.text(screen));
        System.out.println("----------------------");
        File file = new File(System.getProperty("launch.screenshot", "target/launch/screen.png")).getAbsoluteFile();
        screenshot(screen, file);
        System.out.println("Screenshot: " + file);
    }

    /** Follows the activities the program starts and lets its network work finish. */
    private static Activity settle(Activity screen) {
        // 60 rounds of about 50 ms give roughly 3 s of quiet. The counter restarts whenever a new
        // activity opens, so each screen gets the full wait.
        for (int round = 0; round < 60; round++) {
            // While a permission request is pending, no further activity is followed.
            if (AppHarness.startedIntent() != null && !AppHarness.permissionAsked()) {
                screen = AppHarness.next(screen);
                System.out.println("Started: " + screen.getClass().getName());
                round = 0;
            }
            AppHarness.waitUntil("the looper", () -> true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        return screen;
    }

    /** Lays the window out at the display's size and draws it into a PNG file. */
    private static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Measured and laid out by hand at the display size. With w360dp-h640dp-xhdpi that is 720
        // x 1280 px.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // getParentFile is never null here because the path was made absolute.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
