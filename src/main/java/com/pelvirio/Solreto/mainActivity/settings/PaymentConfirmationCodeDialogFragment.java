/*
 * Runs a payment confirmation dialog for a premium package: it asks the server to send a code for
 * the chosen payment method, takes the code typed by the user or read from an incoming SMS, and
 * posts it for confirmation. setInitials must be called before the dialog is created, because
 * onCreateDialog reads premiumPackage for its message and immediately calls sendConfirmationCode,
 * which uses paymentMethod and, unless initialised is true, posts to "payment/<method>/init". The
 * init response supplies codeLength, codePrefix and senderNumbers, which messageReceived uses to
 * accept an SMS only from a listed sender and to cut out the code after the prefix. Each send
 * attempt starts a 60 second countdown that hides the resend button, and the SMS receiver
 * registered in onCreateDialog is unregistered in onDestroy.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.pelvirio.Solreto.utils.sms.SmsReceiver;
import com.pelvirio.Solreto.auth.verificationActivity.listener.MessageListener;

import io.reactivex.Observer;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the buttons, for the keyboard action of the code field and for SMS
 * messages passed on by SmsReceiver.
 */
public class PaymentConfirmationCodeDialogFragment extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener, MessageListener {

    /**
     * The countdown ticks every 1000 ms and shows whole seconds left, so it counts down from about
     * 60 to 1 before the resend button returns.
     */
    private static final int RESEND_MESSAGE_MILLISECONDS = 60000;

    Button confirmButton;
    View confirmProgressBar;
    Button cancelButton;
    TextView confirmTextView;
    EditText confirmCodeEditText;
    View countDownContainer;
    TextView countDownTextView;
    View confirmCodeContainer;
    Button resendCodeButton;
    private String paymentMethod;
    /**
     * codeLength and codePrefix are filled only by a successful init response.
     */
    private int codeLength;
    private String codePrefix;
    /**
     * Starts empty so no SMS sender matches until the init response replaces it.
     */
    private JSONArray senderNumbersArray = new JSONArray();
    /**
     * When true the code has already been requested elsewhere, so sendConfirmationCode only
     * restarts the countdown, both on creation and on every resend tap.
     */
    private boolean initialised;

    private NVKCurrentUser user;
    private ApiClient client;
    private NVKPremiumPackage premiumPackage;
    private SmsReceiver smsListener;

    private Observer observer;
    private Observer secondaryObserver;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = inflater.inflate(R.layout.dialog_payment_confirmation_code, null);
        client = new ApiClient(getActivity());

        observer = SessionData.getInstance().getRequestDisposable();
        secondaryObserver = SessionData.getInstance().getSyncDisposable();
        user = SessionData.getInstance().getCurrentUser();

        // Button Click events
        confirmButton = (Button) view.findViewById(R.id.confirm_button);
        confirmProgressBar = view.findViewById(R.id.confirm_progressbar);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        confirmTextView = (TextView) view.findViewById(R.id.confirm_textview);
        // premiumPackage must already be set through setInitials at this point.
        confirmTextView.setText(premiumPackage.getMessage());
        confirmCodeContainer = view.findViewById(R.id.confirm_code_container);
        confirmCodeEditText = (EditText) view.findViewById(R.id.confirm_code_edit_text);
        confirmCodeEditText.setOnEditorActionListener(this);
        countDownContainer = view.findViewById(R.id.count_down_container);
        countDownTextView = (TextView) view.findViewById(R.id.count_down_text_view);
        resendCodeButton = (Button) view.findViewById(R.id.resend_code_button);
        resendCodeButton.setOnClickListener(this);

        builder.setTitle("تایید پرداخت");
        builder.setView(view);
        // Called only after all view lookups above, because the countdown and the failure paths
        // change the visibility of countDownContainer and resendCodeButton.
        sendConfirmationCode();

