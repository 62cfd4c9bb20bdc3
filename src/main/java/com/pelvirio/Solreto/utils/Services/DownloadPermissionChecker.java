/*
 * Decides whether the signed-in user may download albums, playlists, tracks and videos, and can
 * explain a refusal with a premium dialog, an alert or a toast. Each check reads the current user
 * from SessionData at call time, so that user must be non-null; the premium package is read only
 * after isPremium returns true. Free-download flags and permanent album access are checked first,
 * then a premium package with the download feature, and for tracks a free-download quota kept in
 * PreferenceData. Dialogs attach to the activity captured when the checker was constructed, which
 * must be a FragmentActivity.
 */
package com.pelvirio.Solreto.utils.Services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.albums.detail.PremiumAlbumDialogFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumDialogFragment;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

/**
 * This helper class provides several methods to determine the download permissions for
 * the current user. Please note that some of the methods will show UI feedback to the user.
 */
public class DownloadPermissionChecker {

    private static final String logTag = LogUtils.getTag(DownloadPermissionChecker.class);
    /**
     * Captured once in the constructor, so a checker kept past an activity change still shows its
     * dialogs on the old activity.
     */
    private final Activity activity;

    public DownloadPermissionChecker() {
        this.activity = SolretoApplication.getCurrentActivity();
        SessionData.getInstance().getCurrentUser();
    }

