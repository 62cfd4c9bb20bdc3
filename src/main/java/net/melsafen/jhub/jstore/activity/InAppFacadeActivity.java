/*
 * Runs an in-app purchase dialog. It looks up the requested item, signs the user in by phone
 * number and SMS code when no auth token is stored, then bills the item either directly through
 * payByMtn or through a bank web page, and returns a result intent to the caller. The String field
 * state picks what applyState shows and what onOkClicked does, moving through STATE_INTRO,
 * STATE_INSERT_TELL, STATE_INSERT_VERIFY and STATE_VERIFY. Each network step is a SuccessAsyncTask
 * subclass held in currentTask, and every launcher method cancels the previous task before
 * starting the next one. Each task's success handler starts the following step. Task results land
 * in content, paymentMethods, account, signUpResponse and lastSuccess, which later views and
 * requests read.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melsafen.amaroidsdk.TrackName;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.api.AmaroidTracker;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonBought;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.DeviceUtil;
import net.melsafen.jhub.util.DialogHelper;
import net.melsafen.jhub.util.GeneralUtil;
import net.melsafen.jhub.util.PrefsUtil;
import net.melsafen.jhub.util.PropertyUtils;
import net.melsafen.jhub.util.SuccessAsyncTask;
import net.melsafen.jhub.util.ThemeColors;
import net.melsafen.jhub.view.CHSDKButton;
import net.melsafen.jhub.view.CHSDKHtmlTextView;

/**
 * Implements NetworkReconnectListener so that sessionTracker can call onNetworkReconnected.
 * sessionTracker is registered in onResume and unregistered in onPause, and the callback repeats
 * the STATE_INTRO reload.
 */
@TrackName("CharkhonehSDK")
public class InAppFacadeActivity extends Activity implements NetworkReconnectListener {


    /**
     * The mtn and ipg buttons sit inside buttonLayout and replace okButton whenever updateButtons
     * shows that layout. All three buttons end up in onOkClicked.
     */
    private CHSDKButton okButton, mtnButton, ipgButton;

    /**
     * Section containers whose visibility applyState and updateButtons switch per state; they are
     * looked up again each time setupViews inflates a layout.
     */
    private View contentLayout, tellLayout, verifyLayout, buyVerifyLayout, buttonLayout;

    /**
     * Item card texts filled by bindContent, plus the two texts showing the number the code went
     * to and the number that will be billed.
     */
    private TextView titleView, typeView, producerView, descView, amountView, verifyText, verifyBuyText;

    private EditText tellInput, verifyInput;

    /**
     * False only when the caller passed editAble=false together with a non-empty msisdn.
     * setLoading keeps the phone field disabled in that case even after loading ends.
     */
    private boolean tellEditable = true;

    /**
     * Created in onCreate before super.onCreate, then registered in onResume and unregistered in
     * onPause.
     */
    private ConnectivityWatcher sessionTracker;

    /**
     * Intent extras read in setupViews. sku, purchaseType, packageName and delayPayment go to
     * every content query, developerPayload and delayPayment go to makeFactor, and msisdn prefills
     * the phone field. Any absent extra stays null.
     */
    private String sku = null;
    private String msisdn = null;
    private String packageName = null;
    private String purchaseType = null;
    private String developerPayload = null;
    private Integer delayPayment = null;
    /**
     * Set by the mtn and ipg click listeners just before onOkClicked and read later by FactorTask,
     * so the choice made in STATE_INSERT_TELL or STATE_VERIFY carries through sign-in to the
     * factor request.
     */
    private String paymentMethod = null;

    /**
     * Assigned in onCreate and by task callbacks. applyState, refreshState and onOkClicked all
     * switch on it, so it must be non-null before any of them runs.
     */
    private String state = null;
    /**
     * The tracked request. cancel(true) is called on the previous task before a new one is stored
     * here, so only the newest request is referenced.
     */
    private SuccessAsyncTask<Void, Void, ? extends SonSuccess> currentTask;
    /**
     * Obtained in onCreate; startSmsRetriever needs it before the first phone submission.
     */
    private SmsRetrieverClient smsRetrieverClient;
    /**
     * Holds the fetchMsisdn result only when its errorDetail is non-empty. applyState then uses
     * that errorDetail text to prefill the phone field when no msisdn extra was given.
     */
    private SonSuccess lastSuccess;

    /**
     * Set by AccountTask and read by SignInTask for the user name sent with the code.
     */
    private SonAccount account;
    /**
     * Set only when queryAccount reports a present and verified number; STATE_VERIFY,
     * updateButtons and startBankPayment read its number.
     */
    private SonSignUp signUpResponse;
    /**
     * Cleared before each content query and replaced by its result; bindContent, trackPurchase and
     * finishWithResult all read it.
     */
    private SonContent content;
    /**
     * Stays null until PaymentMethodsTask succeeds; while null, updateButtons keeps the payment
     * row hidden.
     */
    private SonPaymentMethods paymentMethods;

