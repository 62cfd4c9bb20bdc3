package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The account's MTN number and whether that number is verified.
 */
@Keep
public class SonSignUp extends SonSuccess {
    private String mtnNum;
    private Boolean mtnVerify;

    public String getMtnNum() {
        return mtnNum;
    }

    /**
     * Null when the server leaves it out. Unboxing it directly throws NullPointerException.
     */
    public Boolean getMtnVerify() {
        return mtnVerify;
    }

}
