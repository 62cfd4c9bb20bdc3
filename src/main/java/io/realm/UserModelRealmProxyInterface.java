/*
 * Accessor pairs for a user record's id, display name, email and follower count, all stored as
 * strings.
 */
package io.realm;

public interface UserModelRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * Follower count is a String here, while the playlist's followersNum is an int.
     */
    public String realmGet$followersNum();
    public void realmSet$followersNum(String value);
}
