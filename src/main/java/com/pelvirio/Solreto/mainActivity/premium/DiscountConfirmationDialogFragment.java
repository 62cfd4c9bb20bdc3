/*
 * Confirms a discounted purchase and routes the user to the payment step. The creator must set
 * mPackage before the dialog is built, because onCreateDialog shows its message. Confirm opens
 * CreditCardDialogFragment for international users and PaymentMethodDialogFragment for everyone
 * else, passes the package along, and then closes this dialog. Cancel simply closes it.
 */
package com.pelvirio.Solreto.mainActivity.premium;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.mainActivity.payment.CreditCardDialogFragment;
import com.pelvirio.Solreto.mainActivity.payment.PaymentMethodDialogFragment;
import com.pelvirio.Solreto.utils.SessionData;

public class DiscountConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {
    Button confirmButton, cancelButton;
    TextView confirmationTextView;
    View confirmProgressBar;
    /**
     * Package-private and assigned directly by the creator before the dialog is built; a null
     * value fails at the message lookup below.
     */
    NVKPremiumPackage mPackage;
    public String discountCode;
    String finalPrice;
    public String confirmationMessage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_confirmation_fragment, null);
        confirmButton = (Button) dialogView.findViewById(R.id.confirmButton);
        confirmProgressBar = dialogView.findViewById(R.id.confirmSubmitProgressBar);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) dialogView.findViewById(R.id.cancelDiscountButton);
        cancelButton.setOnClickListener(this);

        confirmationTextView = (TextView) dialogView.findViewById(R.id.confirmationMessage);
        confirmationTextView.setText(mPackage.getMessage());

        builder.setTitle("تایید پرداخت");

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancelDiscountButton:
                this.dismiss();
                break;
            case R.id.confirmButton:
                // Requires SessionData to hold a current user when confirm is pressed.
                if (SessionData.getInstance().getCurrentUser().isInternational()) {
                    CreditCardDialogFragment creditCardDialogFragment = new CreditCardDialogFragment();
                    creditCardDialogFragment.setaPackage(mPackage);
                    // The context is taken before dismiss() below runs.
                    creditCardDialogFragment.setContext(this.getContext());
                    creditCardDialogFragment.show(getActivity().getSupportFragmentManager(), "creditCardDialogFragment");
                } else {
                    PaymentMethodDialogFragment paymentMethodDialogFragment = new PaymentMethodDialogFragment();
                    paymentMethodDialogFragment.setPremiumPackage(mPackage);
                    paymentMethodDialogFragment.show(getActivity().getSupportFragmentManager(), "paymentMethodDialogFragment");
                }
                // The dialog is dismissed after the next dialog has been shown, so the payment
                // flow does not depend on this fragment staying open.
                this.dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


}
