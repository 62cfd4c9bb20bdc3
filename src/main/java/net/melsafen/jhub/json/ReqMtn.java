/*
 * Request body that adds a number, a code, a username and an email to the device details of
 * ReqClientData, so it carries every client field too.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class ReqMtn extends ReqClientData {
    private String mtnNum;
    private String mtnCode;
    private String username;
    private String email;

    public String getEmail() {
        return email;
    }

    public String getMtnCode() {
        return mtnCode;
    }

    public String getMtnNum() {
        return mtnNum;
    }

    public String getUsername() {
        return username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMtnCode(String mtnCode) {
        this.mtnCode = mtnCode;
    }

    public void setMtnNum(String mtnNum) {
        this.mtnNum = mtnNum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
