/*
 * Carries a loaded AppLovin ad from request to show. The interstitial controller sets only ad; the
 * rewarded video controller also sets incentivized, the preloaded object it calls show on. The
 * setters are package-private, so only this package fills the response.
 */
package ir.tapsell.plus.applovin;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;

import ir.tapsell.plus.adnetwork.base.AdResponse;

public class AppLovinAdResponse extends AdResponse {
    private AppLovinAdView adView;
    private AppLovinAd ad;
    private AppLovinIncentivizedInterstitial incentivized;

    protected AppLovinAdView getAdView() {
        return adView;
    }

    protected AppLovinAd getAd() {
        return ad;
    }

    protected AppLovinIncentivizedInterstitial getIncentivized() {
        return incentivized;
    }

    void setAd(AppLovinAd ad) {
        this.ad = ad;
    }

    void setIncentivized(AppLovinIncentivizedInterstitial incentivized) {
        this.incentivized = incentivized;
    }

    protected AppLovinAdResponse() {
        super(null);
    }
}
