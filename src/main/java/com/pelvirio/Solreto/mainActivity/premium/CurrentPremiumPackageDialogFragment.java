/*
 * Shows the signed-in user's current premium package: its title, an expiry or auto-renew line, a
 * list of enabled features, and buttons that lead to other dialogs. Everything is read from
 * SessionData's current user inside onCreateDialog, so that user and its current package must be
 * loaded before the dialog is shown. A cancel entry appears only when the user is premium,
 * shouldShowUnSubscribe was set true and the user's cancel-auto-charge flag is on. Using that
 * entry opens CancelCurrentPremiumPackageDialogFragment and closes this dialog. The buy button
 * closes this dialog and then opens PremiumPackagesDialogFragment, or shows a connection-error
 * toast when the activity, the user or their package list is null.
 */
package com.pelvirio.Solreto.mainActivity.premium;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentPremiumPackage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.premium.Adapter.FeatureListAdapter;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import io.reactivex.Observer;

import java.util.ArrayList;

public class CurrentPremiumPackageDialogFragment extends DialogFragment implements View.OnClickListener {
    TextView packageTitleTextView;
    ListView featuresListView;
    TextView expirationDateTextView;
    Button buyButton;
    Button cancelPremiumPackageButton;
    Button cancelAutoChargeButton;
    RelativeLayout cancelPremiumPackageButtonContainer;
    RelativeLayout cancelAutoChargeButtonContainer;
    RelativeLayout buyPremiumPackageButtonContainer;

    private boolean shouldShowUnSubscribe;
    private View unSubscribeProgressBar;
    private ApiClient client;
    private Observer observer;

    /**
     * Must be called before show(), because the value is read only when onCreateDialog builds the
     * view.
     */
    public void setShouldShowUnSubscribe(boolean shouldShowUnSubscribe) {
        this.shouldShowUnSubscribe = shouldShowUnSubscribe;
    }

