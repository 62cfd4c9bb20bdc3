/*
 * Shows a modal offer dialog whose body text comes from setScenario and lets the user accept or
 * decline it with two layout buttons. Accepting posts to the users/abtest endpoint for the stored
 * category through ApiClient, with both buttons locked behind a progress view until the server
 * answers. On success it refreshes the session user and the host MainActivity's sliding menu, then
 * closes the dialog. Declining closes the dialog at once and sends a DELETE for the same category.
 * setScenario must run before the dialog is built.
 */
package com.pelvirio.Solreto.mainActivity.Test;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.SessionData;

import io.reactivex.Observer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IrancellSimpleTestDialogFragment extends DialogFragment implements View.OnClickListener {

    public static int TWO_WEEK = 2;
    public static int ONE_MONTH = 1;
    private int scenario;
    /**
     * Query value appended to both the accept POST URL and the decline DELETE URL, so both
     * requests target the same category.
     */
    private String scenarioCategory;
    Button confirmButton;
    Button cancelButton;
    private String scenarioMessage;
    private ApiClient client;
    private Observer observer;
    TextView confirmTextView;
    View confirmProgressBar;
    private Observer secondaryObserver;
    private NVKCurrentUser user;

    /**
     * Builds the dialog from a custom layout with no builder buttons, so the two layout buttons
     * wired to onClick are the only way to close it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_irancell_simple_test, null);
        client = new ApiClient(getActivity());
        observer = SessionData.getInstance().getRequestDisposable();
        secondaryObserver = SessionData.getInstance().getSyncDisposable();
        user = SessionData.getInstance().getCurrentUser();
        confirmButton = (Button) view.findViewById(R.id.confirm_activate_button);
        confirmProgressBar = (View) view.findViewById(R.id.confirm_progress);
        confirmButton.setOnClickListener(this);

        cancelButton = (Button) view.findViewById(R.id.cancel_activate_button);
        cancelButton.setOnClickListener(this);

        confirmTextView = (TextView) view.findViewById(R.id.txt_irancell_test_confirm_message);
        // scenarioMessage is copied into the view only once, so calling setScenario after this
        // point does not change the shown text.
        confirmTextView.setText(scenarioMessage);

        builder.setTitle("اشتراک طلایی رایگان");

        builder.setView(view);

        return builder.create();
    }

    /**
     * The dialog from onCreateDialog already exists here. Blocking both the back key and outside
     * taps forces the user to pick a button, so a decline always goes through the DELETE path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_activate_button:
                // The buttons are locked and the label is swapped for the progress view before the
                // request starts, so a second tap cannot send another POST.
                confirmButton.setEnabled(false);
                confirmButton.setText("");
                confirmProgressBar.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(false);
                try {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // The POST body is empty, and the category in the query string is the
                        // whole payload. The callbacks arrive later, after onClick has returned.
                        client.sendPostJson("users/abtest?category=" + scenarioCategory, "", new AsyncHttpResponseHandler() {

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // Restores the label and both buttons, so after a server error the
                                // user can retry or decline.
                                Toast.makeText(IrancellSimpleTestDialogFragment.this.getActivity(), R.string.text_message_server_error, Toast.LENGTH_LONG).show();
                                confirmButton.setEnabled(true);
                                confirmButton.setText("فعالسازی اشتراک رایگان");
                                confirmProgressBar.setVisibility(View.GONE);
                                cancelButton.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                // The refresh runs before the body is parsed, so it happens even
                                // if the reply is not valid JSON.
                                handleSuccessEvent();
                                try {
                                    // If the reply is not a JSON object, the JSONException skips
                                    // both the toast and dismiss, and only the stack trace is
                                    // printed.
                                    final JSONObject data = new JSONObject(new String(bytes));
                                    Toast.makeText(getContext(), "اشتراک هدیه شما فعال شد", Toast.LENGTH_LONG).show();
                                    dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), R.string.text_message_no_connection, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.cancel_activate_button:
                // The dialog closes before the DELETE is sent, and both callbacks are empty, so
                // the outcome of the decline request is never shown.
                dismiss();
                client.sendDelete("users/abtest?category=" + scenarioCategory, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    }
                });
                break;
        }
    }

    /**
     * Call this before showing the dialog. The category feeds both request URLs, and the message
     * is read when the dialog is built.
     */
    public void setScenario(int scenario, String scenarioCategory, String scenarioMessage) {
        this.scenario = scenario;
        this.scenarioCategory = scenarioCategory;
        this.scenarioMessage = scenarioMessage;
    }

    /**
     * Re-fetches the current user into SessionData with a null callback, then has the host rebuild
     * its sliding menu. The cast throws ClassCastException unless the host activity is
     * MainActivity.
     */
    private void handleSuccessEvent() {

        SessionData.getInstance().fetchCurrentUser(this.getContext(), null);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.updateSlidingMenu();
    }
}
