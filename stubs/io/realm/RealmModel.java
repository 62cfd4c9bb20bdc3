// In-memory stand-in for Realm's interface io.realm.RealmModel.
package io.realm;

/**
 * Marks a class whose objects the store can hold.
 */
public interface RealmModel {
}
