// In-memory stand-in for Realm's interface io.realm.RealmChangeListener.
package io.realm;

/**
 * Told after a commit that changed what it watches.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
