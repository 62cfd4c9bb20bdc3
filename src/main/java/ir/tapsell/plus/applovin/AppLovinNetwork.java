/*
 * Registers AppLovin controllers per zone and starts the AppLovin SDK once, when the network
 * object is built. Each register call hands setAdController a new banner, interstitial or rewarded
 * video controller for the zone id. canRequest and canShow allow use only when the SDK class is
 * present, and initialize builds and starts the SDK from the configured key.
 */
package ir.tapsell.plus.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import ir.tapsell.plus.ClassUtils;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.base.AdNetwork;
import ir.tapsell.plus.adnetwork.base.AdRequestListener;
import ir.tapsell.plus.data.DeviceInfo;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.WebServices;

/**
 * AppLovin ad network provider.
 */
public class AppLovinNetwork extends AdNetwork {

    /*=============== Ad Controllers Start ===============*/
    public AppLovinNetwork(Context context) {
        // The network enum is set before initialize runs, and initialize runs inside the
        // constructor, so creating this object also starts the SDK; the instance it returns is not
        // kept.
        super();
        /*---------- Setting SDK Id Start ----------*/
        this.setAdNetworkEnum(AdNetworkEnum.APPLOVIN);
        /*---------- Setting SDK Id End ----------*/
        initialize(context, DeviceInfo.getInstance().config.appLovinId);
    }

    /**
     * Each call hands setAdController a fresh controller for the zone; AppLovin controllers take
     * no options, unlike the AdColony ones.
     */
    @Override
    public void registerRewardedVideo(String adNetworkZoneId) {
        super.registerRewardedVideo(adNetworkZoneId);

        /*------- Setting AdController Start -------*/
        setAdController(adNetworkZoneId, new AppLovinRewardedVideoAd());
        /*------- Setting AdController End -------*/
    }

    @Override
    public void registerBanner(String adNetworkZoneId) {
        super.registerBanner(adNetworkZoneId);

        /*------- Setting AdController Start -------*/
        setAdController(adNetworkZoneId, new AppLovinBannerAd());
        /*------- Setting AdController End -------*/
    }

    @Override
    public void registerInterstitial(String adNetworkZoneId) {
        super.registerInterstitial(adNetworkZoneId);

        /*------- Setting AdController Start -------*/
        setAdController(adNetworkZoneId, new AppLovinInterstitialAd2());
        /*------- Setting AdController End -------*/
    }
    /*=============== Ad Controllers End ===============*/

    /** Initialize ads sdk. */
    public AppLovinSdk initialize(Context context, String appLovinId) {
        Logger.i(false, "AppLovinImp", "initialize");

        // Returns null when the SDK settings class is missing, so no AppLovin type is touched
        // unless the library is on the classpath.
        if (!ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.d("AppLovinImp", "applovin imp error");
            return null;
        }

        // An empty key also returns null, and the SDK is left uninitialised.
        if (ClassUtils.isEmpty(appLovinId)) {
            return null;
        }

        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();

        // The instance is keyed by the configured id with default settings, and initializeSdk is
        // called before it is returned.
        AppLovinSdk instance = AppLovinSdk.getInstance(appLovinId, appLovinSdkSettings, context);
        instance.initializeSdk();
        return instance;
    }
    /**
     * Checks that the AppLovin SDK is on the classpath.
     */
    @Override
    public boolean canRequest(Activity activity, AdRequestParameters requestParams, AdRequestListener adRequestListener) {
        if (!ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.d("AppLovinImp", "applovin imp error");
            return false;
        }
        return true;
    }

    /** Checks that the AppLovin SDK is on the classpath and reports when it is missing. */
    @Override
    public boolean canShow(Activity activity, ShowParameter showParams) {
        if (!ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.d("AppLovinImp", "applovin imp error");
            WebServices.sendErrorReport(activity, "applovin imp error", "PLUS_SHOW_ERROR");
            return false;
        }
        return true;
    }
}
