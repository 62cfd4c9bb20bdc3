/*
 * Accessor pairs for three string properties of a record listed for deletion: id, type and
 * quality.
 */
package io.realm;

public interface DeleteListModelRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$quality();
    public void realmSet$quality(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
