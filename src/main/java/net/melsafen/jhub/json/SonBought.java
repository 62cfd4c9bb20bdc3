/*
 * Purchase response with a token, the bought SonItem, a date, and user points, id and name. The
 * nested item is parsed by Gson in the same pass, and like all SonSuccess results every field may
 * be null when call returns an error.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class SonBought extends SonSuccess{
    private Long token;
    private SonItem item;
    /**
     * A Long, so it is read as a plain number and bypasses the Date adapter's text format.
     */
    private Long date;
    private Long userPoints;
    private Long userPid;
    private String userName;

    public Long getDate() {
        return date;
    }

    public SonItem getItem() {
        return item;
    }

    public Long getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public Long getUserPid() {
        return userPid;
    }

    public Long getUserPoints() {
        return userPoints;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setItem(SonItem item) {
        this.item = item;
    }

    public void setToken(Long token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPid(Long userPid) {
        this.userPid = userPid;
    }

    public void setUserPoints(Long userPoints) {
        this.userPoints = userPoints;
    }

}
