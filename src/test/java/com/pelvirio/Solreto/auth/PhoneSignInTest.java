package com.pelvirio.Solreto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.pelvirio.Solreto.auth.emailLoginActivity.EmailLoginActivity;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.SessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.nvk.Solreto.R;

/** Sign-in by mobile number and code, by the SMS, and by the Telegram link. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void aRestartDuringVerificationResumesItAndTheRightCodeSignsIn() {
        Activity verification = AppHarness.requestCode(AppHarness.signInScreen(), AppHarness.MOBILE);
        assertEquals(VerificationActivity.class, verification.getClass());
        assertTrue(AppHarness.text(verification).contains(AppHarness.MOBILE));
        String code = AppHarness.server().lastCode(AppHarness.MOBILE);

        // The program is started again: the saved step opens verification, read from preferences.
        Activity resumed = AppHarness.next(AppHarness.launch());
        assertEquals(VerificationActivity.class, resumed.getClass());
        assertTrue(AppHarness.text(resumed).contains(AppHarness.MOBILE));
        ((EditText) resumed.findViewById(R.id.verification_code)).setText(code);

        assertEquals(MainActivity.class, AppHarness.awaitNext(resumed, "the main screen").getClass());
        assertEquals("us-01", SessionData.getInstance().getCurrentUser().get_id());
    }

    @Test
    public void anEmptyNumberAWrongNumberAndAWrongCodeGetTheirMessages() {
        Activity initial = AppHarness.signInScreen();
        EditText phone = initial.findViewById(R.id.phone);

        initial.findViewById(R.id.register).performClick();
        AppHarness.idle();
        AppHarness.allowRequestedPermissions(initial);
        assertEquals("شماره تلفن همراه خود را وارد کنید", ShadowToast.getTextOfLatestToast());

        phone.setText("91a");
        initial.findViewById(R.id.register).performClick();
        AppHarness.idle();
        assertEquals("شماره تلفن همراه وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.server().lastCode("91a"));

        Activity verification = AppHarness.requestCode(initial, AppHarness.MOBILE);
        String code = AppHarness.server().lastCode(AppHarness.MOBILE);
        String wrong = code.startsWith("1") ? "22222" : "11111";
        ((EditText) verification.findViewById(R.id.verification_code)).setText(wrong);
        AppHarness.waitUntil("the error", () -> "کد وارد شده صحیح نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verification.isFinishing());
        assertNull(AppHarness.startedIntent());
    }

    @Test
    public void theCodeSmsFillsTheCodeAndSignsIn() {
        Activity verification = AppHarness.requestCode(AppHarness.signInScreen(), AppHarness.MOBILE);
        String code = AppHarness.server().lastCode(AppHarness.MOBILE);
        List<String> sent = AppHarness.server().sentMessages();
        String sms = sent.get(sent.size() - 1);
        String gateway;
        synchronized (AppHarness.server().store()) {
            gateway = AppHarness.server().store().settings.senderNumbers.get(0);
        }

        // The same text from a number that isn't the gateway is ignored.
        AppHarness.receiveSms("9120000000", sms.substring(sms.indexOf(": ") + 2));
        assertEquals("", ((EditText) verification.findViewById(R.id.verification_code)).getText().toString());

        AppHarness.receiveSms(gateway, sms.substring(sms.indexOf(": ") + 2));
        assertEquals(code, ((EditText) verification.findViewById(R.id.verification_code)).getText().toString());
        assertEquals(MainActivity.class, AppHarness.awaitNext(verification, "the main screen").getClass());
    }

    @Test
    public void telegramLinkOpensTheBotAndItsLinkBackSignsIn() {
        Activity initial = AppHarness.signInScreen();
        initial.findViewById(R.id.tLogin).performClick();
        Intent bot = org.robolectric.Shadows.shadowOf(initial).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bot.getAction());
        assertEquals("t.me", bot.getData().getHost());

        // A link with a hash the server doesn't know gets its message.
        Activity refused = AppHarness.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music-service.example/tlogin/tg-0000000000")));
        assertEquals(InitialActivity.class, refused.getClass());
        AppHarness.waitUntil("the refusal", () -> "ورود با تلگرام معتبر نیست؛ دوباره تلاش کنید".equals(ShadowToast.getTextOfLatestToast()));
        // leaving the screen and coming back does not send the hash again
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(refused);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(refused);
        assertTrue(refused.findViewById(R.id.register).isEnabled());

        // The bot's link back opens the sign-in screen, which signs the user in.
        Activity linked = AppHarness.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("solreto://tlogin/tg-7f3a9c21e4")));
        assertEquals(InitialActivity.class, linked.getClass());
        assertEquals(MainActivity.class, AppHarness.awaitNext(linked, "the main screen").getClass());
        assertEquals("us-01", SessionData.getInstance().getCurrentUser().get_id());
    }

    @Test
    public void theEmailButtonOpensEmailSignIn() {
        Activity initial = AppHarness.signInScreen();
        initial.findViewById(R.id.emailLogin).performClick();
        Activity email = AppHarness.next(initial);
        assertEquals(EmailLoginActivity.class, email.getClass());
        assertNotEquals(-1, AppHarness.text(email).indexOf(email.getString(R.string.email_login_button)));
    }
}
