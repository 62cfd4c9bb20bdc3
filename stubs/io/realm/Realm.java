// In-memory stand-in for Realm's class io.realm.Realm: one store per configuration (its name in the
// app data folder), kept in memory for the life of the process and shared by its Realm instances.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A thread's handle on the store of one configuration. Instances are counted per thread: each
 * getInstance on a thread returns that thread's open instance and needs its own close.
 */
public final class Realm {

    private static final Map<String, Store> STORES = new HashMap<>();
    /** Runs executeTransactionAsync transactions one after another, in the order they came. */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmConfiguration defaultConfiguration;
    /** The folder stores live in, the files folder of the context given to init. */
    static String folder = "";

    final Store store;
    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    /** Delivers change notifications on the opening thread's Looper; null when it has none. */
    private final Handler handler;
    private final List<WeakReference<RealmResults<?>>> results = new ArrayList<>();
    private int references = 1;
    private volatile boolean closed;

    /**
     * Work done inside a write transaction.
     */
    public interface Transaction {

        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        String files = String.valueOf(context.getFilesDir());
        if (!files.equals(folder)) {
            folder = files;
            defaultConfiguration = null;
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store;
        synchronized (STORES) {
            // Keyed by path only: another configuration with this path shares the store, where
            // Realm throws for differing configurations of one file.
            store = STORES.get(configuration.path);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.path, store);
            }
        }
        synchronized (store) {
            for (Realm realm : store.open) {
                if (realm.thread == Thread.currentThread()) {
                    realm.references++;
                    return realm;
                }
            }
            Realm realm = new Realm(configuration, store);
            store.open.add(realm);
            return realm;
        }
    }

    /** The store holding the given object, or null when no store holds it. */
    static Store storeOf(Object object) {
        synchronized (STORES) {
            for (Store store : STORES.values()) {
                if (store.isManaged(object)) {
                    return store;
                }
            }
        }
        return null;
    }

    /**
     * Releases one getInstance; the last release closes the instance, cancelling a transaction it
     * left open.
     */
    public void close() {
        // Any thread may close here; Realm throws when an instance is closed from a thread other
        // than its own.
        synchronized (store) {
            if (closed || --references > 0) {
                return;
            }
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        synchronized (store) {
            closed = true;
            store.open.remove(this);
        }
    }

    public boolean isInTransaction() {
        return !closed && store.lock.isHeldByCurrentThread();
    }

    /**
     * Waits until no other thread writes to the store, then records its state for a rollback.
     */
    public void beginTransaction() {
        checkOpen();
        if (store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.lock.lock();
        store.takeSnapshot();
    }

    /**
     * Ends the transaction, then lets every open instance of the store bring its live results up
     * to date and tell their listeners. If the commit fails the transaction stays open.
     */
    public void commitTransaction() {
        store.checkWrite();
        Set<Object> changed = store.commit();
        store.lock.unlock();
        if (!changed.isEmpty()) {
            List<Realm> realms;
            synchronized (store) {
                realms = new ArrayList<>(store.open);
            }
            for (Realm realm : realms) {
                realm.deliver(changed);
            }
        }
    }

    /** Puts back every object and field value the store had when the transaction began. */
    public void cancelTransaction() {
        store.checkWrite();
        try {
            store.rollback();
        } finally {
            store.lock.unlock();
        }
    }

    /** Runs the transaction and commits it; if it throws, cancels it and rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a background thread with that thread's own instance and returns at
     * once. A transaction that throws is cancelled and its exception printed.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration config = configuration;
        // Nothing is returned, unlike Realm, whose RealmAsyncTask can cancel a pending
        // transaction.
        ASYNC.execute(() -> {
            Realm realm = Realm.getInstance(config);
            try {
                realm.executeTransaction(transaction);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                realm.close();
            }
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores the object as a new one and returns the stored object; an object without a primary
     * key is always added, one whose primary key is stored already is refused.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkWrite();
        Field primaryKey = Store.meta(object.getClass()).primaryKey;
        synchronized (store) {
            Map<Object, Object> index = store.keys.get(object.getClass());
            // Realm throws RealmPrimaryKeyConstraintException for a duplicate key, not
            // IllegalArgumentException.
            if (primaryKey != null && index != null && index.containsKey(Store.get(primaryKey, object))) {
                throw new IllegalArgumentException("Primary key value already exists: " + Store.get(primaryKey, object));
            }
        }
        // The argument itself becomes the stored object, so later writes to it change the store;
        // Realm stores a copy and leaves the argument unmanaged.
        return store.copyOrUpdate(object, new IdentityHashMap<>());
    }

    /**
     * Stores the object, or, when an object with its primary key is stored already, gives that
     * one the object's field values; linked objects and list items are stored the same way. A
     * keyless object is added.
     */
    public void insertOrUpdate(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        store.checkWrite();
        // When no stored object has its key, the very instance passed is stored; Realm inserts a
        // copy and leaves it unmanaged.
        store.copyOrUpdate(object, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        store.checkWrite();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : new ArrayList<>(objects)) {
            store.copyOrUpdate(object, done);
        }
    }

    /**
     * Returns an unstored deep copy of a stored object; the copy's @Ignore fields keep their
     * defaults.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return store.detach(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            copies.add(store.detach(object, done));
        }
        return copies;
    }

    public void deleteAll() {
        store.checkWrite();
        store.clear();
    }

    void checkOpen() {
        // Only closing is checked; Realm also throws when an instance is used from a thread other
        // than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Keeps a weak reference to live results so commits can bring them up to date. */
    void track(RealmResults<?> result) {
        synchronized (results) {
            results.add(new WeakReference<>(result));
        }
    }

    /**
     * On the instance's own thread the results are refreshed at once and the listeners told via
     * its Looper; another thread with a Looper gets both posted; without a Looper both happen here.
     */
    private void deliver(Set<Object> changed) {
        if (handler == null) {
            // Without a Looper the listeners run here on the committing thread; Realm refuses
            // change listeners on a thread without a Looper.
            notifyResults(refreshResults(changed));
        } else if (Thread.currentThread() == thread) {
            List<RealmResults<?>> fired = refreshResults(changed);
            handler.post(() -> notifyResults(fired));
        } else {
            handler.post(() -> notifyResults(refreshResults(changed)));
        }
    }

    private List<RealmResults<?>> refreshResults(Set<Object> changed) {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (results) {
            for (Iterator<WeakReference<RealmResults<?>>> it = results.iterator(); it.hasNext(); ) {
                RealmResults<?> result = it.next().get();
                if (result == null) {
                    it.remove();
                } else {
                    live.add(result);
                }
            }
        }
        List<RealmResults<?>> fired = new ArrayList<>();
        if (!closed) {
            for (RealmResults<?> result : live) {
                if (result.refresh(changed)) {
                    fired.add(result);
                }
            }
        }
        return fired;
    }

    private void notifyResults(List<RealmResults<?>> fired) {
        if (!closed) {
            for (RealmResults<?> result : fired) {
                result.notifyListeners();
            }
        }
    }

    /**
     * The objects of one configuration, by class in insertion order, with their primary key
     * index. It keeps the very instances it is given. Entity fields are read by reflection: every
     * non-static, non-transient field without @Ignore is stored.
     */
    static final class Store {

        /** Held by the thread in a write transaction. */
        final ReentrantLock lock = new ReentrantLock();
        final List<Realm> open = new ArrayList<>();
        private final Map<Class<?>, List<Object>> tables = new HashMap<>();
        private final Map<Class<?>, Map<Object, Object>> keys = new HashMap<>();
        private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
        /** Tables and per-object field values when the transaction began. */
        private Map<Class<?>, List<Object>> tablesBefore;
        private Map<Object, Object[]> valuesBefore;

        /** Stored fields of one entity class. */
        static final class Meta {
            final List<Field> fields = new ArrayList<>();
            final List<Field> required = new ArrayList<>();
            final Map<String, Field> byName = new HashMap<>();
            Field primaryKey;
        }

        private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

        static Meta meta(Class<?> clazz) {
            Meta known = METAS.get(clazz);
            if (known != null) {
                return known;
            }
            Meta meta = new Meta();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    meta.fields.add(field);
                    meta.byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        meta.primaryKey = field;
                    }
                    // @Required on a list is skipped, while Realm reads it as forbidding null
                    // items in a list of primitives.
                    if (field.isAnnotationPresent(Required.class) && !RealmList.class.isAssignableFrom(field.getType())) {
                        meta.required.add(field);
                    }
                }
            }
            METAS.put(clazz, meta);
            return meta;
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void checkWrite() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized boolean isManaged(Object object) {
            return managed.contains(object);
        }

        synchronized List<Object> rows(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }

        /**
         * Stores the object or merges it into the stored one with its primary key; done maps each
         * object met in this call to its stored counterpart, so cycles end and shared links stay
         * shared. A stored object is returned as it is; unstored objects set on its links are
         * stored at commit.
         */
        @SuppressWarnings("unchecked")
        synchronized <E> E copyOrUpdate(E object, Map<Object, Object> done) {
            Object known = done.get(object);
            if (known != null) {
                return (E) known;
            }
            if (managed.contains(object)) {
                return object;
            }
            Meta meta = meta(object.getClass());
            for (Field field : meta.required) {
                if (get(field, object) == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName() + "' to null.");
                }
            }
            Map<Object, Object> index = keys.computeIfAbsent(object.getClass(), c -> new HashMap<>());
            Object stored = meta.primaryKey == null ? null : index.get(get(meta.primaryKey, object));
            if (stored == null) {
                done.put(object, object);
                tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
                managed.add(object);
                if (meta.primaryKey != null) {
                    index.put(get(meta.primaryKey, object), object);
                }
                link(object, meta, done);
                return object;
            }
            done.put(object, stored);
            for (Field field : meta.fields) {
                Object value = get(field, object);
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    List<Object> items = new ArrayList<>();
                    if (value != null) {
                        for (Object item : (List<?>) value) {
                            items.add(item instanceof RealmModel ? copyOrUpdate(item, done) : item);
                        }
                    }
                    RealmList<Object> list = (RealmList<Object>) get(field, stored);
                    if (list == null) {
                        list = new RealmList<>();
                        set(field, stored, list);
                    }
                    list.clear();
                    list.addAll(items);
                } else {
                    set(field, stored, value instanceof RealmModel ? copyOrUpdate(value, done) : value);
                }
            }
            return (E) stored;
        }

        /** Replaces the object's links and list items by their stored counterparts. */
        @SuppressWarnings("unchecked")
        private void link(Object object, Meta meta, Map<Object, Object> done) {
            for (Field field : meta.fields) {
                Object value = get(field, object);
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    if (value == null) {
                        set(field, object, new RealmList<>());
                        continue;
                    }
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof RealmModel) {
                            list.set(i, copyOrUpdate(list.get(i), done));
                        }
                    }
                } else if (value instanceof RealmModel) {
                    set(field, object, copyOrUpdate(value, done));
                }
            }
        }

        /**
         * The removed instance keeps its values and stays readable; Realm makes a deleted object
         * invalid, and reading it throws.
         */
        synchronized void delete(Object object) {
            if (!managed.remove(object)) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            List<Object> table = tables.get(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
            Field primaryKey = meta(object.getClass()).primaryKey;
            if (primaryKey != null) {
                keys.get(object.getClass()).remove(get(primaryKey, object), object);
            }
        }

        synchronized void clear() {
            tables.clear();
            keys.clear();
            managed.clear();
        }

        /** Returns a deep copy of a stored object that is not stored itself. */
        synchronized <E> E detach(E object, Map<Object, Object> done) {
            if (object == null || !managed.contains(object)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            return copy(object, done);
        }

        @SuppressWarnings("unchecked")
        private <E> E copy(E object, Map<Object, Object> done) {
            Object known = done.get(object);
            if (known != null) {
                return (E) known;
            }
            E copy;
            try {
                java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                copy = (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            done.put(object, copy);
            for (Field field : meta(object.getClass()).fields) {
                Object value = get(field, object);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (List<?>) value) {
                        list.add(item instanceof RealmModel ? copy(item, done) : item);
                    }
                    value = list;
                } else if (value instanceof RealmModel) {
                    value = copy(value, done);
                }
                set(field, copy, value);
            }
            return copy;
        }

        /**
         * A write to a stored object made between transactions is never reported as a change,
         * since this snapshot already holds it.
         */
        synchronized void takeSnapshot() {
            tablesBefore = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                tablesBefore.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            valuesBefore = new IdentityHashMap<>();
            for (Object object : managed) {
                valuesBefore.put(object, values(object));
            }
        }

        /**
         * Stores the objects that stored ones were linked to during the transaction, then returns
         * every object added, changed or deleted since it began.
         */
        synchronized Set<Object> commit() {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (Object object : new ArrayList<>(managed)) {
                link(object, meta(object.getClass()), done);
            }
            Set<Object> changed = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object object : managed) {
                Object[] before = valuesBefore.get(object);
                if (before == null || !same(before, values(object))) {
                    changed.add(object);
                }
            }
            for (Object object : valuesBefore.keySet()) {
                if (!managed.contains(object)) {
                    changed.add(object);
                }
            }
            tablesBefore = null;
            valuesBefore = null;
            return changed;
        }

        @SuppressWarnings("unchecked")
        synchronized void rollback() {
            for (Map.Entry<Object, Object[]> entry : valuesBefore.entrySet()) {
                Object object = entry.getKey();
                Object[] values = entry.getValue();
                List<Field> fields = meta(object.getClass()).fields;
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), object, values[2 * i]);
                    if (values[2 * i + 1] != null) {
                        List<Object> list = (List<Object>) values[2 * i];
                        list.clear();
                        list.addAll((List<Object>) values[2 * i + 1]);
                    }
                }
            }
            tables.clear();
            keys.clear();
            managed.clear();
            for (Map.Entry<Class<?>, List<Object>> table : tablesBefore.entrySet()) {
                tables.put(table.getKey(), table.getValue());
                Field primaryKey = meta(table.getKey()).primaryKey;
                Map<Object, Object> index = keys.computeIfAbsent(table.getKey(), c -> new HashMap<>());
                for (Object object : table.getValue()) {
                    managed.add(object);
                    if (primaryKey != null) {
                        index.put(get(primaryKey, object), object);
                    }
                }
            }
            tablesBefore = null;
            valuesBefore = null;
        }

        /** Field values of an object; each list field is followed by a copy of its items. */
        private static Object[] values(Object object) {
            List<Field> fields = meta(object.getClass()).fields;
            Object[] values = new Object[2 * fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                Object value = get(fields.get(i), object);
                values[2 * i] = value;
                if (value instanceof RealmList) {
                    values[2 * i + 1] = new ArrayList<>((List<?>) value);
                }
            }
            return values;
        }

        private static boolean same(Object[] before, Object[] after) {
            for (int i = 0; i < before.length; i += 2) {
                boolean link = before[i] instanceof RealmModel || before[i] instanceof RealmList;
                if (link ? before[i] != after[i] : !Objects.equals(before[i], after[i])) {
                    return false;
                }
                if (before[i + 1] != null && !sameItems((List<?>) before[i + 1], (List<?>) after[i + 1])) {
                    return false;
                }
            }
            return true;
        }

        /** True when both lists hold the same objects, by identity, in the same order. */
        static boolean sameItems(List<?> a, List<?> b) {
            if (a.size() != b.size()) {
                return false;
            }
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i) != b.get(i)) {
                    return false;
                }
            }
            return true;
        }

        /** True when the object, or an object it links to directly, is among the changed ones. */
        static boolean touches(Object object, Set<Object> changed) {
            if (changed.contains(object)) {
                return true;
            }
            for (Field field : meta(object.getClass()).fields) {
                Object value = get(field, object);
                if (value instanceof RealmModel && changed.contains(value)) {
                    return true;
                }
                if (value instanceof RealmList) {
                    for (Object item : (List<?>) value) {
                        if (changed.contains(item)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
