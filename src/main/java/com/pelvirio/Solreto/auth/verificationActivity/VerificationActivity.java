/*
 * Drives the screen where the user enters an SMS code, either by typing it into a PinEditText or
 * by having it filled in from a message sent by a listed sender. onCreate copies the launch extras
 * into the injected presenter, or has the presenter load defaults, then attaches this activity as
 * the view, starts the resend countdown and registers an SmsReceiver. onDestroy undoes those
 * steps. Typing the full code, tapping the verify button and the IME go action all lead to
 * verify(), which checks connectivity before handing the code to the presenter. The presenter
 * updates the screen through the VerificationView callbacks: loading state, countdown, title,
 * messages, and navigation to the main or name-entry screen.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceActivity;
import com.pelvirio.Solreto.auth.verificationActivity.listener.MessageListener;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.pelvirio.Solreto.utils.sms.SmsReceiver;

import dagger.android.support.DaggerAppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

public class VerificationActivity extends DaggerAppCompatActivity
        implements VerificationView, MessageListener {
    private static final String TAG = LogUtils.getTag(VerificationActivity.class);
    private Activity activity;
    private ActionBar actionBar;
    /**
     * Allowed SMS senders, parsed once in onCreate from the presenter's JSON string and scanned by
     * isVerifiedSender for each incoming message.
     */
    private JSONArray senderNumbersArray;
    private SmsReceiver smsListener;
    public boolean permissionRequestOnGoing = false;

    /**
     * Set through VerificationActivity_MembersInjector when the Dagger base class injects during
     * super.onCreate, so it can be used from the lines after that call.
     */
    @Inject
    VerificationPresenter presenter;

    /**
     * The fields below are assigned by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.verification_code)
    PinEditText verificationCode;
    @BindView(R.id.verification_button)
    Button verificationButton;
    @BindView(R.id.verification_progress_bar)
    View verificationProgressBar;
    @BindView(R.id.verification_text_view)
    TextView verificationTextView;
    @BindView(R.id.resend_code_button)
    Button resendCodeButton;
    @BindView(R.id.count_down_container)
    View countDownContainer;
    @BindView(R.id.count_down_text_view)
    TextView countDownTextView;

    // SHOW LOADING
    @Override
    public void showLoading(boolean show) {
        // While loading, both buttons are disabled so verify and resend can't be fired again, and
        // the verify label is blanked so the progress bar shows in its place. Passing false
        // restores all four settings.
        if (show) {
            verificationButton.setEnabled(false);
            resendCodeButton.setEnabled(false);
            verificationButton.setText("");
            verificationProgressBar.setVisibility(View.VISIBLE);
        } else {
            verificationButton.setEnabled(true);
            resendCodeButton.setEnabled(true);
            verificationButton.setText(getString(R.string.id_verify_verification_button));
            verificationProgressBar.setVisibility(View.GONE);
        }
    }

    // CREATE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        activity = this;
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // DISPLAY_HOME_AS_UP shows the up arrow, which arrives in onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.verification);

        // Must come before any use of the @BindView fields, such as the setMaxLength call on
        // verificationCode below.
        ButterKnife.bind(this);

        // Stores 1 in preferences while this screen is active; both back paths set it back to 0.
        PreferenceData.setActivity(getApplicationContext(), 1);

        // Without extras, prepareFromDefaults fills the presenter instead and
        // setInitialized(false) is not called here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            presenter.setMobileNumber(bundle.getString("mobileNumber"));
            presenter.setCountryCode(bundle.getString("countryCode"));
            presenter.setCodeLength(bundle.getInt("codeLength"));
            presenter.setPrefix(bundle.getString("prefix"));
            presenter.setSenderNumbers(bundle.getString("numbers"));
            presenter.setSecondsToCall(bundle.getInt("secondsToCall"));
            presenter.setSecondsToResend(bundle.getInt("secondsToResend"));
            presenter.setOldUserWithEmail(bundle.getBoolean("old_user_with_email"));
            presenter.setInitialized(false);
        } else {
            presenter.prepareFromDefaults();
        }

        // attachView runs before startCountDown, so any view callback the countdown makes finds
        // this activity attached.
        presenter.attachView(this);
        presenter.startCountDown();

        // If the JSON fails to parse, senderNumbersArray is left empty, so no sender matches.
        try {
            senderNumbersArray = new JSONArray(presenter.getSenderNumbers());
        } catch (JSONException e) {
            e.printStackTrace();
            senderNumbersArray = new JSONArray();
        }

        // Caps input at the expected code length and also sets how many boxes PinEditText draws.
        verificationCode.setMaxLength(presenter.getCodeLength());

        // In flavors that allow long codes, this filter replaces the one setMaxLength installed
        // with a 100-character limit. The box count stays at codeLength, and onTextChanged still
        // auto-verifies only at exactly codeLength characters.
        if (BuildFlavor.allowLongVerificationCode) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(100);
            verificationCode.setFilters(filterArray);
        }

        presenter.setTitle(presenter.getTitle());

        // receiving sms listener

        smsListener = new SmsReceiver();
        // The receiver reports each SMS to messageReceived on this activity. It is registered for
        // SMS_RECEIVED here and unregistered in onDestroy, so the two calls are paired.
        smsListener.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsListener, filter);

        AnalyticsManager.getSharedInstance().trackScreen(VerificationActivity.this, "Verification");
    }

    // RESUME
    @Override
    protected void onResume() {
        super.onResume();
    }

    // PAUSE
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on pause using the code field's window token; getSystemService can
        // return null, which the check covers.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(verificationCode.getWindowToken(), 0);
        }
    }

    // DESTROY
    @Override
    protected void onDestroy() {
        // Presenter work is disposed first, then the view is detached, then the SMS receiver is
        // removed, so no callback reaches a finished activity.
        presenter.dispose();
        presenter.detachView();
        unregisterReceiver(smsListener);
        super.onDestroy();
    }

    // ON KEY DOWN
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is intercepted: the flag is reset, InitialActivity starts in a fresh task
        // (NEW_TASK|CLEAR_TASK removes this screen with the rest of the task), and super.onKeyDown
        // is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceData.setActivity(getApplicationContext(), 0);

            Intent intent = new Intent(getApplicationContext(), InitialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(intent);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ON TOOLBAR CLICK LISTENER
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow follows the same path as the back key but reports the item as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                PreferenceData.setActivity(getApplicationContext(), 0);

                Intent intent = new Intent(getApplicationContext(), InitialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every edit, including text set by messageReceived, so a full code taken from an SMS
     * is verified without a tap. Example: with codeLength 5, the fifth digit calls verify(); any
     * other length does nothing.
     */
    @OnTextChanged(R.id.verification_code)
    public void onTextChanged(@NonNull CharSequence s) {
        if (s.toString().length() == presenter.getCodeLength()) {
            verify();
        }
    }

    @OnEditorAction(R.id.verification_text_view)
    public boolean onEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            verify();
        }
        // Returning false leaves the editor action unconsumed.
        return false;
    }

    /**
     * For resend, prepareSubmission runs first; then email users go through the mobile-number
     * update and all other users register again.
     */
    @OnClick({R.id.verification_button, R.id.resend_code_button})
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.verification_button) {
            verify();
        } else if (id == R.id.resend_code_button) {
            presenter.prepareSubmission();
            if (presenter.isEmailUser())
                updateMobileNumberForEmailUsers();
            else
                register();
        }
    }

    /**
     * This method and the two helpers below share one pattern: when online the presenter takes
     * over; when offline the loading state is reset and a long toast is shown.
     */
    private void verify() {
        if (AppUtils.isNetworkAvailable(getApplicationContext()))
            presenter.verify(verificationCode.getText().toString());
        else {
            showLoading(false);
            Toast.makeText(this, R.string.verification_warning_network_is_offline,
                Toast.LENGTH_LONG).show();
        }
    }

    private void register() {
        if (AppUtils.isNetworkAvailable(getApplicationContext()))
            presenter.register();
        else {
            showLoading(false);
            Toast.makeText(activity, R.string.verification_warning_network_is_offline,
                Toast.LENGTH_LONG).show();
        }
    }

    private void updateMobileNumberForEmailUsers() {
        if (AppUtils.isNetworkAvailable(getApplicationContext()))
            presenter.submitMobileNumberUpdate();
        else {
            showLoading(false);
            Toast.makeText(activity, R.string.verification_warning_network_is_offline,
                Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exactly one of the countdown and the resend button is visible at a time.
     */
    @Override
    public void showCountDownView(boolean shouldShow) {
        if (shouldShow) {
            countDownContainer.setVisibility(View.VISIBLE);
            resendCodeButton.setVisibility(View.GONE);
        } else {
            countDownContainer.setVisibility(View.GONE);
            resendCodeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateCountDownView(String countDownString) {
        countDownTextView.setText(countDownString);
    }

    /**
     * CLEAR_TOP|SINGLE_TOP reuses an existing MainActivity and drops the activities above it;
     * finish() also removes this screen.
     */
    @Override
    public void showMainActivity() {
        Log.i("VerificationPage", "showMainActivity: ");
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Starting from the application context needs NEW_TASK, and CLEAR_TASK clears this screen
     * along with the rest of the task, so finish() isn't called.
     */
    @Override
    public void showNameEntrancePage() {
        Intent intent = new Intent(getApplicationContext(), NameEntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getApplicationContext().startActivity(intent);
    }

    @Override
    public void updateTitle(String title) {
        verificationTextView.setText(title);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The analytics user id is read from SessionData's current user, and the verified-login event
     * is tracked in every case.
     */
    @Override
    public void startTracking() {
        String id = PreferenceData.getCurrentUser(getApplicationContext()).optString("_id");
        if (id != null)
            AnalyticsManager.getSharedInstance().setUserId(SessionData.getInstance().getCurrentUser().get_id());
        AnalyticsManager.getSharedInstance().track(AnalyticsEvent.verifiedLogin());
    }

    /**
     * Returns true only when RECEIVE_SMS is currently granted.
     */
    public boolean checkSMSPersmission() {
        int ret = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
        if (ret == PackageManager.PERMISSION_GRANTED) {
            LogUtils.logDebugNoop("solreto_", "SMS Permission is granted");
            return true;
        } else {
            LogUtils.logDebugNoop("solreto_", "SMS Permission is revoked");
            return false;
        }
    }

    /**
     * Asks for RECEIVE_SMS; the system delivers the result with request code 1.
     */
    public void requestSMSPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECEIVE_SMS},
                1);
    }

    public void setPresenter(VerificationPresenter presenter) {

    }

    /**
     * Linear scan that compares each listed number exactly with the sender address, skipping
     * entries that can't be read as strings. Example: entry "98123" becomes "+98123" and matches
     * sender "+98123".
     */
    private boolean isVerifiedSender(String sender) {
        for (int i = 0; i < senderNumbersArray.length(); i++) {
            try {
                String temp = senderNumbersArray.getString(i);
                // numbers stored with a bare "98" country code get the leading '+'
                if (temp.charAt(0) == '9' && temp.charAt(1) == '8')
                    temp = '+' + temp;
                if (temp.equals(sender))
                    return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Takes codeLength characters right after the prefix. With prefix "code:" at index 10 and
     * length 5, it returns chars 15 to 20. A message that ends early yields only what remains.
     */
    private String getVerificationCodeFromSMS(String msg) {
        // messageReceived checks that the prefix is present before calling this, so indexOf never
        // returns -1 here; the first occurrence of the prefix is used.
        int beginIndex = msg.indexOf(presenter.getPrefix()) + presenter.getPrefix().length();
        int endIndex = Math.min(beginIndex + presenter.getCodeLength(), msg.length());
        return msg.substring(beginIndex, endIndex);
    }

    @Override
    public void messageReceived(String message, String number) {
        // Both the sender and the prefix must match. Setting the text then triggers onTextChanged,
        // which verifies the code if the extracted part has the full length.
        if(isVerifiedSender(number) && message.contains(presenter.getPrefix()))
            verificationCode.setText(getVerificationCodeFromSMS(message));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views inflated in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
