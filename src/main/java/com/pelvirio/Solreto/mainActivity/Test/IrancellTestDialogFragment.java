/*
 * Offers a free gold subscription in a dialog whose title and detail text depend on the scenario
 * code passed to setScenario. The user can accept or decline with two layout buttons. Accepting
 * posts to the users/abtest endpoint for the stored category, with both buttons locked behind a
 * progress view until the server answers. On success it refreshes the session user and the host
 * MainActivity's sliding menu, then closes the dialog. Declining closes the dialog and sends a
 * DELETE for the same category. setScenario must run before the dialog is created, because
 * onCreateDialog reads the scenario.
 */
package com.pelvirio.Solreto.mainActivity.Test;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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

public class IrancellTestDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Scenario codes compared in onCreateDialog. ONE_MONTH and TWO_WEEK each select their own
     * texts, and every other value, including THIRTY_DAYS, uses the final branch.
     */
    public static int TWO_WEEK = 2;
    public static int ONE_MONTH = 1;
    public static int THIRTY_DAYS = 3;
    private int scenario;
    /**
     * Appended as the category query value to both the accept POST and the decline DELETE.
     */
    private String scenarioCategory;
    Button acceptButton;
    Button cancelButton;
    private ApiClient client;
    private Observer observer;
    View acceptProgressBar;
    private Observer secondaryObserver;
    private NVKCurrentUser user;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The custom layout supplies its own accept and cancel buttons. The builder adds none, so
        // every click reaches onClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_irancell_test, null);
        client = new ApiClient(getActivity());
        observer = SessionData.getInstance().getRequestDisposable();
        secondaryObserver = SessionData.getInstance().getSyncDisposable();

        TextView textTitle = (TextView) view.findViewById(R.id.txt_irancell_test_title);
        TextView textSubTitle = (TextView) view.findViewById(R.id.txt_irancell_test_details);
        // Example: setScenario(3, c) matches neither 1 nor 2 and takes the else branch. The
        // default scenario of 0, left when setScenario was never called, also lands there.
        if (scenario == ONE_MONTH) {
            textTitle.setText("یک ماه اشتراک طلایی رایگان");
            textSubTitle.setText(" * اشتراک شما پس از اتمام هدیه یک ماهه به صورت خودکار از طریق شارژ ایرانسل شما تمدید خواهد شد.");
        } else if (scenario == TWO_WEEK) {
            textTitle.setText("دو هفته اشتراک طلایی رایگان");
            textSubTitle.setText(" * اشتراک شما پس از اتمام هدیه دو هفته ای به صورت خودکار از طریق شارژ ایرانسل شما تمدید خواهد شد.");
        } else {
            textTitle.setText("سی روز اشتراک طلایی رایگان");
            textSubTitle.setText(" * اشتراک شما پس از اتمام هدیه دو هفته ای به صورت خودکار از طریق شارژ ایرانسل شما تمدید خواهد شد.");
        }

        acceptButton = (Button) view.findViewById(R.id.btn_accept_irancell_test);
        acceptProgressBar = (View) view.findViewById(R.id.accept_progress);
        acceptButton.setOnClickListener(this);

        cancelButton = (Button) view.findViewById(R.id.btn_cancel_irancell_test);
        cancelButton.setOnClickListener(this);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside taps are blocked, but the dialog stays cancelable. The back key can therefore
        // close it without sending the DELETE that the cancel button sends.
        getDialog().setCanceledOnTouchOutside(false);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Call this before showing the dialog. onCreateDialog picks its texts from the scenario, and
     * both request URLs use the category.
     */
    public void setScenario(int scenario, String scenarioCategory) {
        this.scenario = scenario;
        this.scenarioCategory = scenarioCategory;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept_irancell_test:
                // The buttons are locked and the label is replaced by the progress view before the
                // network check, so repeated taps cannot send a second POST.
                acceptButton.setEnabled(false);
                acceptButton.setText("");
                acceptProgressBar.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(false);
                try {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // The POST body is empty, and the category in the query string carries the
                        // request. The response callbacks run later, after onClick has returned.
                        client.sendPostJson("users/abtest?category=" + scenarioCategory, "", new AsyncHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // Any HTTP or transport failure restores the label and both
                                // buttons, so the user can retry or cancel.
                                Toast.makeText(IrancellTestDialogFragment.this.getActivity(), R.string.text_message_server_error, Toast.LENGTH_LONG).show();
                                acceptButton.setEnabled(true);
                                acceptButton.setText("فعالسازی اشتراک رایگان");
                                acceptProgressBar.setVisibility(View.GONE);
                                cancelButton.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                // The refresh runs before parsing, so the session user and menu
                                // update even when the reply body is not valid JSON.
                                handleSuccessEvent();
                                try {
                                    // If the body is not a JSON object, the JSONException skips
                                    // the toast and dismiss, and only the stack trace is printed.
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
            case R.id.btn_cancel_irancell_test:
                // The dialog closes first, and the DELETE handlers are empty, so the decline
                // request's result is never reported to the user.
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
     * Re-fetches the current user into SessionData with no callback, then asks the host to rebuild
     * its sliding menu. The cast throws ClassCastException unless the host is MainActivity.
     */
    private void handleSuccessEvent() {

        SessionData.getInstance().fetchCurrentUser(this.getContext(), null);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.updateSlidingMenu();
    }
}
