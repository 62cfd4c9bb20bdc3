// In-memory stand-in for Realm's class io.realm.RealmQuery.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions on the stored objects of one class, all of which must hold. A field name may be a
 * dotted path through links and lists ("_album._id"); a condition holds when any value reached by
 * the path meets it.
 */
public class RealmQuery<E extends RealmModel> {

    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * In every equalTo, a field of another type just fails to match here, unlike Realm, which
     * throws IllegalArgumentException on a type mismatch.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value);
    }

    /** Holds when the field equals one of the values; an empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return add(fieldName, list::contains);
    }

    public long count() {
        return evaluate().size();
    }

    /** Returns live results: after each commit they hold what the query finds then. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    /** Returns the first stored object that meets the conditions, or null. */
    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    List<E> evaluate() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (Object object : realm.store.rows(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(object)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                found.add(clazz.cast(object));
            }
        }
        return found;
    }

    /**
     * The realm is checked only when the query runs, unlike Realm, which checks it in each
     * condition method.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        path(clazz, fieldName);
        conditions.add(object -> {
            for (Object value : values(object, fieldName)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /** Checks that the dotted path names stored fields, following link and list types. */
    private static void path(Class<?> clazz, String fieldName) {
        Class<?> current = clazz;
        for (String name : fieldName.split("\\.")) {
            Field field = current == null ? null : Realm.Store.meta(current).byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
            }
            current = RealmModel.class.isAssignableFrom(field.getType()) ? field.getType() : listItemType(field);
        }
    }

    private static Class<?> listItemType(Field field) {
        if (RealmList.class.isAssignableFrom(field.getType())
                && field.getGenericType() instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type item = ((java.lang.reflect.ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            return item instanceof Class ? (Class<?>) item : null;
        }
        return null;
    }

    /** The values a dotted path reaches from the object; lists fan out into their items. */
    static List<Object> values(Object object, String fieldName) {
        List<Object> current = Collections.singletonList(object);
        for (String name : fieldName.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) {
                    continue;
                }
                Object value = Realm.Store.get(Realm.Store.meta(item.getClass()).byName.get(name), item);
                if (value instanceof RealmList) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }
}
