package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offered after a gift code is redeemed: shows the auto-charge gift's confirmation message and,
 * on confirm, asks the server to turn on auto-renewal of the subscription.
 */
public class AutoChargeActivationDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button confirmButton;
    private Button cancelButton;
    private View confirmProgressBar;
    private ApiClient client;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_auto_charge_activation, null);
        client = new ApiClient(getActivity());

        confirmButton = view.findViewById(R.id.confirm_activate_button);
        confirmProgressBar = view.findViewById(R.id.confirm_progress);
        cancelButton = view.findViewById(R.id.cancel_activate_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        TextView messageTextView = view.findViewById(R.id.auto_charge_confirm_message);
        // The current user and its auto-charge gift must already be present when the dialog is
        // built; neither is checked for null here.
        messageTextView.setText(SessionData.getInstance().getCurrentUser().getAutoChargeGift().getConfirmationMmessage());

        builder.setTitle(R.string.auto_charge_activation_title);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_activate_button:
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    return;
                }
                // Both buttons stay disabled while the request runs, so it cannot be sent twice.
                confirmButton.setEnabled(false);
                // The label is cleared so the progress view shows in the button's place while the
                // request runs.
                confirmButton.setText("");
                confirmProgressBar.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(false);
                try {
                    client.sendPostJson("payment/subscription/autocharge", "", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The reply can arrive after the dialog is gone, when getActivity() no
                            // longer refers to a live activity; such replies are dropped.
                            if (!isAdded()) {
                                return;
                            }
                            Toast.makeText(getActivity(), messageFa(responseBody), Toast.LENGTH_LONG).show();
                            // The user is fetched again so the new auto-charge state reaches the
                            // session and the sliding menu.
                            SessionData.getInstance().fetchCurrentUser(getActivity(), null);
                            ((MainActivity) getActivity()).updateSlidingMenu();
                            dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (!isAdded()) {
                                return;
                            }
                            // An empty message, from a missing body, non-JSON text or no
                            // "messageFa" key, falls back to the generic server error text.
                            String message = messageFa(responseBody);
                            Toast.makeText(getActivity(), message.isEmpty() ? getString(R.string.text_message_server_error) : message, Toast.LENGTH_LONG).show();
                            // Both buttons and the label come back so the user can retry or
                            // cancel.
                            confirmButton.setEnabled(true);
                            confirmButton.setText(R.string.auto_charge_activate_button);
                            confirmProgressBar.setVisibility(View.GONE);
                            cancelButton.setEnabled(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_activate_button:
                dismiss();
                break;
        }
    }

    /**
     * The server's Persian message from a JSON body, or "" when there is none.
     */
    private static String messageFa(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            // optString gives "" when the key is absent, so every path of this method returns a
            // non-null string.
            return new JSONObject(new String(body)).optString("messageFa");
        } catch (JSONException e) {
            return "";
        }
    }
}
