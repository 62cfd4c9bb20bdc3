/*
 * Drives the SMS code step of sign-in: it shows the number the code was sent to, accepts the code,
 * and exchanges it with the server for a session. The number, country code, hash, expected code
 * length and account type come from the launching intent's extras or, when there are none, from
 * PreferenceData, and that choice also decides where the home button leads. Reaching exactly
 * codeLength characters, pressing the keyboard Go action or tapping the verify button all call
 * submitCode, whose success either fetches the current user and opens MainActivity or opens
 * NameEntranceActivity. A 60-second countdown hides the resend button, and resending goes through
 * sendMobileNumber or resendCode depending on oldUserWithEmail. showLoading and hideLoading
 * bracket the network requests.
 */
package com.pelvirio.Solreto.Initial;

import util.AppUtils;
import util.Logger;
import util.StoreHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.c_2;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.nvk.Solreto.R;

import SDK.network.ApiClient;
import SDK.session.SessionManager;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g_2;
import com.h.a.a.q;
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.Global.Solreto;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for both buttons and its own editor-action listener for
 * the code field.
 */
public class VerificationActivity extends c_2 implements View.OnClickListener, TextView.OnEditorActionListener {

    private Button resendButton;
    private Button verifyButton;
    private String mobileNumber;
    private String countryCode;
    /**
     * Verification hash as delivered by the launcher or preferences; after a successful submit it
     * is overwritten with the server's hashCode value, which is also persisted.
     */
    private String hashCode;
    private String udid;
    private ApiClient apiClient;
    private EditText codeInput;
    /**
     * Assigned from the success handlers of sendMobileNumber and resendCode.
     */
    private JSONObject verificationResponse;
    private TextView messageTextView;
    /**
     * Copies of the server flags from the last successful submit; the registered value decides
     * which screen follows.
     */
    private boolean mobileVerified;
    private boolean userRegistered;
    private View progressBar;
    /**
     * Reference to the activity itself, used as the Toast context inside anonymous callbacks where
     * this would mean the handler object.
     */
    private Activity activity = this;
    private View countDownContainer;
    private TextView countDownTextView;
    /**
     * Expected number of characters in the SMS code; the text watcher submits as soon as the input
     * reaches exactly this length. Bundle.getInt yields 0 when the extra is absent.
     */
    private int codeLength;
    /**
     * True when the screen was opened without extras and its state was read from preferences;
     * decides whether the home button restarts InitialActivity or simply goes back.
     */
    private boolean startedFromInitial;
    /**
     * Selects the existing-account flow: it changes the submit endpoint and payload, which resend
     * method runs, and whether the auth response is saved as a token.
     */
    private boolean oldUserWithEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f().a(true);

        setContentView(R.layout.verification_activity);

        // Created with the activity context here; fetchCurrentUser and the submit success handler
        // later replace it with one built on the application context.
        apiClient = new ApiClient(this);


        codeInput = (EditText) findViewById(R.id.codeEditText);

        resendButton = (Button) findViewById(R.id.resendMobileVerificationCodeButton);
        messageTextView = (TextView) findViewById(R.id.verificationTextView);
        progressBar = findViewById(R.id.verificationProgressBar);
        verifyButton = (Button) findViewById(R.id.verificationButton);

        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        Solreto solreto = (Solreto) getApplication();
        // Registers this activity as the application's current one through a static setter.
        Solreto.setCurrentActivity(this);
        //countDown
        countDownContainer = findViewById(R.id.countDownContainer);
        countDownTextView = (TextView) findViewById(R.id.countDownTextView);


        // Starting the countdown here keeps the resend button hidden for the first 60 seconds the
        // screen is open.
        startCountDown(60000);
        // Marks in preferences that this screen is active; the home-button path in
        // onOptionsItemSelected resets the same marker to 0.
        PreferenceData.setActivity(getApplicationContext(), 1);

        codeInput.setOnEditorActionListener(this);
        //getUserData

        udid = AppUtils.getUdid(getApplicationContext());

