/*
 * Runs a subscription payment in an embedded web page and, on success, refreshes the signed-in
 * user before closing with a result code. onCreate reads the chosen package from the intent, sets
 * up the WebView and calls requestPayment, which asks the server for payment data and loads the
 * returned gate URL. The WebView client watches each finished URL for the server-given redirect
 * plus an action parameter and routes to the success, failure or cancel handler. The
 * billing-helper listeners post purchase details to a callback endpoint, which leads to the same
 * handlers. Success and failure both end the activity through setResult and finish.
 */
package com.pelvirio.Solreto.Payment;

import util.AppUtils;
import util.IabHelper;
import util.IabResult;
import util.Logger;
import util.Purchase;
import util.StoreHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.c_2;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.nvk.Solreto.R;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.Entities.NVKPaymentResult;
import com.pelvirio.Solreto.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.Global.Solreto;

import ads.AdFetcher;
import ads.ResultCallback;
import SDK.session.SessionManager;
import SDK.network.ApiClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends c_2 {
    private static final String TAG = Logger.makeTag(PaymentActivity.class);
    /**
     * Read from the "Package" intent extra in onCreate; requestPayment and sendCallback
     * dereference it, so the launching intent must supply it.
     */
    private NVKPremiumPackage premiumPackage;
    private ResultCallback userListener;
    private WebView webView;
    private ProgressBar progressBar;

    private ApiClient apiClient;

    /**
     * Stays null until the subscription request succeeds; pages are loaded only after that, so
     * onPageFinished can read its redirect.
     */
    private NVKPaymentResult paymentResult;
    private IabHelper iabHelper;
    /**
     * Product id a finished purchase must match before it is consumed and reported.
     */
    public String sku="oneMonth";

    boolean purchasing=false;
    IabHelper.OnSetupListener setupListener = new IabHelper.OnSetupListener(){};

    IabHelper.OnPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnPurchaseFinishedListener(){

        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            // A failed purchase ends the activity as "fail" before any purchase field is read.
            if(result.isFailure()){
                Log.d(TAG, "Error purchasing: " + result);
                onPaymentFailed();
                return;
            }
            if(purchase.getSku().equals(sku) && purchase != null){
                // Consumption runs asynchronously while the server callback is sent straight away,
                // so the outcome reported by sendCallback does not wait for the consume result.
                iabHelper.consumeAsync(purchase,consumeFinishedListener);
                sendCallback(purchase, "solreto", "success");
            }
        }
    };

    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Only logs the result; the payment outcome is decided by the server callback, not
            // here.
            if(result.isSuccess()){
                Logger.log("Solreto", "Consumed");

            }else {
                Logger.log("Solreto","Failed");
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.b(12);
        actionBar.a(R.string.title_bar_payment);

        // Passed in by the caller as a Serializable extra under the key "Package".
        premiumPackage = (NVKPremiumPackage) this.getIntent().getSerializableExtra("Package");
        userListener = SessionManager.getInstance().getUserListener();

        apiClient = new ApiClient(this);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.webView);
        // Script and window opening are enabled so the payment page can run its own scripts and
        // pop-ups.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);

        // Installed before requestPayment runs, so the first page load already has progress and
        // redirect handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

                // Each check needs both the redirect URL and an action parameter; for example a
                // URL containing the redirect and "action=cancel" matches only the third test and
                // closes as cancelled.
                if (url.contains(paymentResult.getRedirect()) && url.contains("action=success")) {
                    onPaymentSuccess();
                }
                if (url.contains(paymentResult.getRedirect()) && url.contains("action=fail")) {
                    onPaymentFailed();
                }
                if (url.contains(paymentResult.getRedirect()) && url.contains("action=cancel")) {
                    onPaymentCancelled();
                }
                // URLs containing "zarin" skip this action bar call; all other finished URLs are
                // passed to it.
                if (!url.contains("zarin")) {
                    actionBar.b(url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The base WebViewClient cancels the load on a certificate error, so the page does
                // not continue; the dialog only lets the user leave.
                super.onReceivedSslError(view, handler, error);

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(PaymentActivity.this);
                builder.b(R.string.notification_error_ssl_cert_invalid);
                builder.b(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing cancel in the certificate dialog ends the activity with the
                        // "cancel" result.
                        onPaymentCancelled();
                    }
                });
                final AlertDialog dialog = builder.b();
                dialog.show();
            }

        });



        // Starts the server request; the page is loaded later from its response.
        requestPayment();

        Tracker mTracker = ((Solreto) this.getApplication()).getTracker();
        mTracker.a("Payment");
        mTracker.send(new com.google.android.gms.analytics.d_2.d_3().a());
    }

    private void requestPayment() {
        try {
            // Without a network nothing is sent and the activity stays open on the blank WebView.
            if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {
                String discountJson = "";
                // With a code such as "ABC" the body becomes {"discountCode":"ABC"}; without one
                // an empty string is posted.
                if (premiumPackage.getDiscountCode() != null) {
                    JSONObject postObj = new JSONObject();
                    postObj.put("discountCode", premiumPackage.getDiscountCode());
                    discountJson = postObj.toString();
                }
                // The package name becomes the last path segment, e.g. "payment/subscription/"
                // followed by the package name.
                apiClient.post("payment/subscription/" + premiumPackage.getName(), discountJson, new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            JSONObject result = new JSONObject(new String(responseBody));
                            paymentResult = new NVKPaymentResult();
                            paymentResult.setAuthority(result.optString("authority"));
                            paymentResult.setZarinGate(result.optString("zarinGate"));
                            paymentResult.setWebGate(result.optString("webGate"));
                            // The redirect stored here is what onPageFinished looks for in later
                            // URLs to spot the end of the payment.
                            paymentResult.setRedirect(result.optString("redirect"));

                            // Only the gate URL is loaded; the authority and web gate values are
                            // kept in paymentResult but not used in this class.
                            if (paymentResult.getZarinGate() != null) {
                                webView.loadUrl(paymentResult.getZarinGate());
                            } else {
                                onPaymentFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e("payment body", "result: " + (responseBody != null ? new String(responseBody) : ""));
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * packageName selects the callback path ("payment/solreto/callback" for the billing flow);
     * status is sent as is.
     */
    private void sendCallback(Purchase purchase,String packageName, String status) {
        if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {
            try {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", status);
                    o.put("packageSlug", premiumPackage.getName());
                    // Every purchase field falls back to an empty string when purchase is null, so
                    // the body always has the same keys.
                    o.put("mItemType", purchase != null ? purchase.getItemType() : "");
                    o.put("mOrderId", purchase != null ? purchase.getOrderId() : "");
                    o.put("mPackageName", purchase != null ? purchase.getPackageName() : "");
                    o.put("mSku", purchase != null ? purchase.getSku() : "");
                    o.put("mPurchaseTime", purchase != null ? purchase.getPurchaseTime() : "");
                    o.put("mPurchaseState", purchase != null ? purchase.getPurchaseState() : "");
                    o.put("mDeveloperPayload", purchase != null ? purchase.getDeveloperPayload() : "");
                    o.put("mToken", purchase != null ? purchase.getToken() : "");
                    o.put("mOriginalJson", purchase != null ? purchase.getOriginalJson() : "");
                    o.put("mSignature", purchase != null ? purchase.getSignature() : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiClient.post("payment/"+packageName+"/callback", o.toString(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        Logger.log(TAG, responseBody != null ? new String(responseBody) : "");
                        // Any successful HTTP reply counts as a completed payment; the body is
                        // only logged.
                        onPaymentSuccess();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Logger.log(TAG, responseBody != null ? new String(responseBody) : "");
                        onPaymentFailed();

                    }
                });

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Results are offered to the billing helper first; ones it does not handle go to the
        // superclass again.
        if (iabHelper != null)
            if(!iabHelper.handleActivityResult(requestCode, resultCode, data)){
                super.onActivityResult(requestCode,resultCode,data);
            }
    }

    private void onPaymentSuccess() {


        Tracker tracker = ((Solreto) this.getApplication()).getTracker();
        tracker.send(new com.google.android.gms.analytics.d_2.a_2()
                .a("Conversion")
                .b("PaymentSuccess")
                .b(true)
                .a());

        // The query sends lower-cased device data, e.g. a manufacturer of "Samsung" is sent as
        // "samsung", along with the device id, csc and store name.
        String udid = AppUtils.getUdid(getApplicationContext());
        apiClient.get(
                "users/current?vendorName=" + Build.MANUFACTURER.toLowerCase()
                        + "&modelName=" + Build.MODEL.toLowerCase()
                        + "&udid=" + udid
                        + "&csc=" + AppUtils.getCsc(getApplicationContext()).toLowerCase()
                        + "&store=" + StoreHelper.getStoreName(),
                new RequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The raw response body is parsed with Gson and the same user is stored in
                        // the session, the application object and preferences, so each reader sees
                        // the new premium state.
                        NVKCurrentUser currentUser = (new GsonBuilder()).create().fromJson(new String(responseBody), NVKCurrentUser.class);
                        SessionManager.getInstance().setCurrentUser(currentUser);
                        ((Solreto) getApplication()).setCurrentUser(currentUser);
                        PreferenceData.setCurrentUser(getApplicationContext(), new String(responseBody));
                        // Ads are fetched again only when a user listener was registered in the
                        // session at onCreate.
                        if(userListener != null) {
                            AdFetcher.create("").fetch(userListener);
                        }
                        Intent i = new Intent();
                        // RESULT_OK is set only after the user refresh succeeds; a failed refresh
                        // leaves the activity open.
                        setResult(RESULT_OK, i);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                }
        );
    }

    private void onPaymentFailed() {
        Intent i = new Intent();
        // The "result" extra lets the caller tell a failure from a cancel, since both return
        // RESULT_CANCELED.
        i.putExtra("result", "fail");
        setResult(RESULT_CANCELED, i);
        finish();
    }

    private void onPaymentCancelled() {
        Intent i = new Intent();
        // Same result code as a failure; only the "fail" or "cancel" extra differs.
        i.putExtra("result", "cancel");
        setResult(RESULT_CANCELED, i);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.a.a.a.b_2.a(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops the view and helper references once the activity is gone.
        iabHelper=null;
        webView=null;
    }

}
