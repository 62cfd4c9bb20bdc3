/*
 * Loads and shows AdColony banners for one zone. requestAd hands loadBanner to
 * ThreadUtils.execute. loadBanner maps the requested banner type to an AdColony size, configures
 * the SDK and requests a view. The view's listener wraps a fill in an AdColonyAdResponse and turns
 * SDK callbacks into loaded, shown, closed, clicked or request-error events. showAd checks that
 * the response is an AdColonyAdResponse holding a view, then displayBanner attaches it to the
 * empty container, and destroyAd releases the view held by the response.
 */
package ir.tapsell.plus.adcolony;

import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.adnetwork.base.AdClickedEvent;
import ir.tapsell.plus.adnetwork.base.AdClosedEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadedEvent;
import ir.tapsell.plus.adnetwork.base.AdNetworkCallback;
import ir.tapsell.plus.adnetwork.base.AdNetworkError;
import ir.tapsell.plus.adnetwork.base.AdResponse;
import ir.tapsell.plus.adnetwork.base.AdShownEvent;
import ir.tapsell.plus.adnetwork.base.banner.BannerNetworkBase;
import ir.tapsell.plus.data.DeviceInfo;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.util.BannerSizes;

public class AdColonyBannerAd extends BannerNetworkBase {

    /**
     * App options given by the network object; they are passed to AdColony.configure on each load.
     */
    private final AdColonyAppOptions options;

    public AdColonyBannerAd(AdColonyAppOptions options) {
        this.options = options;
    }

    private void loadBanner(final StandardBannerAdRequestParams requestParams) {

        // BannerSizes returns null for a banner type that has no AdColony size, which sends the
        // flow to the else branch below instead of making a request.
        AdColonyAdSize size =
                BannerSizes.toAdColonySize(requestParams.getTapsellPlusBannerType());

        if (size != null) {

            // Configuration comes before requestAdView, so the SDK has the app id and this zone
            // before the request is made.
            AdColony.configure(requestParams.getActivity(), this.options, DeviceInfo.getInstance().config.adColonyId,
                    requestParams.getAdNetworkZoneId());

            // Each load builds its own listener that captures requestParams, so every event it
            // raises carries the zone id of this request.
            AdColonyAdViewListener listener = new AdColonyAdViewListener() {
                @Override
                public void onRequestFilled(AdColonyAdView ad) {
                    Logger.i(false, "AdColonyStandardBanner", "onRequestFilled() called.");
                    // A fresh response is made for each fill, and only the banner view is set, so
                    // interstitial stays null.
                    AdColonyAdResponse adResponse = new AdColonyAdResponse();
                    adResponse.setBannerView(ad);
                    AdColonyBannerAd.this.notifyEvent(new AdLoadedEvent(requestParams.getAdNetworkZoneId(), adResponse));
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    // Ad request was not filled
                    Logger.i(false, "AdColonyStandardBanner", "onRequestNotFilled() called.");
                    String error = "Failed to Load Standard Banner Ad" + " : " + "Ad request was not filled";
                    Logger.i(false, "AdColonyStandardBanner", error);

                    AdColonyBannerAd.this.notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, error));
                }

                // displayBanner also raises AdShownEvent when it attaches the view, so a shown
                // event can come from either path.
                @Override
                public void onOpened(AdColonyAdView ad) {
                    Logger.i(false, "AdColonyStandardBanner", "onOpened() called.");
                    AdColonyBannerAd.this.notifyEvent(new AdShownEvent(requestParams.getAdNetworkZoneId()));
                }

                @Override
                public void onClosed(AdColonyAdView ad) {
                    Logger.i(false, "AdColonyStandardBanner", "onClosed() called.");
                    AdColonyBannerAd.this.notifyEvent(new AdClosedEvent(requestParams.getAdNetworkZoneId()));
                }

                @Override
                public void onClicked(AdColonyAdView ad) {
                    Logger.i(false, "AdColonyStandardBanner", "onClicked() called.");
                    AdColonyBannerAd.this.notifyEvent(new AdClickedEvent(requestParams.getAdNetworkZoneId()));
                }

                @Override
                public void onLeftApplication(AdColonyAdView ad) {
                    Logger.i(false, "AdColonyStandardBanner", "onLeftApplication() called.");
                }
            };
            AdColony.requestAdView(requestParams.getAdNetworkZoneId(), listener, size);

        } else {

            // For an unsupported size, the error is reported through notifyRequestError and no
            // request reaches the SDK.
            Logger.d("AdColonyStandardBanner", "This Banner Size is not Valid for AdColony!");
            notifyRequestError(new AdNetworkError(requestParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY,
                    "This Banner Size is not Valid for AdColony!"));

        }
    }

    private void displayBanner(AdNetworkStandardShowParams showParams, AdColonyAdResponse adResponse) {

        // A container that already has a child is refused: with one existing child, the view is
        // not added and a show error is raised instead of the shown event.
        if (showParams.getAdContainer().getChildCount() == 0) {
            showParams.getAdContainer().addView(adResponse.getBannerView());
            AdColonyBannerAd.this.notifyEvent(new AdShownEvent(showParams.getAdNetworkZoneId()));
            // The ad is marked shown only after the view is attached and the shown event has been
            // sent.
            setAdShown(true);
        } else {
            AdColonyBannerAd.this.notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "adContainer should not have child!"));
        }

    }

    @Override
    public void destroyAd(AdResponse adResponse, ViewGroup adView) {
        super.destroyAd(adResponse, adView);

        // The instanceof check guards the cast; for a response from another network, only the
        // super call runs.
        if (adResponse instanceof AdColonyAdResponse) {
            ((AdColonyAdResponse) adResponse).getBannerView().destroy();
        }

    }

    /**
     * Returns after passing loadBanner to ThreadUtils.execute; outcomes arrive later, either
     * through the listener's notify calls or through the size error.
     */
    @Override
    public void requestAd(StandardBannerAdRequestParams loggedRequestParams, AdNetworkCallback networkCallback) {
        super.requestAd(loggedRequestParams, networkCallback);

        ThreadUtils.execute(() -> loadBanner(loggedRequestParams));

    }

    @Override
    public void showAd(AdNetworkStandardShowParams showParams) {
        super.showAd(showParams);


        Logger.i(false, "AdColonyStandardBanner", "showStandardBannerAd() Called.");

        // Checks run in order: response type, then banner view presence. Each failure raises one
        // show error and stops before any UI work.
        if (!(showParams.getAdResponse() instanceof AdColonyAdResponse)) {
            Logger.i(false, "AdColonyStandardBanner", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());

            String error = "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name();
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, error));

            return;
        }

        final AdColonyAdResponse adResponse = (AdColonyAdResponse) showParams.getAdResponse();

        if (adResponse.getBannerView() == null) {
            Logger.i(false, "AdColonyStandardBanner", "The Ad Is Null to Show!");
            String errorMessage = "The Ad Is Null to Show!";
            notifyShowError(new AdNetworkError(showParams.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, errorMessage));
            return;
        }

        // Attaching the view goes through ThreadUtils.execute, because the view is added to the
        // caller's container.
        ThreadUtils.execute(() -> displayBanner(showParams, adResponse));
    }


}
