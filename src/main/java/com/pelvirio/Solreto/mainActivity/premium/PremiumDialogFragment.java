package com.pelvirio.Solreto.mainActivity.premium;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.mainActivity.premium.Adapter.PremiumDialogViewPagerAdapter;
import com.rd.PageIndicatorView;

/**
 * Shown when a download needs a subscription: pages through the premium features and offers the
 * package list.
 */
public class PremiumDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_premium, null);

        ViewPager pager = view.findViewById(R.id.premiumFeaturesViewPager);
        pager.setAdapter(new PremiumDialogViewPagerAdapter(getActivity()));
        PageIndicatorView indicator = view.findViewById(R.id.premiumFeaturesViewPagerIndicator);
        indicator.setViewPager(pager);
        view.findViewById(R.id.buyPremiumButton).setOnClickListener(this);
        view.findViewById(R.id.cancelPremiumButton).setOnClickListener(this);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Buy closes this dialog before opening the packages dialog, so only one of the two is on
        // screen.
        switch (v.getId()) {
            case R.id.buyPremiumButton:
                dismiss();
                new PremiumPackagesDialogFragment().show(getActivity().getSupportFragmentManager(), "premiumPackagesDialog");
                break;
            // Cancel only closes the dialog; nothing else is opened.
            case R.id.cancelPremiumButton:
                dismiss();
                break;
        }
    }
}
