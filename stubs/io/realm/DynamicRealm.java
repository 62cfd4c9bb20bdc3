// In-memory stand-in for Realm's class io.realm.DynamicRealm.
package io.realm;

/**
 * A Realm seen through its schema, as handed to a RealmMigration. Its classes, fields and rows
 * are plain metadata kept in memory. A store made in memory always starts at the configuration's
 * schema version, so no migration runs on opening a Realm; a migration is run by passing a
 * DynamicRealm to it.
 */
public final class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    private DynamicRealm() {
    }

    /** Returns a dynamic Realm whose schema starts empty. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Always empty, unlike Realm, which opens the stored file's classes and rows.
        return new DynamicRealm();
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** Adds a row to a class of the schema; its fields start at their defaults. */
    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class not found: " + className);
        }
        return objectSchema.createRow();
    }
}
