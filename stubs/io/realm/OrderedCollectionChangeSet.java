// In-memory stand-in for Realm's interface io.realm.OrderedCollectionChangeSet.
package io.realm;

/**
 * Passed to an OrderedRealmCollectionChangeListener with each change; the callers read nothing
 * from it, so it carries no detail.
 */
public final class OrderedCollectionChangeSet {

    OrderedCollectionChangeSet() {
    }
}
