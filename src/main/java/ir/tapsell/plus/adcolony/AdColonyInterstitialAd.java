/*
 * Requests and shows AdColony interstitials for one zone. requestAd configures the SDK and
 * requests an interstitial on the calling thread. The listener wraps a fill in an
 * AdColonyAdResponse and maps fills, misses, opens, closes and clicks to events tagged with the
 * request's zone id; when an ad expires, the listener requests again for the same zone. showAd
 * rejects responses of another type, responses without an interstitial and expired ones, and
 * otherwise calls show on the interstitial through ThreadUtils.execute.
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
import ir.tapsell.plus.adnetwork.base.interstitial.InterstitialNetworkBase;
import ir.tapsell.plus.data.DeviceInfo;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdColonyInterstitialAd extends InterstitialNetworkBase {

    /**
     * App options given by the network object; they are passed to AdColony.configure on every
     * request.
     */
    private final AdColonyAppOptions options;

    public AdColonyInterstitialAd(AdColonyAppOptions options) {
        this.options = options;

    }

    /**
     * Static and stateless: everything it needs is in the response, whose interstitial showAd has
     * already checked for null and expiry.
     */
    private static void showInterstitial(final AdColonyAdResponse adResponse) {
        adResponse.getInterstitial().show();
    }

    /**
     * Unlike the banner and rewarded video controllers, this one runs both configuration and the
     * request directly on the calling thread, with no ThreadUtils hand-off.
     */
    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkCallback adCallBack) {
        super.requestAd(requestParams, adCallBack);
        Logger.i(false, "AdColonyInterstitial", "requestInterstitialAd() Called.");

        AdColony.configure(requestParams.getActivity(), this.options, DeviceInfo.getInstance().config.adColonyId,
                requestParams.getAdNetworkZoneId());

        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(final AdColonyInterstitial adcInterstitial) {
                Logger.i(false, "AdColonyInterstitial", "onRequestFilled() called.");
                // A new response is made for each fill, with only the interstitial set; the banner
                // view stays null.
                AdColonyAdResponse adResponse = new AdColonyAdResponse();
                adResponse.setInterstitial(adcInterstitial);
                AdColonyInterstitialAd.this.notifyEvent(new AdLoadedEvent(requestParams.getAdNetworkZoneId(), adResponse));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Ad not available, ad request is over limit, or some other non-fatal error
                Logger.i(false, "AdColonyInterstitial", "onRequestNotFilled() called.");
                // The zone argument is not read and the error text is fixed, so every miss gives
                // the same message.
                String error = "Failed to Load Interstitial Ad" + " : " + "Ad not available, ad request is over limit, or some other non-fatal error";
                Logger.i(false, "AdColonyInterstitial", error);

                AdColonyInterstitialAd.this.notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, error));
            }

            // Passing this re-registers the same listener, so a fresh fill reaches onRequestFilled
            // again and raises another AdLoadedEvent, with a new response, for the same zone.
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
                Logger.i(false, "AdColonyInterstitial", "onOpened() called.");
                AdColonyInterstitialAd.this.notifyEvent(new AdShownEvent(requestParams.getAdNetworkZoneId()));
            }

            /**
             * This will trigger when play has completed, you have lost focus on
             * the ad and the user has returned to your application.
             */
            @Override
            public void onClosed(AdColonyInterstitial ad) {
                Logger.i(false, "AdColonyInterstitial", "onClosed() called.");
                AdColonyInterstitialAd.this.notifyEvent(new AdClosedEvent(requestParams.getAdNetworkZoneId()));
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
                Logger.i(false, "AdColonyInterstitial", "onClicked() called.");
                AdColonyInterstitialAd.this.notifyEvent(new AdClickedEvent(requestParams.getAdNetworkZoneId()));
            }

        };
        // The request is sent only after the configure call above, so the SDK has the app id and
        // zone before it is asked for an ad.
        AdColony.requestInterstitial(requestParams.getAdNetworkZoneId(), listener);

    }

    /**
     * Checks run in this order: response type, then interstitial presence, then expiry. The first
     * check that fails raises one show error and returns.
     */
    @Override
    public void showAd(AdNetworkShowParams showParams) {
        super.showAd(showParams);

        Logger.i(false, "AdColonyInterstitial", "showInterstitialAd() Called.");

        if (!(showParams.getAdResponse() instanceof AdColonyAdResponse)) {
            Logger.i(false, "AdColonyInterstitial", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());

            String error = "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name();
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, error));

            return;
        }

        final AdColonyAdResponse adResponse = (AdColonyAdResponse) showParams.getAdResponse();

        if (adResponse.getInterstitial() == null) {
            Logger.i(false, "AdColonyInterstitial", "The Ad Is Null to Show!");
            String errorMessage = "The Ad Is Null to Show!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, errorMessage));
            return;
        }
        // The expiry test runs only after the null check, because it dereferences the
        // interstitial.
        if (adResponse.getInterstitial().isExpired()) {
            Logger.i(false, "AdColonyInterstitial", "The Ad is Expired!");
            String errorMessage = "The Ad is Expired!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, errorMessage));
            return;
        }


        // Only the show call goes through ThreadUtils.execute; the shown, closed and clicked
        // events come later from the listener attached at request time.
        ThreadUtils.execute(() -> showInterstitial(adResponse));
    }


}
