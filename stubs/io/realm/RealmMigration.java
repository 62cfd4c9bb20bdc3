// In-memory stand-in for Realm's interface io.realm.RealmMigration.
package io.realm;

/**
 * Steps a schema up from one version to another.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
