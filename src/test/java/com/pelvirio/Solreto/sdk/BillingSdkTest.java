package com.pelvirio.Solreto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.pelvirio.Solreto.testing.AppHarness;

import net.melsafen.amaroidsdk.remote.AmaroidClient;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.api.JsonService;
import net.melsafen.jhub.billing.InAppBillingService2;
import net.melsafen.jhub.config.HostConfig;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.jstore.activity.BuyBankWebActivity;
import net.melsafen.jhub.jstore.activity.InAppFacadeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ApiServer;

/**
 * The operator billing SDK's service bound by a client (job 117), its purchase screen (118), bank
 * gateway screen (119) and trackers (113, 114), against the store stand-in, which never signs its
 * answers: the SDK's signature check refuses them, so nothing is ever paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingSdkTest {

    private static final String SERVICE = "net.melsafen.jhub.billing.InAppBillingService2";
    private static final String PRODUCT = "solreto.monthly";
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, DEVELOPER_ERROR = 5, ERROR = 6;

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        app = RuntimeEnvironment.getApplication();
        // The SDK's start, as a Charkhoneh build runs it: the manifest's VERSION passes, and the
        // signing secrets, which this tree does not hold, are refused.
        try {
            // The start has to throw. The message check makes sure it stopped at the secrets, not
            // at VERSION or some other step.
            CharkhoneSdkApp.initSdk(app, null);
            fail("the SDK started without its secrets");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("secrets"));
        }
        // The SDK's store and tracker requests go to the local ApiServer, which records them in
        // market() for the assertions below.
        HostConfig.setHttpsHost(server.baseUrl() + "/api.market.example/");
        // The store publishes no key, so no answer can pass the SDK's signature check.
        JsonService.setPublicKey("");
        AmaroidClient.getInstance().setHost(server.baseUrl() + "/tracker.market.example/");
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** Binds the billing service with the intent the app's purchase helper uses, as Android does. */
    private IInAppBillingService bind() {
        Intent intent = new Intent().setClassName(app, SERVICE);
        // This fails at once if the manifest lost the service, rather than later at binding.
        assertNotNull("the manifest declares the billing service", app.getPackageManager().resolveService(intent, 0));
        IBinder binder = Robolectric.buildService(InAppBillingService2.class, intent).create().get().onBind(intent);
        // Robolectric's bindService answers this intent with the binder of the service built
        // above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, SERVICE), binder);
        // A one-slot array, because the anonymous connection can only capture effectively final
        // locals.
        IBinder[] bound = new IBinder[1];
        assertTrue(app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound[0] = null;
            }
        }, Context.BIND_AUTO_CREATE));
        // The connection callback is posted to the main looper, so bound[0] stays null until it
        // runs.
        AppHarness.idle();
        assertNotNull(bound[0]);
        return IInAppBillingService.Stub.asInterface(bound[0]);
    }

    private static TextView error(Activity screen) {
        return screen.findViewById(R.id.textError);
    }

    @Test
    public void aBoundClientGetsBillingAndItsPurchaseEndsUnpaid() throws Exception {
        IInAppBillingService billing = bind();
        String pkg = app.getPackageName();
        assertEquals(OK, billing.isBillingSupported(3, pkg, "inapp"));

        Bundle buy = billing.getBuyIntent(3, pkg, PRODUCT, "inapp", "us-01");
        assertEquals(OK, buy.getInt("RESPONSE_CODE"));
        PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
        // Starts the PendingIntent's saved intent the way Android would when the app sends it.
        Activity screen = AppHarness.launch(shadowOf(buyIntent).getSavedIntent());
        assertTrue(screen instanceof InAppFacadeActivity);

        // The store is asked for the product; its unsigned answer is refused.
        AppHarness.waitUntil("the purchase screen's error", () -> error(screen).getVisibility() == View.VISIBLE);
        // Only the first store call is checked, and only by prefix, so fields after sku may vary.
        assertTrue(server.market().storeCalls().get(0), server.market().storeCalls().get(0).startsWith("inApp2/query {\"type\":\"inapp\",\"packageName\":\"" + pkg + "\",\"sku\":\"" + PRODUCT + "\""));
        assertEquals(screen.getString(R.string.CH_SDK_failed_download_401), error(screen).getText().toString());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The activity closes cancelled with the user-cancelled code, the same pair the purchase
        // helper gets from the store's own screen.
        assertEquals(USER_CANCELED, shadowOf(screen).getResultIntent().getIntExtra("RESPONSE_CODE", -1));
    }

    @Test
    public void theBankGatewayScreenStaysUnpaid() {
        // As the purchase screen opens it for an invoice.
        Intent intent = new Intent(app, BuyBankWebActivity.class).putExtra("PARAM_FACTOR_ID", 1001L).putExtra("PARAM_CELL_NUMBER", "09121110001");
        Activity screen = AppHarness.launch(intent);
        AppHarness.waitUntil("the gateway request", () -> !server.market().storeCalls().isEmpty()
                && screen.findViewById(R.id.progressOnscreen).getVisibility() == View.GONE);
        // The exact list: opening the gateway made this single request and no other.
        assertEquals(Arrays.asList("factor/ipgParams {\"paymentId\":1001,\"marketPort\":1,\"marketVersion\":1000502}"), server.market().storeCalls());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theScreensAreTrackedInOneSession() {
        Activity facade = AppHarness.launch(new Intent("net.melsafen.jhub.inappsdk.jstore.activity.InAppFacadeActivity")
                .setPackage(app.getPackageName()).putExtra("sku", PRODUCT).putExtra("type", "inapp").putExtra("packageName", app.getPackageName()));
        AppHarness.launch(new Intent(app, BuyBankWebActivity.class).putExtra("PARAM_FACTOR_ID", 1001L));
        AppHarness.waitUntil("two page views", () -> server.market().pageViews().size() == 2);
        // The session is the first word of the first page view; both page views must carry it.
        String session = server.market().pageViews().get(0).split(" ")[0];
        assertEquals(Arrays.asList(session + " CharkhonehSDK", session + " CharkhonehIPG"), server.market().pageViews());
        assertTrue(facade instanceof InAppFacadeActivity);
    }

    @Test
    public void theServiceRefusesBadCallsAndReportsUnsignedAnswers() throws Exception {
        IInAppBillingService billing = bind();
        String pkg = app.getPackageName();
        // Only API 3 and only this app's own package.
        assertEquals(BILLING_UNAVAILABLE, billing.isBillingSupported(2, pkg, "inapp"));
        assertEquals(BILLING_UNAVAILABLE, billing.isBillingSupported(3, "other.app", "inapp"));
        assertEquals(BILLING_UNAVAILABLE, billing.getBuyIntent(3, "other.app", PRODUCT, "inapp", "").getInt("RESPONSE_CODE"));
        // A null product code, like a null skus bundle below, is a developer error and is not sent
        // on.
        assertEquals(DEVELOPER_ERROR, billing.getBuyIntent(3, pkg, null, "inapp", "").getInt("RESPONSE_CODE"));
        assertEquals(DEVELOPER_ERROR, billing.getSkuDetails(3, pkg, "inapp", null).getInt("RESPONSE_CODE"));
        // No store account is signed in, so purchases are neither listed nor consumed.
        assertEquals(ERROR, billing.getPurchases(3, pkg, "inapp", null).getInt("RESPONSE_CODE"));
        assertEquals(ERROR, billing.consumePurchase(3, pkg, "token"));
        // None of the refused calls reached the store.
        assertTrue(server.market().storeCalls().isEmpty());

        // The store answers the details, but unsigned: the SDK turns its 401 into 401 - 250.
        Bundle skus = new Bundle();
        skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(PRODUCT)));
        Bundle details = billing.getSkuDetails(3, pkg, "inapp", skus);
        // 401 - 250 = 151 is the code expected back. The details list is absent.
        assertEquals(401 - 250, details.getInt("RESPONSE_CODE"));
        assertNull(details.getStringArrayList("DETAILS_LIST"));
        // Exactly one store call: the details query. None of the refused calls above reached the
        // store.
        assertEquals(1, server.market().storeCalls().size());
    }
}
