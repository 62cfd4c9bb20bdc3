/*
 * Shows an acknowledgement layout inside an AlertDialog with a transparent window background. Its
 * single button or an outside tap closes it.
 */
package com.pelvirio.Solreto.mainActivity.premium;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvirio.Solreto.R;

public class PremiumAcceptFragment extends DialogFragment implements View.OnClickListener {

    Button buyButton;

    /**
     * The public no-argument constructor lets the fragment manager recreate the dialog.
     */
    public PremiumAcceptFragment() {
    }

    @Override
    public void onClick(View view) {
        // Every click closes the dialog, and only the accept button is wired to this listener.
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_accept_fragment, null);
        buyButton = (Button) dialogView.findViewById(R.id.acceptDismissButton);

        buyButton.setOnClickListener(this);

        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.getDialog().setCanceledOnTouchOutside(true);
        // The transparent window lets the layout's own background and shape show through.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
