/*
 * Collects a card number, expiry month, expiry year and CVC in an alert dialog and checks them
 * locally as a Stripe Card. It then turns the card into a token through the Stripe SDK and posts
 * that token with the package id to the app's server. onCreateDialog wires the fields, buttons and
 * ApiClient that both submit paths use, so it runs before any click can reach them. setaPackage
 * must be called before the dialog is shown, and permanentPayment decides which endpoint a confirm
 * tap posts to. Both paths disable the confirm button behind a progress view, then either restore
 * it on an error or refresh the current user and dismiss on success.
 */
package com.pelvirio.Solreto.mainActivity.payment;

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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.SessionData;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.reactivex.Observer;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardDialogFragment extends DialogFragment implements View.OnClickListener {

    Button cancelButton;
    Button confirmButton;
    /**
     * Shown in place of the confirm button's text while a token or server request is in flight; it
     * is typed as View, so any widget carrying that layout id works.
     */
    View confirmProgressBar;
    private Context context;
    private Observer observer;
    private ApiClient client;
    private NVKCurrentUser user;
    /**
     * Read at click time by onClick. True posts to the one-off charge endpoint under a packageId
     * key, and false posts to payment/stripe under a plan key. It defaults to false when the
     * setter is never called.
     */
    private boolean permanentPayment;
    /**
     * Set through setaPackage before any submit. Both request bodies read its package id inside
     * the token callback, so it has to be non-null by the time tokenization succeeds.
     */
    private NVKPremiumPackage aPackage;
    private EditText cardNumberField;
    private EditText cvcField;
    private EditText monthField;
    private EditText yearField;


    /**
     * Refreshes the cached current user from the server and dismisses only after that refresh
     * succeeds. If the refresh fails, the dialog stays open and the button keeps the disabled
     * state set by the submit path. The sliding menu update runs at once, before the refresh
     * returns, so it sees the user data as it stood before the payment.
     */
    private void handleSuccessEvent() {
        SessionData.getInstance().fetchCurrentUser(getContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        ((MainActivity) getActivity()).updateSlidingMenu();
    }

    /**
     * Subscription path: requires all four fields to be non-empty, builds a Card, and posts the
     * resulting token to payment/stripe. The month and year fields must hold only digits, because
     * Integer.valueOf parses them before validateCard runs; for example "07" and "2027" become 7
     * and 2027. Only the card number is trimmed.
     */
    private void submitCard() {
        // If any field is empty, the else branch shows the same toast text as a failed validation.
        if(!AppUtils.isTextEmpty(cardNumberField) && !AppUtils.isTextEmpty(cvcField) && !AppUtils.isTextEmpty(monthField) && !AppUtils.isTextEmpty(yearField)) {
            Card card = new Card(cardNumberField.getText().toString().trim(), Integer.valueOf(monthField.getText().toString()), Integer.valueOf(yearField.getText().toString()), cvcField.getText().toString());
            // validateCard checks number, expiry and CVC on the device, so a bad card returns here
            // before any network call and before the button state is touched.
            if(!card.validateCard()) {
                Toast.makeText(getContext(), "کارت وارد شده معتبر نیست", Toast.LENGTH_LONG).show();
                return;
            }
            // The button is disabled and blanked before the async work so a second tap cannot
            // start another token request. The token onError callback and the server onFailure
            // handler set these three values back.
            confirmButton.setEnabled(false);
            confirmButton.setText("");
            confirmProgressBar.setVisibility(View.VISIBLE);
            try {
                // If construction throws AuthenticationException, the catch at the end of this
                // block only logs it. The button then stays disabled with the progress view
                // visible.
                Stripe stripe = new Stripe("YOUR_STRIPE_PUBLISHABLE_KEY");
                // createToken answers asynchronously through TokenCallback, and only the token id
                // is forwarded to the app server, never the raw card fields.
                stripe.createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        JSONObject jsonBody = new JSONObject();
                        try {
                            // This endpoint takes the package id under plan; the charge path sends
                            // the same value under packageId.
                            jsonBody.put("plan",aPackage.getPackageId());
                            jsonBody.put("token",token.getId());
                            // sendPostJson can throw UnsupportedEncodingException; it and
                            // JSONException are caught below and only logged.
                            client.sendPostJson("payment/stripe", jsonBody.toString(), new AsyncHttpResponseHandler() {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // A failure can arrive with no body, so null becomes an empty
                                    // array. An empty string then makes new JSONObject throw,
                                    // which skips the toast and the button reset.
                                    String json = new String(responseBody == null ? new byte[0] : responseBody);
                                    try {
                                        JSONObject jsonResult = new JSONObject(json);
                                        // optString gives an empty string when messageFa is
                                        // missing, so a reply without that key shows an empty
                                        // toast instead of throwing.
                                        Toast.makeText(getActivity(), jsonResult.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        confirmButton.setEnabled(true);
                                        confirmButton.setText("ثبت");
                                        confirmProgressBar.setVisibility(View.GONE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String json = new String(responseBody);
                                    try {
                                        JSONObject jsonResult = new JSONObject(json);
                                        // The server's message is shown first, then
                                        // handleSuccessEvent refreshes the user. The button is not
                                        // restored here, because the dialog dismisses once that
                                        // refresh succeeds.
                                        Toast.makeText(getActivity(), jsonResult.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        handleSuccessEvent();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // Any tokenization error shows one fixed message and re-enables the button
                        // for another try, whereas the charge path shows the exception's own text.
                        Toast.makeText(getActivity(), "در فرایند درخواست خطایی رخ داد، لطغا مجددا اقدام کنید." , Toast.LENGTH_LONG).show();
                        confirmButton.setEnabled(true);
                        confirmButton.setText("ثبت");
                        confirmProgressBar.setVisibility(View.GONE);
                    }
                });
            } catch (AuthenticationException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "کارت وارد شده معتبر نیست", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One-off charge path with the same steps as submitCard. The differences are that the card
     * number is not trimmed, the package id goes under packageId, and the post targets
     * payment/stripe/charge.
     */
    private void submitPermanentDownloadCharge() {
        if(!AppUtils.isTextEmpty(cardNumberField) && !AppUtils.isTextEmpty(cvcField) && !AppUtils.isTextEmpty(monthField) && !AppUtils.isTextEmpty(yearField)) {
            Card card = new Card(cardNumberField.getText().toString(), Integer.valueOf(monthField.getText().toString()), Integer.valueOf(yearField.getText().toString()), cvcField.getText().toString());
            if(!card.validateCard()) {
                Toast.makeText(getContext(), "کارت وارد شده معتبر نیست", Toast.LENGTH_LONG).show();
                return;
            }
            confirmButton.setEnabled(false);
            confirmButton.setText("");
            confirmProgressBar.setVisibility(View.VISIBLE);
            try {
                Stripe stripe = new Stripe("YOUR_STRIPE_PUBLISHABLE_KEY");
                stripe.createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        JSONObject jsonBody = new JSONObject();
                        try {
                            jsonBody.put("packageId", aPackage.getPackageId());
                            jsonBody.put("token",token.getId());
                            client.sendPostJson("payment/stripe/charge", jsonBody.toString(), new AsyncHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    String json = new String(responseBody == null ? new byte[0] : responseBody);
                                    try {
                                        JSONObject jsonResult = new JSONObject(json);
                                        Toast.makeText(getActivity(), jsonResult.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        confirmButton.setEnabled(true);
                                        confirmButton.setText("ثبت");
                                        confirmProgressBar.setVisibility(View.GONE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String json = new String(responseBody);
                                    try {
                                        JSONObject jsonResult = new JSONObject(json);
                                        Toast.makeText(getActivity(), jsonResult.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        handleSuccessEvent();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // Shows the Stripe error's localized text rather than a fixed message; the
                        // button is restored the same way as in submitCard.
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        confirmButton.setEnabled(true);
                        confirmButton.setText("ثبت");
                        confirmProgressBar.setVisibility(View.GONE);
                    }
                });
            } catch (AuthenticationException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "کارت وارد شده معتبر نیست", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes by view id. The confirm button submits through the method chosen by permanentPayment.
     * The view with id signupPage_signupButton is the one onCreateDialog stores as cancelButton,
     * and it just dismisses.
     */
    @Override
    public void onClick(View v) {
        int id;
        switch (id = v.getId()) {
            case R.id.cevButton:
                if (permanentPayment) {
                    submitPermanentDownloadCharge();
                } else {
                    submitCard();
                }
                break;
            case R.id.signupPage_signupButton:
                dismiss();
                break;
        }
    }

    /**
     * Inflates the card form and keeps references to the four fields, both buttons and the
     * progress view for the submit methods. It also creates the ApiClient they post through, and
     * makes the fragment the click listener for both buttons. The view is inflated with a null
     * parent because the AlertDialog gets it through setView and supplies its own container.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater;
        AlertDialog.Builder builder;
        inflater = getActivity().getLayoutInflater();
        builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.fragment_credit_degit_card_dialog, null);
        cardNumberField = view.findViewById(R.id.cc_number);
        monthField = view.findViewById(R.id.cc_month);
        yearField = view.findViewById(R.id.cc_year);
        cvcField = view.findViewById(R.id.cc_cvc);
        confirmButton = view.findViewById(R.id.cevButton);
        confirmButton.setOnClickListener(this);
        confirmProgressBar = view.findViewById(R.id.payment_OTCProgressBar);
        cancelButton = view.findViewById(R.id.signupPage_signupButton);
        cancelButton.setOnClickListener(this);
        // Runs when the dialog is created, so it replaces any observer passed to setObserver
        // before show().
        observer = SessionData.getInstance().getRequestDisposable();
        client = new ApiClient(getActivity());
        user = SessionData.getInstance().getCurrentUser();
        builder.setTitle("پرداخت با CreditCard");
        builder.setView(view);
        return builder.create();
    }


    /**
     * DialogFragment builds the dialog through onCreateDialog before this runs, so getDialog() is
     * available here. Turning off outside-touch cancel means a tap beside the form does not close
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setObserver(Observer anObserver) {
        this.observer = anObserver;
    }

    /**
     * Must be set before the confirm tap; with no call, onClick takes the subscription path.
     */
    public void setPermanentPayment(boolean permanentPayment) {
        this.permanentPayment = permanentPayment;
    }

    /**
     * Required before a submit: both request bodies read getPackageId() from this package inside
     * the token callback.
     */
    public void setaPackage(NVKPremiumPackage aPackage) {
        this.aPackage = aPackage;
    }
}
