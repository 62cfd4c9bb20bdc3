package net.melsafen.jhub.json;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Generic Response Object.
 * <p>
 * All Response Objects extend this Object. A null or 0 error code means success;
 * errorDetail carries the server's message and warnings are shown to the user after a success.
 */
@Keep
public class SonSuccess {
    private Integer errorCode;
    private String errorDetail;
    private List<String> warnings;

    /**
     * Both null and 0 mean success, so a check like errorCode != 0 alone misreads null.
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * Null, not empty, when the answer sent no warnings.
     */
    public List<String> getWarnings() {
        return warnings;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

}
