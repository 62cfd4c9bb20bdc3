/*
 * Collects a city code and a landline number for a premium package and posts them with the package
 * id to the payment/tci/init endpoint. On success it hands over to a
 * PaymentConfirmationCodeDialogFragment and closes. setInitials must be called before the user can
 * submit, because submit reads the package id from the stored package. Confirming works from the
 * confirm button or the keyboard's Go action on the number field; both go through one submit
 * method that validates input, checks connectivity, locks the buttons and restores them on
 * failure. Callbacks check isAdded, so a reply that arrives after the dialog is detached is
 * ignored.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TciTelDialogFragment extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    Button confirmButton, cancelButton;
    View confirmProgressBar;
    TextView telTextView;
    EditText cityCodeEditText;
    EditText telEditText;
    /**
     * Set only through setInitials; submit dereferences it, so it must be non-null before
     * confirming.
     */
    private NVKPremiumPackage premiumPackage;
    private ApiClient client;
    /**
     * Used only as the log tag when the init request succeeds.
     */
    private String paymentMethod;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.fragment_tcitel_dialog, null);
        client = new ApiClient(getActivity());

        confirmButton = (Button) view.findViewById(R.id.confirm);
        confirmProgressBar = view.findViewById(R.id.confirmProgressBar);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        telTextView = (TextView) view.findViewById(R.id.telTextView);
        cityCodeEditText = (EditText) view.findViewById(R.id.cityCodeEditText);
        telEditText = (EditText) view.findViewById(R.id.telEditText);
        // Lets the keyboard action on the number field submit without tapping confirm.
        telEditText.setOnEditorActionListener(this);
        builder.setTitle("شماره تلفن ثابت");
        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is already built here, since onCreateDialog runs before onCreateView in a
        // DialogFragment.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                submit();
                break;
        }
    }

    private void submit() {
        // The phone field is checked before the city code, so only the first missing one is
        // reported.
        if (AppUtils.isTextEmpty(telEditText))
            Toast.makeText(getActivity(), "شماره تلفن ثابت را وارد کنید", Toast.LENGTH_LONG).show();
        else if (AppUtils.isTextEmpty(cityCodeEditText))
            Toast.makeText(getActivity(), "کد شهر را وارد کنید", Toast.LENGTH_LONG).show();
        else {
            // The network check happens before the buttons are disabled, so they stay usable when
            // it fails.
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                return;
            }
            // Both buttons are locked, so neither a second submit nor a cancel can happen while
            // the init request is pending; onFailure re-enables them.
            confirmButton.setEnabled(false);
            confirmButton.setText("");
            confirmProgressBar.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(false);
            confirmButton.setEnabled(false);
            confirmButton.setText("");
            confirmProgressBar.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(false);
            RequestParams params = new RequestParams();
            // The two text fields are sent as typed, without trimming, alongside the package id.
            params.put("packageId", premiumPackage.getPackageId());
            params.put("cityCode", String.valueOf(cityCodeEditText.getText()));
            params.put("phone", String.valueOf(telEditText.getText()));
            client.sendPost("payment/tci/init", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The reply can arrive after the dialog is dismissed or its activity is gone.
                    // Without this check, getString and getActivity would fail below.
                    if (!isAdded())
                        return;
                    LogUtils.logDebug(paymentMethod, "Initialized");
                    PaymentConfirmationCodeDialogFragment paymentConfirmationCodeDialogFragment = new PaymentConfirmationCodeDialogFragment();
                    // The confirmation dialog receives the same package and the localized
                    // payment-method name from resources, not the paymentMethod field.
                    paymentConfirmationCodeDialogFragment.setInitials(premiumPackage, getString(R.string.tci_payment_method), true);
                    paymentConfirmationCodeDialogFragment.show(getActivity().getSupportFragmentManager(), "tciConfirmation");
                    // This dialog closes only after the confirmation dialog has been shown, so one
                    // of the two is always on screen.
                    dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    if (isAdded()) {
                        confirmButton.setEnabled(true);
                        confirmButton.setText("تایید");
                        confirmProgressBar.setVisibility(View.GONE);
                        cancelButton.setEnabled(true);
                        try {
                            // With a body, its messageFa is toasted; with none, a string-resource
                            // message is shown.
                            if (errorResponse != null) {
                                JSONObject jsonObject = new JSONObject(new String(errorResponse));
                                // Logs the status code, the raw body and the error's message under
                                // a fixed tag.
                                LogUtils.logError("solreto_", statusCode + " : " + new String(errorResponse) + " : " + error.getMessage());
                                String message = jsonObject.optString("messageFa");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.name_not_found_error, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException | Resources.NotFoundException e) {
                            // A non-JSON body or a missing resource falls back to the same
                            // resource message as an empty reply.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), R.string.name_not_found_error, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the Go action submits; Done, Next and other actions fall through untouched.
        switch (i) {
            case EditorInfo.IME_ACTION_GO:
                // A disabled confirm button means a request is already in flight, so the keyboard
                // cannot start a second one.
                if (confirmButton.isEnabled())
                    submit();
                break;
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }

    /**
     * Must be called before the dialog is confirmed; paymentMethod is used only for logging.
     */
    public void setInitials(NVKPremiumPackage premiumPackage, String paymentMethod) {
        this.premiumPackage = premiumPackage;
        this.paymentMethod = paymentMethod;
    }
}
