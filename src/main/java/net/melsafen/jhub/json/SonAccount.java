/*
 * Account response parsed by Gson from the reply JSON, with names, sex, type, profile id, two
 * counters and an xp value. Extending SonSuccess lets JsonService.call return an instance with
 * only an error code set, so any of these fields can be null even on a normal return. JSON keys
 * match the field names, which @Keep preserves.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class SonAccount extends SonSuccess {
    private String type;
    private String firstName;
    private String lastName;
    private String sex;
    private String userName;
    private Long profileId;
    /**
     * Boxed counters stay null when the reply lacks them, which is different from a count of 0.
     */
    private Integer flngCount;
    private Integer flwrCount;
    private Long xp;

    public String getFirstName() {
        return firstName;
    }

    public Integer getFlngCount() {
        return flngCount;
    }

    public Integer getFlwrCount() {
        return flwrCount;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getProfileId() {
        return profileId;
    }

    public String getSex() {
        return sex;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public Long getXp() {
        return xp;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFlngCount(Integer flngCount) {
        this.flngCount = flngCount;
    }

    public void setFlwrCount(Integer flwrCount) {
        this.flwrCount = flwrCount;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setXp(Long xp) {
        this.xp = xp;
    }

}
