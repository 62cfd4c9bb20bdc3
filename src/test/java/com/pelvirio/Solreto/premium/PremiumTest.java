package com.pelvirio.Solreto.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.payment.PaymentActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * The premium packages (jobs 93, 94) with a discount code (95), every payment route (97-102), each
 * ending unpaid, and a subscription made by the server's own hook (104, 105).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static final String MONTHLY = "اشتراک یک ماهه";
    private static final String QUARTERLY = "اشتراک سه ماهه";
    private static final String YEARLY = "اشتراک یک ساله";

    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void theSideMenuOffersTheServersPackages() {
        main = Screens.signIn();
        Screens.sideMenu(main, R.id.sliding_menu_fragment_buy_subscription_button);
        ViewPager pager = Screens.dialog(main, "premiumPackagesDialog").findViewById(R.id.premiumPackagesViewPager);
        List<String> offered = new ArrayList<>();
        // The store is read under its own lock, as the server changes it while it answers the
        // app's requests.
        synchronized (AppHarness.server().store()) {
            for (Store.PremiumPackage p : AppHarness.server().store().premiumPackages) {
                // Permanent packages are left out here. The pager holds only the other categories,
                // so the count check below depends on this filter.
                if (!"permanent".equals(p.category)) offered.add(p.title);
            }
        }
        assertEquals(List.of(MONTHLY, QUARTERLY, YEARLY), offered);
        // One page per offered package. A permanent package showing up in the pager would make
        // this count one higher.
        assertEquals(offered.size(), pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < offered.size(); i++) {
            // Pages are found by title, not by position. This checks that the pager shows the
            // server's packages in the server's order.
            titles.add(text(page(pager, offered.get(i)), R.id.textview_package_dialog_itellect_premium));
        }
        assertEquals(offered, titles);

        View quarterly = page(pager, QUARTERLY);
        assertEquals("1,290,000 ریال", text(quarterly, R.id.textview_package_dialog_price));
        // The discounted price is 10% off the full price: 1,290,000 × 0.9 = 1,161,000.
        assertEquals("1,161,000 ریال", text(quarterly, R.id.textview_package_dialog_discount_price));
        View monthly = page(pager, MONTHLY);
        assertEquals("490,000 ریال", text(monthly, R.id.textview_package_dialog_price));
        // The monthly package carries no discount, so its discount row is hidden rather than left
        // empty.
        assertEquals(View.GONE, monthly.findViewById(R.id.package_dialog_discount_container).getVisibility());
        ListView features = monthly.findViewById(R.id.listview_package_dialog_features);
        assertEquals(4, features.getAdapter().getCount());
        assertTrue(AppHarness.text(features).contains(main.getString(R.string.text_premium_features_value_no_ads)));
    }

    @Test
    public void aDownloadNeedingPremiumOffersThePackages() {
        main = Screens.signIn();
        Screens.sideMenu(main, R.id.sliding_fragment_albums_container);
        AppHarness.waitUntil("the album tabs", () -> tabs() != null);
        // Selects the tab by its title. tabs() searches the shown view tree again on every call.
        for (int i = 0; i < tabs().getTabCount(); i++) {
            if ("جدیدترین ها".equals(String.valueOf(tabs().getTabAt(i).getText()))) tabs().getTabAt(i).select();
        }
        AppHarness.idle();
        AppHarness.waitUntil("Echoes in the list", () -> shownText(main.getWindow().getDecorView(), "Echoes") != null);
        // The title's own text view has no click listener, so the search climbs to the nearest
        // ancestor that has one, which is the list row.
        View row = shownText(main.getWindow().getDecorView(), "Echoes");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        View album = Screens.awaitScreen(main, AlbumDetailFragment.class).getView();
        AppHarness.waitUntil("the album's tracks", () -> AppHarness.text(album).contains("Undertow"));
        // For a user who is not premium, the download opens the premium offer instead of
        // downloading.
        album.findViewById(R.id.albumDownloadContainer).performClick();
        AppHarness.idle();

        Dialog offer = Screens.dialog(main, "premiumDialog");
        Screens.tap(offer, R.id.buyPremiumButton);
        ViewPager pager = Screens.dialog(main, "premiumPackagesDialog").findViewById(R.id.premiumPackagesViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving on to the packages closes the offer dialog.
        assertFalse(Screens.showing(main, "premiumDialog"));
    }

    @Test
    public void aDiscountCodeTheServerDoesNotHoldIsRefused() {
        main = Screens.signIn();
        Screens.sideMenu(main, R.id.sliding_menu_fragment_buy_subscription_button);
        ViewPager pager = Screens.dialog(main, "premiumPackagesDialog").findViewById(R.id.premiumPackagesViewPager);

        // A package without discounts takes back the tick.
        CheckBox monthly = page(pager, MONTHLY).findViewById(R.id.checkbox_premium_package_discount);
        // The tick is taken back and the toast appears at once, so this refusal is made in the
        // app, before any request.
        monthly.setChecked(true);
        assertFalse(monthly.isChecked());
        assertEquals("این روش شامل کد تخفیف نیست.", ShadowToast.getTextOfLatestToast());

        // The server holds no such code, so no confirmation may open.
        Dialog discount = submitDiscountCode(pager, "NOPE-2024");
        Screens.awaitToast("کد تخفیف معتبر نیست");
        // The submit button is enabled again so the user can try another code.
        assertTrue(discount.findViewById(R.id.discountCodeSubmit).isEnabled());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("discountCodeConfirm"));
    }

    @Test
    public void anActiveDiscountCodeIsConfirmedBeforeThePaymentMethods() {
        main = Screens.signIn();
        Screens.sideMenu(main, R.id.sliding_menu_fragment_buy_subscription_button);
        submitDiscountCode(Screens.dialog(main, "premiumPackagesDialog").findViewById(R.id.premiumPackagesViewPager), "YALDA1405");
        AppHarness.waitUntil("the confirmation", () -> Screens.showing(main, "discountCodeConfirm"));
        Dialog confirm = Screens.dialog(main, "discountCodeConfirm");
        // 20% is taken off the full price, not the discounted one: 1,290,000 × 0.8 = 1,032,000,
        // not 1,161,000 × 0.8.
        assertEquals("اشتراک سه ماهه با 20٪ تخفیف: 1032000 ریال", Screens.textOf(confirm, R.id.confirmationMessage));
        Screens.tap(confirm, R.id.confirmButton);
        assertTrue(Screens.showing(main, "paymentMethodDialogFragment"));
        // Confirming the code leads only to the choice of method; nothing is paid yet.
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void anOperatorPaymentWithTheSmsCodeEndsUnpaid() {
        main = Screens.signIn();
        Dialog methods = choosePackage(MONTHLY);
        // The monthly package does not offer the card route.
        assertEquals(View.GONE, methods.findViewById(R.id.payment_stripe).getVisibility());
        Screens.tap(methods, R.id.payment_dorsa);
        Dialog confirm = Screens.dialog(main, "dorsaConfirmation");
        AppHarness.waitUntil("the code sent to the user's phone", () -> AppHarness.server().lastCode(AppHarness.MOBILE) != null);
        // The dialog knows the gateway's SMS by the numbers the server's answer names; the SMS
        // comes after that answer, as on a phone.
        Object dorsa = main.getSupportFragmentManager().findFragmentByTag("dorsaConfirmation");
        AppHarness.waitUntil("the gateway's numbers", () -> ReflectionHelpers.getField(dorsa, "senderNumbersArray") != null);
        String gateway;
        synchronized (AppHarness.server().store()) {
            // The SMS is delivered as if from the first of the server's sender numbers, one the
            // dialog has been told about.
            gateway = AppHarness.server().store().settings.senderNumbers.get(0);
        }
        List<String> sent = AppHarness.server().sentMessages();
        // The last message the server sent is the code SMS. The log entry carries a prefix ending
        // in ": ", and only the text after it reaches the phone.
        String sms = sent.get(sent.size() - 1);
        AppHarness.receiveSms(gateway, sms.substring(sms.indexOf(": ") + 2));

        // The dialog fills in the code itself from the received SMS; the test types nothing.
        assertEquals(AppHarness.server().lastCode(AppHarness.MOBILE), Screens.textOf(confirm, R.id.confirm_code_edit_text));
        Screens.awaitToast("پرداخت انجام نشد؛ مبلغی از حساب شما کسر نشد");
        // After the failed payment the confirm button is enabled again.
        assertTrue(confirm.findViewById(R.id.confirm_button).isEnabled());
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void aLandlinePaymentEndsUnpaid() {
        main = Screens.signIn();
        Screens.tap(choosePackage(MONTHLY), R.id.payment_tc);
        Dialog landline = Screens.dialog(main, "tciTel");
        Screens.type(landline, R.id.telEditText, "88001122");
        Screens.tap(landline, R.id.confirm);
        // The toast appears at once: a number without a city code is refused before any request.
        assertEquals("کد شهر را وارد کنید", ShadowToast.getTextOfLatestToast());

        Screens.type(landline, R.id.cityCodeEditText, "021");
        Screens.tap(landline, R.id.confirm);
        Dialog confirm = Screens.dialog(main, "tciConfirmation");
        // The server keys the code by city code and number without the leading zero: "021" +
        // "88001122" gives "2188001122".
        String code = AppHarness.server().lastCode("2188001122");
        Screens.type(confirm, R.id.confirm_code_edit_text, code);
        Screens.tap(confirm, R.id.confirm_button);
        Screens.awaitToast("پرداخت انجام نشد؛ مبلغی از حساب شما کسر نشد");
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void aCardPaymentEndsUnpaidAtTheCardService() {
        main = Screens.signIn();
        Screens.tap(choosePackage(QUARTERLY), R.id.payment_stripe);
        Dialog card = Screens.dialog(main, "CreditCardDialogFragment");
        // Differs from the number below only in its last digit, so it fails the Luhn check and is
        // refused in the app.
        Screens.type(card, R.id.cc_number, "4242 4242 4242 4241");
        Screens.type(card, R.id.cc_month, "12");
        Screens.type(card, R.id.cc_year, "2031");
        Screens.type(card, R.id.cc_cvc, "123");
        Screens.tap(card, R.id.cevButton);
        assertEquals("a number failing its check", "کارت وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());

        Screens.type(card, R.id.cc_number, "4242 4242 4242 4242");
        Screens.tap(card, R.id.cevButton);
        // A number that passes the check goes to the card service, which does not complete the
        // payment.
        Screens.awaitToast("در فرایند درخواست خطایی رخ داد، لطغا مجددا اقدام کنید.");
        assertTrue(card.findViewById(R.id.cevButton).isEnabled());
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void aBankPaymentReturnsFromTheGatewayUnpaid() throws Exception {
        main = Screens.signIn();
        // The yearly package is paid at the bank alone, so no choice of method is shown.
        Screens.sideMenu(main, R.id.sliding_menu_fragment_buy_subscription_button);
        ViewPager pager = Screens.dialog(main, "premiumPackagesDialog").findViewById(R.id.premiumPackagesViewPager);
        page(pager, YEARLY).findViewById(R.id.button_package_dialog_purchase).performClick();
        AppHarness.idle();
        // The intent main started is needed below to deliver the payment screen's result back to
        // main.
        Intent started = AppHarness.startedIntent();
        PaymentActivity payment = (PaymentActivity) AppHarness.next(main);
        WebView page = payment.findViewById(R.id.payment_webView);
        AppHarness.waitUntil("the gateway page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/pay.example/zarin/"));

        // Robolectric loads no pages, so the gateway's round trip is played by hand until the
        // payment screen finishes.
        browse(page);
        assertTrue(payment.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the payment
        // screen's result is passed to main here.
        shadowOf(main).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        AppHarness.idle();
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertTrue(AppHarness.text(failed.getWindow().getDecorView()).contains("در فرایند پرداخت خطایی رخ داده است"));
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void aStorePurchaseEndsUnpaid() {
        StoreDevice.install();
        main = Screens.signIn();
        Screens.tap(choosePackage(MONTHLY), R.id.payment_iab);
        // The store is asked for exactly one product, the monthly package's.
        assertEquals(List.of("solreto.monthly"), StoreDevice.asked);
        StoreDevice.closePurchaseScreen(main);
        assertEquals(main.getString(R.string.message_premium_error), ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.premiumOnServer());
    }

    @Test
    public void withoutAStoreThePurchaseCannotStart() {
        // no app on the phone answers the store's billing intent
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        main = Screens.signIn();
        Screens.tap(choosePackage(MONTHLY), R.id.payment_iab);
        assertEquals(main.getString(R.string.payment_connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPremiumUserSeesTheCurrentSubscription() {
        // The user is made premium before sign-in, because the account type is read right after
        // sign-in without any wait.
        AppHarness.server().setPremium(Screens.USER, true);
        String until;
        synchronized (AppHarness.server().store()) {
            // The expiry date is formatted the same way the dialog shows it.
            until = Store.jalali(Screens.serverUser().premiumUntil);
        }
        main = Screens.signIn();
        assertEquals(MONTHLY, ((TextView) main.findViewById(R.id.sliding_fragment_account_type)).getText().toString());
        // A premium user is not offered the purchase.
        assertEquals(View.GONE, main.findViewById(R.id.sliding_menu_fragment_buy_subscription_button).getVisibility());

        Screens.sideMenu(main, R.id.sliding_menu_fragment_user_premium_container);
        Dialog current = Screens.dialog(main, "currentPremiumPackageDialog");
        assertEquals(MONTHLY, Screens.textOf(current, R.id.currentPackageTitle));
        assertEquals("تا تاریخ " + until, Screens.textOf(current, R.id.expirationDate));
        assertEquals(4, ((ListView) current.findViewById(R.id.listViewFeatures)).getAdapter().getCount());
        assertEquals("no auto-renewal to cancel", View.GONE, current.findViewById(R.id.cancelSubmitButtonContainer).getVisibility());
    }

    @Test
    public void cancellingAutoRenewalReachesTheServer() {
        AppHarness.server().setPremium(Screens.USER, true);
        synchronized (AppHarness.server().store()) {
            // The flag is set on the server copy, which the app then reads.
            Screens.serverUser().autoCharge = true;
        }
        main = Screens.signIn();
        Screens.sideMenu(main, R.id.sliding_menu_fragment_user_premium_container);
        Dialog current = Screens.dialog(main, "currentPremiumPackageDialog");
        // With auto-renewal on, the renewal label takes the place of the expiry date.
        assertEquals("تمدید خودکار", Screens.textOf(current, R.id.expirationDate));
        CheckBox renew = current.findViewById(R.id.checkbox);
        assertTrue(renew.isChecked());
        // Unticking does not cancel anything straight away; it opens the cancellation dialog.
        renew.performClick();
        AppHarness.idle();

        Dialog cancel = Screens.dialog(main, "CancelCurrentPremiumPackageDialogFragment");
        Screens.type(cancel, R.id.cancellationComment, "گران است");
        Screens.tap(cancel, R.id.cancelCurrentPackageButton);
        Screens.awaitToast("تمدید خودکار اشتراک لغو شد");
        synchronized (AppHarness.server().store()) {
            assertFalse(Screens.serverUser().autoCharge);
        }
        // Only the auto-renewal is cancelled; the premium period stays in force.
        assertTrue("the subscription itself runs on", Screens.premiumOnServer());
        AppHarness.waitUntil("the dialog closed", () -> !Screens.showing(main, "CancelCurrentPremiumPackageDialogFragment"));
    }

    /** Side menu, buy, the package's page, buy: the payment methods it offers. */
    private Dialog choosePackage(String title) {
        Screens.sideMenu(main, R.id.sliding_menu_fragment_buy_subscription_button);
        ViewPager pager = Screens.dialog(main, "premiumPackagesDialog").findViewById(R.id.premiumPackagesViewPager);
        page(pager, title).findViewById(R.id.button_package_dialog_purchase).performClick();
        AppHarness.idle();
        return Screens.dialog(main, "paymentMethodDialogFragment");
    }

    /** Buys the quarterly package with a discount code: the code is typed and sent; returns its dialog. */
    private Dialog submitDiscountCode(ViewPager pager, String code) {
        View quarterly = page(pager, QUARTERLY);
        ((CheckBox) quarterly.findViewById(R.id.checkbox_premium_package_discount)).setChecked(true);
        quarterly.findViewById(R.id.button_package_dialog_purchase).performClick();
        AppHarness.idle();
        Dialog discount = Screens.dialog(main, "discountCode");
        Screens.type(discount, R.id.codeEditText, code);
        Screens.tap(discount, R.id.discountCodeSubmit);
        return discount;
    }

    /** Swipes the pager to the package's page and returns it. */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A ViewPager keeps only the current page and its neighbours as children, and their
            // child order need not match their position. So each position is made current in turn
            // and its children are searched by title.
            pager.setCurrentItem(i, false);
            AppHarness.idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (title.equals(text(child, R.id.textview_package_dialog_itellect_premium))) {
                    return child;
                }
            }
        }
        // Reaching this point means no page carries the title.
        throw new AssertionError("no page " + title);
    }

    private TabLayout tabs() {
        return find(main.getWindow().getDecorView(), TabLayout.class);
    }

    private static <T> T find(View root, Class<T> type) {
        // Only shown views count. The first match in depth-first order wins.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView shownText(View root, String text) {
        // Matches the whole text exactly, not a part of it.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * What the web view's engine does with the gateway, which Robolectric doesn't render: loads
     * the page, follows its redirect back to the app's return address, and tells the page's client
     * as each page finishes.
     */
    private static void browse(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        // At most five pages are followed. The walk stops early once a page has no back link.
        for (int i = 0; i < 5 && url != null; i++) {
            String html;
            try (InputStream in = new URL(url).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The page's client is told a page finished only after that page has been read, which
            // is the order a real engine keeps.
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
            AppHarness.idle();
            Matcher back = Pattern.compile("<a id=\"back\" href=\"([^\"]+)\"").matcher(html);
            // The href may be relative, so it is resolved against the page it came from.
            url = back.find() ? new URL(new URL(url), back.group(1)).toString() : null;
        }
    }
}
