/*
 * Shows a dialog where the user types a mobile verification code, sends it with a PUT to
 * "dorsa/verify", and on success refreshes the session's current user and closes. onCreateDialog
 * inflates the layout, creates the ApiClient and wires the three buttons to onClick, which
 * dispatches by view id to submit, resend or dismiss. While a submit is pending the submit button
 * is disabled, blanked and replaced by a progress indicator; a failure whose body parses as JSON
 * restores it, and success closes the dialog. Every server message shown to the user comes from
 * the "messageFa" field of a JSON response.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    private Context context;
    private JSONObject user;
    private ApiClient client;
    Button mobileVerificationButton;
    View mobileVerificationProgressBar;
    EditText mobileVerificationCodeEditText;
    Button resendVerificationCodeButton;
    Button cancelMobileVerificationButton;

    /**
     * Every view field that onClick touches is assigned here, before the dialog exists, so the
     * click handlers can rely on them being set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null parent is passed because the AlertDialog builder attaches the content itself
        // through setView.
        View view = inflater.inflate(R.layout.dialog_mobile_verification_code, null);
        client = new ApiClient(getActivity());
        user = PreferenceData.getCurrentUser(getActivity());
        // Button Click events
        mobileVerificationCodeEditText = (EditText) view.findViewById(R.id.mobile_verification_code_edit_text);
        mobileVerificationButton = (Button) view.findViewById(R.id.mobile_verification_button);
        mobileVerificationProgressBar = view.findViewById(R.id.mobile_verification_progressbar);
        mobileVerificationButton.setOnClickListener(this);
        resendVerificationCodeButton = (Button) view.findViewById(R.id.resend_verification_code_button);
        resendVerificationCodeButton.setOnClickListener(this);
        cancelMobileVerificationButton = (Button) view.findViewById(R.id.cancel_mobile_verification_button);
        cancelMobileVerificationButton.setOnClickListener(this);
        builder.setTitle("فعالسازی تلفن همراه");
        builder.setView(view);
        return builder.create();
    }
    /**
     * DialogFragment builds its dialog before asking for the view, so getDialog() is already
     * available here; this lets a tap outside the dialog close it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Asks the shared SessionData to reload the current user, passing null as the second argument,
     * so other screens see the newly verified number.
     */
    private void handleSuccessEvent() {
        SessionData.getInstance().fetchCurrentUser(getContext(), null);
    }

    @Override
    public void onClick(View v) {

        // Ids other than the three wired in onCreateDialog fall through the switch and are
        // ignored.
        switch (v.getId()) {
            case R.id.mobile_verification_button:
                // Connectivity is checked before the input, and an empty field only shows a toast
                // without sending anything.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if (AppUtils.isTextEmpty(mobileVerificationCodeEditText)) {
                        Toast.makeText(getActivity(), "کد فعالسازی را وارد کنید", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // The button is disabled before the request so a second tap cannot
                            // send another request while this one is pending.
                            mobileVerificationButton.setEnabled(false);
                            mobileVerificationButton.setText("");
                            mobileVerificationProgressBar.setVisibility(View.VISIBLE);
                            JSONObject jsonObject = new JSONObject();
                            // The typed text is sent as is; typing 1234 produces the body
                            // {"authenticationCode":"1234"}.
                            jsonObject.put("authenticationCode", mobileVerificationCodeEditText.getText().toString());
                            client.sendPutJson("dorsa/verify", jsonObject.toString(), new com.loopj.android.http.AsyncHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                    try {

                                        // A null body becomes an empty string, which is not valid
                                        // JSON, so this case lands in the catch branch and shows
                                        // the generic message.
                                        JSONObject responseJSONObject = new JSONObject(new String(errorResponse == null ? new byte[0] : errorResponse));
                                        LogUtils.logDebugNoop("solreto_", responseJSONObject.toString());
                                        Toast.makeText(getActivity(), responseJSONObject.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        mobileVerificationButton.setEnabled(true);
                                        mobileVerificationButton.setText("ثبت");
                                        mobileVerificationProgressBar.setVisibility(View.GONE);
                                    } catch (JSONException e1) {
                                        Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", Toast.LENGTH_LONG).show();
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                                    try {
                                        // The body is parsed only to confirm it is JSON; if
                                        // parsing fails the dialog still closes, but without the
                                        // success toast or the user refresh.
                                        JSONObject responseJSONObject = new JSONObject(new String(responseString));
                                        Toast.makeText(getActivity(), "شماره تلفن همراه شما با موفقیت فعال شد", Toast.LENGTH_SHORT).show();
                                        handleSuccessEvent();
                                        dismiss();

                                    } catch (JSONException e) {
                                        dismiss();
                                        e.printStackTrace();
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
                    // Without a connection no request is made, so only the progress view is hidden
                    // and a message shown.
                    mobileVerificationProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.deviceNoInternetConnectionMessage, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.resend_verification_code_button:
                resendCode();
                break;
            case R.id.cancel_mobile_verification_button:
                dismiss();
                break;
        }
    }

    /**
     * Uses its own ApiClient and never touches the submit button, so a resend can run while a
     * verification is pending; both outcomes just show the server's "messageFa" text.
     */
    private void resendCode() {
        ApiClient apiClient = new ApiClient(getActivity());

        try {
            // The POST has an empty body and passes the build flavor as the store query parameter,
            // so a flavor value of X gives the path "dorsa/resend-authentication-code?store=X".
            apiClient.sendPostJson("dorsa/resend-authentication-code?store=" + BuildFlavor.getFlavor(), "", new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        JSONObject errorObject = new JSONObject(new String(errorResponse == null ? new byte[0] : errorResponse));
                        Toast.makeText(getActivity(), errorObject.optString("messageFa"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                    try {
                        JSONObject responseObject = new JSONObject(new String(responseString));
                        Toast.makeText(getActivity(), responseObject.optString("messageFa"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