    // Click listeners
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onOkClicked();
        }
    };
    /**
     * Records the direct-billing method before delegating, so FactorTask later routes its factor
     * id to submitPurchase.
     */
    private View.OnClickListener mtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            paymentMethod = "MTN";
            onOkClicked();
        }
    };
    /**
     * Sends BANK as the method, which makes FactorTask.onSuccess open the bank web page instead of
     * paying directly.
     */
    private View.OnClickListener ipgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            paymentMethod = "BANK";
            onOkClicked();
        }
    };
    /**
     * startSmsRetriever registers this receiver for the action from getVerifyCodeAction once the
     * retriever has started. The verifyCode extra is copied into verifyInput with the cursor
     * placed at its end, and any exception while handling it is caught and dropped.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    verifyInput.setText(extras.getString("verifyCode"));
                    verifyInput.setSelection(verifyInput.getText().length());
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Runs after sign-in. ContentLoadTask re-queries the item with the new token and either
     * finishes at once if it is already paid or goes straight to startPurchase, skipping the
     * payment-method lookup.
     */
    private void loadContent() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        content = null;
        currentTask = new ContentLoadTask();
        currentTask.execute();
    }

    /**
     * Passing null hides and clears the error line. A message shows it and scrolls the form to the
     * top so it can be seen. Most launchers call this with null first so stale errors disappear.
     */
    private void showError(String message) {
        ((TextView) findViewById(R.id.textError)).setVisibility(message != null ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.textError)).setText(message != null ? message : "");

        if (message != null) {
            ((ScrollView) findViewById(R.id.login_scroller)).scrollTo(0, 0);
        }
    }

    /**
     * Runs when the bank web activity returns. ContentTask re-queries the item and, on success,
     * finishes the activity, reporting success only if the item now reads as paid.
     */
    private void refreshAfterPayment() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        content = null;
        currentTask = new ContentTask();
        currentTask.execute();
    }

    /**
     * Called only from PaymentMethodsTask when an auth token exists. SignUpTask either moves to
     * STATE_VERIFY or falls back to phone entry.
     */
    private void checkAccount() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new SignUpTask();
        currentTask.execute();
    }

    /**
     * Returns the period label padded with spaces for the five subscription types, otherwise a
     * single space; bindContent puts it in front of the price. Subscription_Month_DayPay goes
     * through getSubscriptionName, so it gets the day label, giving " <day label> " followed by
     * the price.
     */
    private String subscriptionSuffix() {
        if (content.getType() != null
                && (content.getType().equals("Subscription_Day")
                || content.getType().equals("Subscription_Week")
                || content.getType().equals("Subscription_Month")
                || content.getType().equals("Subscription_Year")
                || content.getType().equals("Subscription_Month_DayPay")))
            return " " + getSubscriptionName(content.getType()) + " ";
        return " ";
    }

    /**
     * Start of the flow, run from refreshState in STATE_INTRO and again after a direct payment's
     * alert is dismissed. ContentCheckTask finishes if the item is already paid, otherwise it
     * continues to loadPaymentMethods.
     */
    private void fetchContentDetails() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        content = null;
        currentTask = new ContentCheckTask();
        currentTask.execute();
    }



    /**
     * SuccessTask asks the server for a phone number. It moves to STATE_INSERT_TELL on both
     * success and error, so a failed lookup only leaves the field unfilled.
     */
    private void requestPhoneEntry() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new SuccessTask();
        currentTask.execute();
    }

    /**
     * Needs content to be set, because PaymentMethodsTask sends its article id.
     */
    private void loadPaymentMethods() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new PaymentMethodsTask();
        currentTask.execute();
    }

    /**
     * A null token means no signed-in user, and PaymentMethodsTask uses that to choose between
     * phone entry and the account check.
     */
    private String getAuthToken() {
        return AccountUtil.getAuthToken();
    }

    /**
     * Action string for the SMS receiver, built from the host package name plus a fixed suffix.
     * For example, package a.b gives a.b.set_mtn_verify_code.
     */
    public static String getVerifyCodeAction() {
        return CharkhoneSdkApp.getContext().getPackageName() + ".set_mtn_verify_code";
    }

    /**
     * Inflates either the dialog layout or the full-screen layout, re-reads every intent extra,
     * rebinds all views and listeners, then redraws for the current state. onConfigurationChanged
     * calls it again, so every step here must be repeatable.
     */
    private void setupViews() {
        if (CharkhoneSdkApp.isFullscreen() == null || !CharkhoneSdkApp.isFullscreen()) {
            setContentView(R.layout.ch_sdk_inapp_activity);
            sizeDialog();
        } else {
            setContentView(R.layout.ch_sdk_inapp_activity_full);
            ImageView appLogo = ((ImageView) findViewById(R.id.contentIcon));
            // In full-screen mode the logo shows only when an icon resource id was configured;
            // otherwise it is hidden.
            if (CharkhoneSdkApp.getContentIconId() != null) {
                appLogo.setImageDrawable(ContextCompat.getDrawable(InAppFacadeActivity.this, CharkhoneSdkApp.getContentIconId()));
                appLogo.setVisibility(View.VISIBLE);
            } else {
                appLogo.setVisibility(View.GONE);
            }
        }
        if (getIntent().hasExtra("sku")) {
            sku = getIntent().getExtras().getString("sku");
        }
        if (getIntent().hasExtra("developerPayload")) {
            developerPayload = getIntent().getExtras().getString("developerPayload");
        }
        if (getIntent().hasExtra("type")) {
            purchaseType = getIntent().getExtras().getString("type");
        }
        if (getIntent().hasExtra("packageName")) {
            packageName = getIntent().getExtras().getString("packageName");
        }
        if (getIntent().hasExtra("msisdn")) {
            msisdn = getIntent().getExtras().getString("msisdn");
        }
        // editAble=false only locks the field when a non-empty msisdn was also passed. For
        // example, editAble=false with msisdn "" still yields true. This relies on msisdn being
        // read just above.
        if (getIntent().hasExtra("editAble")) {
            tellEditable = getIntent().getExtras().getBoolean("editAble", true)
                    || (msisdn == null
                    || msisdn.isEmpty()
            );
        }
        // delayPayment stays null when the key is absent, and the requests then receive null.
        if (getIntent().hasExtra("delayPayment")) {
            delayPayment = getIntent().getExtras().getInt("delayPayment");
        }
        okButton = (CHSDKButton) findViewById(R.id.buttonOk);
        okButton.setOnClickListener(okClickListener);

        mtnButton = (CHSDKButton) findViewById(R.id.buttonMTN);
        mtnButton.setOnClickListener(mtnClickListener);

        ipgButton = (CHSDKButton) findViewById(R.id.buttonIPG);
        ipgButton.setOnClickListener(ipgClickListener);

        contentLayout = findViewById(R.id.linearContent);
        tellLayout = findViewById(R.id.linearTell);
        verifyLayout = findViewById(R.id.linearVerify);
        buyVerifyLayout = findViewById(R.id.linearBuyVerify);
        buttonLayout = findViewById(R.id.linearButton);

        titleView = (TextView) findViewById(R.id.contentTitle);
        typeView = (TextView) findViewById(R.id.contentType);
        producerView = (TextView) findViewById(R.id.contentProducer);
        descView = (TextView) findViewById(R.id.contentDesc);
        amountView = (TextView) findViewById(R.id.contentAmount);
        verifyText = (TextView) findViewById(R.id.verifyTextView);
        verifyBuyText = (TextView) findViewById(R.id.verifyBuyTextView);

        tellInput = (EditText) findViewById(R.id.tellEditText);
        tellInput.setEnabled(tellEditable);
        // A locked field gets the fixed-number label and a flat background. The colour is bg.color
        // from params.properties when that property exists, else white.
        if (!tellEditable) {
            ((TextView) findViewById(R.id.in_tell)).setText(getString(R.string.CH_SDK_label_irancell_number));
            if (PropertyUtils.getProperty("params.properties", "bg.color") != null) {
                tellInput.setBackgroundColor(Color.parseColor(PropertyUtils.getProperty("params.properties", "bg.color")));
            } else {
                tellInput.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        verifyInput = (EditText) findViewById(R.id.verifyEditText);
        ((TextView) findViewById(R.id.dialogpal_version))
                .setText("v.".concat("5.2"));

        // applyState relies on state already being set; onCreate assigns STATE_INTRO before the
        // first call here.
        applyUiStyle();
        applyState();
    }

    /**
     * FactorTask asks makeFactor for a factor id for the loaded content using the chosen
     * paymentMethod, so content must already be set.
     */
    private void startPurchase() {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new FactorTask();
        currentTask.execute();
    }

    /**
     * Validates the trimmed phone text and shows only the first error. On success it hides the
     * keyboard and lets an optional step listener veto the next step.
     */
    private void submitPhone() {
        showError(null);
        List<String> errors = new ArrayList<>();
        if (TextUtils.isEmpty(tellInput.getText())) {
            errors.add(getString(R.string.CH_SDK_mobile_no) + " " + getString(R.string.CH_SDK_is_mandatory));
        } else if (!GeneralUtil.isValidMobile(tellInput.getText().toString().trim())) {
            errors.add(getString(R.string.CH_SDK_invalid_mobile_no));
        }
        if (errors.size() > 0) {
            showFirstError(errors);
            return;
        }
        GeneralUtil.hideKeyboard(getWindow().getDecorView());
        // A listener that returns false ends the activity through finishCancelled. With no
        // listener set, the flow always continues to requestSmsCode.
        if (CharkhoneSdkApp.getStepListener() != null
                && !CharkhoneSdkApp.getStepListener().nextStep(tellInput.getText().toString().trim())) {
            finishCancelled();
        } else {
            requestSmsCode();
        }
    }

    /**
     * Label used in the price prefix. Subscription_Month_DayPay maps to the day label here, while
     * getSubscriptionPeriod maps it to the month label. Unknown types give an empty string.
     */
    private String getSubscriptionName(String type) {
        switch (type) {
            case "Subscription_Day":
                return getString(R.string.CH_SDK_Subscription_Day);
            case "Subscription_Week":
                return getString(R.string.CH_SDK_Subscription_Week);
            case "Subscription_Month":
                return getString(R.string.CH_SDK_Subscription_Month);
            case "Subscription_Year":
                return getString(R.string.CH_SDK_Subscription_Year);
            case "Subscription_Month_DayPay":
                return getString(R.string.CH_SDK_Subscription_Day);
            default:
                return "";
        }
    }

    /**
     * Starts the SMS retriever before sending the request, so it is already listening when the
     * code message arrives. AccountTask then registers the trimmed number and switches to
     * STATE_INSERT_VERIFY.
     */
    private void requestSmsCode() {
        startSmsRetriever();
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new AccountTask(tellInput.getText().toString().trim());
        currentTask.execute();
    }

    /**
     * Needs at least four characters: "123" fails with the must-be-4 message, and an empty field
     * reports mandatory instead. The SMS receiver is dropped before signing in so a later
     * broadcast cannot overwrite the code being sent.
     */
    private void submitVerifyCode() {
        showError(null);
        List<String> errors = new ArrayList<>();
        if (TextUtils.isEmpty(verifyInput.getText())) {
            errors.add(getString(R.string.CH_SDK_mtn_verify_code) + " " + getString(R.string.CH_SDK_is_mandatory));
        } else if (verifyInput.getText().length() < 4) {
            errors.add(getString(R.string.CH_SDK_mtn_verify_code) + " " + getString(R.string.CH_SDK_must_be_4_letters_at_least));
        }
        if (errors.size() > 0) {
            showFirstError(errors);
            return;
        }
        // unregisterReceiver throws when the receiver is not registered, for example when the
        // retriever never started, so that error is ignored.
        try {
            unregisterReceiver(smsReceiver);
        } catch (Throwable ignored) {
        }
        GeneralUtil.hideKeyboard(getWindow().getDecorView());
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new SignInTask(tellInput.getText().toString(), verifyInput.getText().toString().trim());
        currentTask.execute();
    }

    /**
     * Colours come from ThemeColors, with the button and button-text colours passed in as fixed
     * values. Any failure is only logged, so a styling problem does not stop setupViews.
     */
    private void applyUiStyle() {
        try {
            ThemeColors.applyBackgroundColor(findViewById(R.id.root));
            ThemeColors.applyTitleColor((TextView) findViewById(R.id.contentTitle),
                    (TextView) findViewById(R.id.in_tell),
                    (EditText) findViewById(R.id.tellEditText),
                    (TextView) findViewById(R.id.in_code),
                    (TextView) findViewById(R.id.in_enter_code),
                    (EditText) findViewById(R.id.verifyEditText),
                    (TextView) findViewById(R.id.verifyBuyTextView));
            ThemeColors.applyAmountColor((TextView) findViewById(R.id.verifyTextView),
                    (TextView) findViewById(R.id.contentAmount));
            ThemeColors.applyTextColor((TextView) findViewById(R.id.contentDesc),
                    (TextView) findViewById(R.id.contentProducer),
                    (TextView) findViewById(R.id.contentType));

            ThemeColors.applyButtonColors(Arrays.asList(okButton, mtnButton, ipgButton),
                    Color.parseColor("#ffcb05"));
            ThemeColors.applyButtonTextColors(Arrays.asList(okButton, mtnButton, ipgButton),
                    Color.BLACK, Color.parseColor("#666666"));
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "unable to set UI properties", e);
        }
    }

    /**
     * Used only for the dialog layout. Phones get 70% of the screen width in landscape and 80% in
     * portrait, so a 1080 px wide portrait screen gives 864 px; tablets use a fixed dimension
     * resource instead. Landscape is decided by comparing the default display's width and height.
     */
    private void sizeDialog() {
        boolean isLandscape;
        {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            isLandscape = (width > height);
        }

        RelativeLayout linearRoot = (RelativeLayout) findViewById(R.id.linearRoot);
        ViewGroup.LayoutParams layoutParams = linearRoot.getLayoutParams();
        if (!GeneralUtil.isTablet(this)) {
            layoutParams.width = (int) ((isLandscape ? getResources().getDisplayMetrics().widthPixels * 0.7 : getResources().getDisplayMetrics().widthPixels * 0.8));
        } else {
            layoutParams.width = (int) getResources().getDimension(R.dimen.CH_SDK_activity_dialog_width);
        }
        linearRoot.setLayoutParams(layoutParams);
    }



    /**
     * For subscription types it shows a sentence made of the subscription label, the period from
     * getSubscriptionPeriod, an extra phrase for Subscription_Month_DayPay, and a renewable phrase
     * when getRenewable is true. Other types hide the view.
     */
    private void bindSubscriptionText(TextView textView) {
        if (content.getType() != null
                && (content.getType().equals("Subscription_Day")
                || content.getType().equals("Subscription_Week")
                || content.getType().equals("Subscription_Month")
                || content.getType().equals("Subscription_Year")
                || content.getType().equals("Subscription_Month_DayPay"))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(
                    DeviceUtil.localizeDigits(getString(R.string.CH_SDK_subscription))
                            .concat(" ")
                            .concat(getSubscriptionPeriod(content.getType()))
                            .concat(content.getType().equals("Subscription_Month_DayPay")
                                    ? " "
                                    .concat(getString(R.string.CH_SDK_with))
                                    .concat(" ")
                                    .concat(getString(R.string.CH_SDK_Subscription_Month_DayPay))
                                    : ""
                            )
                            .concat(content.getRenewable() != null && content.getRenewable()
                                    ? " "
                                    .concat(getString(R.string.CH_SDK_and))
                                    .concat(" ")
                                    .concat(getString(R.string.CH_SDK_renewable))
                                    : ""
                            )
            );
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Pays the factor from FactorTask directly, passing the factor id to BoughtTask; reached only
     * when the direct-billing method was chosen.
     */
    private void submitPurchase(Long factorId) {
        showError(null);
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new BoughtTask(factorId);
        currentTask.execute();
    }

    /**
     * Reports success (RESPONSE_CODE 0, RESULT_OK) only when the loaded content says it is paid,
     * passing getShortDesc as INAPP_PURCHASE_DATA and getAuthor as INAPP_DATA_SIGNATURE. Anything
     * else, including no content yet, returns RESPONSE_CODE 1 with RESULT_CANCELED.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (content != null && content.getPaid() != null && content.getPaid()) {
            intent.putExtra("RESPONSE_CODE", 0);
            intent.putExtra("INAPP_PURCHASE_DATA", content.getShortDesc());
            intent.putExtra("INAPP_DATA_SIGNATURE", content.getAuthor());
            setResult(RESULT_OK, intent);
        } else {
            intent.putExtra("RESPONSE_CODE", 1);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Only one message is shown at a time. A null or empty list changes nothing, so callers clear
     * the old error first.
     */
    private void showFirstError(List<String> errors) {
        if (errors != null && errors.size() > 0) {
            showError(errors.get(0));
        }
    }

    /**
     * Sends a tracker event only for Subscription_Month_DayPay (Subscribe) and InApp (Purchase),
     * with the bought token when one is given. The other subscription types and unknown types send
     * nothing, and nothing is sent when the tracker SDK is unavailable.
     */
    private void trackPurchase(SonBought bought) {
        if (AmaroidTracker.isSdkAvailable()) {
            switch (content.getType()) {
                case "Subscription_Day":
                case "Subscription_Week":
                case "Subscription_Month":
                case "Subscription_Year":
                    break;
                case "Subscription_Month_DayPay":
                    AmaroidTracker.trackEvent(
                            this,
                            "Subscribe",
                            bought != null ? bought.getToken() : null,
                            null,
                            null
                    );
                    break;
                case "InApp":
                    AmaroidTracker.trackEvent(
                            this,
                            "Purchase",
                            bought != null ? bought.getToken() : null,
                            null,
                            null
                    );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the Play services SMS Retriever. On success the receiver is unregistered and then
     * registered again, so repeated phone submissions do not stack registrations. On failure the
     * receiver is removed and the error logged, and the code has to be typed by hand.
     */
    private void startSmsRetriever() {
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                try {
                    unregisterReceiver(smsReceiver);
                } catch (Throwable ignored) {
                }
                registerReceiver(smsReceiver, new IntentFilter(getVerifyCodeAction()));
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                try {
                    unregisterReceiver(smsReceiver);
                } catch (Throwable ignored) {
                }
                Log.e(CharkhoneSdkApp.TAG, "Failed to start retriever", e);
            }
        });
    }

    /**
     * RESPONSE_CODE 9 with RESULT_CANCELED marks a purchase stopped by the step listener, distinct
     * from the 1 that finishWithResult returns.
     */
    private void finishCancelled() {
        Intent intent = new Intent();
        intent.putExtra("RESPONSE_CODE", 9);
        setResult(RESULT_CANCELED, intent);
        finish();
    }






    /**
     * Fills the item card from content, so content must be non-null. An empty description hides
     * its view, and the amount line is the subscription prefix followed by the formatted price.
     */
    private void bindContent() {
        titleView.setText(content.getTitle());
        bindSubscriptionText(typeView);
        producerView.setText(content.getProducerTitle());
        if (content.getDescription() == null || content.getDescription().isEmpty()) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(content.getDescription());
        }
        amountView.setText(TextUtils.concat(subscriptionSuffix(), GeneralUtil.formatContentPrice(this, content)));
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only changes views and starts no requests. Each case sets which layouts are visible and ends
     * with updateButtons, which decides whether the payment buttons replace okButton.
     */
    private void applyState() {
        switch (state) {
            case "STATE_INTRO":
                //very first state
                okButton.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                updateButtons(false, state);
                break;
            case "STATE_INSERT_TELL":
                //phone number input
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.CH_SDK_ok));
                bindContent();
                tellLayout.setVisibility(View.VISIBLE);
                // Prefill order: the msisdn extra first, else the errorDetail text stored in
                // lastSuccess, else an empty field with the soft keyboard requested.
                if (msisdn != null && !msisdn.isEmpty()) {
                    tellInput.setText(msisdn);
                    tellInput.requestFocus();
                    tellInput.setSelection(tellInput.getText().length());
                } else if (lastSuccess != null && lastSuccess.getErrorDetail() != null && !lastSuccess.getErrorDetail().isEmpty()) {
                    tellInput.setText(lastSuccess.getErrorDetail());
                    tellInput.requestFocus();
                    tellInput.setSelection(tellInput.getText().length());
                } else {
                    tellInput.requestFocus();
                    tellInput.setSelection(tellInput.getText().length());
                    try {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(tellInput, InputMethodManager.SHOW_IMPLICIT);
                    } catch (Exception ignored) {
                    }
                }
                updateButtons(true, state);
                break;
            case "STATE_INSERT_VERIFY":
                //sms verify code input
                okButton.setVisibility(View.VISIBLE);
                // Subscriptions get the complete-payment label on okButton, and other types get
                // the plain OK label.
                if (content.getType() != null
                        && (content.getType().equals("Subscription_Day")
                        || content.getType().equals("Subscription_Week")
                        || content.getType().equals("Subscription_Month")
                        || content.getType().equals("Subscription_Year")
                        || content.getType().equals("Subscription_Month_DayPay"))) {
                    okButton.setText(getString(R.string.CH_SDK_complete_payment));
                } else {
                    okButton.setText(getString(R.string.CH_SDK_ok));
                }
                bindContent();
                tellLayout.setVisibility(View.GONE);
                // Shows the number the code was sent to, with its digits converted by
                // localizeDigits.
                verifyText.setText(DeviceUtil.localizeDigits(tellInput.getText().toString()));
                verifyLayout.setVisibility(View.VISIBLE);
                verifyInput.requestFocus();
                updateButtons(false, state);
                break;
            case "STATE_VERIFY":
                //payment methods check and complete payment
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.CH_SDK_ok));
                tellLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.GONE);
                bindContent();
                // Needs signUpResponse, which SignUpTask sets just before entering this state.
                verifyBuyText.setText(String.format(getString(R.string.CH_SDK_will_be_pay_by_mtn),
                        DeviceUtil.localizeDigits(signUpResponse.getMtnNum())));
                buyVerifyLayout.setVisibility(View.VISIBLE);
                updateButtons(true, state);
                break;
            default:
                break;
        }
    }

    /**
     * Only STATE_INTRO does work here, restarting fetchContentDetails. The other states keep their
     * views and inputs, so resuming mid-flow does not restart the purchase.
     */
    private void refreshState() {
        showError(null);
        switch (state) {
            case "STATE_INTRO":
                fetchContentDetails();
                break;
            case "STATE_INSERT_TELL":
                break;
            case "STATE_INSERT_VERIFY":
                break;
            case "STATE_VERIFY":
                break;
            default:
                break;
        }
    }

    /**
     * Disables inputs and shows the progress view while a request runs. Tasks set it in
     * onPreExecute; most result handlers clear it, while handlers that chain straight into another
     * task leave it set for that task.
     */
    private void setLoading(boolean loading) {
        okButton.setEnabled(!loading);
        mtnButton.setEnabled(!loading);
        ipgButton.setEnabled(!loading);

        // The phone field stays disabled after loading when tellEditable is false.
        tellInput.setEnabled(!loading && tellEditable);
        verifyInput.setEnabled(!loading);

        findViewById(R.id.progressOnscreen).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * With initial false or no payment methods loaded, the button row is hidden and okButton stays
     * as applyState set it. Otherwise okButton is hidden and the mtn and ipg buttons follow the
     * server's method list.
     */
    private void updateButtons(boolean initial, String state) {
        if (!initial || paymentMethods == null) {
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        okButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        // A null or empty method list leaves both buttons with the visibility the layout gives
        // them.
        if (paymentMethods.getMethods() != null && paymentMethods.getMethods().size() > 0) {
            mtnButton.setVisibility(
                    paymentMethods.getMethods().contains("MTN")
                            ? View.VISIBLE
                            : View.GONE
            );
            ipgButton.setVisibility(
                    paymentMethods.getMethods().contains("IPG")
                            ? View.VISIBLE
                            : View.GONE
            );
        }
        //check current visibility , content type , are we in subscription?
        if (buttonLayout.getVisibility() == View.VISIBLE
                && state.equals("STATE_VERIFY")) {
            // buttonLayout is always visible at this point, so this branch depends only on the
            // state being STATE_VERIFY. Subscriptions keep buyVerifyLayout and relabel mtnButton
            // as complete payment.
            if (content.getType() != null && (content.getType().equals("Subscription_Day")
                    || content.getType().equals("Subscription_Week")
                    || content.getType().equals("Subscription_Month")
                    || content.getType().equals("Subscription_Year")
                    || content.getType().equals("Subscription_Month_DayPay"))) {
                buyVerifyLayout.setVisibility(View.VISIBLE);
                mtnButton.setText(getString(R.string.CH_SDK_complete_payment));
            } else {
                //not a subscription: hide the message and show the SIM number on the button
                buyVerifyLayout.setVisibility(View.GONE);
                // The label is the buy text, a line break, then the SIM label and the localized
                // number from signUpResponse.
                mtnButton.setText(
                        getString(R.string.CH_SDK_buy_by_mtn)
                                .concat("\n")
                                .concat(getString(R.string.CH_SDK_sim))
                                .concat(" ")
                                .concat(DeviceUtil.localizeDigits(signUpResponse.getMtnNum()))
                );
            }
        }
    }

    /**
     * Period word for the subscription sentence; unlike getSubscriptionName, it maps
     * Subscription_Month_DayPay to the month label.
     */
    private String getSubscriptionPeriod(String type) {
        switch (type) {
            case "Subscription_Day":
                return getString(R.string.CH_SDK_Subscription_Day);
            case "Subscription_Week":
                return getString(R.string.CH_SDK_Subscription_Week);
            case "Subscription_Month":
                return getString(R.string.CH_SDK_Subscription_Month);
            case "Subscription_Year":
                return getString(R.string.CH_SDK_Subscription_Year);
            case "Subscription_Month_DayPay":
                return getString(R.string.CH_SDK_Subscription_Month);
            default:
                return "";
        }
    }

    /**
     * Shared by okButton and both payment buttons: submits the phone, checks the code or starts
     * the purchase depending on state. In STATE_INTRO a click does nothing.
     */
    private void onOkClicked() {
        switch (state) {
            case "STATE_INTRO":
                break;
            case "STATE_INSERT_TELL":
                submitPhone();
                break;
            case "STATE_INSERT_VERIFY":
                submitVerifyCode();
                break;
            case "STATE_VERIFY":
                startPurchase();
                break;
            default:
                break;
        }
    }

    /**
     * Opens BuyBankWebActivity with the factor id and a phone number, preferring the verified
     * number from signUpResponse and falling back to the typed one. Request code 21 is what
     * onActivityResult matches to re-check the purchase.
     */
    private void startBankPayment(Long factorId) {
        Intent intent = new Intent(this, BuyBankWebActivity.class);
        intent.putExtra("PARAM_FACTOR_ID", factorId);
        if (signUpResponse != null && signUpResponse.getMtnNum() != null) {
            intent.putExtra("PARAM_CELL_NUMBER", signUpResponse.getMtnNum());
        } else {
            intent.putExtra("PARAM_CELL_NUMBER", tellInput.getText().toString());
        }
        startActivityForResult(intent, 21);
    }

    /**
     * Null clears and hides the warning area. A non-empty list replaces its children with one
     * inflated HTML text view per message and scrolls to the top. An empty list leaves the area
     * unchanged.
     */
    private void showWarnings(List<String> warnings) {
        LinearLayout warningLine = (LinearLayout) findViewById(R.id.warningLine);
        if (warnings == null) {
            warningLine.removeAllViews();
            warningLine.setVisibility(View.GONE);
            return;
        }
        if (warnings.size() > 0) {
            warningLine.removeAllViews();
            warningLine.setVisibility(View.VISIBLE);
            for (String msg : warnings) {
                CHSDKHtmlTextView txt = (CHSDKHtmlTextView) getLayoutInflater().inflate(R.layout.ch_sdk_merge_warning_message, null);
                txt.setText(msg);
                warningLine.addView(txt);
            }
            if (warnings.size() > 0) {
                ((ScrollView) findViewById(R.id.login_scroller)).scrollTo(0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read: whatever the bank page returns, ContentTask asks the
        // server whether the item is now paid.
        if (requestCode == 21) {
            refreshAfterPayment();
        }
    }

    /**
     * Cancels the running request and drops the SMS receiver before returning. finishWithResult
     * still reports success if content already shows the item as paid.
     */
    @Override
    public void onBackPressed() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        try {
            unregisterReceiver(smsReceiver);
        } catch (Throwable ignored) {
        }
        finishWithResult();
    }

    /**
     * Rebuilds the layout for the new configuration and puts back the typed phone and code,
     * because setupViews inflates fresh empty views. This is done only once content has loaded;
     * before that the existing views are kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (content != null) {
            String tellTxt = tellInput.getText().toString();
            String verifyTxt = verifyInput.getText().toString();
            setupViews();
            verifyInput.setText(verifyTxt);
            verifyInput.setSelection(verifyInput.getText().length());
            tellInput.setText(tellTxt);
            tellInput.setSelection(tellInput.getText().length());
            verifyText.setText(DeviceUtil.localizeDigits(tellTxt));
        }
    }

    /**
     * The theme is chosen first because it has to be set before super.onCreate and before any view
     * is inflated. state is set before setupViews because applyState switches on it. The first
     * request is started by refreshState in onResume rather than here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (CharkhoneSdkApp.isFullscreen() == null || !CharkhoneSdkApp.isFullscreen()) {
            setTheme(R.style.CH_SDK_dialog);
        } else {
            setTheme(R.style.CH_SDK_common);
            // KitKat translucent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        sessionTracker = new ConnectivityWatcher(this);
        super.onCreate(savedInstanceState);
        smsRetrieverClient = SmsRetriever.getClient(this);
        state = "STATE_INTRO";
        setupViews();
        // A manual view event is sent only when the tracker is present and does not already track
        // activities automatically.
        if (AmaroidTracker.isSdkAvailable() && !AmaroidTracker.isAutoTrackViewActivityEnabled(this)) {
            AmaroidTracker.trackViewSubject(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionTracker.unregister(this);
    }

    /**
     * Registering here and unregistering in onPause means reconnect callbacks and the STATE_INTRO
     * reload happen each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.register(this);
        refreshState();
    }

    /**
     * Retries the same way as onResume, so a lookup that failed offline restarts while in
     * STATE_INTRO.
     */
    @Override
    public void onNetworkReconnected() {
        refreshState();
    }

    /**
     * Loads the allowed payment methods for the content's article id, then branches on the stored
     * token: without one it goes to phone entry, with one it checks the account.
     */
    private class PaymentMethodsTask extends SuccessAsyncTask<Void, Void, SonPaymentMethods> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonPaymentMethods result) {
            // Returns early when the activity is finishing, so a result that arrives after back
            // press or finish neither touches views nor starts another task.
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonPaymentMethods doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().getPaymentMethods(content.getArticleId());
        }

        @Override
        protected void onSuccess(SonPaymentMethods result) {
            if (isFinishing()) {
                return;
            }
            paymentMethods = result;
            if (getAuthToken() == null) {
                requestPhoneEntry();
            } else {
                checkAccount();
            }
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Asks fetchMsisdn for a phone number. When the result's errorDetail is non-empty it is kept
     * in lastSuccess, and applyState uses it as the prefilled number.
     */
    private class SuccessTask extends SuccessAsyncTask<Void, Void, SonSuccess> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonSuccess result) {
            if (isFinishing()) {
                return;
            }

            setLoading(false);
            state = "STATE_INSERT_TELL";
            applyState();
        }

        @Override
        protected SonSuccess doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().fetchMsisdn();
        }

        @Override
        protected void onSuccess(SonSuccess result) {
            if (isFinishing()) {
                return;
            }
            // An empty or null errorDetail clears lastSuccess, so a value from an earlier run is
            // not reused.
            if (result.getErrorDetail() == null || result.getErrorDetail().isEmpty()) {
                lastSuccess = null;
            } else {
                lastSuccess = result;
            }

            setLoading(false);
            state = "STATE_INSERT_TELL";
            applyState();
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Creates a factor for the content article with type CONTENT, sending paymentMethod,
     * developerPayload and delayPayment. The factor id then goes to submitPurchase or
     * startBankPayment.
     */
    private class FactorTask extends SuccessAsyncTask<Void, Void, SonFactor> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonFactor result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonFactor doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().makeFactor(getAuthToken(), content.getArticleId(),
                    "CONTENT", paymentMethod, developerPayload, delayPayment);
        }

        @Override
        protected void onSuccess(SonFactor result) {
            if (isFinishing()) {
                return;
            }
            // The direct path leaves loading on because BoughtTask sets it again at once; the bank
            // path clears it before leaving for the web page.
            if (paymentMethod.equals("MTN")) {
                submitPurchase(result.getFactorId());
            } else if (paymentMethod.equals("BANK")) {
                setLoading(false);
                startBankPayment(result.getFactorId());
            }
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Content query run after sign-in. A paid item finishes with success; otherwise the purchase
     * starts at once with the paymentMethod picked earlier.
     */
    private class ContentLoadTask extends SuccessAsyncTask<Void, Void, SonContent> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonContent result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonContent doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().queryInAppContent(getAuthToken(), sku, purchaseType, packageName, delayPayment);
        }

        @Override
        protected void onSuccess(SonContent result) {
            if (isFinishing()) {
                return;
            }
            content = result;
            if (content.getPaid()) {
                finishWithResult();
            } else {
                startPurchase();
            }
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Content query run after the bank page. When the item is now paid it tracks the purchase
     * without a token, then finishes with the result finishWithResult derives.
     */
    private class ContentTask extends SuccessAsyncTask<Void, Void, SonContent> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonContent result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonContent doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().queryInAppContent(getAuthToken(), sku, purchaseType, packageName, delayPayment);
        }

        @Override
        protected void onSuccess(SonContent result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            content = result;
            if (content.getPaid() != null && content.getPaid()) {
                trackPurchase(null);
            }
            finishWithResult();
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * First lookup of the flow. On success, already-paid items finish immediately and others move
     * on to the payment methods.
     */
    private class ContentCheckTask extends SuccessAsyncTask<Void, Void, SonContent> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonContent result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            // Error codes 254, 255 and 253 get dedicated messages for an invalid buy id, a
            // developer error and billing unavailable. For example, errorCode 254 minus 250 is 4,
            // the invalid-id case. Other codes use the generic message.
            if (result.getErrorCode() - 250 == 4) {
                showError(getString(R.string.CH_SDK_invalid_buy_id));
            } else if (result.getErrorCode() - 250 == 5) {
                showError(getString(R.string.CH_SDK_developer_error));
            } else if (result.getErrorCode() - 250 == 3) {
                showError(getString(R.string.CH_SDK_billing_unavailable));
            } else {
                showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
            }
        }

        @Override
        protected SonContent doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().queryInAppContent(getAuthToken(), sku, purchaseType, packageName, delayPayment);
        }

        @Override
        protected void onSuccess(SonContent result) {
            if (isFinishing()) {
                return;
            }
            content = result;
            if (content.getPaid()) {
                finishWithResult();
            } else {
                loadPaymentMethods();
            }
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Pays a factor through payByMtn with the auth token and the tracker session id. Both outcomes
     * show an alert before anything else happens.
     */
    private class BoughtTask extends SuccessAsyncTask<Void, Void, SonBought> {

        private Long factorId = null;

        public BoughtTask(Long factorId) {
            this.factorId = factorId;
        }

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonBought result) {
            // Prefers the server's errorDetail text and otherwise uses the generic message.
            // Dismissing the alert finishes the activity, which then reports cancellation unless
            // content already reads as paid.
            DialogHelper.showAlert(
                    InAppFacadeActivity.this,
                    result.getErrorDetail() != null && result.getErrorDetail().length() > 0
                            ? result.getErrorDetail()
                            : GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishWithResult();
                        }
                    }
            );
        }

        @Override
        protected SonBought doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().payByMtn(getAuthToken(), factorId, "CONTENT", AmaroidTracker.getSessionId(InAppFacadeActivity.this));
        }

        @Override
        protected void onSuccess(SonBought result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            trackPurchase(result);
            // Dismissing the alert restarts fetchContentDetails, which finishes with success once
            // the item reads as paid.
            DialogHelper.showAlert(
                    InAppFacadeActivity.this,
                    result.getErrorDetail() != null && result.getErrorDetail().length() > 0
                            ? result.getErrorDetail()
                            : getString(R.string.CH_SDK_buy_done),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            fetchContentDetails();
                        }
                    }
            );
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Registers the entered number through registerByMtn. The returned account supplies the user
     * name that SignInTask sends with the code.
     */
    private class AccountTask extends SuccessAsyncTask<Void, Void, SonAccount> {

        private String phone;

        public AccountTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonAccount result) {
            if (isFinishing()) {
                return;
            }
            // Removes the SMS receiver on failure so a later broadcast is not written into the
            // code field.
            try {
                unregisterReceiver(smsReceiver);
            } catch (Throwable ignored) {
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonAccount doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().registerByMtn(phone);
        }

        @Override
        protected void onSuccess(SonAccount result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            account = result;
            state = "STATE_INSERT_VERIFY";
            applyState();
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
            // Stores the current time under PREFS_WAITING_FOR_SMS_TIMESTAMP just before the
            // request is sent.
            PrefsUtil.putLong2("PREFS_WAITING_FOR_SMS_TIMESTAMP", System.currentTimeMillis());
        }
    }

    /**
     * Verifies the code against the phone and the account user name. The returned ticket becomes
     * the auth token that later content, factor, payment and account requests read through
     * getAuthToken.
     */
    private class SignInTask extends SuccessAsyncTask<Void, Void, SonSignIn> {

        private String phone;
        private String code;

        public SignInTask(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonSignIn result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonSignIn doInBackground(Void... voids) {
            // account must already be set, which AccountTask does before STATE_INSERT_VERIFY is
            // reached.
            return ApiServiceImpl.getInstance().verifyMtnSign(phone, account.getUserName(), code);
        }

        @Override
        protected void onSuccess(SonSignIn result) {
            if (isFinishing()) {
                return;
            }
            AccountUtil.setAuthToken(result.getTicket());
            loadContent(); // this will call startPurchase() if not paid.
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Queries the account for the stored token. Only a number that is both present and verified
     * skips phone entry; a null getMtnNum or a false getMtnVerify sends the user back to
     * requestPhoneEntry.
     */
    private class SignUpTask extends SuccessAsyncTask<Void, Void, SonSignUp> {

        @Override
        protected void showWarnings(List<String> warnings) {
            InAppFacadeActivity.this.showWarnings(warnings);
        }

        @Override
        protected void onError(SonSignUp result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            showError(GeneralUtil.getErrorMessage(InAppFacadeActivity.this, result));
        }

        @Override
        protected SonSignUp doInBackground(Void... voids) {
            return ApiServiceImpl.getInstance().queryAccount(getAuthToken());
        }

        @Override
        protected void onSuccess(SonSignUp result) {
            if (isFinishing()) {
                return;
            }
            setLoading(false);
            if (result.getMtnNum() != null && result.getMtnVerify()) {
                signUpResponse = result;
                state = "STATE_VERIFY";
                applyState();
            } else {
                requestPhoneEntry();
            }
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }
}
