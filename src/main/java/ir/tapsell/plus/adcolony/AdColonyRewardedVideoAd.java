/*
 * Requests and shows AdColony rewarded videos, which the SDK serves as interstitials. requestAd
 * configures the SDK on the calling thread and passes loadRewardedVideo to ThreadUtils.execute.
 * The load listener wraps a fill in an AdColonyAdResponse and maps fills, misses, opens, closes
 * and clicks to events tagged with the request's zone id. showAd rejects wrong-type, empty or
 * expired responses, installs a fresh AdColonyRewardForwarder as the SDK-wide reward listener, and
 * then shows the interstitial through ThreadUtils.execute.
 */
package ir.tapsell.plus.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.adnetwork.base.AdClickedEvent;
import ir.tapsell.plus.adnetwork.base.AdClosedEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadedEvent;
import ir.tapsell.plus.adnetwork.base.AdNetworkCallback;
import ir.tapsell.plus.adnetwork.base.AdNetworkError;
import ir.tapsell.plus.adnetwork.base.AdShownEvent;
import ir.tapsell.plus.adnetwork.base.rewarded.RewardedVideoNetworkBase;
import ir.tapsell.plus.data.DeviceInfo;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdColonyRewardedVideoAd extends RewardedVideoNetworkBase {

    /**
     * Options from the network object, used by configure on each request.
     */
    private final AdColonyAppOptions options;

    public AdColonyRewardedVideoAd(AdColonyAppOptions options) {
        this.options = options;
    }

    /**
     * This is the same call as an interstitial show; rewards are handled by the listener that
     * showAd sets just before it.
     */
    private static void showRewardedVideo(final AdColonyAdResponse adResponse) {
        adResponse.getInterstitial().show();
    }

    /**
     * Builds a listener bound to requestParams, then requests an interstitial for the zone; it
     * relies on requestAd having configured the SDK first.
     */
    private void loadRewardedVideo(final GeneralAdRequestParams requestParams) {
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(final AdColonyInterstitial adcInterstitial) {
                Logger.i(false, "AdColonyRewardedVideo", "onRequestFilled() called.");
                // Only interstitial is set on the response; bannerView stays null.
                AdColonyAdResponse adResponse = new AdColonyAdResponse();
                adResponse.setInterstitial(adcInterstitial);
                AdColonyRewardedVideoAd.this.notifyEvent(new AdLoadedEvent(requestParams.getAdNetworkZoneId(), adResponse));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Ad not available, ad request is over limit, or some other non-fatal error
                Logger.i(false, "AdColonyRewardedVideo", "onRequestNotFilled() called.");
                // The zone argument is unused, so every miss reports this one fixed message.
                String error = "Failed to Load Rewarded Video Ad" + " : " + "Ad not available, ad request is over limit, or some other non-fatal error";
                Logger.i(false, "AdColonyRewardedVideo", error);

                AdColonyRewardedVideoAd.this.notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, error));
            }

            // Re-requesting with this listener means a refill raises a second AdLoadedEvent,
            // carrying a new response, for the same zone.
            @Override
            public void onExpiring(AdColonyInterstitial adcAd) {
                // Request a new ad if ad is expiring
                AdColony.requestInterstitial(requestParams.getAdNetworkZoneId(), this);
            }

            /**
             * This will trigger right before an ad launches, in situations where
             * your application will lose focus to play the ad.
             */
            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Logger.i(false, "AdColonyRewardedVideo", "onOpened() called.");
                AdColonyRewardedVideoAd.this.notifyEvent(new AdShownEvent(requestParams.getAdNetworkZoneId()));
            }

            /**
             * This will trigger when play has completed, you have lost focus on
             * the ad and the user has returned to your application.
             */
            @Override
            public void onClosed(AdColonyInterstitial ad) {
                Logger.i(false, "AdColonyRewardedVideo", "onClosed() called.");
                AdColonyRewardedVideoAd.this.notifyEvent(new AdClosedEvent(requestParams.getAdNetworkZoneId()));
            }

            /**
             * This will trigger immediately following an onClosed call IF the user selected to not install the ad,
             * or to not exit the app after installing the ad.
             */
            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
            }

            /**
             * This will trigger if an ad has sent a click request to the ad server after a user tap.
             */
            @Override
            public void onClicked(AdColonyInterstitial ad) {
                Logger.i(false, "AdColonyRewardedVideo", "onClicked() called.");
                AdColonyRewardedVideoAd.this.notifyEvent(new AdClickedEvent(requestParams.getAdNetworkZoneId()));
            }

        };
        AdColony.requestInterstitial(requestParams.getAdNetworkZoneId(), listener);
    }

    /**
     * Configure runs synchronously before the load is handed off, so the SDK has the app id and
     * zone before loadRewardedVideo requests an ad.
     */
    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkCallback networkCallback) {
        super.requestAd(requestParams, networkCallback);

        Logger.i(false, "AdColonyRewardedVideo", "requestRewardedVideoAd() Called.");

        AdColony.configure(requestParams.getActivity(), this.options, DeviceInfo.getInstance().config.adColonyId,
                requestParams.getAdNetworkZoneId());


        ThreadUtils.execute(() -> loadRewardedVideo(requestParams));

    }

    /**
     * Checks run in order: response type, interstitial presence, then expiry. Any failure raises
     * one show error and returns before the reward listener is touched.
     */
    @Override
    public void showAd(AdNetworkShowParams showParams) {
        super.showAd(showParams);

        Logger.i(false, "AdColonyRewardedVideo", "showRewardedVideoAd() Called.");

        if (!(showParams.getAdResponse() instanceof AdColonyAdResponse)) {
            Logger.i(false, "AdColonyRewardedVideo", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());

            String error = "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name();
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, error));

            return;
        }

        final AdColonyAdResponse adResponse = (AdColonyAdResponse) showParams.getAdResponse();

        if (adResponse.getInterstitial() == null) {
            Logger.i(false, "AdColonyRewardedVideo", "The Ad Is Null to Show!");
            String errorMessage = "The Ad Is Null to Show!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, errorMessage));
            return;
        }
        // Expiry is read only after the null check, because it dereferences the interstitial.
        if (adResponse.getInterstitial().isExpired()) {
            Logger.i(false, "AdColonyRewardedVideo", "The Ad is Expired!");
            String errorMessage = "The Ad is Expired!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, errorMessage));
            return;
        }
        // AdColony keeps one reward listener for the whole SDK, so each show replaces the previous
        // forwarder with one bound to these show parameters; it is set before the show starts.
        AdColony.setRewardListener(new AdColonyRewardForwarder(this, showParams));
        // Only the show call goes through ThreadUtils.execute; opened, closed and clicked events
        // come from the listener built at load time.
        ThreadUtils.execute(() -> showRewardedVideo(adResponse));

    }

}