    private void showAlbumPremiumDialog(NVKAlbum nvkAlbum) {
        PremiumAlbumDialogFragment dialog = new PremiumAlbumDialogFragment();
        dialog.updateData(nvkAlbum, 1);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "premiumAlbum");
    }

    private void showPremiumDialog() {
        PremiumDialogFragment dialog = new PremiumDialogFragment();
        // Commits even after the activity has saved its state, where DialogFragment.show would
        // throw; the dialog may then be lost if the activity is recreated.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "premiumDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Access order: a free or permanently unlocked album is always allowed; a premium user with
     * the download feature is allowed unless the album is premium and the package lacks the
     * content feature; everyone else is refused.
     */
    public boolean canDownloadAlbum(NVKAlbum nvkAlbum, boolean showFeeDBacks) {
        if (nvkAlbum.isFreeDownload() || nvkAlbum.hasPermanentDownloadAccess())
            return true;
        if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
                if (nvkAlbum.isPremium() && !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isContentFeatureEnabled()) {
                    if (showFeeDBacks) showAlbumPremiumDialog(nvkAlbum);
                    return false;
                } else
                    return true;
        } else {
            // On refusal, premium albums get the album-specific offer and other albums get the
            // general premium dialog.
            if (showFeeDBacks) {
                if (nvkAlbum.isPremium()) {
                    if (showFeeDBacks) showAlbumPremiumDialog(nvkAlbum);
                } else showPremiumDialog();
            }
            return false;
        }
    }

    /**
     * Decided by the subscription alone: true only for a premium user whose package enables
     * downloads.
     */
    public boolean canDownloadPlaylist(NVKPlaylist playlist, boolean showFeedback) {
        if (SessionData.getInstance().getCurrentUser().isPremium()
                && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
            return true;
        } else {
            if (showFeedback) showPremiumDialog();
            return false;
        }
    }

    public boolean canDownloadTrack(NVKTrack nvkTrack, boolean showFeeDBacks) {
        final NVKAlbum nvkAlbum = nvkTrack.get_album();
        if (nvkTrack.isFreeDownload() || nvkAlbum.hasPermanentDownloadAccess()) {
            return true;
        } else {
            if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
                if (nvkAlbum.isPremium() && !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isContentFeatureEnabled()) {
                    if (showFeeDBacks) showAlbumPremiumDialog(nvkAlbum);
                    return false;
                } else
                    return true;
            } else {
                // For users without the download feature, premium albums are refused outright and
                // other albums fall back to the free-download quota.
                if (nvkAlbum.isPremium()) {
                    if (showFeeDBacks) showAlbumPremiumDialog(nvkAlbum);
                } else {
                    // Only reads the count and does not decrement it; for example, a remaining
                    // count of 3 allows this download, and a count of 0 refuses it.
                    if (PreferenceData.getRemainingFreeDownloadCount(activity) > 0) {
                        LogUtils.logDebugNoop(logTag, "Downloadable : " + PreferenceData.getRemainingFreeDownloadCount(activity));
                        return true;
                    } else {
                        // When the quota is used up, the alert's positive button opens the premium
                        // dialog and its negative button only closes the alert.
                        if (showFeeDBacks) new AlertDialog.Builder(activity)
                                .setTitle("اتمام حجم دانلود رایگان")
                                .setMessage("برای دانلود بیشتر شما میتوانید مشترک طلایی نواک شوید.")
                                .setPositiveButton(R.string.ok_upper_case, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        showPremiumDialog();
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
                    }
                }
                return false;
            }
        }
    }

    public boolean canDownloadVideo(NVKVideo nvkVideo, boolean showFeedBack) {
        if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
            return true;
        } else {
            if (showFeedBack) showPremiumDialog();
            return false;
        }
    }

    /**
     * Makes the same decision as canDownloadTrack but shows no UI, and adds two conditions: the
     * track's file must be available, and the free-quota path also requires the track to be marked
     * as a trial download.
     */
    public boolean isTrackDownloadable(NVKTrack nvkTrack) {
        if (!nvkTrack.isFileAvailable()) {
            return false;
        }
        final NVKAlbum nvkAlbum = nvkTrack.get_album();
        if (nvkTrack.isFreeDownload() || nvkAlbum.hasPermanentDownloadAccess()) {
            return true;
        } else if (SessionData.getInstance().getCurrentUser().isPremium() && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {
            return !nvkAlbum.isPremium() || SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isContentFeatureEnabled();
        }
        return !nvkAlbum.isPremium() && nvkTrack.isTrialDownload() && PreferenceData.getRemainingFreeDownloadCount(activity) > 0;

    }

    public boolean isVideoDownloadable(NVKVideo nvkVideo){
        // The availability check comes first, so an unavailable video never reaches the
        // subscription lookup.
        return nvkVideo.isFileAvailable() && canDownloadVideo(nvkVideo,false);
    }

    /**
     * True when a download would count against the free quota: the user lacks the download
     * feature, the track is neither free nor on a permanently unlocked album, and quota remains;
     * the album's premium flag is not considered.
     */
    public boolean isFreeDownloadAvailable(NVKTrack nvkTrack) {
        return (!SessionData.getInstance().getCurrentUser().isPremium() || (!SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled())) &&
                !nvkTrack.isFreeDownload() &&
                !nvkTrack.get_album().hasPermanentDownloadAccess() &&
                PreferenceData.getRemainingFreeDownloadCount(activity) > 0;
    }

    /**
     * Returns true when playback is blocked and, if asked, shows a purchase toast; false means no
     * message is needed.
     */
    public boolean checkAlbumAccess(NVKTrack nvkTrack, boolean show_message) {
        // A non-premium album without permanent download enabled is never reported as blocked.
        if (!nvkTrack.get_album().isPremium() && !nvkTrack.get_album().isPermanentDownloadEnabled()) {
            return false;
        }
        // A premium album is open to a premium user with the content feature, or when the album
        // has permanent access; a non-premium album with permanent download enabled falls through
        // to here and is reported as blocked.
        if (nvkTrack.get_album().isPremium() && ((SessionData.getInstance().getCurrentUser().isPremium()
                && SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isContentFeatureEnabled()) ||
                nvkTrack.get_album().hasPermanentDownloadAccess())) {
            return false;
        }
        if (show_message)
            AppUtils.showToastForResource(activity, R.string.cannot_play_do_purchase, Toast.LENGTH_LONG);

        return true;
    }

    /**
     * Because || short-circuits, the package is read only for premium users.
     */
    public boolean lacksDownloadFeature() {
        return (!SessionData.getInstance().getCurrentUser().isPremium()
                || !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled());
    }


}
