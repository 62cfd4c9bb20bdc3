/*
 * Shows a dialog where the user types a gift code and redeems it with a PUT request to the
 * giftcards endpoint. While the request runs, the redeem button is disabled and blanked and a
 * progress view is shown. A failure restores them and toasts the server's messageFa text or a
 * fixed message. A success toasts the server message and refreshes the session's current user and
 * the main activity's sliding menu. If the refreshed user still has the auto-charge gift enabled
 * and the checkbox was ticked, it opens a non-cancelable auto-charge activation dialog before
 * closing this one.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import io.reactivex.Observer;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemGiftCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the raw gift code as typed; whitespace is dropped only when the request path is built.
     */
    EditText redeem_Code;
    Button saveProfileButton;
    Button cancelSaveProfileButton;
    View saveProfileProgressBar;
    /**
     * Row holding the auto-charge checkbox and its label; it is hidden when the session user's
     * auto-charge gift is disabled at the moment the dialog is built.
     */
    RelativeLayout autoChargeCodeContainer;
    CheckBox discountCheckBox;
    TextView checkboxTextView;
    private NVKCurrentUser user;
    private ApiClient client;
    private Observer observer;
    private Observer secondaryObserver;
    private Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_getgift_layout, null);
        client = new ApiClient(getActivity());
        user = SessionData.getInstance().getCurrentUser();
        observer = SessionData.getInstance().getRequestDisposable();
        secondaryObserver = SessionData.getInstance().getSyncDisposable();
        redeem_Code = (EditText) view.findViewById(R.id.gift_code);
        discountCheckBox = (CheckBox)view.findViewById(R.id.discount_checkbox);
        checkboxTextView = (TextView) view.findViewById(R.id.discount_textview);
        autoChargeCodeContainer = (RelativeLayout) view.findViewById(R.id.autoChargeCodeContainer);
        saveProfileButton = (Button) view.findViewById(R.id.redeem);
        saveProfileProgressBar = view.findViewById(R.id.redeemProgressBar);
        saveProfileButton.setOnClickListener(this);
        cancelSaveProfileButton = (Button) view.findViewById(R.id.cancelRedeem);
        cancelSaveProfileButton.setOnClickListener(this);
        // Reads the session user again rather than the cached user field. With the offer enabled,
        // the checkbox label becomes the server-provided message; otherwise the whole row is
        // removed from the layout.
        if (!SessionData.getInstance().getCurrentUser().getAutoChargeGift().isEnabled()){
            autoChargeCodeContainer.setVisibility(View.GONE);
        }
        else{
            checkboxTextView.setText(SessionData.getInstance().getCurrentUser().getAutoChargeGift().getMessage());
        }
        builder.setTitle("کد هدیه را وارد کنید");
        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // DialogFragment builds its dialog in onCreateDialog before calling onCreateView, so
        // getDialog() is already the AlertDialog here. The super call adds no view of its own,
        // leaving the builder's content in place.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelRedeem:
                dismiss();
                break;
            case R.id.redeem:
                // Offline, no request is made and a string-resource toast is shown instead.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // An empty code only produces a toast; the button and progress view are left
                    // as they are.
                    if (AppUtils.isTextEmpty(redeem_Code))
                        Toast.makeText(getActivity(), "کد هدیه را وارد کنید", Toast.LENGTH_LONG).show();
                    else {
                        try {
                            // Disabling the button keeps a second tap from sending a duplicate
                            // redeem while this one is pending; onFailure undoes these three
                            // steps.
                            saveProfileButton.setEnabled(false);
                            saveProfileButton.setText("");
                            saveProfileProgressBar.setVisibility(View.VISIBLE);
                            // The code becomes a path segment with all whitespace removed, e.g.
                            // "AB 12 CD" gives "giftcards/AB12CD/redeem"; the request body is an
                            // empty string.
                            client.sendPutJson("giftcards/" + redeem_Code.getText().toString().replaceAll("\\s", "") + "/redeem", "", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    // Tracked before parsing, so the event is recorded even when
                                    // the response body is not valid JSON.
                                    AnalyticsManager.getSharedInstance().track(AnalyticsEvent.redeemGiftCard(SessionData.getInstance().getCurrentUser().get_id()));
                                    try {
                                        // optString returns an empty string when messageFa is
                                        // absent, so the toast can be blank rather than throwing.
                                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                                        Toast.makeText(getActivity(), jsonObject.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        handleSuccessEvent();
                                        ((MainActivity) SolretoApplication.getCurrentActivity()).updateSlidingMenu();
                                    } catch (JSONException e) {
                                        // A success body that is not JSON closes the dialog
                                        // without refreshing the user or offering auto-charge.
                                        dismiss();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                                    try {
                                        saveProfileButton.setEnabled(true);
                                        saveProfileButton.setText("ثبت");
                                        saveProfileProgressBar.setVisibility(View.GONE);
                                        // With no response body there is nothing to parse, so a
                                        // fixed message is shown and the method returns early.
                                        if (errorResponse == null) {
                                            Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        JSONObject jsonObject = new JSONObject(new String(errorResponse));
                                        LogUtils.logDebug("solreto_", jsonObject.toString());
                                        Toast.makeText(getActivity(), jsonObject.optString("messageFa"), Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        // An error body that is not JSON falls back to the same
                                        // fixed message as a missing body.
                                        Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // No request was started, so the progress view is only hidden; the button
                    // keeps its normal state.
                    saveProfileProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }


    // Refreshes the current user, then offers auto-charge activation if the user opted in.
    private void handleSuccessEvent() {

        // The dialog is dismissed from both callbacks, so it stays open, with the button still
        // disabled, until the user refresh succeeds or fails.
        SessionData.getInstance().fetchCurrentUser(getContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Both conditions must hold: the refreshed user's auto-charge gift must be enabled
                // and the checkbox must be ticked. A refresh that turns the offer off therefore
                // skips the activation dialog even if the box was checked.
                if (SessionData.getInstance().getCurrentUser().getAutoChargeGift().isEnabled() && discountCheckBox.isChecked()) {
                    DialogFragment autoChargeActivationDialogFragment = new AutoChargeActivationDialogFragment();
                    // Not cancelable, so the activation dialog can only be left through its own
                    // controls.
                    autoChargeActivationDialogFragment.setCancelable(false);
                    autoChargeActivationDialogFragment.show(getActivity().getSupportFragmentManager(), "activateAutoCharge");
                }
                dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                dismiss();
            }
        });
        ((MainActivity) getActivity()).updateSlidingMenu();
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
