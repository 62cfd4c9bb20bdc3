package com.pelvirio.Solreto.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.settings.SettingsFragment;
import com.pelvirio.Solreto.mainActivity.settings.TermsFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * Settings from the side menu (job 85): the profile with its Persian date picker (86, 87), a new
 * mobile number and its code (88, 89), gift codes (90), the terms (92) and the stream quality.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private View openSettings() {
        Screens.sideMenu(main, R.id.sliding_fragment_settings_container);
        return Screens.awaitScreen(main, SettingsFragment.class).getView();
    }

    @Test
    public void theProfileWithItsBirthDateIsSavedOnTheServer() {
        main = Screens.signIn();
        View settings = openSettings();
        settings.findViewById(R.id.editProfileContainer).performClick();
        AppHarness.idle();
        Dialog profile = Screens.dialog(main, "editProfile");
        assertEquals("نگار", text(profile, R.id.firstname_edit_text));
        // The label is read from resources, so it matches whatever language the resources provide.
        assertEquals(main.getString(R.string.gender_FeMale), text(profile, R.id.gender));

        // A first name is required: nothing is sent without one.
        Screens.type(profile, R.id.firstname_edit_text, "");
        Screens.tap(profile, R.id.save_profile_button);
        // The toast appears at once, so the empty name is refused in the app and nothing reaches
        // the server.
        assertEquals("نام خود را وارد کنید", ShadowToast.getTextOfLatestToast());

        Screens.type(profile, R.id.firstname_edit_text, "نگارین");
        Screens.type(profile, R.id.lastname_edit_Text, "احمدی‌نژاد");
        // The date field opens its picker on touch, not on click.
        Screens.touch(profile.findViewById(R.id.birth_date_EditText));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = picker.findViewById(R.id.persianDatePicker);
        // The wheels are year, month and day, in that order; the picker starts at year 1370.
        assertEquals(1370, ((NumberPicker) wheels.getChildAt(0)).getValue());
        ((NumberPicker) wheels.getChildAt(0)).setValue(1368);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(9);
        picker.findViewById(R.id.button_confirm).performClick();
        AppHarness.idle();
        // Month and day are zero-padded to two digits.
        assertEquals("1368/05/09", text(profile, R.id.birth_date_EditText));

        Screens.tap(profile, R.id.save_profile_button);
        Screens.awaitToast("ذخیره سازی اطلاعات با موفقیت انجام شد");
        Store.User user = Screens.serverUser();
        synchronized (AppHarness.server().store()) {
            assertEquals("نگارین احمدی‌نژاد", user.displayName);
            assertEquals("1368/05/09", user.jBirthDate);
            // The server stores the female gender as "f".
            assertEquals("f", user.gender);
        }
        assertEquals("نگارین احمدی‌نژاد", ((TextView) main.findViewById(R.id.sliding_fragment_user_profile_name)).getText().toString());
    }

    @Test
    public void aNewMobileNumberIsSavedOnceItsCodeIsConfirmed() {
        main = Screens.signIn();
        View settings = openSettings();
        // The app shows the number with its leading zero.
        assertEquals("09121110001", ((TextView) settings.findViewById(R.id.mobileVerificationTextView)).getText().toString());
        settings.findViewById(R.id.mobileVerificationContainer).performClick();
        AppHarness.idle();
        Dialog number = Screens.dialog(main, "enterMobileNumber");

        // Another account's number is refused by the server.
        Screens.type(number, R.id.mobile_number, "09351110002");
        Screens.tap(number, R.id.save_profile_button);
        Screens.awaitToast("این شماره برای حساب دیگری ثبت شده است");

        Screens.type(number, R.id.mobile_number, "09121110077");
        Screens.tap(number, R.id.save_profile_button);
        Dialog code = Screens.dialog(main, "verificationCode");
        // The server keys the code by the number without its leading zero.
        String sent = AppHarness.server().lastCode("9121110077");
        // Changing the first digit guarantees a code that differs from the one sent.
        Screens.type(code, R.id.mobile_verification_code_edit_text, sent.startsWith("1") ? "22222" : "11111");
        Screens.tap(code, R.id.mobile_verification_button);
        Screens.awaitToast("کد وارد شده صحیح نیست");
        // A wrong code leaves the number unverified.
        assertFalse(Screens.serverUser().mobileVerified);

        Screens.type(code, R.id.mobile_verification_code_edit_text, sent);
        Screens.tap(code, R.id.mobile_verification_button);
        Screens.awaitToast("شماره تلفن همراه شما با موفقیت فعال شد");
        AppHarness.waitUntil("the verified number on the server", () -> Screens.serverUser().mobileVerified);
        assertEquals("9121110077", Screens.serverUser().mobile);
        AppHarness.waitUntil("the dialog closed", () -> !Screens.showing(main, "verificationCode"));
        Screens.sideMenu(main, R.id.sliding_fragment_settings_container);
        AppHarness.waitUntil("the new number in settings", () -> "09121110077".equals(
                text(Screens.awaitScreen(main, SettingsFragment.class).getView(), R.id.mobileVerificationTextView)));
    }

    @Test
    public void aChosenQualityIsKeptAcrossARestart() throws Exception {
        main = Screens.signIn();
        View settings = openSettings();
        assertEquals(main.getString(R.string.download_quality_high_fa), text(settings, R.id.downloadQualityTextView));
        settings.findViewById(R.id.downloadQualityContainer).performClick();
        AppHarness.idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the middle quality.
        choice.getListView().performItemClick(null, 1, 1);
        AppHarness.idle();
        assertEquals(main.getString(R.string.download_quality_mid_fa), text(settings, R.id.downloadQualityTextView));

        // A new process: the program's memory is gone, what it stored on the device is not.
        main.finish();
        // These static fields cache the stored qualities. If they stayed set, the relaunched app
        // would read them from memory and pass even if nothing had been stored.
        for (String cached : new String[]{"downloadQuality", "streamQuality"}) {
            Field field = PreferenceData.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The relaunch must read the quality back from what the device stored.
        main = (MainActivity) AppHarness.next(AppHarness.launch());
        View again = openSettings();
        assertEquals(main.getString(R.string.download_quality_mid_fa), text(again, R.id.downloadQualityTextView));
        assertEquals("mid", PreferenceData.getDownloadQuality(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aGiftCodeTheServerDoesNotHoldIsRefused() {
        main = Screens.signIn();
        openSettings().findViewById(R.id.linearLayoutGiftCodeContainer).performClick();
        AppHarness.idle();
        Dialog gift = Screens.dialog(main, "redeemGiftCode");
        // The gift dialog offers no auto-charge code.
        assertEquals("no auto-charge offer with the gift", View.GONE, gift.findViewById(R.id.autoChargeCodeContainer).getVisibility());

        Screens.tap(gift, R.id.redeem);
        // The toast appears at once: an empty code is refused before any request.
        assertEquals("کد هدیه را وارد کنید", ShadowToast.getTextOfLatestToast());

        Screens.type(gift, R.id.gift_code, "NO SUCH 1234");
        Screens.tap(gift, R.id.redeem);
        Screens.awaitToast("کد هدیه معتبر نیست");
        assertTrue(gift.isShowing());
        assertTrue(gift.findViewById(R.id.redeem).isEnabled());
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void theTermsShowTheServersText() {
        main = Screens.signIn();
        openSettings().findViewById(R.id.termsContainer).performClick();
        AppHarness.idle();
        View terms = Screens.awaitScreen(main, TermsFragment.class).getView();
        String laws;
        synchronized (AppHarness.server().store()) {
            laws = AppHarness.server().store().laws;
        }
        // The terms arrive from the server after the screen opens, so the test waits for them.
        AppHarness.waitUntil("the terms", () -> laws.equals(text(terms, R.id.textview_terms)));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
