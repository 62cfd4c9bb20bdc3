package com.pelvirio.Solreto.mainActivity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.SessionData;

import dagger.android.support.DaggerFragment;

/**
 * Settings screen: opens the profile, mobile number, gift code and terms screens, and picks the
 * stream and download quality that PreferenceData keeps.
 */
public class SettingsFragment extends DaggerFragment implements View.OnClickListener {

    /**
     * Set by SettingsFragmentInjector.
     */
    UserRepository repository;

    private TextView streamQualityTextView;
    private TextView downloadQualityTextView;
    private TextView mobileVerificationTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items added by the activity or earlier screens are dropped, leaving only the menu button
        // below.
        menu.clear();
        // Item id 0 is the one matched by case 0 in onOptionsItemSelected to toggle the sliding
        // menu.
        menu.add(0, 0, 0, "نمایش منو")
                .setIcon(R.drawable.ic_menu)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        MainActivity mainActivity = (MainActivity) getActivity();
        // This layout's toolbar becomes the activity's action bar each time the view is created;
        // its home button goes to onBackPressed below.
        mainActivity.setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
        ActionBar actionBar = mainActivity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.title_bar_settings);

        view.findViewById(R.id.editProfileContainer).setOnClickListener(this);
        view.findViewById(R.id.mobileVerificationContainer).setOnClickListener(this);
        view.findViewById(R.id.linearLayoutGiftCodeContainer).setOnClickListener(this);
        view.findViewById(R.id.termsContainer).setOnClickListener(this);
        view.findViewById(R.id.streamQualityContainer).setOnClickListener(this);
        view.findViewById(R.id.downloadQualityContainer).setOnClickListener(this);
        streamQualityTextView = view.findViewById(R.id.streamQualityTextView);
        downloadQualityTextView = view.findViewById(R.id.downloadQualityTextView);
        mobileVerificationTextView = view.findViewById(R.id.mobileVerificationTextView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are read again on every resume, so qualities and the mobile number changed
        // elsewhere show when the screen comes back.
        showValues();
        AnalyticsManager.getSharedInstance().trackScreen(getActivity(), "Settings");
    }

    /**
     * Shows the stored qualities by their labels and the account's mobile number, if any.
     */
    private void showValues() {
        streamQualityTextView.setText(labelOf(PreferenceData.getStreamQuality(getActivity()), streamQualityValues(), streamQualityLabels()));
        downloadQualityTextView.setText(labelOf(PreferenceData.getDownloadQuality(getActivity()), downloadQualityValues(), downloadQualityLabels()));
        NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
        String mobile = user != null && user.getProfile() != null ? user.getProfile().getMobile() : null;
        // With no mobile number, the text view keeps the text it already has.
        if (mobile != null && !mobile.isEmpty()) {
            mobileVerificationTextView.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editProfileContainer:
                new EditProfileDialogFragment().show(getActivity().getSupportFragmentManager(), "editProfile");
                break;
            case R.id.mobileVerificationContainer:
                EnterMobileNumberDialogFragment mobileDialog = new EnterMobileNumberDialogFragment();
                mobileDialog.setContext(getActivity());
                mobileDialog.show(getActivity().getSupportFragmentManager(), "enterMobileNumber");
                break;
            case R.id.linearLayoutGiftCodeContainer:
                RedeemGiftCodeDialogFragment giftDialog = new RedeemGiftCodeDialogFragment();
                giftDialog.setContext(getActivity());
                giftDialog.show(getActivity().getSupportFragmentManager(), "redeemGiftCode");
                break;
            case R.id.termsContainer:
                ((MainActivity) getActivity()).switchFragment(new TermsFragment());
                break;
            case R.id.streamQualityContainer:
                chooseQuality(R.string.stream_quality_title, streamQualityValues(), streamQualityLabels(), true);
                break;
            case R.id.downloadQualityContainer:
                chooseQuality(R.string.download_quality_title, downloadQualityValues(), downloadQualityLabels(), false);
                break;
        }
    }

    /**
     * Lists the labels with the stored value checked; a pick is saved at once.
     */
    private void chooseQuality(int titleRes, final String[] values, String[] labels, final boolean stream) {
        String current = stream ? PreferenceData.getStreamQuality(getActivity()) : PreferenceData.getDownloadQuality(getActivity());
        // Stays -1 when the stored value matches none of the values, so the list opens with
        // nothing checked.
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(titleRes)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (stream) {
                            // values and labels share indices, so the tapped label's position
                            // picks its stored value.
                            PreferenceData.setStreamQuality(getActivity(), values[which]);
                        } else {
                            PreferenceData.setDownloadQuality(getActivity(), values[which]);
                        }
                        showValues();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A stored value that is not in the list is shown as it is rather than by a label.
     */
    private static String labelOf(String value, String[] values, String[] labels) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return labels[i];
            }
        }
        return value;
    }

    /**
     * Order must match streamQualityLabels item for item; the same holds for the download pair
     * below.
     */
    private String[] streamQualityValues() {
        return new String[]{getString(R.string.stream_quality_auto), getString(R.string.stream_quality_high),
                getString(R.string.stream_quality_mid), getString(R.string.stream_quality_low)};
    }

    private String[] streamQualityLabels() {
        return new String[]{getString(R.string.stream_quality_auto_fa), getString(R.string.stream_quality_high_fa),
                getString(R.string.stream_quality_mid_fa), getString(R.string.stream_quality_low_fa)};
    }

    private String[] downloadQualityValues() {
        return new String[]{getString(R.string.download_quality_high), getString(R.string.download_quality_mid),
                getString(R.string.download_quality_low)};
    }

    private String[] downloadQualityLabels() {
        return new String[]{getString(R.string.download_quality_high_fa), getString(R.string.download_quality_mid_fa),
                getString(R.string.download_quality_low_fa)};
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ((MainActivity) getActivity()).toggleSlidingMenu();
                return true;
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
