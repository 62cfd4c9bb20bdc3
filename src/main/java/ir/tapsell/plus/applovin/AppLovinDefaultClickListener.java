/*
 * Stateless, so one eagerly built instance is shared by every dialog; the private constructor
 * makes the static field the only way to reach it.
 */
package ir.tapsell.plus.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Click listener set on the interstitial ad dialog.
 */
public final class AppLovinDefaultClickListener implements AppLovinAdClickListener {

    public static final AppLovinDefaultClickListener instance = new AppLovinDefaultClickListener();

    private AppLovinDefaultClickListener() {
    }

    @Override
    public void adClicked(AppLovinAd ad) {
    }

}
