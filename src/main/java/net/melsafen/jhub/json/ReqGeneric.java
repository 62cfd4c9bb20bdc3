package net.melsafen.jhub.json;

import androidx.annotation.Keep;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;

/**
 * Generic Request Object.
 * <p>
 * All Request Objects are supposed to extend this Object.
 * It carries the market version and the market port
 * along with every request.
 */

@Keep
public class ReqGeneric {
    private Integer marketPort;
    private Integer marketVersion;

    /**
     * Needs CharkhoneSdkApp's context to be ready. The CH_SDK_marketId resource must be a decimal
     * integer, or construction throws NumberFormatException.
     */
    public ReqGeneric() {
        marketVersion = CharkhoneSdkApp.getSdkVersion();
        marketPort = Integer.parseInt(CharkhoneSdkApp.getContext().getResources().getString(R.string.CH_SDK_marketId));
    }

    public Integer getMarketPort() {
        return marketPort;
    }

    public Integer getMarketVersion() {
        return marketVersion;
    }

    public void setMarketPort(Integer marketPort) {
        this.marketPort = marketPort;
    }

    public void setMarketVersion(Integer marketVersion) {
        this.marketVersion = marketVersion;
    }

}
