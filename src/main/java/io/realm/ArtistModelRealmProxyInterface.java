/*
 * Accessor pairs for an artist record's name, offline flag and identifier; the Boolean flag may be
 * null.
 */
package io.realm;

public interface ArtistModelRealmProxyInterface {
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public Boolean realmGet$isAvailableOffline();
    public void realmSet$isAvailableOffline(Boolean value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
}
