// In-memory stand-in for Realm's class io.realm.DynamicRealmObject.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a DynamicRealm class: field values by name.
 */
public class DynamicRealmObject {

    final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    /** Reading a null boxed value throws a NullPointerException. */
    public boolean getBoolean(String fieldName) {
        return (Boolean) value(fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) value(fieldName)).intValue();
    }

    public void setBoolean(String fieldName, boolean value) {
        value(fieldName);
        values.put(fieldName, value);
    }

    private Object value(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return values.get(fieldName);
    }
}