        // Register necessary services for watching incoming messages
        PermissionHelper.requestSmsPermission(getActivity(), false);
        smsListener = new SmsReceiver();
        smsListener.setMessageListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The receiver is registered on the host activity, so onDestroy must unregister it on that
        // same activity.
        getActivity().registerReceiver(smsListener, filter);

        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister services
        getActivity().unregisterReceiver(smsListener);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    public void setInitials(NVKPremiumPackage premiumPackage, String paymentMethod, boolean initialised) {
        this.premiumPackage = premiumPackage;
        this.paymentMethod = paymentMethod;
        this.initialised = initialised;
    }

    /**
     * Restarts the countdown on every call, then requests a new code only when initialised is
     * false and a connection is available.
     */
    private void sendConfirmationCode() {
        // Start count down for message resend button
        startMessageResendCountDown();

        if (initialised) {
            // Already initialised, nothing to send
        } else {
            // Send the confirmation message request
            if (AppUtils.isNetworkAvailable(getActivity())) {
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("packageId", premiumPackage.getPackageId());

                // For a paymentMethod value of x the request goes to "payment/x/init" with the
                // form field packageId.
                client.sendPost("payment/" + paymentMethod + "/init", params, new com.loopj.android.http.AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        // The response can arrive after the fragment has been detached, when
                        // getActivity() and dismiss() can no longer be used, so the handler
                        // returns early.
                        if (!isAdded())
                            return;
                        // Shows the resend button at once and then closes the dialog after the
                        // message, so a failed init ends the confirmation attempt.
                        countDownContainer.setVisibility(View.GONE);
                        resendCodeButton.setVisibility(View.VISIBLE);
                        try {
                            if (errorResponse != null) {
                                JSONObject errorObject = new JSONObject(new String(errorResponse));
                                LogUtils.logError("solreto_", statusCode + " : " + new String(errorResponse) + " : " + e.getMessage());
                                String messageFa = errorObject.optString("messageFa");
                                Toast.makeText(getActivity(), messageFa, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.confirm_code_failed, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException | Resources.NotFoundException ex) {
                            Toast.makeText(getActivity(), R.string.confirm_code_failed, Toast.LENGTH_LONG).show();
                        }
                        e.printStackTrace();
                        dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                        LogUtils.logDebugNoop(paymentMethod, "Initialized");
                        String responseStr = new String(responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // The opt getters return defaults instead of throwing when a key is
                            // missing, so the catch here only handles a body that is not JSON.
                            codeLength = jsonObject.optInt("codeLength");
                            codePrefix = jsonObject.optString("codePrefix");
                            senderNumbersArray = jsonObject.optJSONArray("senderNumbers");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Without a connection the resend button is shown immediately, although the timer
                // started above keeps running and later applies the same visibility again.
                countDownContainer.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), getString(R.string.deviceNoInternetConnectionMessage), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startMessageResendCountDown() {
        countDownContainer.setVisibility(View.VISIBLE);
        resendCodeButton.setVisibility(View.GONE);
        new CountDownTimer(RESEND_MESSAGE_MILLISECONDS, 1000) {
            @Override
            public void onFinish() {
                countDownContainer.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms left displays as "45".
                countDownTextView.setText(Long.toString(millisUntilFinished / 1000));
            }
        }.start();
    }


    /**
     * Locks the confirm and cancel buttons while the request is pending; a failure whose body
     * parses as JSON unlocks them, and success closes the dialog.
     */
    private void verify() {
        if (AppUtils.isTextEmpty(confirmCodeEditText)) {
            Toast.makeText(getActivity(), "کد فعالسازی را وارد کنید", Toast.LENGTH_LONG).show();
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("");
            confirmProgressBar.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(false);
            confirmButton.setEnabled(false);
            confirmButton.setText("");
            confirmProgressBar.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(false);
            try {
                // Send the confirm request
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                    // The request sends the package id together with the code exactly as it
                    // appears in the field.
                    params.put("packageId", premiumPackage.getPackageId());
                    params.put("code", confirmCodeEditText.getText().toString());
                    client.sendPost("payment/" + paymentMethod + "/confirm", params, new com.loopj.android.http.AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            try {
                                // A null body becomes an empty string that fails to parse, so that
                                // case only prints the stack trace.
                                JSONObject errorObject = new JSONObject(new String(errorResponse == null ? new byte[0] : errorResponse));
                                Toast.makeText(getActivity(), errorObject.optString("messageFa"), Toast.LENGTH_LONG).show();
                                confirmButton.setEnabled(true);
                                confirmButton.setText("تایید");
                                confirmProgressBar.setVisibility(View.GONE);
                                cancelButton.setEnabled(true);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                            // Runs before the body is parsed, so analytics and the user refresh
                            // happen even when the body is not JSON.
                            handleSuccessEvent();
                            try {
                                JSONObject responseObject = new JSONObject(new String(responseString));
                                Toast.makeText(getActivity(), responseObject.optString("messageFa"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dismiss();
                        }
                    });

                } else {
                    Toast.makeText(getActivity(), R.string.deviceNoInternetConnectionMessage, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Picks the analytics label from the first string resource that paymentMethod contains,
     * checking them in order; with no match no event is tracked, but the user is still refreshed.
     */
    private void handleSuccessEvent() {

        String paymentMethodEventString = null;
        if (paymentMethod.contains(getString(R.string.payment_method_tci))) {
            paymentMethodEventString = "PaymentTCI";
        } else if (paymentMethod.contains(getString(R.string.payment_method_hub))) {
            paymentMethodEventString = "PaymentHub";
        } else if (paymentMethod.contains(getString(R.string.payment_method_rightel))) {
            paymentMethodEventString = "PaymentRightel";
        }
        if (paymentMethodEventString != null) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.paymentSuccess(paymentMethodEventString));
        }

        // The host activity is cast to MainActivity, so this dialog must be shown from that
        // activity.
        SessionData.getInstance().fetchCurrentUser(getContext(), null);

        ((MainActivity) getActivity()).updateSlidingMenu();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                verify();
                break;
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.resend_code_button:
                sendConfirmationCode();
                break;
        }
    }

    @Override
    public void messageReceived(String messageBody, String from) {

        // codePrefix comes from the init response, and the prefix check also guarantees that
        // getVerificationCodeFromSMS finds it in the message.
        if (isVerifiedSender(from) && messageBody.contains(codePrefix)) {
            confirmCodeEditText.setText(getVerificationCodeFromSMS(messageBody));
            // A matching SMS fills the field and submits at once, with no tap needed.
            verify();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the GO action submits; returning false lets the system also apply its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            verify();
        }
        return false;
    }

    /**
     * Takes exactly codeLength characters after the first prefix. For example, with prefix "code:"
     * and length 4, "code:1234 ok" gives "1234". A message that ends early yields only what remains.
     */
    private String getVerificationCodeFromSMS(String message) {

        // The code starts right after the first occurrence of the prefix; with the prefix at index
        // 0 and length 5, the start is 5 and a length of 4 gives end min(9, message length).
        int verificationCodeStartIndex = message.indexOf(codePrefix) + codePrefix.length();
        int verificationCodeEndIndex = Math.min(verificationCodeStartIndex + codeLength, message.length());
        return message.substring(verificationCodeStartIndex, verificationCodeEndIndex);
    }

    /**
     * A listed number starting with "98" gets a "+" added, so that it matches how the sender
     * address arrives. Each number needs at least two characters. senderNumbersArray is empty until
     * init succeeds.
     */
    private boolean isVerifiedSender(String from) {

        // Compares each listed number with the sender by exact string equality and stops at the
        // first match.
        boolean isValid = false;
        for (int i = 0; i < senderNumbersArray.length(); i++) {
            try {
                String singeSenderNumber = senderNumbersArray.getString(i);
                if (singeSenderNumber.charAt(0) == '9' && singeSenderNumber.charAt(1) == '8') {
                    singeSenderNumber = "+" + singeSenderNumber;
                }
                if (singeSenderNumber.equals(from)) {
                    isValid = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isValid;
    }
}
