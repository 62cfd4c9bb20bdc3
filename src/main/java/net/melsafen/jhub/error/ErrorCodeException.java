/*
 * Checked exception whose only payload is an Integer error code, possibly null, read back through
 * getErrorCode.
 */
package net.melsafen.jhub.error;

public class ErrorCodeException extends Exception {
    private Integer errorCode;

    public ErrorCodeException(Integer errorCode) {
         this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
