/*
 * Asks the user for a mobile number and sends it as profile.mobile in a PUT to users/profile.
 * onCreateDialog sets up the client, the cached user JSON and the views that onClick relies on. On
 * success the number is written into the cached user, MainActivity's sliding menu is refreshed,
 * and MobileVerificationCodeDialogFragment is shown for the next step. On failure the button is
 * restored and the server's "error" text, or a generic message, is shown.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterMobileNumberDialogFragment extends DialogFragment implements View.OnClickListener {
    Button saveProfileButton, cancelSaveProfileButton;
    EditText mobileNumber;
    View saveProfileProgressBar;
    private Context context;
    /**
     * Cached user from PreferenceData; the success handler writes the new mobile into its profile
     * and stores it again.
     */
    private JSONObject user;
    private ApiClient client;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_profile_button:
                // Offline taps only hide the progress view and show the no-connection toast;
                // nothing is sent.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if(AppUtils.isTextEmpty(mobileNumber)){
                        Toast.makeText(getActivity(), "شماره تلفن خود را وارد کنید", Toast.LENGTH_LONG).show();
                    }
                    else {
                        try {
                            // The button stays disabled, with progress shown, until one of the
                            // callbacks runs, which blocks duplicate submissions.
                            saveProfileButton.setEnabled(false);
                            saveProfileButton.setText("");
                            saveProfileProgressBar.setVisibility(View.VISIBLE);

                            // The body carries only profile.mobile, e.g.
                            // {"profile":{"mobile":"09120000000"}}.
                            JSONObject request = new JSONObject();
                            final JSONObject profile = new JSONObject();
                            profile.put("mobile", mobileNumber.getText().toString());
                            request.put("profile", profile);

                            // Captured as final so the async success handler can use the value
                            // that was sent.
                            final String mobile = mobileNumber.getText().toString();
                            client.sendPutJson("users/profile", request.toString(), new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                                    // isAdded() guards against the response arriving after the
                                    // fragment has left its activity.
                                    if(isAdded()) {
                                        dismiss();
                                        saveProfileButton.setEnabled(true);
                                        saveProfileButton.setText(getString(R.string.save_changes));
                                        saveProfileProgressBar.setVisibility(View.GONE);

                                        try {
                                            // The cached user must already contain a "profile"
                                            // object, because optJSONObject returns null
                                            // otherwise. The activity must be a MainActivity for
                                            // the menu refresh.
                                            JSONObject userProfile = user.optJSONObject("profile");
                                            userProfile.put("mobile", profile.optString("mobile"));
                                            user.put("profile", userProfile);
                                            PreferenceData.setCurrentUser(getActivity(), user.toString());
                                            ((MainActivity) getActivity()).updateSlidingMenu();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Opens the verification dialog through the activity's
                                        // fragment manager and passes it the application context.
                                        if (mobile.length() > 0) {
                                            dismiss();
                                            MobileVerificationCodeDialogFragment mobileVerificationCodeDialogFragment = new MobileVerificationCodeDialogFragment();
                                            mobileVerificationCodeDialogFragment.setContext(getActivity().getApplicationContext());
                                            mobileVerificationCodeDialogFragment.show(getActivity().getSupportFragmentManager(), "verificationCode");
                                        } else {
                                            Toast.makeText(getActivity(), "ذخیره سازی اطلاعات با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
                                    if(isAdded()) {
                                        saveProfileButton.setEnabled(true);
                                        saveProfileButton.setText(getString(R.string.save_changes));
                                        saveProfileProgressBar.setVisibility(View.GONE);
                                        try {
                                            // A null body becomes "", which throws JSONException
                                            // and leads to the generic error toast. Unlike the
                                            // profile editor, this dialog reads the "error" key,
                                            // and a missing key shows an empty toast.
                                            JSONObject response = new JSONObject(content != null ? new String(content) : "");
                                            String errorMessage = response.optString("error");
                                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                                        } catch (JSONException | Resources.NotFoundException e) {
                                            Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", Toast.LENGTH_LONG).show();
                                        }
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
                    saveProfileProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cancel_save_profile_button:
                dismiss();
                break;
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.enter_mobile_number_dialog_fragment, null);

        // Creates the client and loads the user before any click can reach onClick.
        client = new ApiClient(getActivity());
        user = PreferenceData.getCurrentUser(getActivity());


        mobileNumber = (EditText) view.findViewById(R.id.mobile_number);
        saveProfileButton = (Button) view.findViewById(R.id.save_profile_button);
        saveProfileProgressBar = view.findViewById(R.id.save_profile_progress_bar);
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        saveProfileButton.setOnClickListener(this);
        cancelSaveProfileButton = (Button) view.findViewById(R.id.cancel_save_profile_button);
        cancelSaveProfileButton.setOnClickListener(this);

        builder.setTitle("شماره تلفن همراه اول خود را وارد کنید");

        builder.setView(view);
        return builder.create();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists by now because onCreateDialog runs first. Tapping outside dismisses
        // it.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Stores a caller-supplied context in the context field.
     */
    public void setContext(Context context){
        this.context = context;
    }
}
