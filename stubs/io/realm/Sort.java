// In-memory stand-in for Realm's enum io.realm.Sort.
package io.realm;

/**
 * Sort order of RealmResults.sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
