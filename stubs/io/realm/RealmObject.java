// In-memory stand-in for Realm's class io.realm.RealmObject.
package io.realm;

/**
 * Base class of the stored entities.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes this object from the store that holds it; only inside a write transaction.
     */
    public final void deleteFromRealm() {
        Realm.Store store = Realm.storeOf(this);
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.checkWrite();
        store.delete(this);
    }
}
