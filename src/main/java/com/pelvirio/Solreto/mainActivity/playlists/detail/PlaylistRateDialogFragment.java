package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rating dialog for one playlist: shows how its votes are spread over the stars and sends the
 * user's rating to the server. updateData must supply the playlist before the dialog is shown; a
 * dialog recreated without one is dismissed.
 */
public class PlaylistRateDialogFragment extends DialogFragment implements View.OnClickListener {

    private NVKPlaylist playlist;
    private RatingBar ratingBar;
    private Button saveRatingButton;
    private View saveRatingProgressBar;
    private ApiClient client;
    private OnRateListener onRateListener;

    public interface OnRateListener {
        /**
         * rateCounts is the updated five-entry histogram, index 0 holding the one-star votes;
         * newRate is the new average rounded to one decimal place.
         */
        void onRatingChanged(float newRate, int totalRates, int rate, int[] rateCounts);
    }

    public void updateData(NVKPlaylist playlist) {
        this.playlist = playlist;
    }

    public void setOnRateListener(OnRateListener onRateListener) {
        this.onRateListener = onRateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (playlist == null) {
            dismiss();
            return builder.create();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.video_rate_profile, null);
        client = new ApiClient(getActivity());

        ratingBar = view.findViewById(R.id.videoRateBar);
        ratingBar.setRating(playlist.getCurrentUserRate());
        saveRatingProgressBar = view.findViewById(R.id.saveRatingProgressBar);
        saveRatingButton = view.findViewById(R.id.saveRatingButton);
        Button cancelButton = view.findViewById(R.id.cancelRatingProfileButton);

        int[] bars = {R.id.ratingBarOne, R.id.ratingBarTwo, R.id.ratingBarThree, R.id.ratingBarFour, R.id.ratingBarFive};
        int[] counts = {R.id.countOne, R.id.countTwo, R.id.countThree, R.id.countFour, R.id.countFive};
        int[] rates = getRateCounts();
        // Every bar's maximum is the total vote count, so each shows its star's share of votes.
        for (int i = 0; i < 5; i++) {
            ProgressBar bar = view.findViewById(bars[i]);
            bar.setMax(playlist.getUserRateNum());
            bar.setProgress(rates[i]);
            ((TextView) view.findViewById(counts[i])).setText(String.valueOf(rates[i]));
        }

        saveRatingButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        builder.setView(view);
        return builder.create();
    }

    /**
     * A playlist without a report counts no votes for any star.
     */
    private int[] getRateCounts() {
        int[] report = playlist.getUserRateNumReport();
        return report != null && report.length >= 5 ? report : new int[5];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelRatingProfileButton) {
            dismiss();
            return;
        }
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.withoutInternet, Toast.LENGTH_LONG).show();
            return;
        }
        // No star chosen: nothing is sent.
        if (ratingBar.getProgress() == 0) {
            Toast.makeText(getActivity(), "امتیاز مورد نظر خود را وارد کنید", Toast.LENGTH_LONG).show();
            return;
        }
        final int rate = (int) ratingBar.getRating();
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("rate", ratingBar.getProgress());
            setSaving(true);
            client.sendPutJson("playlists/" + playlist.get_id() + "/rate", paramsJson.toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (!isAdded()) return;
                    notifyRated(rate);
                    setSaving(false);
                    Toast.makeText(getActivity(), "امتیاز شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                    dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (!isAdded()) return;
                    setSaving(false);
                    Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException | JSONException e) {
            setSaving(false);
            e.printStackTrace();
        }
    }

    private void setSaving(boolean saving) {
        saveRatingButton.setEnabled(!saving);
        saveRatingButton.setText(saving ? "" : getString(R.string.btnRateRegister));
        saveRatingProgressBar.setVisibility(saving ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the user's vote to its new star, or adds it on a first rating, and reports the new
     * average; e.g. counts {0,1,0,2,1} (4 votes) plus a first five-star vote give 5 votes
     * averaging 4.0.
     */
    private void notifyRated(int rate) {
        if (onRateListener == null) return;
        int[] reports = getRateCounts().clone();
        int previous = playlist.getCurrentUserRate();
        if (previous > 0) reports[previous - 1]--;
        reports[rate - 1]++;
        int totalRates = playlist.getUserRateNum() + (previous == 0 ? 1 : 0);
        float total = reports[0] + reports[1] * 2 + reports[2] * 3 + reports[3] * 4 + reports[4] * 5;
        float newRate = Float.parseFloat(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(total / totalRates));
        onRateListener.onRatingChanged(newRate, totalRates, rate, reports);
    }
}
