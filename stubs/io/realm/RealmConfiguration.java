// In-memory stand-in for Realm's class io.realm.RealmConfiguration.
package io.realm;

/**
 * Names the store a Realm opens and the schema version and migration it was built with. Every
 * configuration built here uses the default name in the folder Realm.init was given (the app's
 * files folder), so all of them share one store per app data folder. A store made in memory
 * starts empty at the current schema, so opening it never has an older schema to migrate.
 */
public final class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;
    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        // This stub always uses default.realm, unlike Realm, whose Builder.name() can pick another
        // file.
        name = DEFAULT_REALM_NAME;
        path = Realm.folder + "/" + name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    /**
     * Builds a configuration; schema version 0 and no migration unless set.
     */
    public static class Builder {

        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
