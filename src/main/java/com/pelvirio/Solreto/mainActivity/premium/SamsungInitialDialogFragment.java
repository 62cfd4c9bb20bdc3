package com.pelvirio.Solreto.mainActivity.premium;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;

/**
 * Shown once to Samsung users whose account came with the premium gift; it lists what the gift
 * includes. The home presenter decides when it appears and turns it off after showing it.
 */
public class SamsungInitialDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each feature is one bulleted line; the last has no trailing newline.
        String message = "• " + getString(R.string.samsung_premium_download_feature_description) + "\n"
                + "• " + getString(R.string.samsung_premium_quality_feature_description) + "\n"
                + "• " + getString(R.string.samsung_premium_no_ads_feature_description);
        // The confirm button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.samsung_initial_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.title_dialog_btn_confirm, null)
                .create();
    }
}
