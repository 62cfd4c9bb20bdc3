/*
 * Loads and shows AppLovin interstitials. requestAd fetches the context-bound SDK instance and
 * builds a load listener that either wraps a received ad in an AppLovinAdResponse or turns an
 * error code into a readable request error; it then hands the load for the zone to
 * ThreadUtils.execute. showAd checks the SDK, the response type and the stored ad, then creates a
 * dialog for the show activity. It attaches display and click listeners and renders the stored ad
 * through ThreadUtils.execute; no state is kept between the two calls except what travels in the
 * response.
 */
package ir.tapsell.plus.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.adnetwork.base.AdClosedEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadedEvent;
import ir.tapsell.plus.adnetwork.base.AdNetworkCallback;
import ir.tapsell.plus.adnetwork.base.AdNetworkError;
import ir.tapsell.plus.adnetwork.base.AdShownEvent;
import ir.tapsell.plus.adnetwork.base.interstitial.InterstitialNetworkBase;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AppLovinInterstitialAd2 extends InterstitialNetworkBase {

    /**
     * Renders the exact ad loaded earlier rather than having the dialog fetch a new one, so the
     * shown ad is the one the response carried.
     */
    private static void showInterstitial(final AppLovinInterstitialAdDialog ad, final AppLovinAdResponse adResponse) {
        ad.showAndRender(adResponse.getAd());
    }

    /**
     * Asks the SDK's ad service for the next ad in this zone; the result arrives only through the
     * listener.
     */
    private static void loadAd(AppLovinSdk sdk, GeneralAdRequestParams requestParams, AppLovinAdLoadListener appLovinAdLoadListener) {
        sdk.getAdService().loadNextAdForZoneId(requestParams.getAdNetworkZoneId(), appLovinAdLoadListener);
    }

    @Override
    public void requestAd(GeneralAdRequestParams requestParams, AdNetworkCallback networkCallback) {
        super.requestAd(requestParams, networkCallback);

        Logger.i(false, "AppLovinInterstitial", "requestInterstitialAd() Called.");

        // The instance is looked up from the activity on every request. A null result means the
        // SDK was not set up, and the request fails at once without touching the ad service.
        final AppLovinSdk sdk = AppLovinSdk.getInstance(requestParams.getActivity());

        if (sdk == null) {
            Logger.d("AppLovinInterstitial", "sdk not initialized");
            /** Failed to load the ad */
            String error = "sdk not initialized";
            notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            return;
        }

        // Built before the hand-off, so the callbacks can reach requestParams and this
        // controller's notify methods.
        final AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {

            @Override
            public void adReceived(final AppLovinAd ad) {
                /** This is the function called when the ad is loaded successfully. */
                Logger.i(false, "AppLovinInterstitial", "onAdLoaded() called.");
                // Only ad is set; incentivized stays null for interstitials.
                AppLovinAdResponse adResponse = new AppLovinAdResponse();
                adResponse.setAd(ad);
                AppLovinInterstitialAd2.this.notifyEvent(new AdLoadedEvent(requestParams.getAdNetworkZoneId(), adResponse));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                /** This is the function called when the ad failed to load. */
                Logger.i(false, "AppLovinInterstitial", "onError() called.");

                String wrongNetworkErrorTitle;
                String wrongNetworkErrorMessage;

                // Each known AppLovin code picks a fixed title and message. For example, NO_FILL
                // ends up as the error text 'Interstitial ad failed to load with error code -
                // NO_FILL:There are no ads available from the ad server'.
                switch (errorCode) {
                    case AppLovinErrorCodes.NO_FILL:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - NO_FILL";
                        wrongNetworkErrorMessage = "There are no ads available from the ad server";
                        break;

                    case AppLovinErrorCodes.UNSPECIFIED_ERROR:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - UNSPECIFIED_ERROR";
                        wrongNetworkErrorMessage = "An error occurred in the SDK during ad retrieval";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - INCENTIVIZED_NO_AD_PRELOADED";
                        wrongNetworkErrorMessage = "A video-based interstitial ad was not preloaded";
                        break;

                    case AppLovinErrorCodes.UNABLE_TO_RENDER_AD:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - UNABLE_TO_RENDER_AD";
                        wrongNetworkErrorMessage = "A fatal error occurred while attempting to render an HTML ad";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - INCENTIVIZED_SERVER_TIMEOUT";
                        wrongNetworkErrorMessage = "A server side error occurred";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                        wrongNetworkErrorMessage = "An unspecified server error occurred";
                        break;

                    case AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO:
                        wrongNetworkErrorTitle = "Interstitial ad failed to load with error code - INCENTIVIZED_USER_CLOSED_VIDEO";
                        wrongNetworkErrorMessage = "The user closed out of a video-based interstitial ad early";
                        break;

                    // Any code not listed keeps its number in the title; for example, a code of 42
                    // gives 'Interstitial video failed to load with error code 42:An unknown error
                    // occurred'.
                    default:
                        wrongNetworkErrorTitle = "Interstitial video failed to load with error code " + errorCode;
                        wrongNetworkErrorMessage = "An unknown error occurred";
                        break;
                }

                Logger.i(false, "AppLovinInterstitialVideo", wrongNetworkErrorTitle);
                Logger.i(false, "AppLovinInterstitialVideo", wrongNetworkErrorMessage);

                /** Failed to load the ad */
                String error = wrongNetworkErrorTitle + ":" + wrongNetworkErrorMessage;
                // Title and message are joined with a bare colon, with no spaces, into the one
                // error string sent to the request error callback.
                notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            }
        };

        ThreadUtils.execute(() -> loadAd(sdk, requestParams, appLovinAdLoadListener));

    }

    /**
     * Checks run in order: SDK instance, response type, then stored ad. The first failure raises
     * one show error and returns before any dialog is created.
     */
    @Override
    public void showAd(AdNetworkShowParams showParams) {
        super.showAd(showParams);

        Logger.i(false, "AppLovinInterstitial", "showInterstitialAd() Called.");

        final AppLovinSdk sdk = AppLovinSdk.getInstance(showParams.getActivity());

        if (sdk == null) {
            Logger.d("AppLovinInterstitial", "sdk not initialized");
            String error = "sdk not initialized";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));
            return;
        }

        if (!(showParams.getAdResponse() instanceof AppLovinAdResponse)) {
            Logger.i(false, "AppLovinInterstitial", "The Ad Response Is Not Instance of " + AdNetworkEnum.APPLOVIN.name());

            String error = "The Ad Response Is Not Instance of " + AdNetworkEnum.APPLOVIN.name();
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, error));

            return;
        }

        final AppLovinAdResponse adResponse = (AppLovinAdResponse) showParams.getAdResponse();

        if (adResponse.getAd() == null) {
            Logger.i(false, "AppLovinInterstitial", "The Ad Is Null to Show!");
            String errorMessage = "The Ad Is Null to Show!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.APPLOVIN, errorMessage));
            return;
        }


        // A new dialog is created for every show, bound to the show's activity rather than the one
        // used for loading.
        final AppLovinInterstitialAdDialog ad = AppLovinInterstitialAd.create(sdk, showParams.getActivity());

        // Display maps to AdShownEvent and hiding maps to AdClosedEvent, both tagged with the
        // show's zone id.
        ad.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                AppLovinInterstitialAd2.this.notifyEvent(new AdShownEvent(showParams.getAdNetworkZoneId()));
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                AppLovinInterstitialAd2.this.notifyEvent(new AdClosedEvent(showParams.getAdNetworkZoneId()));
            }
        });
        // The shared singleton is reused across dialogs because it holds no state.
        ad.setAdClickListener(AppLovinDefaultClickListener.instance);
        ad.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

            }
        });

        // Only the render goes through ThreadUtils.execute; the listeners are attached first, so
        // the display callbacks are in place before the ad appears.
        ThreadUtils.execute(() -> showInterstitial(ad, adResponse));

    }


}
