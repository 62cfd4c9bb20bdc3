/*
 * Offers the ways to unlock a premium album: opening the premium packages, buying the album's
 * permanent-download package, or entering a permanent-download code that the server verifies.
 * updateData supplies the album before the dialog is shown. onCreateDialog reads the album
 * together with the session user to decide which options are visible, and onClick routes each
 * button. Code verification switches the code button into a progress state and back through
 * showProgress and dismissProgressBar. On success it records the album in the session user's
 * permanent albums.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.mainActivity.payment.PaymentMethodDialogFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumPackagesDialogFragment;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumAlbumDialogFragment extends DialogFragment implements View.OnClickListener {

    private String userId;

    ApiClient restClient;

    NVKAlbum album;
    int type;
    private Button paymentPermanentDownloadPackageButton, paymentPremiumAlbumButton, previewCancelButton, codeEntranceButtone;
    private TextView premiumAlbumTextView, premiumDownloadAccessAlbumTextView;
    private EditText permamentCodeEditText;
    private ProgressBar codeEntryProgressBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        userId = SessionData.getInstance().getCurrentUser().get_id();

        View mView = inflater.inflate(R.layout.view_premium_album_dialog, null);
        // A new client is created on each dialog build; the verify request in onClick uses it, so
        // it exists only after onCreateDialog has run.
        restClient = new ApiClient(getActivity());

        paymentPermanentDownloadPackageButton = (Button) mView.findViewById(R.id.payment_premium_download_package_button);
        paymentPremiumAlbumButton = (Button) mView.findViewById(R.id.payment_premium_album_button);
        permamentCodeEditText = (EditText) mView.findViewById(R.id.permanent_download_code_editText);
        previewCancelButton = (Button) mView.findViewById(R.id.albumActionsPanel_CancelButton);
        codeEntranceButtone = (Button) mView.findViewById(R.id.authenticate_permanentAlbum_button);
        codeEntryProgressBar = (ProgressBar) mView.findViewById(R.id.permanent_code_entry_progressBar);
        premiumAlbumTextView = (TextView) mView.findViewById(R.id.albumActionsPanel_albumPremium_textView);
        premiumDownloadAccessAlbumTextView = (TextView) mView.findViewById(R.id.albumActionsPanel_albumDownloadPremium_textView);

        paymentPermanentDownloadPackageButton.setOnClickListener(this);
        paymentPremiumAlbumButton.setOnClickListener(this);
        previewCancelButton.setOnClickListener(this);
        codeEntranceButtone.setOnClickListener(this);

        // This covers a premium album without permanent download when the user cannot use premium
        // content: either the user is not premium, or is premium with a package whose content
        // feature is off. Because || short-circuits, getCurrentPremiumPackage() is only called for
        // premium users. In this case the code entry is hidden and the premium text and button are
        // shown.
        if (album != null && album.isPremium() && !album.isPermanentDownloadEnabled() && (!SessionData.getInstance().getCurrentUser().isPremium() || !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isContentFeatureEnabled())) {
            codeEntranceButtone.setVisibility(View.GONE);
            permamentCodeEditText.setVisibility(View.GONE);
            premiumDownloadAccessAlbumTextView.setVisibility(View.GONE);
            premiumAlbumTextView.setVisibility(View.VISIBLE);
            paymentPremiumAlbumButton.setVisibility(View.VISIBLE);

        }
        // This block needs isPermanentDownloadEnabled() to be true, so it never overlaps the block
        // above. Without existing access the premium text is hidden, and the purchase button
        // appears only if the album carries a package to sell.
        if (album != null && album.isPermanentDownloadEnabled() && !album.hasPermanentDownloadAccess()) {
            premiumAlbumTextView.setVisibility(View.GONE);
            if (album.getPermanentDownloadPackage() != null)
                paymentPermanentDownloadPackageButton.setVisibility(View.VISIBLE);
        }


        dialogBuilder.setView(mView);
        return dialogBuilder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the genre and track dialogs, this one is not cancelled by a tap outside it. The
        // transparent window background leaves only the inflated layout visible.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);

    }


    /**
     * Reverses showProgress: it re-enables the code button and restores the label that
     * showProgress cleared to make room for the spinner.
     */
    private void dismissProgressBar() {
        codeEntranceButtone.setEnabled(true);
        codeEntranceButtone.setText("ثبت کد خرید");
        codeEntryProgressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        codeEntranceButtone.setEnabled(false);
        codeEntranceButtone.setText("");
        codeEntryProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both payment paths dismiss this dialog first and then open the next dialog on the
            // activity's fragment manager.
            case R.id.payment_premium_album_button:
                dismiss();
                // The analytics event carries this album's id.
                AnalyticsManager.getSharedInstance().track(AnalyticsEvent.premiumFromItem(album.get_id()));
                (new PremiumPackagesDialogFragment()).show(getActivity().getSupportFragmentManager(), "premiumPackagesDialog");
                break;
            case R.id.payment_premium_download_package_button:
                dismiss();
                PaymentMethodDialogFragment paymentDialogFragment = new PaymentMethodDialogFragment();
                paymentDialogFragment.setPremiumPackage(album.getPermanentDownloadPackage());
                paymentDialogFragment.show(getActivity().getSupportFragmentManager(), "paymentMethodDialogFragment");
                break;
            case R.id.albumActionsPanel_CancelButton:
                PremiumAlbumDialogFragment.this.dismiss();
                break;
            case R.id.authenticate_permanentAlbum_button:
                // An empty field only shows a toast; no request is sent.
                if (AppUtils.isTextEmpty(permamentCodeEditText)) {
                    Toast.makeText(getContext(), "لطفا کد را وارد کنید", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        // The request body is a JSON object with the single key
                        // permanentDownloadCode holding the entered text. It is sent as a PUT to
                        // albums/<album id>/permanent/verify.
                        params.put("permanentDownloadCode", permamentCodeEditText.getText().toString());
                        // The button is disabled before sending so the code cannot be submitted
                        // again while the request runs. Both callbacks call dismissProgressBar,
                        // except when a failure arrives after the fragment has detached.
                        showProgress();
                        restClient.sendPutJson("albums/" + album.get_id() + "/permanent/verify", params.toString(),
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // A failure that arrives after the fragment has detached
                                        // is dropped, because the toasts need a context.
                                        if (getContext() == null) {
                                            return;
                                        }
                                        try {
                                            // A null body becomes an empty string. The JSONObject
                                            // constructor rejects that with JSONException, which
                                            // leads to the generic error toast in the catch.
                                            JSONObject jsonObject = new JSONObject(responseBody != null ? new String(responseBody) : "");
                                            Toast.makeText(getContext(), jsonObject.optString("messageFa"), Toast.LENGTH_LONG).show();
                                        } catch (JSONException e) {
                                            Toast.makeText(getContext(), "در فرایند دریافت اطلاعات خطایی رخ داد", Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                        dismissProgressBar();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        Toast.makeText(getContext(), "آلبوم با موفقیت برای شما فعال شد", Toast.LENGTH_LONG).show();
                                        // Adds the album id to the permanent album list of the
                                        // user held in session data.
                                        SessionData.getInstance().getCurrentUser().get_permanentAlbums().add(album.get_id());
                                        dismissProgressBar();
                                        // Only success closes the dialog; on failure it stays open
                                        // so another code can be entered.
                                        PremiumAlbumDialogFragment.this.dismiss();
                                    }
                                });


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Call this before the dialog is shown: onCreateDialog reads album to pick the visible
     * options, and onClick uses its id. The flag is stored in type.
     */
    public void updateData(NVKAlbum album, int flag) {
        this.album = album;
        this.type = flag;
    }


}
