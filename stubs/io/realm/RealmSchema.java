// In-memory stand-in for Realm's class io.realm.RealmSchema.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes of a DynamicRealm by name.
 */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    /** Returns the class schema, or null when the schema has no class of that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /**
     * Class names are not checked here, unlike Realm, which throws IllegalArgumentException for an
     * empty name.
     */
    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Renames a class; its rows, and the links other classes have to it, go with it. */
    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema objectSchema = classes.get(oldClassName);
        if (objectSchema == null) {
            throw new IllegalArgumentException(oldClassName + " cannot be renamed because it doesn't exist.");
        }
        if (contains(newClassName)) {
            throw new IllegalArgumentException(oldClassName + " cannot be renamed because the new class already exists: " + newClassName);
        }
        classes.remove(oldClassName);
        objectSchema.className = newClassName;
        classes.put(newClassName, objectSchema);
        return objectSchema;
    }
}
