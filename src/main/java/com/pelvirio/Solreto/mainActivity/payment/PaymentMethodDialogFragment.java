/*
 * Lets the user pick how to pay for a premium package and hands off to the flow for that choice.
 * onCreateDialog hides each provider row whose string is missing from the package's payment
 * methods and makes the remaining rows clickable. A tap dismisses the chooser and calls
 * requestPayment with that row's provider string. requestPayment matches the string against
 * provider resources in a fixed order. It opens a confirmation-code dialog, TciTelDialogFragment,
 * the card dialog, the host's purchase flow or PaymentActivity. setPremiumPackage must be called
 * before the dialog is shown.
 */
package com.pelvirio.Solreto.mainActivity.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.settings.PaymentConfirmationCodeDialogFragment;
import com.pelvirio.Solreto.mainActivity.settings.TciTelDialogFragment;

public class PaymentMethodDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read in onCreateDialog and requestPayment without a null check, so setPremiumPackage has to
     * run before show().
     */
    NVKPremiumPackage premiumPackage;

    @Override
    public void onClick(View v) {
        // Each case dismisses the chooser before handing off, so only the next dialog or screen is
        // left in front of the user.
        switch (v.getId()) {

            case R.id.payment_stripe:
                dismiss();
                requestPayment(getString(R.string.payment_provider_stripe));
                break;
            case R.id.payment_dorsa:
                dismiss();
                requestPayment(getString(R.string.payment_provider_dorsa));
                break;
            case R.id.payment_iab:
                dismiss();
                requestPayment(getString(R.string.payment_provider_iab));
                break;
            case R.id.payment_tc:
                dismiss();
                requestPayment(getString(R.string.payment_provider_tc));
                break;
            case R.id.payment_sep:
                dismiss();
                requestPayment(getString(R.string.payment_provider_sep));
                break;
            default:
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater;
        AlertDialog.Builder builder;
        inflater = getActivity().getLayoutInflater();
        builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.fragment_payment_method_dialog, null);
        ViewGroup dorsaItem = view.findViewById(R.id.payment_dorsa);
        ViewGroup iabItem = view.findViewById(R.id.payment_iab);
        ViewGroup sepItem = view.findViewById(R.id.payment_sep);
        ViewGroup tciTelItem = view.findViewById(R.id.payment_tc);
        ViewGroup stripe = view.findViewById(R.id.payment_stripe);

        // getPaymentMethods() holds provider strings. A row stays visible and clickable only when
        // that list contains the row's exact resource string; otherwise it is hidden and gets no
        // listener.
        if (premiumPackage.getPaymentMethods().contains(getString(R.string.payment_provider_dorsa)))
            dorsaItem.setOnClickListener(this);
        else
            dorsaItem.setVisibility(View.GONE);

        if (premiumPackage.getPaymentMethods().contains(getString(R.string.payment_provider_iab)))
            iabItem.setOnClickListener(this);
        else
            iabItem.setVisibility(View.GONE);

        if (premiumPackage.getPaymentMethods().contains(getString(R.string.payment_provider_sep)))
            sepItem.setOnClickListener(this);
        else
            sepItem.setVisibility(View.GONE);

        if (premiumPackage.getPaymentMethods().contains(getString(R.string.payment_provider_tc)))
            tciTelItem.setOnClickListener(this);
        else
            tciTelItem.setVisibility(View.GONE);

        if (premiumPackage.getPaymentMethods().contains(getString(R.string.payment_provider_stripe)))
            stripe.setOnClickListener(this);
        else
            stripe.setVisibility(View.GONE);

        // With exactly one method, the chooser hands off directly; for example, a list holding
        // only the sep string opens PaymentActivity. The dialog below is still built and returned
        // after that.
        if (premiumPackage.getPaymentMethods().size() == 1) {
            dismiss();
            requestPayment(premiumPackage.getPaymentMethods().get(0));
        }

        builder.setView(view);
        builder.setTitle("انتخاب روش پرداخت");
        return builder.create();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the card dialog, a tap outside closes this chooser.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Branches are tested in order with String.contains, so the first provider string found
     * anywhere in type wins. rightel and hub have no row in this dialog, so they are reached only
     * through the single-method path or another caller passing that type.
     */
    public void requestPayment(String type) {
        if (type.contains(getString(R.string.payment_provider_dorsa))) {
            PaymentConfirmationCodeDialogFragment confirmationFragment = new PaymentConfirmationCodeDialogFragment();
            confirmationFragment.setInitials(premiumPackage, getString(R.string.payment_provider_dorsa), false);
            confirmationFragment.show(getActivity().getSupportFragmentManager(), "dorsaConfirmation");
        } else if (type.contains(getString(R.string.payment_provider_rightel))) {
            PaymentConfirmationCodeDialogFragment confirmationFragment = new PaymentConfirmationCodeDialogFragment();
            confirmationFragment.setInitials(premiumPackage, getString(R.string.payment_provider_rightel), false);
            confirmationFragment.show(getActivity().getSupportFragmentManager(), "rightelConfirmation");
        } else if (type.contains(getString(R.string.payment_provider_hub))) {
            PaymentConfirmationCodeDialogFragment confirmationFragment = new PaymentConfirmationCodeDialogFragment();
            confirmationFragment.setInitials(premiumPackage, getString(R.string.payment_provider_hub), false);
            confirmationFragment.show(getActivity().getSupportFragmentManager(), "hubConfirmation");
        } else if (type.contains(getString(R.string.payment_provider_tc))) {
            TciTelDialogFragment confirmationFragment = new TciTelDialogFragment();
            confirmationFragment.setInitials(premiumPackage, getString(R.string.payment_provider_tc));
            confirmationFragment.show(getActivity().getSupportFragmentManager(), "tciTel");
        } else if (type.contains(getString(R.string.payment_provider_stripe))) {
            // Only the package and context are set, so permanentPayment keeps its default false
            // and the card dialog posts to its subscription endpoint.
            CreditCardDialogFragment cc = new CreditCardDialogFragment();
            cc.setaPackage(premiumPackage);
            cc.setContext(getContext());
            cc.show(getActivity().getSupportFragmentManager(), "CreditCardDialogFragment");
        } else if (type.contains(getString(R.string.subscriptionType_googlePlay_month)) || type.contains(getString(R.string.subscriptionType_googlePlay_threeMonth)) || type.contains(getString(R.string.payment_provider_iab))) {
            ((MainActivity) getActivity()).launchPurchaseFlow(premiumPackage);
        } else if (type.contains(getString(R.string.payment_provider_sep))) {
            // Started for a result with request code 1 from the host activity, so the host's
            // onActivityResult receives the outcome, not this fragment.
            Intent intent = new Intent(getActivity(), PaymentActivity.class);
            intent.putExtra("premiumPackage", premiumPackage);
            intent.putExtra("paymentMethod", type);
            getActivity().startActivityForResult(intent, 1);
        }
    }

    public void setPremiumPackage(NVKPremiumPackage premiumPackage) {
        this.premiumPackage = premiumPackage;
    }

}
