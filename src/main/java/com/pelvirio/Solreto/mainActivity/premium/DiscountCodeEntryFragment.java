/*
 * Collects a discount code for a chosen premium package and checks it with the server before
 * payment. Before the dialog is used, the caller sets the package through setPremiumPackage and
 * sets continueToPayement. Submit rejects an empty code locally; otherwise it sends a JSON PUT to
 * "discount" with the code, the package id as originalSlug and the store flavor. When
 * continueToPayement is true, a successful response builds a new package from the caller's package
 * plus the server's message and finalPrice, hands it to a DiscountConfirmationDialogFragment and
 * closes this dialog. A failed response shows the server message, or a generic toast, and restores
 * the submit button.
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
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCodeEntryFragment extends DialogFragment implements View.OnClickListener {
    Button discountCodeSubmit;
    EditText discountCodeText;
    View discountProgressBar;
    Button cancelButton;
    NVKPremiumPackage mPackage;
    /**
     * When false, a successful response opens no confirmation dialog and leaves this dialog open.
     */
    public boolean continueToPayement;

    /**
     * Re-enables submit with a fixed literal label and hides the spinner.
     */
    private void dismissProgressBar() {
        discountCodeSubmit.setEnabled(true);
        discountCodeSubmit.setText("تایید");
        discountProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses here but execution continues, and the final else dismisses again for
        // any id other than submit.
        if (view.getId() == R.id.cancelCurrentPackageButton) {
            this.dismiss();
        }
        // The empty check runs before any UI change, so an empty code only shows a toast and sends
        // nothing.
        if (view.getId() == R.id.discountCodeSubmit &&
                AppUtils.isTextEmpty(discountCodeText)) {
            Toast.makeText(getActivity().getApplicationContext(), "کد تخفیف را وارد کنید", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view.getId() == R.id.discountCodeSubmit) {

            // Submit stays disabled while the request runs, so a second press cannot send a
            // duplicate request.
            discountCodeSubmit.setEnabled(false);
            discountCodeSubmit.setText("");
            discountProgressBar.setVisibility(View.VISIBLE);

            final ApiClient client = new ApiClient(getActivity());
            try {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("discountCode", discountCodeText.getText().toString());
                // originalSlug carries the id of the package the code should discount.
                jsonParams.put("originalSlug", mPackage.getPackageId());
                jsonParams.put("store", BuildFlavor.getFlavor());
                client.sendPutJson("discount", jsonParams.toString(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A response can arrive after the dialog is detached; with no activity the
                        // callback does nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            // If parsing fails, jsonObject stays null.
                            jsonObject = new JSONObject(new String(responseBody));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (continueToPayement) {
                            DiscountConfirmationDialogFragment discountConfirmationDialogFragment =
                                    new DiscountConfirmationDialogFragment();
                            // show() commits its transaction asynchronously, so the fields set
                            // below are in place before the confirmation dialog runs
                            // onCreateDialog and reads mPackage.
                            discountConfirmationDialogFragment.show(getActivity().getSupportFragmentManager(), "discountCodeConfirm");
                            NVKPremiumPackage discountedPackage = new NVKPremiumPackage();
                            // CafeBazaar and Myket builds first take the package id from the
                            // response's pack object.
                            if (BuildFlavor.isCafeBazaar) {
                                discountedPackage.setPackageId(jsonObject.optJSONObject("pack").optString("packageId"));
                            }
                            if (BuildFlavor.isMyket) {
                                discountedPackage.setPackageId(jsonObject.optJSONObject("pack").optString("packageId"));
                            }
                            try {
                                jsonObject = new JSONObject(new String(responseBody));
                                // The confirmation text comes from pack.message in the response.
                                discountedPackage.setMessage(jsonObject.optJSONObject("pack").optString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This overwrites any id taken from the response above, so the
                            // confirmed package always carries mPackage's id.
                            discountedPackage.setPackageId(mPackage.getPackageId());
                            discountedPackage.setDiscountCode(discountCodeText.getText().toString());
                            // Discount and price fields are copied from the caller's package; the
                            // server's discounted amount travels only as finalPrice.
                            discountedPackage.setDiscount(mPackage.getDiscount());
                            discountedPackage.setAutoCharge(mPackage.isAutoCharge());
                            discountedPackage.setCurrency(mPackage.getCurrency());
                            discountedPackage.setCurrencyFa(mPackage.getCurrencyFa());
                            discountedPackage.setDiscountedPrice(mPackage.getDiscountedPrice());
                            discountedPackage.setFeatures(mPackage.getFeatures());
                            discountedPackage.setPaymentMethods(mPackage.getPaymentMethods());
                            discountConfirmationDialogFragment.mPackage = discountedPackage;
                            // An absent finalPrice gives an empty string.
                            discountConfirmationDialogFragment.finalPrice = jsonObject.optString("finalPrice");
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // A missing body becomes empty text, which throws JSONException and
                            // leads to the generic toast below.
                            JSONObject jsonObject = new JSONObject(new String(responseBody == null ? new byte[0] : responseBody));

                            LogUtils.logDebugNoop("solreto_", jsonObject.toString());
                            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            dismissProgressBar();
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            dismissProgressBar();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                dismissProgressBar();
                e.printStackTrace();
            } catch (JSONException e) {
                dismissProgressBar();
                e.printStackTrace();
            }

        } else {
            // Any id other than submit closes the dialog.
            this.dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_discount_code_submit_fragment, null);
        discountCodeSubmit = (Button) dialogView.findViewById(R.id.discountCodeSubmit);
        discountCodeSubmit.setOnClickListener(this);
        cancelButton = (Button) dialogView.findViewById(R.id.cancelCurrentPackageButton);
        cancelButton.setOnClickListener(this);
        discountCodeText = (EditText) dialogView.findViewById(R.id.codeEditText);
        discountProgressBar = dialogView.findViewById(R.id.discountSubmitProgressBar);

        builder.setTitle("کد تخفیف را وارد کنید");
        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Outside taps close the dialog, even while a request is running.
        this.getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must be called before submit, because onClick reads mPackage's id and fields.
     */
    public void setPremiumPackage(NVKPremiumPackage mPackage) {
        this.mPackage = mPackage;
    }

}
