/*
 * Runs a bank-gateway payment inside a WebView and reports the outcome to the launching activity
 * through setResult. onCreate reads the package and method from the launch intent, configures the
 * WebView and its client, then calls fetchPaymentDetail. That method posts to the subscription
 * endpoint and loads the returned gateway address. As each page finishes, the client checks the
 * URL against the server's redirect value and an action marker; on a match the corresponding
 * handle method sets a result and finishes. paymentResult is filled by the fetch callback and read
 * by onPageFinished, and no page is loaded until the fetch has filled it.
 */
package com.pelvirio.Solreto.mainActivity.payment;

import com.pelvirio.Solreto.data.remote.api.ServerHost;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKPaymentResult;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.pelvirio.Solreto.utils.SessionData;

import io.reactivex.Observer;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {

    public static final String TAG = LogUtils.getTag(PaymentActivity.class);
    public ActionBar actionBar;
    public NVKPremiumPackage aPackage;
    public String aPaymentMethod;
    public ApiClient client;
    public Observer observer;
    public WebView webView;
    /**
     * Assigned only in the fetch success callback, right before the first loadUrl. onPageFinished
     * dereferences it, so it is already set when the gateway page finishes.
     */
    private NVKPaymentResult paymentResult;
    private ProgressBar progressBar;

    /**
     * Does nothing when the network is unavailable, which leaves the progress bar showing. The
     * body is an empty string unless the package has a discount code; in that case it is a JSON
     * object holding discountCode. Any exception while building or sending the request is
     * swallowed by the outer catch.
     */
    private void fetchPaymentDetail() {
        String jsonString;
        try {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                jsonString = "";
                if (aPackage.getDiscountCode() != null) {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("discountCode", aPackage.getDiscountCode());
                    jsonString = jsonBody.toString();
                }
                // The package id is part of the path; for example, a package with id 7 posts to
                // payment/subscription/7.
                client.sendPostJson("payment/subscription/" + aPackage.getPackageId(), jsonString, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure only logs the body; the activity stays open with no result
                        // set.
                        Log.e("payment body", "result: " + (responseBody != null ? new String(responseBody) : null));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            paymentResult = new NVKPaymentResult();
                            paymentResult.setAuthority(jsonObject.optString("authority"));
                            paymentResult.setZarinGate(jsonObject.optString("zarinGate"));
                            paymentResult.setWebGate(jsonObject.optString("webGate"));
                            // redirect is kept for onPageFinished, which compares each finished
                            // URL against it to detect the gateway's return.
                            paymentResult.setRedirect(jsonObject.optString("redirect"));
                            if (paymentResult.getZarinGate() != null) {
                                webView.loadUrl(ServerHost.resolve(paymentResult.getZarinGate()));
                            } else {
                                handleFailEvent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Cancel, fail and login all return RESULT_CANCELED and differ only in the result extra. The
     * caller has to read that string to tell them apart.
     */
    public void handleCancelEvent() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "cancel");
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    public void handleFailEvent() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "fail");
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    public void handleLoginEvent() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "login");
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Only success returns RESULT_OK, and only after the current user has been fetched again. If
     * that fetch fails, the activity stays open. The analytics event is recorded before the fetch,
     * so it fires whatever the fetch's outcome.
     */
    public void handleSuccessEvent() {
        AnalyticsManager.getSharedInstance().track(AnalyticsEvent.paymentSuccess("PaymentBankGateway"));
        SessionData.getInstance().fetchCurrentUser(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.payment_webViewActionBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Shows the up arrow and the title; onOptionsItemSelected turns the up item into back
        // navigation.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.activity_title_payment);
        webView = findViewById(R.id.payment_webView);

        aPackage = (NVKPremiumPackage) getIntent().getSerializableExtra("premiumPackage");
        aPaymentMethod = getIntent().getStringExtra("paymentMethod");
        observer = SessionData.getInstance().getRequestDisposable();
        client = new ApiClient(this);
        progressBar = findViewById(R.id.webView_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.payment_webView);
        // Gateway pages run with JavaScript on and may open windows without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, final String url) {
                progressBar.setVisibility(View.GONE);

                if (url.contains(paymentResult.getRedirect()) && url.contains("action=success")) {
                    handleSuccessEvent();
                }

                if (url.contains(paymentResult.getRedirect()) && url.contains("action=fail")) {
                    handleFailEvent();
                }

                if (url.contains(paymentResult.getRedirect()) && url.contains("action=cancel")) {
                    handleCancelEvent();
                }

                // The subtitle shows the current URL, except on pages whose URL contains zarin.
                if (!url.contains("zarin"))
                    actionBar.setSubtitle(url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The super call lets WebViewClient's default cancel the load, and then the activity
            // ends with the cancel result. Any certificate error therefore ends the payment
            // attempt.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
                handleCancelEvent();

            }
        });

        // Called after the client is installed, so callbacks for the gateway page it loads are
        // observed.
        fetchPaymentDetail();

        AnalyticsManager.getSharedInstance().trackScreen(this, "PaymentActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the item with this id is handled, by delegating to onBackPressed. With no result
        // set, the caller then receives RESULT_CANCELED and no data.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }
}
