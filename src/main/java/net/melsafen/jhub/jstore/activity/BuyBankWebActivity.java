/*
 * Runs a payment flow inside a WebView. On resume, a background task fetches gateway parameters
 * for the invoice id taken from the intent, and the result is POSTed as a form body to the gateway
 * URL. The WebView client toggles the progress overlay and shows a colored address bar for https
 * pages. It closes the activity with RESULT_OK when a URL containing "/empty.html" starts, and
 * closes it with no result on the return-scheme URL. The pageLoaded flag stops onResume and
 * reconnect callbacks from restarting the request once any page has finished, and the watcher is
 * registered only between onResume and onPause.
 */
package net.melsafen.jhub.jstore.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import net.melsafen.amaroidsdk.TrackName;
import net.melsafen.jhub.api.AmaroidTracker;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonIPG;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.DialogHelper;
import net.melsafen.jhub.util.SuccessAsyncTask;

@TrackName("CharkhonehIPG")
public class BuyBankWebActivity extends Activity implements NetworkReconnectListener {

    private WebView webView;
    /**
     * Invoice id from the intent, -1 when the extra is absent; it is sent to the API and again as
     * ResNum in the gateway form.
     */
    private Long factorId;
    private String cellNumber;
    /**
     * The latest request task, kept so that starting a new request can cancel the one in flight.
     */
    private SuccessAsyncTask<Void, Void, ? extends SonSuccess> ipgTask;
    /**
     * Set after the first page finishes and never reset, so later resumes or reconnects skip the
     * request.
     */
    private boolean pageLoaded = false;
    private ConnectivityWatcher connectivityWatcher;

    private void postToGateway(SonIPG ipgParams) {
        // Locale.US keeps %d in ASCII digits whatever the device locale; e.g. amount 5000 and
        // invoice 12 give "Amount=5000&ResNum=12" in the body. Only the return URL goes through
        // URLEncoder.
        String postData = String.format(Locale.US,
                "language=fa&TerminalId=%s&Amount=%d&ResNum=%s&RedirectURL=%s&CellNumber=%s",
                ipgParams.getMerchantId(), ipgParams.getAmount(), factorId,
                URLEncoder.encode(ipgParams.getReturnUrl()), cellNumber);

        webView.postUrl(ipgParams.getGatewayUrl(), postData.getBytes());
    }

    /**
     * Overrides the success, error, warning and pre-execute hooks of SuccessAsyncTask to drive the
     * progress overlay and the gateway POST.
     */
    private class IpgRequestTask extends SuccessAsyncTask<Void, Void, SonIPG> {

        @Override
        protected SonIPG doInBackground(Void... params) {
            // Combines the invoice id with the stored auth token.
            return ApiServiceImpl.getInstance().getIpgParams(factorId, AccountUtil.getAuthToken());
        }

