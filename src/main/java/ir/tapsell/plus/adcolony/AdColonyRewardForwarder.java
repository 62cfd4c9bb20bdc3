/*
 * AdColony reward listener installed at each rewarded show. It holds the controller that started
 * the show and that show's parameters, both final and fixed at construction.
 */
package ir.tapsell.plus.adcolony;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

import ir.tapsell.plus.model.show.AdNetworkShowParams;

public final class AdColonyRewardForwarder implements AdColonyRewardListener {

    public final AdColonyRewardedVideoAd owner;
    public final AdNetworkShowParams showParams;

    public AdColonyRewardForwarder(AdColonyRewardedVideoAd network, AdNetworkShowParams showParams) {
        owner = network;
        this.showParams = showParams;
    }

    @Override
    public void onReward(AdColonyReward reward) {
    }
}
