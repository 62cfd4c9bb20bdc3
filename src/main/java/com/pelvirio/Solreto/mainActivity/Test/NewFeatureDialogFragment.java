/*
 * Shows a static what's-new layout in a dialog that closes through its close button or a tap
 * outside it. The window background color comes from a color resource.
 */
package com.pelvirio.Solreto.mainActivity.Test;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;

public class NewFeatureDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialog_week_new_feature, null);
        // The listener is empty because an AlertDialog button already dismisses its dialog when
        // clicked.
        builder.setNegativeButton(R.string.text_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the offer dialogs, an outside tap closes this dialog. The dialog built in
        // onCreateDialog already exists when this runs.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.no_karaoke_background)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
