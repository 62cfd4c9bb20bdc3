package ir.tapsell.plus.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColonyAppOptions;

import ir.tapsell.plus.ClassUtils;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.base.AdNetwork;
import ir.tapsell.plus.adnetwork.base.AdRequestListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.WebServices;

/**
 * AdColony ad network.
 */
public class AdColonyNetwork extends AdNetwork {

    /*=============== Ad Controllers Start ===============*/
    public AdColonyNetwork() {
        // The network enum is set right after the base constructor, so it is in place before any
        // register call can create controllers.
        super();
        /*---------- Setting SDK Id Start ----------*/
        this.setAdNetworkEnum(AdNetworkEnum.AD_COLONY);
        /*---------- Setting SDK Id End ----------*/
    }

    /**
     * Each register call builds a new controller for the zone from the options the provider
     * returns. The cast assumes that provider hands back AdColonyAppOptions. Any other type throws
     * ClassCastException here.
     */
    @Override
    public void registerRewardedVideo(String adNetworkZoneId) {
        super.registerRewardedVideo(adNetworkZoneId);

        AdColonyAppOptions adcOptions = (AdColonyAppOptions) getOptionsProvider().getOptions();

        /*------- Setting AdController Start -------*/
        setAdController(adNetworkZoneId, new AdColonyRewardedVideoAd(adcOptions));
        /*------- Setting AdController End -------*/
    }

    @Override
    public void registerBanner(String adNetworkZoneId) {
        super.registerBanner(adNetworkZoneId);

        AdColonyAppOptions adcOptions = (AdColonyAppOptions) getOptionsProvider().getOptions();

        /*------- Setting AdController Start -------*/
        setAdController(adNetworkZoneId, new AdColonyBannerAd(adcOptions));
        /*------- Setting AdController End -------*/
    }

    @Override
    public void registerInterstitial(String adNetworkZoneId) {
        super.registerInterstitial(adNetworkZoneId);

        AdColonyAppOptions adcOptions = (AdColonyAppOptions) getOptionsProvider().getOptions();

        /*------- Setting AdController Start -------*/
        setAdController(adNetworkZoneId, new AdColonyInterstitialAd(adcOptions));
        /*------- Setting AdController End -------*/
    }
    /*=============== Ad Controllers End ===============*/


    /** Checks that the AdColony SDK is on the classpath. */
    @Override
    public boolean canRequest(Activity activity, AdRequestParameters requestParams, AdRequestListener adRequestListener) {
        // Guards against builds without the AdColony SDK. Requests fail quietly with only a debug
        // log, while canShow also sends an error report.
        if (!ClassUtils.isClassAvailable("com.adcolony.sdk.AdColony")) {
            Logger.d("AdColonyImp", "adcolony imp error");
            return false;
        }
        return true;
    }
    /** Checks that the AdColony SDK is on the classpath and reports when it is missing. */
    @Override
    public boolean canShow(Activity activity, ShowParameter showParams) {
        // This check runs before show, so a missing SDK is reported to the server as
        // PLUS_SHOW_ERROR instead of failing later with a class-loading error.
        if (!ClassUtils.isClassAvailable("com.adcolony.sdk.AdColony")) {
            Logger.d("AdColonyImp", "adcolony imp error");
            WebServices.sendErrorReport(activity, "adcolony imp error", "PLUS_SHOW_ERROR");
            return false;
        }
        return true;
    }
}
