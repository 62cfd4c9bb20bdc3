package com.pelvirio.Solreto.mainActivity.premium;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.mainActivity.premium.Adapter.PremiumPackagesDialogViewPagerAdapter;
import com.rd.PageIndicatorView;

/**
 * Pages through the premium packages offered to the current user; a page's buy button closes this
 * dialog and opens the discount or payment-method dialog for that package.
 */
public class PremiumPackagesDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_premium_packages, null);

        ViewPager pager = view.findViewById(R.id.premiumPackagesViewPager);
        PremiumPackagesDialogViewPagerAdapter adapter = new PremiumPackagesDialogViewPagerAdapter(getActivity());
        // The adapter gets this dialog so a page's buy button can close it before opening the next
        // dialog.
        adapter.setDialogFragment(this);
        pager.setAdapter(adapter);
        PageIndicatorView indicator = view.findViewById(R.id.premiumPackagesViewPagerIndicator);
        indicator.setViewPager(pager);

        builder.setView(view);
        return builder.create();
    }
}
