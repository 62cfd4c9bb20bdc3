/*
 * Keeps the rating bar, save button and spinner as fields so onClick and the network callbacks can
 * update them. Saving sends the chosen star count as a PUT request. On success the average, the
 * total and the per-star counts are recomputed locally and passed to the OnRateListener before the
 * dialog closes; a failure re-enables the button and keeps the dialog open. Every dismissal is
 * also forwarded to the listener set with setOnDismissListener.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rating dialog for one video: it shows the per-star histogram and sends the user's rating to the
 * server. The video must be set with updateData before the dialog is shown; a dialog recreated
 * without one is dismissed.
 */
public class VideoRateDialogFragment extends DialogFragment implements View.OnClickListener {

    NVKVideo video;
    RatingBar ratingBar;
    Button saveRatingButton;
    Button cancelRatingProfileButton;

    /**
     * Spinner shown in place of the save button's label while the request runs.
     */
    View saveRatingProgressBar;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Created in onCreateDialog, so onClick relies on the dialog having been built with a video.
     */
    private ApiClient client;
    private OnRateListener onRateListener;

    /**
     * Receives the new average rounded to one decimal, the new number of raters, the star value
     * just saved, and the adjusted per-star counts, where index 0 holds one-star votes.
     */
    public interface OnRateListener {
        void onRatingChanged(float newRate, int totalRates, int rate, int[] rateCounts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveRatingButton:
                if (AppUtils.isNetworkAvailable(getActivity())) {

                    // Progress 0 means no star is selected; nothing is sent and the button stays
                    // usable.
                    if (this.ratingBar.getProgress() == 0) {
                        android.widget.Toast.makeText(getActivity(), "امتیاز مورد نظر خود را وارد کنید", android.widget.Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        // The button is disabled and blanked while the spinner shows, so a second
                        // tap cannot send a duplicate request; both callbacks restore it.
                        this.saveRatingButton.setEnabled(false);
                        this.saveRatingButton.setText("");
                        this.saveRatingProgressBar.setVisibility(View.VISIBLE);
                        JSONObject paramsJson = new JSONObject();
                        // The body is a JSON object with the single field rate, sent to the
                        // videos/<id>/rate path.
                        paramsJson.put("rate", this.ratingBar.getProgress());

                        this.client.sendPutJson("videos/" + this.video.get_id() + "/rate", paramsJson.toString(), new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Callbacks can arrive after the dialog is gone; isAdded keeps
                                // getString and getActivity from running on a detached fragment.
                                if (isAdded()) {
                                    if (onRateListener != null) {
                                        // Recompute the average locally from the updated per-star counts
                                        int totalReport = VideoRateDialogFragment.this.video.getUserRateNum();

                                        // Moves one vote in the array returned by the video: a
                                        // previous rating is taken out of its star bucket and the
                                        // new rating is added to its own.
                                        int[] reports = VideoRateDialogFragment.this.video.getUserRateNumReport();
                                        if (VideoRateDialogFragment.this.video.getCurrentUserRate() > 0)
                                            reports[VideoRateDialogFragment.this.video.getCurrentUserRate() - 1] = reports[VideoRateDialogFragment.this.video.getCurrentUserRate() - 1] - 1;

                                        // Example: counts [1,0,2,3,4] with 10 raters, a previous
                                        // rating of 3 and a new rating of 5 become [1,0,1,3,5],
                                        // giving 1+0+3+12+25 = 41 over 10, so 4.1.
                                        reports[(int) (VideoRateDialogFragment.this.ratingBar.getRating() - 1f)] = reports[(int) (VideoRateDialogFragment.this.ratingBar.getRating() - 1f)] + 1;
                                        float totalRate = (reports[0] * 1) +
                                                (reports[1] * 2) +
                                                (reports[2] * 3) +
                                                (reports[3] * 4) +
                                                (reports[4] * 5);
                                        // The total grows by one only for a first-time rating;
                                        // changing an existing rating keeps it. A first rating of
                                        // 5 on the same counts gives [1,0,2,3,5], 44 over 11, so
                                        // 4.0.
                                        int totalReports = totalReport +
                                                (VideoRateDialogFragment.this.video.getCurrentUserRate() == 0 && VideoRateDialogFragment.this.ratingBar.getRating() > 0 ? 1 : 0);

                                        // DecimalFormat "#.#" rounds to one decimal, and the US
                                        // symbols force a '.' separator, so Float.parseFloat can
                                        // read the text back in any device locale.
                                        float newRate = Float.parseFloat(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(totalRate / totalReports));
                                        onRateListener.onRatingChanged(newRate, totalReports, (int) VideoRateDialogFragment.this.ratingBar.getRating(), reports);
                                    }

                                    VideoRateDialogFragment.this.dismiss();
                                    VideoRateDialogFragment.this.saveRatingButton.setEnabled(true);
                                    VideoRateDialogFragment.this.saveRatingButton.setText(getString(R.string.btnRateRegister));
                                    VideoRateDialogFragment.this.saveRatingProgressBar.setVisibility(View.GONE);
                                    android.widget.Toast.makeText(getActivity(), "امتیاز شما با موفقیت ثبت شد", android.widget.Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int status, Header[] headers, byte[] errorResponse, Throwable e) {
                                if (isAdded()) {
                                    VideoRateDialogFragment.this.saveRatingButton.setEnabled(true);
                                    VideoRateDialogFragment.this.saveRatingButton.setText(getString(R.string.btnRateRegister));
                                    VideoRateDialogFragment.this.saveRatingProgressBar.setVisibility(View.GONE);
                                    android.widget.Toast.makeText(getActivity(), "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", android.widget.Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException | JSONException e) {
                        // The caught exceptions are only printed; no message reaches the user.
                        e.printStackTrace();
                    }
                } else {
                    // Offline: nothing is sent, and a toast says why.
                    this.saveRatingProgressBar.setVisibility(View.GONE);
                    android.widget.Toast.makeText(getActivity(), R.string.withoutInternet, android.widget.Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.cancelRatingProfileButton:
                this.dismiss();
                break;
        }
    }

    /**
     * When the video is null, the views, the rating bar and client below are never created.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (video == null) {
            dismiss();
            return builder.create();
        }
        View view = inflater.inflate(R.layout.video_rate_profile, null);
        client = new ApiClient(getActivity());

        ratingBar = (RatingBar) view.findViewById(R.id.videoRateBar);
        // The bar starts at the user's earlier rating; 0 shows no stars.
        ratingBar.setRating(video.getCurrentUserRate());

        saveRatingProgressBar = view.findViewById(R.id.saveRatingProgressBar);

        saveRatingButton = (Button) view.findViewById(R.id.saveRatingButton);
        cancelRatingProfileButton = (Button) view.findViewById(R.id.cancelRatingProfileButton);

        ProgressBar barFive = (ProgressBar) view.findViewById(R.id.ratingBarFive);
        ProgressBar barFour = (ProgressBar) view.findViewById(R.id.ratingBarFour);
        ProgressBar barThree = (ProgressBar) view.findViewById(R.id.ratingBarThree);
        ProgressBar barTwo = (ProgressBar) view.findViewById(R.id.ratingBarTwo);
        ProgressBar barOne = (ProgressBar) view.findViewById(R.id.ratingBarOne);

        // Each bar's maximum is the number of raters and its progress is that star's count, so
        // each fill shows that star's share; for example, 4 five-star votes out of 10 fill that
        // bar to 40%.
        int totalRate = video.getUserRateNum();
        barFive.setMax(totalRate);
        barFour.setMax(totalRate);
        barThree.setMax(totalRate);
        barTwo.setMax(totalRate);
        barOne.setMax(totalRate);

        // Index 0 holds one-star votes and index 4 five-star votes, so the array needs at least
        // five entries.
        int[] rates = video.getUserRateNumReport();
        barFive.setProgress(rates[4]);
        barFour.setProgress(rates[3]);
        barThree.setProgress(rates[2]);
        barTwo.setProgress(rates[1]);
        barOne.setProgress(rates[0]);

        TextView countFive = (TextView) view.findViewById(R.id.countFive);
        TextView countFour = (TextView) view.findViewById(R.id.countFour);
        TextView countThree = (TextView) view.findViewById(R.id.countThree);
        TextView countTwo = (TextView) view.findViewById(R.id.countTwo);
        TextView countOne = (TextView) view.findViewById(R.id.countOne);

        countFive.setText(String.valueOf(rates[4]));
        countFour.setText(String.valueOf(rates[3]));
        countThree.setText(String.valueOf(rates[2]));
        countTwo.setText(String.valueOf(rates[1]));
        countOne.setText(String.valueOf(rates[0]));

        saveRatingButton.setOnClickListener(this);
        cancelRatingProfileButton.setOnClickListener(this);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on the dialog already built by onCreateDialog. A tap outside closes it, and the
        // transparent window background lets the layout draw its own.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void updateData(NVKVideo video) {
        this.video = video;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs after the fragment's own dismissal handling, for every
        // dismissal, including the one after a successful save.
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }

    public void setOnRateListener(OnRateListener onRateListener) {
        this.onRateListener = onRateListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
