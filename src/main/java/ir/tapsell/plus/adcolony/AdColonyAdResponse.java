/*
 * Carries a loaded AdColony ad between request and show: the banner controller fills only
 * bannerView, while the interstitial and rewarded video controllers fill only interstitial, so the
 * other field stays null.
 */
package ir.tapsell.plus.adcolony;

import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyInterstitial;

import ir.tapsell.plus.adnetwork.base.AdResponse;

public class AdColonyAdResponse extends AdResponse {
    private AdColonyAdView bannerView;
    private AdColonyInterstitial interstitial;

    protected AdColonyAdView getBannerView() {
        return bannerView;
    }

    protected AdColonyInterstitial getInterstitial() {
        return interstitial;
    }

    void setBannerView(AdColonyAdView bannerView) {
        this.bannerView = bannerView;
    }

    void setInterstitial(AdColonyInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    protected AdColonyAdResponse() {
        super(null);
    }
}