        // With extras the values come from the launching screen; without extras the same five
        // values are read from PreferenceData, and that path is recorded as startedFromInitial.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mobileNumber = bundle.getString("mobileNumber");
            countryCode = bundle.getString("countryCode");
            hashCode = bundle.getString("hashCode");
            codeLength = bundle.getInt("codeLength");
            // A missing boolean extra reads as false, which selects the normal sign-in flow.
            oldUserWithEmail = bundle.getBoolean("old_user_with_email");
            startedFromInitial = false;
        } else {
            mobileNumber = PreferenceData.getMobileNumber(getApplicationContext());
            countryCode = PreferenceData.getCountryCode(getApplicationContext());
            hashCode = PreferenceData.getHashCode(getApplicationContext());
            codeLength = PreferenceData.getCodeLenght(getApplicationContext());
            oldUserWithEmail = PreferenceData.getOldUserWithEmail(getApplicationContext());
            startedFromInitial = true;
        }

        // Leading zeros are stripped for display; the negative lookahead keeps one zero when the
        // string is all zeros, so 09121234567 shows as 9121234567 and 000 becomes 0.
        messageTextView.setText("کد فعالسازی که برای شماره "+ mobileNumber.replaceFirst("^0+(?!$)", "") + " پیامک شده را وارد کنید تا حساب کاربری شما فعال شود.");


        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the code is submitted each time the length lands exactly
                // on codeLength, including after deleting and retyping a character. With
                // codeLength 0, clearing the field triggers submitCode, which then stops at its
                // empty-input check.
                if (s.toString().length() == codeLength) {

                    submitCode();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /////////////////////////////////analytics///////////////////////////////////////////////////
        g_2 tracker = ((Solreto) getApplication()).getTracker();
        tracker.a("Verification");
        tracker.a(new d_2.d_3().a());
        ////////////////////////////////////////////////////////////////////////////////////////////

    }

    /**
     * Disables both buttons so no second request starts while one is running, and blanks the
     * verify label while the progress bar is shown.
     */
    private void showLoading() {
        verifyButton.setEnabled(false);
        resendButton.setEnabled(false);
        verifyButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showLoading, restoring the label from resources; it is also called on paths where
     * showLoading never ran, which only resets the same view states.
     */
    private void hideLoading() {
        verifyButton.setEnabled(true);
        resendButton.setEnabled(true);
        verifyButton.setText(getString(R.string.verification_button));
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The countdown restarts before the request is sent, so the resend button hides again
            // whether or not the request succeeds. Existing-account users get a fresh code via
            // sendMobileNumber, others via resendCode.
            case R.id.resendMobileVerificationCodeButton:
                startCountDown(60000);
                //send  countrycode mobileNumber to get a new code
                if (oldUserWithEmail) {
                    sendMobileNumber();
                } else {
                    resendCode();
                }

                break;
            case R.id.verificationButton:
                //send code and hash to server to become verified

                submitCode();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; returning false lets the system continue its default
        // handling of the action.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitCode();
        }
        return false;
    }

    /**
     * Requests a new code for existing-account users by posting the trimmed number and store name
     * to users/profile/mobile; on success it persists the number and the server's codeLength and
     * sets the activation-pending flag.
     */
    private void sendMobileNumber() {

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            // Only an empty string is rejected here; a whitespace-only number passes this check
            // and is trimmed to empty in the payload.
            if (mobileNumber != null && mobileNumber.isEmpty()) {
                Toast.makeText(this, "شماره تلفن همراه خود را وارد کنید", Toast.LENGTH_LONG).show();
            } else {

                try {

                    showLoading();
                    JSONObject params = new JSONObject();
                    params.put("mobileNumber", mobileNumber.trim());
                    params.put("store", StoreHelper.getStoreName());
                    apiClient.postJson("users/profile/mobile", params.toString(), new com.h.a.a.c_2() {
                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody) {
                            hideLoading();

                            if (responseBody == null) {
                                Toast.makeText(activity, getString(R.string.fetch_data_error), Toast.LENGTH_LONG).show();
                            } else {

                                // Decoded with the platform default charset.
                                String response = new String(responseBody);

                                try {
                                    verificationResponse = new JSONObject(response);

                                    PreferenceData.setMobileNumber(getApplicationContext(), mobileNumber.trim());
                                    // optInt gives 0 if the response lacks codeLength. The value
                                    // goes only to preferences; the codeLength field used by the
                                    // text watcher keeps its current value on this screen.
                                    PreferenceData.setCodeLenght(getApplicationContext(), verificationResponse.optInt("codeLength"));

                                    Toast.makeText(activity, "پیامک حاوی کد فعالسازی برای شما ارسال شد", Toast.LENGTH_LONG).show();
                                    //set activationPending as true
                                    PreferenceData.setActivationPending(getApplicationContext(),true);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            hideLoading();

                            try {

                                // Error bodies are expected to be JSON with a messageFa field;
                                // optString yields an empty string when it is missing, giving an
                                // empty toast, and a non-JSON body falls to the generic
                                // fetch_data_error message.
                                if (responseBody != null) {


                                    JSONObject errorResponse = new JSONObject( new String(responseBody));
                                    Logger.log("solreto_", statusCode + " : " + new String(responseBody)+" : "+error.getMessage());
                                    String message = errorResponse.optString("messageFa");
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                                } else {

                                    Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();

                            }catch (Resources.NotFoundException e){
                                Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();

                            }
                        }
                    });


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        } else {
            // No request was started on this path, so hideLoading just leaves the buttons usable
            // before the offline message.
            hideLoading();
            Toast.makeText(activity, R.string.no_network_error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads the signed-in user's profile and completes login: the user is published to
     * SessionManager, the application object and preferences, analytics receives the user id and a
     * LoggedIn event, then MainActivity replaces this screen.
     */
    private void fetchCurrentUser() {

        apiClient = new ApiClient(getApplicationContext());


        // Device vendor, model and CSC are lowercased and appended as query parameters alongside
        // udid and store; values are concatenated as they are into the URL.
        apiClient.get("users/current?vendorName=" + Build.MANUFACTURER.toLowerCase() + "&modelName=" + Build.MODEL.toLowerCase() + "&udid=" + udid + "&csc=" + AppUtils.getCsc(getApplicationContext()).toLowerCase() + "&store=" + StoreHelper.getStoreName(), new q(), new com.h.a.a.c_2() {
            @Override
            public void a(int statusCode, Header[] headers, byte[] responseBody) {
                // The raw body is parsed into NVKCurrentUser and the same raw string is saved
                // below, so preferences hold exactly what the server sent.
                NVKCurrentUser currentUser = new com.google.a.g_2().a().a(new String(responseBody), NVKCurrentUser.class);
                SessionManager.getInstance().setCurrentUser(currentUser);


                ((Solreto) getApplication()).setCurrentUser(currentUser);

                PreferenceData.setCurrentUser(getApplicationContext(), new String(responseBody));
                PreferenceData.setDownloadCount(getApplicationContext(),currentUser.getFreeDownloadRemain());
                g_2 mTracker = ((Solreto) getApplication()).getTracker();
                try {

                    // The id is read from PreferenceData's copy of the user written just above, so
                    // setCurrentUser must stay before this call; a missing _id makes getString
                    // throw JSONException, which is only printed and skips this call.
                    mTracker.b(PreferenceData.getCurrentUser(getApplicationContext()).getString("_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mTracker.a(new d_2.a_2()
                        .a("UX")
                        .b("LoggedIn")
                        .a());

                hideLoading();

                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                // removes activities above it; finish then drops this screen as well.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                // The pending flag is cleared after finish(); finish only schedules destruction,
                // so this call still runs.
                PreferenceData.setActivationPending(getApplicationContext(),false);
            }

            @Override
            public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                apiClient.handleFailure();
            }
        });

    }

    /**
     * Sends the entered code, hashed by AppUtils.hash, for verification. Existing-account users
     * post to users/profile/mobile/verify with only number, country code and hash; everyone else
     * posts a mobile grant with client credentials to signin/auth, whose response is stored as the
     * token.
     */
    private void submitCode() {

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (AppUtils.isEmpty(codeInput)) {

                Toast.makeText(this, "کد فعالسازی را وارد کنید", Toast.LENGTH_LONG).show();
            } else {
                JSONObject params = new JSONObject();
                try {
                    if(oldUserWithEmail) {

                        params.put("mobileNumber", mobileNumber);
                        // The plus sign is dropped from the country code, so +98 is sent as 98.
                        params.put("countryCode", countryCode.replace("+", ""));
                        // Only the hash of the typed code is sent, never the raw code.
                        params.put("verificationHash", AppUtils.hash(codeInput.getText().toString()));
                    }
                    else{

                        params.put("mobileNumber", mobileNumber);
                        params.put("countryCode", countryCode.replace("+", ""));
                        params.put("os", "android");
                        params.put("verificationHash", AppUtils.hash(codeInput.getText().toString()));
                        params.put("udid", AppUtils.getUdid(getApplicationContext()));
                        // grant_type, client_id, client_secret and token_type form an OAuth-style
                        // token request keyed on the mobile number and code hash.
                        params.put("grant_type", "mobile");
                        params.put("client_id", AppUtils.getClientId(getApplicationContext()));
                        params.put("client_secret", getString(R.string.client_secret));
                        params.put("token_type", "Bearer");
                        params.put("store", StoreHelper.getStoreName());
                    }
                    // Loading starts only after the payload is built, but the catch blocks still
                    // call hideLoading because the request call itself can throw.
                    showLoading();
                    apiClient.postJson((oldUserWithEmail)?"users/profile/mobile/verify":"signin/auth", params.toString(), new com.h.a.a.c_2() {
                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody) {
                            hideLoading();
                            if (responseBody == null) {
                                Toast.makeText(activity, getString(R.string.fetch_data_error), Toast.LENGTH_LONG).show();
                            } else {
                                String responseString = new String(responseBody);
                                if(!oldUserWithEmail) {
                                    // Only the sign-in path yields a token, and the whole raw
                                    // response string is stored, not a single field.
                                    PreferenceData.setToken(getApplicationContext(), responseString);
                                }
                                apiClient = new ApiClient(getApplicationContext());
                                JSONObject response;
                                try {
                                    response = new JSONObject(responseString);
                                    PreferenceData.setMobileNumber(getApplicationContext(), mobileNumber);
                                    PreferenceData.setHashCode(getApplicationContext(), response.optString("hashCode"));
                                    // optBoolean defaults to false, so a response without
                                    // mobileVerified or registered is treated as not verified and
                                    // not registered.
                                    PreferenceData.setMobileVerified(getApplicationContext(), response.optBoolean("mobileVerified"));
                                    PreferenceData.setUserRegistered(getApplicationContext(), response.optBoolean("registered"));
                                    hashCode = response.optString("hashCode");
                                    mobileVerified = response.optBoolean("mobileVerified");
                                    userRegistered = response.optBoolean("registered");


                                    // Registered users and existing-account users finish login the
                                    // same way: five free downloads are set, the free-track list
                                    // is reset, the pending flag cleared and the user fetched. A
                                    // sign-in user who is not registered goes to
                                    // NameEntranceActivity instead.
                                    if(userRegistered) {
                                        PreferenceData.setDownloadCount(getApplicationContext(), 5);
                                        PreferenceData.setUserFiveFreeTracks(getApplicationContext(),null);
                                        PreferenceData.setActivationPending(getApplicationContext(),false);
                                        fetchCurrentUser();
                                    }else if(oldUserWithEmail) {

                                        PreferenceData.setDownloadCount(getApplicationContext(), 5);
                                        PreferenceData.setUserFiveFreeTracks(getApplicationContext(),null);
                                        PreferenceData.setActivationPending(getApplicationContext(),false);
                                        fetchCurrentUser();
                                    }

                                    else {

                                        // Started from the application context, which requires
                                        // NEW_TASK; CLEAR_TASK wipes the current task so back
                                        // cannot return to verification.
                                        getApplicationContext().startActivity(new Intent(getApplicationContext(), NameEntranceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            hideLoading();
                            // A null body shows the generic error; a JSON body shows its messageFa
                            // text, and a non-JSON body only prints the stack trace.
                            if (responseBody == null) {
                                Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                                return;
                            }
                            JSONObject errorResponse;
                            try {
                                errorResponse = new JSONObject(new String(responseBody));
                                Toast.makeText(VerificationActivity.this, errorResponse.optString("messageFa"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    hideLoading();
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }
        } else {
            hideLoading();
            Toast.makeText(this, R.string.no_network_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for a new code. Sign-in users call signin/auth/code through sendJson with
     * number, client id, country code, udid and store; the success handler stores the raw response
     * as the token together with the number and returned hashCode, and marks activation pending.
     */
    private void resendCode() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // Rejects a number only when AppUtils.isNumeric accepts it and it has fewer than 10
            // characters, so a nine-character numeric string is refused while an eleven-character
            // one passes.
            if (AppUtils.isNumeric(mobileNumber.toString()) && mobileNumber.toString().length() < 10) {
                Toast.makeText(VerificationActivity.this, "شماره تلفن همراه وارد شده صحیح نیست", Toast.LENGTH_LONG).show();

            } else {

                try {
                    showLoading();
                    JSONObject params = new JSONObject();
                    if(oldUserWithEmail) {
                        params.put("mobileNumber", mobileNumber);
                        params.put("countryCode", countryCode.toString().replace("+", ""));
                        params.put("verificationHash", AppUtils.hash(codeInput.getText().toString()));
                    }else{
                        params.put("mobileNumber", mobileNumber.trim());
                        params.put("client_id", AppUtils.getClientId(getApplicationContext()));
                        params.put("countryCode", countryCode.replace("+", ""));
                        params.put("udid", udid);
                        params.put("store", StoreHelper.getStoreName());
                    }
                    if(oldUserWithEmail) {
                        apiClient.postJson("users/profile/mobile/verify", params.toString(), new com.h.a.a.c_2() {
                            @Override
                            public void a(int statusCode, Header[] headers, byte[] responseBody) {
                                hideLoading();

                                if (responseBody == null) {
                                    Toast.makeText(activity, getString(R.string.fetch_data_error), Toast.LENGTH_LONG).show();
                                } else {

                                    String response = new String(responseBody);
                                    PreferenceData.setToken(getApplicationContext(), response);
                                    try {

                                        verificationResponse = new JSONObject(response);
                                        PreferenceData.setMobileNumber(getApplicationContext(), mobileNumber.trim());
                                        PreferenceData.setHashCode(getApplicationContext(), verificationResponse.optString("hashCode"));


                                        Toast.makeText(activity, "پیامک حاوی کد فعالسازی برای شما ارسال شد", Toast.LENGTH_LONG).show();
                                        hideLoading();
                                        PreferenceData.setActivationPending(getApplicationContext(),true);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                hideLoading();
                                try {

                                    if (responseBody != null) {


                                        JSONObject errorResponse = new JSONObject( new String(responseBody));
                                        Logger.log("solreto_", statusCode + " : " + new String(responseBody) + " : " + error.getMessage());
                                        String message = errorResponse.optString("messageFa");
                                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                                    } else {

                                        Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();

                                }catch (Resources.NotFoundException e){
                                    Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                                }                            }
                        });

                    }else {


                        // This branch uses sendJson rather than postJson; its success and failure
                        // handling match the other branch.
                        apiClient.sendJson("signin/auth/code", params.toString(), new com.h.a.a.c_2() {
                            @Override
                            public void a(int statusCode, Header[] headers, byte[] responseBody) {
                                hideLoading();

                                if (responseBody == null) {
                                    Toast.makeText(activity, getString(R.string.fetch_data_error), Toast.LENGTH_LONG).show();
                                } else {

                                    String response = new String(responseBody);
                                    PreferenceData.setToken(getApplicationContext(), response);
                                    try {

                                        verificationResponse = new JSONObject(response);
                                        PreferenceData.setMobileNumber(getApplicationContext(), mobileNumber.trim());
                                        PreferenceData.setHashCode(getApplicationContext(), verificationResponse.optString("hashCode"));


                                        Toast.makeText(activity, "پیامک حاوی کد فعالسازی برای شما ارسال شد", Toast.LENGTH_LONG).show();
                                        hideLoading();
                                        PreferenceData.setActivationPending(getApplicationContext(),true);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override

                            public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                hideLoading();
                                try {

                                    if (responseBody != null) {


                                        JSONObject errorResponse = new JSONObject( new String(responseBody));
                                        Logger.log("solreto_", statusCode + " : " + new String(responseBody) + " : " + error.getMessage());
                                        String message = errorResponse.optString("messageFa");
                                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                                    } else {

                                        Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();

                                }catch (Resources.NotFoundException e){
                                    Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();

                                }
                            }
                        });

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            hideLoading();
            Toast.makeText(activity, R.string.no_network_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the superclass stores it; this hook runs before onCreate,
        // so the wrapped context is in place before any view is inflated.
        super.attachBaseContext(g.a.a.a.b_2.a(newBase));
    }

    /**
     * Shows the countdown and hides resend for the given milliseconds, ticking once per second.
     * Each call starts a new independent timer; the value shown is whole seconds left by integer
     * division, so 59400 ms remaining displays 59.
     */
    private void startCountDown(int time) {

        countDownContainer.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
        CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTextView.setText(Long.toString(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When a timer ends, the countdown disappears and the resend button becomes
                // available again.
                countDownContainer.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        };

        countDownTimer.start();
    }


    /**
     * Home from a preference-restored session resets the screen marker to 0 and restarts
     * InitialActivity in a cleared task; otherwise it acts like back. Returning true consumes the
     * event, while other items defer to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean shouldStop = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (startedFromInitial) {
                    PreferenceData.setActivity(getApplicationContext(), 0);
                    getApplicationContext().startActivity(new Intent(getApplicationContext(), InitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    onBackPressed();
                }
                shouldStop = true;
                break;
            default:
                shouldStop = super.onOptionsItemSelected(item);
                break;
        }
        return shouldStop;
    }
}
