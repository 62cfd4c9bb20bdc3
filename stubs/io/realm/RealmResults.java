// In-memory stand-in for Realm's class io.realm.RealmResults.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The objects a query found, optionally sorted. The results are live: after each commit that
 * changes the store they run their query again, and if that changed them (other objects, another
 * order, or a changed field in one of them or in an object it links to) their listeners are told.
 * Like Realm's, they cannot be added to or removed from as a list.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private volatile List<E> rows;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        rows = evaluate();
        query.realm.track(this);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Returns new live results of the same query sorted by the field; nulls come first. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, fieldName, sortOrder);
    }

    /** Deletes every object in the results from the store; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        query.realm.store.checkWrite();
        List<E> doomed = rows;
        for (E object : doomed) {
            if (query.realm.store.isManaged(object)) {
                query.realm.store.delete(object);
            }
        }
        rows = new ArrayList<>();
        return !doomed.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    private void addListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        // There is no Looper check here, unlike Realm, which throws IllegalStateException when a
        // listener is added on a thread without a Looper.
        query.realm.checkOpen();
        listeners.add(listener);
    }

    private List<E> evaluate() {
        List<E> found = query.evaluate();
        if (sortField != null) {
            Comparator<E> order = (a, b) -> compare(first(a), first(b));
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return found;
    }

    private Object first(E object) {
        List<Object> values = RealmQuery.values(object, sortField);
        return values.isEmpty() ? null : values.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    /** Runs the query again; true when the results or one of their objects changed. */
    boolean refresh(Set<Object> changed) {
        List<E> before = rows;
        List<E> after = evaluate();
        rows = after;
        if (!Realm.Store.sameItems(before, after)) {
            return true;
        }
        for (E object : after) {
            if (Realm.Store.touches(object, changed)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    void notifyListeners() {
        for (Object listener : listeners) {
            // Ordered listeners get a change set made without any data on this change, unlike
            // Realm, whose set lists the changed indices.
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, new OrderedCollectionChangeSet());
            }
        }
    }
}