    private void showProgress() {
        cancelPremiumPackageButton.setEnabled(false);
        cancelPremiumPackageButton.setText("");
        unSubscribeProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the cancellation dialog with the class's simple name as its tag; that new dialog's own
     * shouldShowUnSubscribe is left unset. Callers dismiss this dialog right after.
     */
    private void cancelAutoCharge() {
        CancelCurrentPremiumPackageDialogFragment cancelCurrentPremiumPackageDialogFragment = new CancelCurrentPremiumPackageDialogFragment();
        cancelCurrentPremiumPackageDialogFragment.show(getActivity().getSupportFragmentManager(), CancelCurrentPremiumPackageDialogFragment.class.getSimpleName());
    }

    private void dismissProgressBar() {
        cancelPremiumPackageButton.setEnabled(true);
        cancelPremiumPackageButton.setText(getString(R.string.cancelCurrentPackageTitle));
        unSubscribeProgressBar.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_current_payment_fragment, null);
        // The current package is read once here for its title and expiry date, while the later
        // checks fetch it again from SessionData.
        NVKCurrentPremiumPackage currentPremiumPackage =
                SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage();
        packageTitleTextView = (TextView) dialogView.findViewById(R.id.currentPackageTitle);
        packageTitleTextView.setText(currentPremiumPackage.getTitle());
        unSubscribeProgressBar = dialogView.findViewById(R.id.submitProgressBar);

        observer = SessionData.getInstance().getRequestDisposable();
        cancelPremiumPackageButtonContainer = (RelativeLayout) dialogView.findViewById(R.id.cancelSubmitButtonContainer);
        cancelAutoChargeButtonContainer = (RelativeLayout) dialogView.findViewById(R.id.cancelAutoChargeButtonContainer);
        buyPremiumPackageButtonContainer = (RelativeLayout) dialogView.findViewById(R.id.buyPackButtonContainer);
        // All three conditions must hold for any cancel control to appear; otherwise both cancel
        // containers keep their layout visibility.
        if (SessionData.getInstance().getCurrentUser().isPremium() && shouldShowUnSubscribe && SessionData.getInstance().getCurrentUser().isCancelAutoChargeAPIEnabled()) {

            // Charkhoneh and Rightel builds get a dedicated button, and every other flavor gets an
            // auto-renew checkbox.
            if (BuildFlavor.isCharkhoneh || BuildFlavor.isRightel) {

                cancelAutoChargeButtonContainer.setVisibility(View.VISIBLE);

                cancelAutoChargeButton = (Button) dialogView.findViewById(R.id.cancelAutoChargeButton);
                cancelAutoChargeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAutoCharge();
                        dismiss();
                    }
                });
            } else {

                cancelPremiumPackageButtonContainer.setVisibility(View.VISIBLE);
                // The checkbox is looked up with appcompat's checkbox id, so the layout must use
                // that id.
                CheckBox automaticSubscriptionCheckBox = (CheckBox) dialogView.findViewById(androidx.appcompat.R.id.checkbox);
                // The box is checked before its listener is attached, so this call does not start
                // the cancellation flow.
                automaticSubscriptionCheckBox.setChecked(true);
                TextView automaticSubscriptionTextView = (TextView) dialogView.findViewById(R.id.automaticSubscriptionTextView);
                automaticSubscriptionTextView.setText("تمدید خودکار");

                // Toggling the checkbox opens the cancellation dialog
                automaticSubscriptionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Any change of state starts cancellation, since the new checked value b
                        // is ignored.
                        cancelAutoCharge();
                        dismiss();
                    }
                });
            }
        }


        expirationDateTextView = (TextView) dialogView.findViewById(R.id.expirationDate);
        // Only premium users whose package does not renew automatically see an expiry date.
        if (SessionData.getInstance().getCurrentUser().isPremium() && !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().isAutoCharge()) {

                expirationDateTextView.setText("تا تاریخ " + currentPremiumPackage.getExpireDate());

        }
        // Auto-charge sets this text whether or not the user is premium; when neither branch
        // matches, the text stays as the layout defines it.
        if (SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().isAutoCharge()) {
            expirationDateTextView.setText("تمدید خودکار");
        }
        featuresListView = (ListView) dialogView.findViewById(R.id.listViewFeatures);
        FeatureListAdapter featureListAdapter = new FeatureListAdapter(getActivity(), inflater);
        // Features are added in a fixed order (download, content, quality, no ads), and a
        // non-premium user gets an empty list.
        ArrayList<String> properties = new ArrayList<>();
        if (SessionData.getInstance().getCurrentUser().isPremium()) {
            if (SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled())
                properties.add(getString(R.string.download_item_description));
            if (SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isContentFeatureEnabled())
                properties.add(getString(R.string.content_access_item_description));
            if (SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isQualityFeatureEnabled())
                properties.add(getString(R.string.better_quality_item_description));
            if (SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isNoAdsFeatureEnabled())
                properties.add(getString(R.string.no_ads_item_description));
        }
        featureListAdapter.setFeatures(properties);
        featuresListView.setAdapter(featureListAdapter);
        buyButton = (Button) dialogView.findViewById(R.id.buyCurrentPackageButton);
        buyButton.setOnClickListener(this);
        // Auto-charge packages hide both the buy button and its container.
        if (SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().isAutoCharge()){
            buyButton.setVisibility(View.GONE);
            buyPremiumPackageButtonContainer.setVisibility(View.GONE);
        }
        builder.setView(dialogView);
        return builder.create();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyCurrentPackageButton:
            // The buy button and any other id share this path.
            default:
                // The dialog is dismissed first, so it closes whether or not the package list
                // opens.
                this.dismiss();

                // If the activity, the user or the user's package list is null, an error toast is
                // shown instead of the package list.
                if (getActivity() == null || SessionData.getInstance().getCurrentUser() == null || SessionData.getInstance().getCurrentUser().getPackages() == null) {
                    Toast.makeText(getActivity(), getString(R.string.payment_connection_error), Toast.LENGTH_LONG).show();
                } else {
                    PremiumPackagesDialogFragment premiumPackagesDialogFragment = new PremiumPackagesDialogFragment();
                    premiumPackagesDialogFragment.show(getActivity().getSupportFragmentManager(), "premiumPackagesDialog");
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
