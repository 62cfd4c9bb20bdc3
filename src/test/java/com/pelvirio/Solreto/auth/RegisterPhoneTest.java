package com.pelvirio.Solreto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelvirio.Solreto.auth.registerPhoneActivity.RegisterPhoneActivity;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.nvk.Solreto.R;
import stubserver.Store;

/** The phone registration form, started by its intent: a number for a user signed in by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void aNumberIsSentACodeAndVerifiedForTheAccount() {
        // The form is for a user already signed in, so the e-mail account us-03 is signed in
        // first.
        EmailSignInTest.signInByEmail("maryam@mail.example", "maryam-pass-2");

        // The component names the app's package, which isn't the Java package of the class.
        Activity form = AppHarness.launch(new Intent().setClassName("app.nvk.Solreto",
                RegisterPhoneActivity.class.getName()));
        EditText phone = form.findViewById(R.id.activity_named_main_edit_text_phone);
        // A number with a letter is refused on the form itself, so the toast is read after idling
        // without a server wait.
        phone.setText("91a");
        form.findViewById(R.id.activity_register_phone_continue_button).performClick();
        AppHarness.idle();
        assertEquals("شماره تلفن همراه وارد شده صحیح نیست", ShadowToast.getTextOfLatestToast());

        phone.setText("9121110033");
        form.findViewById(R.id.activity_register_phone_continue_button).performClick();
        Activity verification = AppHarness.awaitNext(form, "the verification screen");
        assertEquals(VerificationActivity.class, verification.getClass());
        assertTrue(AppHarness.text(verification).contains("9121110033"));

        ((EditText) verification.findViewById(R.id.verification_code))
                .setText(AppHarness.server().lastCode("9121110033"));
        assertEquals(MainActivity.class, AppHarness.awaitNext(verification, "the main screen").getClass());
        // The number and its verified flag land on the e-mail account us-03, not on a new user.
        synchronized (AppHarness.server().store()) {
            Store.User user = AppHarness.server().store().user("us-03");
            assertEquals("9121110033", user.mobile);
            assertTrue(user.mobileVerified);
        }
    }
}
