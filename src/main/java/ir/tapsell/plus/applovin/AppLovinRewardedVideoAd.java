/*
 * Preloads and shows AppLovin rewarded videos through an incentivized interstitial. requestAd
 * creates that interstitial for the zone and builds a load listener that either stores the
 * received ad and the interstitial in an AppLovinAdResponse or turns an error code into a request
 * error; it then hands the preload to ThreadUtils.execute. showAd checks the SDK, the response
 * type and the stored interstitial, builds reward, playback, display and click listeners, and
 * checks that the interstitial is ready. It then shows the interstitial with the show activity
 * through ThreadUtils.execute; the response is the only state passed from request to show.
 */
package ir.tapsell.plus.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.adnetwork.base.AdClosedEvent;
import ir.tapsell.plus.adnetwork.base.AdCompletedEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadedEvent;
import ir.tapsell.plus.adnetwork.base.AdNetworkCallback;
import ir.tapsell.plus.adnetwork.base.AdNetworkError;
import ir.tapsell.plus.adnetwork.base.AdRewardedEvent;
import ir.tapsell.plus.adnetwork.base.AdShownEvent;
import ir.tapsell.plus.adnetwork.base.rewarded.RewardedVideoNetworkBase;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AppLovinRewardedVideoAd extends RewardedVideoNetworkBase {

    /**
     * Preloading starts on the interstitial object itself; its outcome reaches the listener, which
     * then stores this same object in the response.
     */
    private static void preloadRewardedVideo(AppLovinIncentivizedInterstitial interstitial, AppLovinAdLoadListener appLovinAdLoadListener) {
        interstitial.preload(appLovinAdLoadListener);
    }

    private static void showRewardedVideo(AppLovinAdResponse adResponse, AppLovinAdRewardListener appLovinAdRewardListener, AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener, AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAdClickListener appLovinAdClickListener) {
        adResponse.getIncentivized().show(adResponse.getContext(), appLovinAdRewardListener, appLovinAdVideoPlaybackListener, appLovinAdDisplayListener, appLovinAdClickListener);
    }

    /**
     * Emits nothing synchronously on success; a loaded or failed event arrives later through the
     * load listener.
     */
    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkCallback networkCallback) {
        super.requestAd(requestParams, networkCallback);

        Logger.i(false, "AppLovinRewardedVideo", "requestRewardedVideoAd");

        // The instance is looked up from the activity. A null instance fails the request at once,
        // before any interstitial is created.
        final AppLovinSdk sdk = AppLovinSdk.getInstance(requestParams.getActivity());
        if (sdk == null) {
            Logger.d("AppLovinRewardedVideo", "sdk not initialized");
            /** Failed to load the ad */
            String error = "sdk not initialized";
            notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            return;
        }
        // A new incentivized interstitial is created for each request and bound to the zone id;
        // the listener captures it, so the response and the later show use this same object.
        final AppLovinIncentivizedInterstitial vr = AppLovinIncentivizedInterstitial.create(requestParams.getAdNetworkZoneId(), sdk);

        // Built before the hand-off, so the callbacks can reach requestParams, vr and this
        // controller's notify methods.
        final AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                /** This is the function called when the ad is loaded successfully. */
                Logger.i(false, "AppLovinRewardedVideo", "onAdLoaded() called.");
                // Both fields are set, but showAd later checks and uses only incentivized.
                AppLovinAdResponse adResponse = new AppLovinAdResponse();
                adResponse.setAd(ad);
                adResponse.setIncentivized(vr);
                AppLovinRewardedVideoAd.this.notifyEvent(new AdLoadedEvent(requestParams.getAdNetworkZoneId(), adResponse));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                /** This is the function called when the ad failed to load. */
                Logger.i(false, "AppLovinRewardedVideo", "onError() called.");

                String wrongNetworkErrorTitle;
                String wrongNetworkErrorMessage;

                // This is the same code-to-text mapping as the interstitial controller, with a
                // rewarded title. For example, INCENTIVIZED_SERVER_TIMEOUT ends up as 'Rewarded
                // video ad failed to load with error code - INCENTIVIZED_SERVER_TIMEOUT:A server
                // side error occurred'.
                switch (errorCode) {
                    case AppLovinErrorCodes.NO_FILL:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - NO_FILL";
                        wrongNetworkErrorMessage = "There are no ads available from the ad server";
                        break;

                    case AppLovinErrorCodes.UNSPECIFIED_ERROR:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - UNSPECIFIED_ERROR";
                        wrongNetworkErrorMessage = "An error occurred in the SDK during ad retrieval";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - INCENTIVIZED_NO_AD_PRELOADED";
                        wrongNetworkErrorMessage = "A video-based interstitial ad was not preloaded";
                        break;

                    case AppLovinErrorCodes.UNABLE_TO_RENDER_AD:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - UNABLE_TO_RENDER_AD";
                        wrongNetworkErrorMessage = "A fatal error occurred while attempting to render an HTML ad";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - INCENTIVIZED_SERVER_TIMEOUT";
                        wrongNetworkErrorMessage = "A server side error occurred";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                        wrongNetworkErrorMessage = "An unspecified server error occurred";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code - INCENTIVIZED_USER_CLOSED_VIDEO";
                        wrongNetworkErrorMessage = "The user closed out of a video-based interstitial ad early";
                        break;

                    // An unlisted code keeps its number; for example, 42 gives 'Rewarded video ad
                    // failed to load with error code 42:An unknown error occurred'.
                    default:
                        wrongNetworkErrorTitle = "Rewarded video ad failed to load with error code " + errorCode;
                        wrongNetworkErrorMessage = "An unknown error occurred";
                        break;
                }

                Logger.i(false, "AppLovinRewardedVideo", wrongNetworkErrorTitle);
                Logger.i(false, "AppLovinRewardedVideo", wrongNetworkErrorMessage);

                /** Failed to load the ad */
                String error = wrongNetworkErrorTitle + ":" + wrongNetworkErrorMessage;
                // Title and message are joined with a bare colon into the single error string.
                notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            }
        };

        // Only the preload is handed to ThreadUtils.execute; the SDK check and object creation
        // above run on the calling thread.
        ThreadUtils.execute(() -> preloadRewardedVideo(vr, appLovinAdLoadListener));

    }

    /**
     * Checks run in order: SDK instance, response type, stored interstitial, and finally
     * readiness, which is checked after the listeners are built. Each failure raises one show
     * error and returns.
     */
    @Override
    public void showAd(AdNetworkShowParams showParams) {
        super.showAd(showParams);

        Logger.i(false, "AppLovinRewardedVideo", "showRewardedVideoAd() Called.");

        // The SDK instance is only null-checked here; the show itself uses the interstitial stored
        // in the response.
        final AppLovinSdk sdk = AppLovinSdk.getInstance(showParams.getActivity());
        if (sdk == null) {
            Logger.d("AppLovinRewardedVideo", "sdk not initialized");
            String error = "sdk not initialized";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            return;
        }

        if (!(showParams.getAdResponse() instanceof AppLovinAdResponse)) {
            Logger.i(false, "AppLovinRewardedVideo", "The Ad Response Is Not Instance of " + AdNetworkEnum.APPLOVIN.name());

            String error = "The Ad Response Is Not Instance of " + AdNetworkEnum.APPLOVIN.name();
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));

            return;
        }

        final AppLovinAdResponse adResponse = (AppLovinAdResponse) showParams.getAdResponse();

        // Tests incentivized rather than ad, because show is called on the incentivized object.
        if (adResponse.getIncentivized() == null) {
            Logger.i(false, "AppLovinRewardedVideo", "The Ad Is Null to Show!");
            String errorMessage = "The Ad Is Null to Show!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }

        // A verified reward raises AdRewardedEvent, while a failed validation and a declined view
        // each become show errors.
        final AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int errorCode) {
                // The message is only the code; for example, errorCode 3 gives 'Error 3'.
                notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(),
                        AdNetworkEnum.APPLOVIN, "Error " + errorCode));
            }

            // Only invoked by SDK versions that declare this callback.
            public void userDeclinedToViewAd(AppLovinAd ad) {
                // Same show error path as a failed validation, with a fixed message.
                notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(),
                        AdNetworkEnum.APPLOVIN, "User Declined To View Ad"));
            }

            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                // Called without the controller prefix, it still resolves to this controller's
                // inherited notifyEvent.
                notifyEvent(new AdRewardedEvent(showParams.getAdNetworkZoneId()));
            }
        };

        final AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed,
                                           boolean fullyWatched) {
            }
        };

        // Display raises AdShownEvent; hiding raises AdCompletedEvent and then AdClosedEvent, in
        // that order, so listeners see completion before closing.
        final AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad) {
                notifyEvent(new AdShownEvent(showParams.getAdNetworkZoneId()));
            }

            @Override
            public void adHidden(final AppLovinAd ad) {
                notifyEvent(new AdCompletedEvent(showParams.getAdNetworkZoneId()));
                notifyEvent(new AdClosedEvent(showParams.getAdNetworkZoneId()));
            }
        };

        // With the silent singleton, clicks on rewarded videos raise no event.
        final AppLovinAdClickListener appLovinAdClickListener = AppLovinSilentClickListener.instance;

        // Readiness is checked last, after the listeners exist and just before the hand-off. An
        // interstitial that is not ready gives a show error, and nothing is displayed.
        if (!adResponse.getIncentivized().isAdReadyToDisplay()) {
            Logger.d("AppLovinRewardedVideo", "Ad is not ready to display.");
            String error = "Ad is not ready to display.";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            return;
        }

        // Show runs through ThreadUtils with the show activity and all four listeners.
        ThreadUtils.execute(() -> adResponse.getIncentivized().show(showParams.getActivity(), appLovinAdRewardListener, appLovinAdVideoPlaybackListener, appLovinAdDisplayListener, appLovinAdClickListener));
    }


}
