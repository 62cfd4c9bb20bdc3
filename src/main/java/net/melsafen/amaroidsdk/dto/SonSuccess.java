package net.melsafen.amaroidsdk.dto;

import androidx.annotation.Keep;

/**
 * Generic tracker server response; a null or 0 error code means success, 100 and 101 mean the
 * session is no longer valid.
 */
@Keep
public class SonSuccess {
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * AmaroidClient sets this itself when the HTTP answer has no usable body.
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
