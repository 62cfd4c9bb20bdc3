// In-memory stand-in for Realm's interface io.realm.OrderedRealmCollectionChangeListener.
package io.realm;

/**
 * Told after a commit that changed the collection it watches.
 */
public interface OrderedRealmCollectionChangeListener<T> {

    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
