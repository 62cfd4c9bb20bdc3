// In-memory stand-in for Realm's enum io.realm.FieldAttribute.
package io.realm;

/**
 * Attributes of a field added through RealmObjectSchema.addField.
 */
public enum FieldAttribute {
    /**
     * Realm also has INDEXED, absent here.
     */
    PRIMARY_KEY,
    REQUIRED
}
