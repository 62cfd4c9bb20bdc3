/*
 * One shared stateless instance, reachable only through the static field, is handed to every
 * rewarded video show.
 */
package ir.tapsell.plus.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Silent click listener for preventing event forward.
 */
public final class AppLovinSilentClickListener implements AppLovinAdClickListener {

    public static final AppLovinSilentClickListener instance = new AppLovinSilentClickListener();

    private AppLovinSilentClickListener() {
    }

    @Override
    public void adClicked(AppLovinAd ad) {
    }

}
