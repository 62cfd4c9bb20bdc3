// In-memory stand-in for Realm's interface io.realm.internal.RealmObjectProxy.
package io.realm.internal;

/**
 * Implemented by generated managed subclasses of the entities. The in-memory store keeps the
 * entities themselves, so no class implements it and the entities' injection branch never runs.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
