// In-memory stand-in for Realm's class io.realm.RealmObjectSchema.
package io.realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One class of a DynamicRealm: its fields with their types and attributes, its primary key and
 * its rows. Each change to the fields is applied to the rows as well.
 */
public class RealmObjectSchema {

    /**
     * Work done on each row by transform.
     */
    public interface Function {

        void apply(DynamicRealmObject obj);
    }

    /** Type of a field; links and lists also name the class they point to. */
    private static final class Property {
        final Class<?> type;
        final RealmObjectSchema target;
        boolean required;

        Property(Class<?> type, RealmObjectSchema target, boolean required) {
            this.type = type;
            this.target = target;
            this.required = required;
        }
    }

    String className;
    private Map<String, Property> fields = new LinkedHashMap<>();
    private String primaryKey;
    private final List<DynamicRealmObject> rows = new ArrayList<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /** Primitive types are required by nature; String and boxed types only when asked. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Any type is accepted here, unlike Realm, which throws IllegalArgumentException for a
        // field type it cannot store.
        boolean required = fieldType.isPrimitive();
        boolean primary = false;
        for (FieldAttribute attribute : attributes) {
            required |= attribute == FieldAttribute.REQUIRED;
            primary |= attribute == FieldAttribute.PRIMARY_KEY;
        }
        add(fieldName, new Property(fieldType, null, required));
        if (primary) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, new Property(RealmList.class, target(objectSchema), false));
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, new Property(DynamicRealmObject.class, target(objectSchema), false));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        check(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (DynamicRealmObject row : rows) {
            row.values.remove(fieldName);
        }
        return this;
    }

    /** Renames a field in place, keeping its position, attributes and values. */
    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        check(currentFieldName);
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        Map<String, Property> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, Property> field : fields.entrySet()) {
            renamed.put(field.getKey().equals(currentFieldName) ? newFieldName : field.getKey(), field.getValue());
        }
        fields = renamed;
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (DynamicRealmObject row : rows) {
            row.values.put(newFieldName, row.values.remove(currentFieldName));
        }
        return this;
    }

    /** Fails when a primary key is defined already or when two rows share a value. */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        check(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        Set<Object> seen = new HashSet<>();
        for (DynamicRealmObject row : rows) {
            if (!seen.add(row.values.get(fieldName))) {
                throw new IllegalArgumentException("Field \"" + fieldName + "\" cannot be a primary key, it already contains duplicate values: " + row.values.get(fieldName));
            }
        }
        primaryKey = fieldName;
        return this;
    }

    /** Making a field required turns its null values into the type's default. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        check(fieldName);
        Property property = fields.get(fieldName);
        property.required = required;
        if (required) {
            for (DynamicRealmObject row : rows) {
                if (row.values.get(fieldName) == null) {
                    row.values.put(fieldName, defaultValue(property));
                }
            }
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(rows)) {
            function.apply(row);
        }
        return this;
    }

    DynamicRealmObject createRow() {
        DynamicRealmObject row = new DynamicRealmObject();
        for (Map.Entry<String, Property> field : fields.entrySet()) {
            row.values.put(field.getKey(), defaultValue(field.getValue()));
        }
        rows.add(row);
        return row;
    }

    /**
     * Field names are not checked here, unlike Realm, which throws IllegalArgumentException for an
     * empty name or one containing a dot.
     */
    private void add(String fieldName, Property property) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, property);
        for (DynamicRealmObject row : rows) {
            row.values.put(fieldName, defaultValue(property));
        }
    }

    private void check(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }

    private static RealmObjectSchema target(RealmObjectSchema objectSchema) {
        if (objectSchema == null) {
            throw new IllegalArgumentException("A non-null RealmObjectSchema must be provided");
        }
        return objectSchema;
    }

    private static Object defaultValue(Property property) {
        Class<?> type = property.type;
        if (type == RealmList.class) {
            return new ArrayList<DynamicRealmObject>();
        }
        if (!property.required) {
            return null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        // A required field of any other type, such as double, float or Date, gets null here; Realm
        // never stores null in a required field.
        return type == String.class ? "" : null;
    }
}
