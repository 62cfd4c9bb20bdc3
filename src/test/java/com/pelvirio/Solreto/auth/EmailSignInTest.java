package com.pelvirio.Solreto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pelvirio.Solreto.auth.emailForgotPassActivity.EmailForgotPassActivity;
import com.pelvirio.Solreto.auth.emailLoginActivity.EmailLoginActivity;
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

/** Sign-in with e-mail and password, and the forgotten-password screen. */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest {

    @Before
    public void setUp() {
        // Each test starts its own server and stops it afterwards, so accounts and sent messages
        // don't carry over between tests.
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** The e-mail sign-in screen, opened by the sign-in screen's e-mail button. */
    static Activity emailSignIn() {
        Activity initial = AppHarness.signInScreen();
        initial.findViewById(R.id.emailLogin).performClick();
        Activity email = AppHarness.next(initial);
        assertEquals(EmailLoginActivity.class, email.getClass());
        return email;
    }

    /** Signs a user the server holds in by e-mail and returns the main screen. */
    static Activity signInByEmail(String address, String password) {
        Activity email = emailSignIn();
        ((EditText) email.findViewById(R.id.email_login_email)).setText(address);
        ((EditText) email.findViewById(R.id.email_login_password)).setText(password);
        email.findViewById(R.id.email_login_button).performClick();
        Activity main = AppHarness.awaitNext(email, "the main screen");
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    @Test
    public void aWrongPasswordGetsTheServersMessageAndTheRightOneSignsIn() {
        Activity email = emailSignIn();
        EditText address = email.findViewById(R.id.email_login_email);
        EditText password = email.findViewById(R.id.email_login_password);

        // With both fields empty the check runs at once on the screen, so the toast is read
        // without waiting.
        email.findViewById(R.id.email_login_button).performClick();
        assertEquals(email.getString(R.string.email_login_enter_email), ShadowToast.getTextOfLatestToast());

        address.setText("maryam@mail.example");
        password.setText("maryam-pass-1");
        email.findViewById(R.id.email_login_button).performClick();
        // The refusal comes back from the server asynchronously and shows its message, so the test
        // waits for it.
        AppHarness.waitUntil("the refusal", () -> "ایمیل یا رمز عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in starts no other screen.
        assertNull(AppHarness.startedIntent());

        password.setText("maryam-pass-2");
        email.findViewById(R.id.email_login_button).performClick();
        assertEquals(MainActivity.class, AppHarness.awaitNext(email, "the main screen").getClass());
        // The account the second password opens is us-03 on the server.
        assertEquals("us-03", SessionData.getInstance().getCurrentUser().get_id());
    }

    @Test
    public void aForgottenPasswordHasTheResetLinkMailed() {
        Activity email = emailSignIn();
        ((EditText) email.findViewById(R.id.email_login_email)).setText("nobody@mail.example");
        // The address typed on the sign-in screen is carried to the forgotten-password screen, as
        // checked below.
        email.findViewById(R.id.email_login_forgot_button).performClick();
        Activity forgot = AppHarness.next(email);
        assertEquals(EmailForgotPassActivity.class, forgot.getClass());
        EditText address = forgot.findViewById(R.id.email_forgot_pass_email);
        assertEquals("nobody@mail.example", address.getText().toString());

        forgot.findViewById(R.id.email_forgot_pass_button).performClick();
        // An address with no account is refused and the screen stays open.
        AppHarness.waitUntil("the refusal", () -> "حسابی با این ایمیل پیدا نشد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());

        address.setText("negar@mail.example");
        forgot.findViewById(R.id.email_forgot_pass_button).performClick();
        // Only a mail that was sent finishes the screen, so the wait is on isFinishing.
        AppHarness.waitUntil("the reset mail", forgot::isFinishing);
        assertEquals(forgot.getString(R.string.email_forgot_pass_sent), ShadowToast.getTextOfLatestToast());
        List<String> sent = AppHarness.server().sentMessages();
        // The last message the server recorded is also the failure message, so a mismatch shows
        // what was sent.
        assertTrue(sent.get(sent.size() - 1), sent.get(sent.size() - 1).startsWith("message to negar@mail.example: password reset link"));
    }
}