        @Override
        protected void onError(SonIPG result) {
            // The activity may already be closing when the result arrives, and then no UI work is
            // done.
            if (isFinishing())
                return;

            // Only a non-empty error detail shows an alert, and dismissing that alert closes the
            // activity; otherwise the screen stays open with nothing loaded until a resume or
            // reconnect retries.
            if (result.getErrorDetail() != null && !result.getErrorDetail().isEmpty()) {
                DialogHelper.showAlert(BuyBankWebActivity.this, result.getErrorDetail(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            setProgressVisible(false);
        }

        @Override
        protected void onSuccess(SonIPG result) {
            if (isFinishing())
                return;
            // Progress is hidden before the POST; onPageStarted shows it again for the gateway
            // page.
            setProgressVisible(false);
            postToGateway(result);

        }

        /**
         * Warnings are ignored.
         */
        @Override
        protected void showWarnings(List<String> warnings) {
        }

        @Override
        protected void onPreExecute() {
            setProgressVisible(true);
        }
    }

    private void setProgressVisible(boolean visible) {
        // GONE also removes the overlay from layout, not just from view.
        findViewById(R.id.progressOnscreen).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadIpgIfNeeded() {
        if (!pageLoaded) {
            startIpgRequest();
        }
    }

    private void startIpgRequest() {
        // A retry, for example after a reconnect, cancels the earlier fetch rather than running
        // two side by side.
        if (ipgTask != null) {
            ipgTask.cancel(true);
        }
        ipgTask = new IpgRequestTask();
        ipgTask.execute();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {

        // The address bar stays hidden until an https page starts.
        findViewById(R.id.linUrl).setVisibility(View.INVISIBLE);

        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);

        // Caching is off and the existing cache is cleared, so each page load goes to the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(false);

        webView.clearCache(true);

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.setWebViewClient(new BankWebViewClient());
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // Appends "JHub/<package>/<versionCode>" directly to the default user agent, with no
            // separating space.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "JHub/" + pInfo.packageName + "/" + pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the default user agent is kept.
            Log.e("BuyBankWebActivity", "failed to get package info!!");
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onResume() {
        super.onResume();
        // Registering before the request lets a reconnect during the fetch trigger a retry.
        connectivityWatcher.register(this);
        loadIpgIfNeeded();
    }

    @Override
    public void onNetworkReconnected() {
        loadIpgIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        connectivityWatcher.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity instead of walking WebView history; unless a result was set,
        // the caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window flags are set before super.onCreate so they take effect when the
        // window is built.
        setTheme(R.style.CH_SDK_common);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        connectivityWatcher = new ConnectivityWatcher(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_sdk_buy_credit_web);

        factorId = getIntent().getLongExtra("PARAM_FACTOR_ID", -1);
        cellNumber = getIntent().getStringExtra("PARAM_CELL_NUMBER");

        setupWebView();

        // Manual view tracking runs only when the tracker is present and its automatic view
        // tracking is off.
        if (AmaroidTracker.isSdkAvailable() && !AmaroidTracker.isAutoTrackViewActivityEnabled(this)) {
            AmaroidTracker.trackViewSubject(this, this);
        }

    }

    @SuppressWarnings("deprecation")
    private class BankWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale")
        @Override
        public void onPageFinished(WebView view, String url) {
            setProgressVisible(false);
            // Any finished page counts as loaded, including pages that are not the gateway.
            pageLoaded = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // This URL is treated as the end of the flow: RESULT_OK is set and nothing else in
            // this callback runs.
            if (url.contains("/empty.html")) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            URI uri;
            try {
                uri = new URI(url);

                StringBuilder sb = new StringBuilder();
                String protocol;
                protocol = uri.getScheme();
                if (protocol.equals("https")) {
                    sb.append("<font color=\"#0b8043\">" + protocol + "://</font>").append("<font color=\"#000000\">" + uri.getHost() + "</font>")
                            .append("<font color=\"#9f9f9f\">" + uri.getPath() + "</font>");
                    ((TextView) findViewById(R.id.textUrl)).setText(Html.fromHtml(sb.toString()));
                    findViewById(R.id.linUrl).setVisibility(View.VISIBLE);

                    // A tap shows the certificate text of the current page, if there is one.
                    findViewById(R.id.linUrl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView.getCertificate() != null)
                                DialogHelper.showAlert(BuyBankWebActivity.this, webView.getCertificate().toString(), null);
                        }
                    });
                } else {
                    // Non-https pages hide the bar and drop its click handler.
                    findViewById(R.id.linUrl).setVisibility(View.INVISIBLE);
                    findViewById(R.id.linUrl).setOnClickListener(null);
                }

            } catch (URISyntaxException e) {
                // An unparsable URL leaves the bar as it was, but progress is still shown.
                e.printStackTrace();
            }
            setProgressVisible(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The return-scheme URL closes the activity without setting a result, and returning
            // true keeps the WebView from loading it. This overload runs on API 24 and up; the
            // String overload below covers older versions with the same check.
            if (request.getUrl().toString().contains("parshub://return")) {
                finish();
                return true;
            }
            return false;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("parshub://return")) {
                finish();
                return true;
            }
            return false;
        }

    }
}
