/*
 * A dialog that lets the user turn off automatic renewal of the premium subscription and type an
 * optional comment. onCreateDialog inflates the layout and routes both buttons to onClick.
 * Pressing the cancel button fires two requests back to back: a DELETE that turns off auto-charge
 * and a PUT that unsubscribes with the store flavor and the comment. Only the DELETE's result
 * drives the UI. On success it toasts the server message, reloads the current user through
 * SessionData and closes once that reload succeeds. On failure it restores the button and lets
 * outside taps close the dialog again.
 */
package com.pelvirio.Solreto.mainActivity.premium;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import io.reactivex.Observer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelCurrentPremiumPackageDialogFragment extends DialogFragment implements View.OnClickListener {
    Button cancelButton, dismissButton;
    EditText cancellationReason;
    private boolean shouldShowUnSubscribe;
    private View unSubscribeProgressBar;
    /**
     * A new client is created on each cancel-button press, and both requests of that press share
     * it.
     */
    private ApiClient client;
    private Observer observer;
    private Observer secondaryObserver;

    public void setShouldShowUnSubscribe(boolean shouldShowUnSubscribe) {
        this.shouldShowUnSubscribe = shouldShowUnSubscribe;
    }

    /**
     * Blanks and disables the cancel button and shows the spinner so the requests cannot be sent
     * twice; dismissProgressBar reverses this.
     */
    private void showProgress() {
        cancelButton.setEnabled(false);
        cancelButton.setText("");
        unSubscribeProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the default cancel label, which replaces the flavor-specific label that
     * onCreateDialog may have set.
     */
    private void dismissProgressBar() {
        cancelButton.setEnabled(true);
        cancelButton.setText(getString(R.string.cancelCurrentPackageTitle));
        unSubscribeProgressBar.setVisibility(View.GONE);
    }

    // Reloads the current user before closing the dialog
    private void handleSuccessEvent() {
        SessionData.getInstance().fetchCurrentUser(getContext(), new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The dialog closes only after the reload succeeds, not when the
                        // auto-charge request succeeds.
                        dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // If the reload fails, the dialog stays open with the button enabled, even
                        // though the auto-charge request already succeeded.
                        dismissProgressBar();
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_cancel_current_package_fragment, null);
        dismissButton = (Button) dialogView.findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener(this);
        cancelButton = (Button) dialogView.findViewById(R.id.cancelCurrentPackageButton);

        cancellationReason = (EditText) dialogView.findViewById(R.id.cancellationComment);

        cancelButton.setOnClickListener(this);
        // Charkhoneh builds use their own label for the cancel button.
        if (BuildFlavor.isCharkhoneh) {
            cancelButton.setText(R.string.entezare_laghv_kharid_charkhune_title);
        }
        unSubscribeProgressBar = dialogView.findViewById(R.id.submitProgressBar);
        observer = SessionData.getInstance().getRequestDisposable();
        secondaryObserver = SessionData.getInstance().getSyncDisposable();
        builder.setTitle("درخواست لغو تمدید خودکار");
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelCurrentPackageButton:
                client = new ApiClient(getContext());
                // Stops an outside tap from closing the dialog while the requests run; the failure
                // handler turns this back on.
                this.getDialog().setCanceledOnTouchOutside(false);
                showProgress();
                // Turns off auto-charge; the unsubscribe request below sends the reason
                client.sendDelete("payment/subscription/autocharge", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseBodyText = new String(responseBody);
                        try {
                            JSONObject requestData = new JSONObject(responseBodyText);
                            // optString gives an empty string when messageFa is absent, so the
                            // toast can be blank.
                            String message = requestData.optString("messageFa");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            // The success toast appears before the user reload starts, and the
                            // progress state stays on until handleSuccessEvent closes or restores
                            // the dialog.
                            handleSuccessEvent();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure that arrives with no body reads as an empty text.
                        String responseBodyText = new String(responseBody == null ? new byte[0] : responseBody);
                        getDialog().setCanceledOnTouchOutside(true);
                        dismissProgressBar();
                        try {
                            // An empty body is not valid JSON, so it goes to the catch below and
                            // no toast is shown.
                            JSONObject requestData = new JSONObject(responseBodyText);
                            String message = requestData.optString("messageFa");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                RequestParams params = new RequestParams();
                // The store field carries the build flavor name.
                params.put("store", BuildFlavor.getFlavor());
                params.put("comment", cancellationReason.getText().toString());
                // Sent without waiting for the DELETE above, so the two can finish in either
                // order; both handlers are empty, so this request's result changes nothing on
                // screen.
                client.sendPut("payment/subscription/unsubscribe", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });

                break;
            case R.id.dismissButton:
            // The dismiss button and any unmatched id both just close the dialog.
            default:

                dismiss();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onCreateView runs after onCreateDialog, so getDialog() is already set here; outside taps
        // close the dialog until a cancel request starts.
        this.getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
