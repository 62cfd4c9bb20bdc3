/*
 * Binds an AlbumModel to one row of the Realm table "class_AlbumModel", so every field read or
 * write goes to that row through ProxyState instead of to Java fields. A nested column-info class
 * looks up each field's column index once, and the accessors reuse those indices. Static methods
 * create or check the table schema, build rows from JSON objects or JSON streams, copy unmanaged
 * objects in through copyOrUpdate (which then calls copy or update), bulk-insert through native
 * table pointers, and make depth-limited detached copies. Track and artist lists are followed
 * recursively into TrackModelRealmProxy and ArtistModelRealmProxy, with caches that map each
 * source object to a single row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pelvirio.Solreto.DB.Model.AlbumModel;
import com.pelvirio.Solreto.DB.Model.ArtistModel;
import com.pelvirio.Solreto.DB.Model.TrackModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of AlbumModel whose accessors read and write the row held in proxyState. equals
 * and hashCode compare the Realm path, table name and row index, not field values, so two proxies
 * for the same row are equal.
 */
public class AlbumModelRealmProxy extends AlbumModel
        implements RealmObjectProxy, AlbumModelRealmProxyInterface {

    /**
     * Holds the column index of each of the twelve AlbumModel fields, resolved by name against a
     * given table. The accessors and the native insert paths use these indices, so they never look
     * up a column by name per call.
     */
    static final class AlbumModelColumnInfo extends ColumnInfo {

        /**
         * Each index is final and is set once in the constructor. It stays correct only while the
         * table's column layout does not change after this info is built.
         */
        public final long idIndex;
        public final long _albumIdIndex;
        public final long _userIdIndex;
        public final long titleIndex;
        public final long tracksNumIndex;
        public final long _tracksIndex;
        public final long _artistsIndex;
        public final long downloadStatusIndex;
        public final long premiumIndex;
        public final long permanentDownloadEnabledIndex;
        public final long permanentDownloadAccessIndex;
        public final long isAvailableOfflineIndex;

        /**
         * Looks up each field by table and name through getValidColumnIndex, then stores the same
         * index under the field name in a map. The fields and the map always hold the same values,
         * so callers can use either one.
         */
        AlbumModelColumnInfo(String path, Table table) {
            // Initial capacity of 12 matches the twelve fields put into the map below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            this.idIndex = getValidColumnIndex(path, table, "AlbumModel", "id");
            indicesMap.put("id", this.idIndex);

            this._albumIdIndex = getValidColumnIndex(path, table, "AlbumModel", "_albumId");
            indicesMap.put("_albumId", this._albumIdIndex);

            this._userIdIndex = getValidColumnIndex(path, table, "AlbumModel", "_userId");
            indicesMap.put("_userId", this._userIdIndex);

            this.titleIndex = getValidColumnIndex(path, table, "AlbumModel", "title");
            indicesMap.put("title", this.titleIndex);

            this.tracksNumIndex = getValidColumnIndex(path, table, "AlbumModel", "tracksNum");
            indicesMap.put("tracksNum", this.tracksNumIndex);

            this._tracksIndex = getValidColumnIndex(path, table, "AlbumModel", "_tracks");
            indicesMap.put("_tracks", this._tracksIndex);

            this._artistsIndex = getValidColumnIndex(path, table, "AlbumModel", "_artists");
            indicesMap.put("_artists", this._artistsIndex);

            this.downloadStatusIndex = getValidColumnIndex(path, table, "AlbumModel", "downloadStatus");
            indicesMap.put("downloadStatus", this.downloadStatusIndex);

            this.premiumIndex = getValidColumnIndex(path, table, "AlbumModel", "premium");
            indicesMap.put("premium", this.premiumIndex);

            this.permanentDownloadEnabledIndex = getValidColumnIndex(path, table, "AlbumModel", "permanentDownloadEnabled");
            indicesMap.put("permanentDownloadEnabled", this.permanentDownloadEnabledIndex);

            this.permanentDownloadAccessIndex = getValidColumnIndex(path, table, "AlbumModel", "permanentDownloadAccess");
            indicesMap.put("permanentDownloadAccess", this.permanentDownloadAccessIndex);

            this.isAvailableOfflineIndex = getValidColumnIndex(path, table, "AlbumModel", "isAvailableOffline");
            indicesMap.put("isAvailableOffline", this.isAvailableOfflineIndex);

            // Passes the name-to-index map to the ColumnInfo base class, so code that only knows a
            // field name can find its column.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices shared by every accessor of this proxy. The constructor casts the ColumnInfo
     * it receives to this type.
     */
    private final AlbumModelColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this object is bound to. Callers fill both in after
     * construction, as createOrUpdateUsingJsonObject and copyOrUpdate do, and every accessor reads
     * them.
     */
    private final ProxyState proxyState;
    /**
     * Lazily built wrapper around the link list for _tracks. It is null until realmGet$_tracks
     * first runs, and after that the same instance is returned on every call.
     */
    private RealmList<TrackModel> _tracksRealmList;
    /**
     * Lazily built wrapper around the link list for _artists, cached the same way as the tracks
     * list.
     */
    private RealmList<ArtistModel> _artistsRealmList;

    /**
     * Field names in the same order as the columns added by initTable. The list is wrapped as
     * unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("_albumId");
        fieldNames.add("_userId");
        fieldNames.add("title");
        fieldNames.add("tracksNum");
        fieldNames.add("_tracks");
        fieldNames.add("_artists");
        fieldNames.add("downloadStatus");
        fieldNames.add("premium");
        fieldNames.add("permanentDownloadEnabled");
        fieldNames.add("permanentDownloadAccess");
        fieldNames.add("isAvailableOffline");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds a proxy with no Realm or row yet. The cast throws ClassCastException if the info is
     * not an AlbumModelColumnInfo. Accessors can only be used after setRealm$realm and
     * setRow$realm have been called on proxyState.
     */
    AlbumModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AlbumModelColumnInfo) columnInfo;
        // The ProxyState is given AlbumModel.class and this proxy, so it knows the model type and
        // which object it serves.
        this.proxyState = new ProxyState<AlbumModel>(AlbumModel.class, this);
    }

    /**
     * Getter pattern used by all fields: check that the Realm is still valid, then read the row at
     * the cached column index. A closed or invalid Realm fails in checkIfValid before the row is
     * touched.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // The cast to String does nothing at run time. The value comes straight from the row's
        // string column.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * id is the primary key and its column is created non-nullable in initTable, so a null is
     * rejected here with IllegalArgumentException before anything is written to the row.
     */
    public void realmSet$id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
        }
        // Writes the new value directly into the primary-key column of the bound row.
        proxyState.getRow$realm().setString(columnInfo.idIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$_albumId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._albumIdIndex);
    }

    /**
     * Same non-null rule as id: _albumId's column is created non-nullable, so null throws before
     * the write.
     */
    public void realmSet$_albumId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field '_albumId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo._albumIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$_userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._userIdIndex);
    }

    /**
     * _userId is non-nullable in the schema, so a null argument throws IllegalArgumentException
     * and leaves the row unchanged.
     */
    public void realmSet$_userId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field '_userId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo._userIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * title is stored in a non-nullable string column, so a null value is rejected before writing.
     */
    public void realmSet$title(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    /**
     * tracksNum is stored as an INTEGER column that holds a long and is handed back as an int.
     */
    @SuppressWarnings("cast")
    public int realmGet$tracksNum() {
        proxyState.getRealm$realm().checkIfValid();
        // The narrowing cast keeps only the low 32 bits of the stored long, for example 4294967301
        // becomes 5. Values written through the int setter always fit, so they come back
        // unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.tracksNumIndex);
    }

    /**
     * Widens the int to long for the INTEGER column. No null check is needed because the parameter
     * is a primitive.
     */
    public void realmSet$tracksNum(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tracksNumIndex, (long) value);
    }

    /**
     * Returns a RealmList backed by the row's link list for _tracks. It is built on the first call
     * and reused after that, so every caller shares one list instance and sees the same live
     * links.
     */
    public RealmList<TrackModel> realmGet$_tracks() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (_tracksRealmList != null) {
            return _tracksRealmList;
        } else {
            // The LinkView is the stored list of links to rows of the TrackModel table at this
            // row's _tracks column.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo._tracksIndex);
            _tracksRealmList = new RealmList<TrackModel>(TrackModel.class, linkView, proxyState.getRealm$realm());
            return _tracksRealmList;
        }
    }

    /**
     * Replaces all track links of this row. Existing links are cleared first, so passing null
     * leaves an empty list. Each element must be a valid managed object of this same Realm
     * instance. If a check fails partway through, the links added before it stay in place and the
     * old links are already gone.
     */
    public void realmSet$_tracks(RealmList<TrackModel> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo._tracksIndex);
        // Clearing comes before the null check, so null and an empty list both give zero links.
        links.clear();
        if (value == null) {
            return;
        }
        // Unmanaged or deleted objects fail the first check. Objects managed by any other Realm
        // instance, even one on the same file, fail the second check because it compares instances
        // with !=.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link is stored as the row index of the target TrackModel row, taken from that
            // object's own ProxyState.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lazy caching as realmGet$_tracks, but for the _artists links to ArtistModel rows.
     */
    public RealmList<ArtistModel> realmGet$_artists() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (_artistsRealmList != null) {
            return _artistsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo._artistsIndex);
            _artistsRealmList = new RealmList<ArtistModel>(ArtistModel.class, linkView, proxyState.getRealm$realm());
            return _artistsRealmList;
        }
    }

    /**
     * Replaces all artist links of this row with the same rules as realmSet$_tracks: clear first,
     * return on null, and require each element to be valid and from this same Realm instance.
     */
    public void realmSet$_artists(RealmList<ArtistModel> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo._artistsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // The cast lets the loop treat elements as RealmModel for the isValid and proxy checks,
        // and each one is then cast to RealmObjectProxy to reach its row.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * downloadStatus is a primitive boolean in a non-nullable column, so no null check is made on
     * read.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$downloadStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadStatusIndex);
    }

    public void realmSet$downloadStatus(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadStatusIndex, value);
    }

    /**
     * premium is a nullable Boolean. isNull is checked first because getBoolean alone cannot
     * express null.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$premium() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.premiumIndex)) {
            return null;
        } else {
            return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.premiumIndex);
        }
    }

    /**
     * A null argument clears the column with setNull. Any other value is unboxed and stored as a
     * boolean.
     */
    public void realmSet$premium(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.premiumIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.premiumIndex, (boolean) value);
        }
    }

    /**
     * Same nullable read as premium. A null column gives null, otherwise the stored boolean is
     * boxed.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$permanentDownloadEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.permanentDownloadEnabledIndex)) {
            return null;
        } else {
            return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.permanentDownloadEnabledIndex);
        }
    }

    /**
     * Null is stored as a null column value and not as false, so a later read returns null again.
     */
    public void realmSet$permanentDownloadEnabled(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.permanentDownloadEnabledIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.permanentDownloadEnabledIndex, (boolean) value);
        }
    }

    /**
     * Nullable read for permanentDownloadAccess, with the same isNull-then-getBoolean order as the
     * other Boolean fields.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$permanentDownloadAccess() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.permanentDownloadAccessIndex)) {
            return null;
        } else {
            return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.permanentDownloadAccessIndex);
        }
    }

    /**
     * Nullable write. null calls setNull, and true or false is written with setBoolean.
     */
    public void realmSet$permanentDownloadAccess(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.permanentDownloadAccessIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.permanentDownloadAccessIndex, (boolean) value);
        }
    }

    /**
     * Nullable read for isAvailableOffline. A missing value comes back as null, not as false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isAvailableOffline() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isAvailableOfflineIndex)) {
            return null;
        } else {
            return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAvailableOfflineIndex);
        }
    }

    /**
     * Nullable write for isAvailableOffline, with the same null handling as the other boxed
     * Boolean fields.
     */
    public void realmSet$isAvailableOffline(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isAvailableOfflineIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isAvailableOfflineIndex, (boolean) value);
        }
    }

    /**
     * Creates "class_AlbumModel" with twelve columns in the same order as FIELD_NAMES, but only
     * when the table does not exist yet. An existing table is returned as it is, and its layout is
     * checked separately by validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AlbumModel")) {
            Table table = transaction.getTable("class_AlbumModel");
            table.addColumn(RealmFieldType.STRING, "id", false);
            table.addColumn(RealmFieldType.STRING, "_albumId", false);
            table.addColumn(RealmFieldType.STRING, "_userId", false);
            table.addColumn(RealmFieldType.STRING, "title", false);
            table.addColumn(RealmFieldType.INTEGER, "tracksNum", false);
            // The TrackModel table must exist before a link column can point at it, so it is
            // created here first when it is missing.
            if (!transaction.hasTable("class_TrackModel")) {
                TrackModelRealmProxy.initTable(transaction);
            }
            // A LIST link column holds an ordered set of row indices into the target TrackModel
            // table.
            table.addColumnLink(RealmFieldType.LIST, "_tracks", transaction.getTable("class_TrackModel"));
            // ArtistModel's table is created on demand for the same reason, just before its link
            // column is added.
            if (!transaction.hasTable("class_ArtistModel")) {
                ArtistModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "_artists", transaction.getTable("class_ArtistModel"));
            table.addColumn(RealmFieldType.BOOLEAN, "downloadStatus", false);
            // The last argument true marks these Boolean columns as nullable, matching the null
            // handling in their setters. downloadStatus uses false because it is a primitive.
            table.addColumn(RealmFieldType.BOOLEAN, "premium", true);
            table.addColumn(RealmFieldType.BOOLEAN, "permanentDownloadEnabled", true);
            table.addColumn(RealmFieldType.BOOLEAN, "permanentDownloadAccess", true);
            table.addColumn(RealmFieldType.BOOLEAN, "isAvailableOffline", true);
            // The search index on id is added before id is made the primary key, and primary-key
            // lookups in this file go through table.getPrimaryKey().
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_AlbumModel");
    }

    /**
     * Checks that the stored table matches the twelve fields this proxy expects and returns their
     * column indices. A missing table, a wrong column count, type or nullability, a missing key or
     * index, or a mismatched link target throws RealmMigrationNeededException. A nullable id
     * column that holds a null throws IllegalStateException instead.
     */
    public static AlbumModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AlbumModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'AlbumModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AlbumModel");
        final long columnCount = table.getColumnCount();
        // The count is checked before any names. For example, a table with all twelve expected
        // columns plus one extra (13) is rejected here.
        if (columnCount != 12) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 12 but was " + columnCount);
        }
        // Maps each column name to its type, so the checks below go by name and do not depend on
        // column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks, because the nullability and link
        // checks below need its indices.
        final AlbumModelColumnInfo columnInfo = new AlbumModelColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // A nullable id column is accepted only if it holds no null value, that is, findFirstNull
        // returns -1.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            if (table.findFirstNull(columnInfo.idIndex) != -1L) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
            }
        }
        // The table's primary key must be exactly the id column, so a table with a different or no
        // primary key is rejected.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        // The id column must also have a search index, matching what initTable creates.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("_albumId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_albumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_albumId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_albumId' in existing Realm file.");
        }
        // Required string fields must be stored in non-nullable columns. A nullable column is
        // treated as a schema mismatch.
        if (table.isColumnNullable(columnInfo._albumIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_albumId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_albumId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("_userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_userId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_userId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo._userIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_userId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_userId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'title' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("tracksNum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tracksNum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tracksNum") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'tracksNum' in existing Realm file.");
        }
        // The primitive int field needs a non-nullable column, because a null could not be read
        // back into an int.
        if (table.isColumnNullable(columnInfo.tracksNumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tracksNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'tracksNum' or migrate using RealmObjectSchema.setNullable().");
        }

        // Link fields are checked in three steps: the column exists, it has type LIST, and the
        // target table exists with the expected schema.
        if (!columnTypes.containsKey("_tracks")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_tracks'");
        }
        if (columnTypes.get("_tracks") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TrackModel' for field '_tracks'");
        }
        if (!transaction.hasTable("class_TrackModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TrackModel' for field '_tracks'");
        }
        Table table_8 = transaction.getTable("class_TrackModel");
        // The link column's actual target table is compared by schema with class_TrackModel, so a
        // list pointing to another table is rejected.
        if (!table.getLinkTarget(columnInfo._tracksIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field '_tracks': '" + table.getLinkTarget(columnInfo._tracksIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }

        if (!columnTypes.containsKey("_artists")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_artists'");
        }
        if (columnTypes.get("_artists") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ArtistModel' for field '_artists'");
        }
        if (!transaction.hasTable("class_ArtistModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ArtistModel' for field '_artists'");
        }
        Table table_9 = transaction.getTable("class_ArtistModel");
        // Same target check for _artists, against class_ArtistModel.
        if (!table.getLinkTarget(columnInfo._artistsIndex).hasSameSchema(table_9)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field '_artists': '" + table.getLinkTarget(columnInfo._artistsIndex).getName() + "' expected - was '" + table_9.getName() + "'");
        }

        if (!columnTypes.containsKey("downloadStatus")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloadStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadStatus") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downloadStatus' in existing Realm file.");
        }
        // downloadStatus is a primitive, so its column must be non-nullable.
        if (table.isColumnNullable(columnInfo.downloadStatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloadStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("premium")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'premium' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("premium") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'premium' in existing Realm file.");
        }
        // The rule is the reverse of the string fields: boxed Boolean fields must be stored in
        // nullable columns so they can hold null.
        if (!table.isColumnNullable(columnInfo.premiumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'premium' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'premium' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("permanentDownloadEnabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'permanentDownloadEnabled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("permanentDownloadEnabled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'permanentDownloadEnabled' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.permanentDownloadEnabledIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'permanentDownloadEnabled' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'permanentDownloadEnabled' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("permanentDownloadAccess")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'permanentDownloadAccess' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("permanentDownloadAccess") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'permanentDownloadAccess' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.permanentDownloadAccessIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'permanentDownloadAccess' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'permanentDownloadAccess' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isAvailableOffline")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isAvailableOffline' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAvailableOffline") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'isAvailableOffline' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.isAvailableOfflineIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isAvailableOffline' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAvailableOffline' or migrate using RealmObjectSchema.setNullable().");
        }

        // Only reached when every field passes, so the returned info matches the current table
        // layout.
        return columnInfo;
    }

    /**
     * Table name used by initTable and validateTable, with the "class_" prefix before the model
     * name.
     */
    public static String getTableName() {
        return "class_AlbumModel";
    }

    /**
     * Returns the shared unmodifiable list and does not copy it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates an AlbumModel from a JSONObject. With update true, an existing row with
     * the same id is reused. Otherwise a new object is created with the JSON id as its primary
     * key. Only keys present in the JSON are written, so missing keys keep the row's current
     * value. A JSON null for tracksNum or downloadStatus throws, and for the required strings the
     * setter throws.
     */
    @SuppressWarnings("cast")
    public static AlbumModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AlbumModel obj = null;
        if (update) {
            Table table = realm.getTable(AlbumModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // org.json's isNull is also true when the key is missing, so a missing or null id
            // skips the lookup and leaves rowIndex at -1.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                // Wraps the existing row in a fresh proxy. The Realm must be set before the row,
                // because accessors read both from proxyState.
                obj = new AlbumModelRealmProxy(realm.schema.getColumnInfo(AlbumModel.class));
                ((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // No existing row was used. A present id (null or string) becomes the primary key of the
        // new object, and without an id key the object is created with no key argument.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (AlbumModelRealmProxy) realm.createObject(AlbumModel.class, null);
                } else {
                    obj = (AlbumModelRealmProxy) realm.createObject(AlbumModel.class, json.getString("id"));
                }
            } else {
                obj = (AlbumModelRealmProxy) realm.createObject(AlbumModel.class);
            }
        }
        // id is written again with the same value it was created or found with. A JSON null here
        // reaches realmSet$id and throws.
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("_albumId")) {
            if (json.isNull("_albumId")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$_albumId(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$_albumId((String) json.getString("_albumId"));
            }
        }
        if (json.has("_userId")) {
            if (json.isNull("_userId")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$_userId(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$_userId((String) json.getString("_userId"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("tracksNum")) {
            if (json.isNull("tracksNum")) {
                // A JSON null for a primitive field is rejected. A missing key leaves the current
                // value unchanged.
                throw new IllegalArgumentException("Trying to set non-nullable field 'tracksNum' to null.");
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$tracksNum((int) json.getInt("tracksNum"));
            }
        }
        // A JSON array replaces the whole list. The list is cleared, then each element is created
        // or updated recursively with the same update flag and appended in array order. An empty
        // array leaves no links.
        if (json.has("_tracks")) {
            if (json.isNull("_tracks")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$_tracks(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmGet$_tracks().clear();
                // getJSONArray throws JSONException if the value is not an array, for example a
                // single object.
                JSONArray array = json.getJSONArray("_tracks");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object. With update true, an element whose id
                    // matches an existing TrackModel row updates that row instead of adding a new
                    // one.
                    TrackModel item = TrackModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((AlbumModelRealmProxyInterface) obj).realmGet$_tracks().add(item);
                }
            }
        }
        if (json.has("_artists")) {
            if (json.isNull("_artists")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$_artists(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmGet$_artists().clear();
                JSONArray array = json.getJSONArray("_artists");
                for (int i = 0; i < array.length(); i++) {
                    // Artists are handled the same way as tracks, delegated to
                    // ArtistModelRealmProxy with the same update flag.
                    ArtistModel item = ArtistModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((AlbumModelRealmProxyInterface) obj).realmGet$_artists().add(item);
                }
            }
        }
        if (json.has("downloadStatus")) {
            if (json.isNull("downloadStatus")) {
                // downloadStatus is primitive, so a JSON null throws IllegalArgumentException.
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadStatus' to null.");
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$downloadStatus((boolean) json.getBoolean("downloadStatus"));
            }
        }
        // For the nullable Boolean fields, a JSON null is stored as null and not as false.
        if (json.has("premium")) {
            if (json.isNull("premium")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$premium(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$premium((boolean) json.getBoolean("premium"));
            }
        }
        if (json.has("permanentDownloadEnabled")) {
            if (json.isNull("permanentDownloadEnabled")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadEnabled(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadEnabled((boolean) json.getBoolean("permanentDownloadEnabled"));
            }
        }
        if (json.has("permanentDownloadAccess")) {
            if (json.isNull("permanentDownloadAccess")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadAccess(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadAccess((boolean) json.getBoolean("permanentDownloadAccess"));
            }
        }
        if (json.has("isAvailableOffline")) {
            if (json.isNull("isAvailableOffline")) {
                ((AlbumModelRealmProxyInterface) obj).realmSet$isAvailableOffline(null);
            } else {
                ((AlbumModelRealmProxyInterface) obj).realmSet$isAvailableOffline((boolean) json.getBoolean("isAvailableOffline"));
            }
        }
        // Returns the new or updated managed object. Any exception above leaves the fields already
        // written in place.
        return obj;
    }

    /**
     * Streams one JSON object into a newly created AlbumModel, with no primary-key lookup. The
     * object is created before any field is read. Each known name sets its field, nested arrays
     * create tracks and artists recursively from the same reader, and unknown names are skipped.
     */
    @SuppressWarnings("cast")
    public static AlbumModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created with no primary-key argument before the JSON id is read, and id is
        // set later when its name comes up in the stream.
        AlbumModel obj = realm.createObject(AlbumModel.class);
        // The reader must be positioned at the start of an object. The matching endObject is below
        // the loop.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token must still be consumed with skipValue, or the reader would stay on
                // the value and the next nextName would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("_albumId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$_albumId(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$_albumId((String) reader.nextString());
                }
            } else if (name.equals("_userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$_userId(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$_userId((String) reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("tracksNum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the exception, but the object created
                    // above remains in the Realm with the fields already read.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tracksNum' to null.");
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$tracksNum((int) reader.nextInt());
                }
            } else if (name.equals("_tracks")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$_tracks(null);
                } else {
                    // Each array element is read by TrackModelRealmProxy.createUsingJsonStream,
                    // which consumes one full object, so hasNext moves to the next element or the
                    // array's end.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        TrackModel item = TrackModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((AlbumModelRealmProxyInterface) obj).realmGet$_tracks().add(item);
                    }
                    // Closes the array so the outer loop can read the next name.
                    reader.endArray();
                }
            } else if (name.equals("_artists")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$_artists(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Artists are streamed the same way, one ArtistModel object per array
                        // element.
                        ArtistModel item = ArtistModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((AlbumModelRealmProxyInterface) obj).realmGet$_artists().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("downloadStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadStatus' to null.");
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$downloadStatus((boolean) reader.nextBoolean());
                }
            } else if (name.equals("premium")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$premium(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$premium((boolean) reader.nextBoolean());
                }
            } else if (name.equals("permanentDownloadEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadEnabled(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadEnabled((boolean) reader.nextBoolean());
                }
            } else if (name.equals("permanentDownloadAccess")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadAccess(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$permanentDownloadAccess((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isAvailableOffline")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlbumModelRealmProxyInterface) obj).realmSet$isAvailableOffline(null);
                } else {
                    ((AlbumModelRealmProxyInterface) obj).realmSet$isAvailableOffline((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped with their whole value, including nested objects or
                // arrays, so the stream stays aligned.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader is positioned after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Brings an object into this Realm and returns its managed version. An object already managed
     * by the same file on the same thread is returned as it is. One from another thread throws.
     * Objects already in the cache are reused. With update true, a row with a matching id is
     * updated, otherwise a new row is copied in.
     */
    public static AlbumModel copyOrUpdate(Realm realm, AlbumModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Managed objects are tied to their Realm's thread, so copying one from another thread
            // is refused before anything is read.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same path means the same file, so the object is already where it needs to be and is
            // returned unchanged.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // The cache maps source objects to the proxies made for them in this copy pass. This keeps
        // an object that appears twice in the graph from becoming two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AlbumModel) cachedRealmObject;
        }
        AlbumModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(AlbumModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The lookup uses the object's id in the primary-key column. A match gives its row
            // index, and no match gives -1.
            long rowIndex = table.findFirstString(pkColumnIndex, ((AlbumModelRealmProxyInterface) object).realmGet$id());
            if (rowIndex != -1L) {
                realmObject = new AlbumModelRealmProxy(realm.schema.getColumnInfo(AlbumModel.class));
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // The proxy is cached before update runs, so a link back to this object in its own
                // lists resolves to this proxy and does not recurse.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No existing row with this id, so the object is copied in as a new row even
                // though update was requested.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source id and copies every field into it. Linked tracks and
     * artists are reused from the cache or copied through copyOrUpdate with the same update flag.
     */
    public static AlbumModel copy(Realm realm, AlbumModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AlbumModel) cachedRealmObject;
        } else {
            // The id is given at creation because it is the primary key. The row exists with that
            // key before any other field is set.
            AlbumModel realmObject = realm.createObject(AlbumModel.class, ((AlbumModelRealmProxyInterface) newObject).realmGet$id());
            // Cached right after creation, so a cycle that leads back to newObject reuses this row
            // instead of creating another one.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$id(((AlbumModelRealmProxyInterface) newObject).realmGet$id());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$_albumId(((AlbumModelRealmProxyInterface) newObject).realmGet$_albumId());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$_userId(((AlbumModelRealmProxyInterface) newObject).realmGet$_userId());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$title(((AlbumModelRealmProxyInterface) newObject).realmGet$title());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$tracksNum(((AlbumModelRealmProxyInterface) newObject).realmGet$tracksNum());

            // A null source list is skipped, and the new row's list stays empty. Otherwise
            // elements are appended in source order.
            RealmList<TrackModel> _tracksList = ((AlbumModelRealmProxyInterface) newObject).realmGet$_tracks();
            if (_tracksList != null) {
                RealmList<TrackModel> _tracksRealmList = ((AlbumModelRealmProxyInterface) realmObject).realmGet$_tracks();
                for (int i = 0; i < _tracksList.size(); i++) {
                    // A cache hit means the element was already brought in during this pass, so
                    // its existing proxy is linked again.
                    TrackModel cache_tracks = (TrackModel) cache.get(_tracksList.get(i));
                    if (cache_tracks != null) {
                        _tracksRealmList.add(cache_tracks);
                    } else {
                        // Unseen elements go through TrackModelRealmProxy.copyOrUpdate, which can
                        // also reuse an existing row by key when update is true.
                        _tracksRealmList.add(TrackModelRealmProxy.copyOrUpdate(realm, _tracksList.get(i), update, cache));
                    }
                }
            }

            RealmList<ArtistModel> _artistsList = ((AlbumModelRealmProxyInterface) newObject).realmGet$_artists();
            if (_artistsList != null) {
                RealmList<ArtistModel> _artistsRealmList = ((AlbumModelRealmProxyInterface) realmObject).realmGet$_artists();
                for (int i = 0; i < _artistsList.size(); i++) {
                    ArtistModel cache_artists = (ArtistModel) cache.get(_artistsList.get(i));
                    if (cache_artists != null) {
                        _artistsRealmList.add(cache_artists);
                    } else {
                        _artistsRealmList.add(ArtistModelRealmProxy.copyOrUpdate(realm, _artistsList.get(i), update, cache));
                    }
                }
            }

            ((AlbumModelRealmProxyInterface) realmObject).realmSet$downloadStatus(((AlbumModelRealmProxyInterface) newObject).realmGet$downloadStatus());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$premium(((AlbumModelRealmProxyInterface) newObject).realmGet$premium());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$permanentDownloadEnabled(((AlbumModelRealmProxyInterface) newObject).realmGet$permanentDownloadEnabled());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$permanentDownloadAccess(((AlbumModelRealmProxyInterface) newObject).realmGet$permanentDownloadAccess());
            ((AlbumModelRealmProxyInterface) realmObject).realmSet$isAvailableOffline(((AlbumModelRealmProxyInterface) newObject).realmGet$isAvailableOffline());
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through native table calls, without creating a proxy, and
     * returns the row index. An id that already exists throws a duplicate-key exception. Null
     * strings and null Booleans are skipped, so those columns keep the new row's default values.
     * The cache maps each written object to its row.
     */
    public static long insert(Realm realm, AlbumModel object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AlbumModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        AlbumModelColumnInfo columnInfo = (AlbumModelColumnInfo) realm.schema.getColumnInfo(AlbumModel.class);
        // The primary-key column index is read from the table and not from columnInfo. Both are
        // used for the same id column.
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((AlbumModelRealmProxyInterface) object).realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            // Only a non-null id is searched. A null id always leads to a new row with no key
            // written.
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // Adds exactly one empty row and returns its index, for example 7 when the table held
            // rows 0 to 6.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            // A matching id means the row already exists. Plain insert refuses to overwrite it,
            // unlike insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the links are followed, so a cycle back to this object
        // links to this row and does not insert it again.
        cache.put(object, rowIndex);

        String realmGet$_albumId = ((AlbumModelRealmProxyInterface)object).realmGet$_albumId();
        if (realmGet$_albumId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._albumIdIndex, rowIndex, realmGet$_albumId);
        }

        String realmGet$_userId = ((AlbumModelRealmProxyInterface)object).realmGet$_userId();
        if (realmGet$_userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
        }

        String realmGet$title = ((AlbumModelRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        }

        // tracksNum is written on every insert because an int has no null.
        Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$tracksNum());

        RealmList<TrackModel> realmGet$_tracks = ((AlbumModelRealmProxyInterface)object).realmGet$_tracks();
        if (realmGet$_tracks != null) {
            // Opens a native link view for this row's _tracks column. It is closed after the loop,
            // and it is only opened when the source list is non-null.
            long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
            for (TrackModel _tracksItem : realmGet$_tracks) {
                // An element already written in this pass reuses its row index. Otherwise it is
                // inserted recursively, which also adds it to the cache.
                Long cacheItemIndex_tracks = cache.get(_tracksItem);
                if (cacheItemIndex_tracks == null) {
                    cacheItemIndex_tracks = TrackModelRealmProxy.insert(realm, _tracksItem, cache);
                }
                // Appends the target row index to the link list, in source list order.
                LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
            }
            // Releases the native link view opened above. Each opened view is closed after its
            // loop.
            LinkView.nativeClose(_tracksNativeLinkViewPtr);
        }

        RealmList<ArtistModel> realmGet$_artists = ((AlbumModelRealmProxyInterface)object).realmGet$_artists();
        if (realmGet$_artists != null) {
            long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
            for (ArtistModel _artistsItem : realmGet$_artists) {
                Long cacheItemIndex_artists = cache.get(_artistsItem);
                if (cacheItemIndex_artists == null) {
                    cacheItemIndex_artists = ArtistModelRealmProxy.insert(realm, _artistsItem, cache);
                }
                LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
            }
            LinkView.nativeClose(_artistsNativeLinkViewPtr);
        }

        // downloadStatus is a primitive and is written on every insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$downloadStatus());

        // Boxed Booleans are written only when non-null, so a null leaves the new row's column at
        // its default.
        Boolean realmGet$premium = ((AlbumModelRealmProxyInterface)object).realmGet$premium();
        if (realmGet$premium != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.premiumIndex, rowIndex, realmGet$premium);
        }

        Boolean realmGet$permanentDownloadEnabled = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadEnabled();
        if (realmGet$permanentDownloadEnabled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadEnabledIndex, rowIndex, realmGet$permanentDownloadEnabled);
        }

        Boolean realmGet$permanentDownloadAccess = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadAccess();
        if (realmGet$permanentDownloadAccess != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadAccessIndex, rowIndex, realmGet$permanentDownloadAccess);
        }

        Boolean realmGet$isAvailableOffline = ((AlbumModelRealmProxyInterface)object).realmGet$isAvailableOffline();
        if (realmGet$isAvailableOffline != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
        }

        return rowIndex;
    }

    /**
     * Inserts many objects with the same rules as the single-object insert. The table pointer,
     * column info and key column are looked up once for the whole batch. Objects already in the
     * cache are skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AlbumModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        AlbumModelColumnInfo columnInfo = (AlbumModelColumnInfo) realm.schema.getColumnInfo(AlbumModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        AlbumModel object = null;
        while (objects.hasNext()) {
            object = (AlbumModel) objects.next();
            // Skipping cached objects avoids a second insert, and so a duplicate-key error, for an
            // object already written earlier in the batch, for example as another album's link.
            if(!cache.containsKey(object)) {
                String primaryKeyValue = ((AlbumModelRealmProxyInterface) object).realmGet$id();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                } else {
                    // A duplicate id throws here and ends the batch. Rows written before it stay
                    // in the table.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$_albumId = ((AlbumModelRealmProxyInterface)object).realmGet$_albumId();
                if (realmGet$_albumId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._albumIdIndex, rowIndex, realmGet$_albumId);
                }
                String realmGet$_userId = ((AlbumModelRealmProxyInterface)object).realmGet$_userId();
                if (realmGet$_userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
                }
                String realmGet$title = ((AlbumModelRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$tracksNum());

                RealmList<TrackModel> realmGet$_tracks = ((AlbumModelRealmProxyInterface)object).realmGet$_tracks();
                if (realmGet$_tracks != null) {
                    long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
                    for (TrackModel _tracksItem : realmGet$_tracks) {
                        Long cacheItemIndex_tracks = cache.get(_tracksItem);
                        if (cacheItemIndex_tracks == null) {
                            cacheItemIndex_tracks = TrackModelRealmProxy.insert(realm, _tracksItem, cache);
                        }
                        LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
                    }
                    LinkView.nativeClose(_tracksNativeLinkViewPtr);
                }

                RealmList<ArtistModel> realmGet$_artists = ((AlbumModelRealmProxyInterface)object).realmGet$_artists();
                if (realmGet$_artists != null) {
                    long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
                    for (ArtistModel _artistsItem : realmGet$_artists) {
                        Long cacheItemIndex_artists = cache.get(_artistsItem);
                        if (cacheItemIndex_artists == null) {
                            cacheItemIndex_artists = ArtistModelRealmProxy.insert(realm, _artistsItem, cache);
                        }
                        LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
                    }
                    LinkView.nativeClose(_artistsNativeLinkViewPtr);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$downloadStatus());

                Boolean realmGet$premium = ((AlbumModelRealmProxyInterface)object).realmGet$premium();
                if (realmGet$premium != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.premiumIndex, rowIndex, realmGet$premium);
                }

                Boolean realmGet$permanentDownloadEnabled = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadEnabled();
                if (realmGet$permanentDownloadEnabled != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadEnabledIndex, rowIndex, realmGet$permanentDownloadEnabled);
                }

                Boolean realmGet$permanentDownloadAccess = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadAccess();
                if (realmGet$permanentDownloadAccess != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadAccessIndex, rowIndex, realmGet$permanentDownloadAccess);
                }

                Boolean realmGet$isAvailableOffline = ((AlbumModelRealmProxyInterface)object).realmGet$isAvailableOffline();
                if (realmGet$isAvailableOffline != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
                }

            }
        }
    }

    /**
     * Like insert, but a row with the same id is reused instead of rejected, and every column is
     * overwritten. Nulls are written as nulls, and both link lists are cleared and rebuilt.
     * Returns the row index that was written.
     */
    public static long insertOrUpdate(Realm realm, AlbumModel object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AlbumModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        AlbumModelColumnInfo columnInfo = (AlbumModelColumnInfo) realm.schema.getColumnInfo(AlbumModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((AlbumModelRealmProxyInterface) object).realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A new row is added only when no row has this id or the id is null. Otherwise the found
        // row index is kept.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        // Cached before the linked objects are written, so links that lead back to this object
        // resolve to this row.
        cache.put(object, rowIndex);
        String realmGet$_albumId = ((AlbumModelRealmProxyInterface)object).realmGet$_albumId();
        if (realmGet$_albumId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._albumIdIndex, rowIndex, realmGet$_albumId);
        } else {
            // A null is written explicitly so that an existing row's old value does not survive
            // the update.
            Table.nativeSetNull(tableNativePtr, columnInfo._albumIdIndex, rowIndex);
        }
        String realmGet$_userId = ((AlbumModelRealmProxyInterface)object).realmGet$_userId();
        if (realmGet$_userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo._userIdIndex, rowIndex);
        }
        String realmGet$title = ((AlbumModelRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$tracksNum());

        // The link view is opened and cleared even when the source list is null, so a null list
        // leaves this row with no track links.
        long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
        LinkView.nativeClear(_tracksNativeLinkViewPtr);
        RealmList<TrackModel> realmGet$_tracks = ((AlbumModelRealmProxyInterface)object).realmGet$_tracks();
        if (realmGet$_tracks != null) {
            for (TrackModel _tracksItem : realmGet$_tracks) {
                Long cacheItemIndex_tracks = cache.get(_tracksItem);
                if (cacheItemIndex_tracks == null) {
                    // Linked tracks are also upserted, so existing TrackModel rows with matching
                    // keys are updated instead of rejected.
                    cacheItemIndex_tracks = TrackModelRealmProxy.insertOrUpdate(realm, _tracksItem, cache);
                }
                LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
            }
        }
        // The view is closed whether or not the list was null, because it was opened in both
        // cases.
        LinkView.nativeClose(_tracksNativeLinkViewPtr);

        long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
        // Artist links are cleared and rebuilt the same way, with linked artists upserted
        // recursively.
        LinkView.nativeClear(_artistsNativeLinkViewPtr);
        RealmList<ArtistModel> realmGet$_artists = ((AlbumModelRealmProxyInterface)object).realmGet$_artists();
        if (realmGet$_artists != null) {
            for (ArtistModel _artistsItem : realmGet$_artists) {
                Long cacheItemIndex_artists = cache.get(_artistsItem);
                if (cacheItemIndex_artists == null) {
                    cacheItemIndex_artists = ArtistModelRealmProxy.insertOrUpdate(realm, _artistsItem, cache);
                }
                LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
            }
        }
        LinkView.nativeClose(_artistsNativeLinkViewPtr);

        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$downloadStatus());
        Boolean realmGet$premium = ((AlbumModelRealmProxyInterface)object).realmGet$premium();
        if (realmGet$premium != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.premiumIndex, rowIndex, realmGet$premium);
        } else {
            // A null Boolean clears any old value on a reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.premiumIndex, rowIndex);
        }
        Boolean realmGet$permanentDownloadEnabled = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadEnabled();
        if (realmGet$permanentDownloadEnabled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadEnabledIndex, rowIndex, realmGet$permanentDownloadEnabled);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.permanentDownloadEnabledIndex, rowIndex);
        }
        Boolean realmGet$permanentDownloadAccess = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadAccess();
        if (realmGet$permanentDownloadAccess != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadAccessIndex, rowIndex, realmGet$permanentDownloadAccess);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.permanentDownloadAccessIndex, rowIndex);
        }
        Boolean realmGet$isAvailableOffline = ((AlbumModelRealmProxyInterface)object).realmGet$isAvailableOffline();
        if (realmGet$isAvailableOffline != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The table pointer, column info and key column are looked up
     * once, each uncached object is upserted in turn, and already-cached objects are skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AlbumModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        AlbumModelColumnInfo columnInfo = (AlbumModelColumnInfo) realm.schema.getColumnInfo(AlbumModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        AlbumModel object = null;
        while (objects.hasNext()) {
            object = (AlbumModel) objects.next();
            // Objects already written in this pass, for example as links of an earlier album, are
            // not written again.
            if(!cache.containsKey(object)) {
                String primaryKeyValue = ((AlbumModelRealmProxyInterface) object).realmGet$id();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                }
                cache.put(object, rowIndex);
                String realmGet$_albumId = ((AlbumModelRealmProxyInterface)object).realmGet$_albumId();
                if (realmGet$_albumId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._albumIdIndex, rowIndex, realmGet$_albumId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._albumIdIndex, rowIndex);
                }
                String realmGet$_userId = ((AlbumModelRealmProxyInterface)object).realmGet$_userId();
                if (realmGet$_userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._userIdIndex, rowIndex);
                }
                String realmGet$title = ((AlbumModelRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$tracksNum());

                long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
                // Clearing before refilling makes the stored list match the source exactly,
                // instead of appending to old links.
                LinkView.nativeClear(_tracksNativeLinkViewPtr);
                RealmList<TrackModel> realmGet$_tracks = ((AlbumModelRealmProxyInterface)object).realmGet$_tracks();
                if (realmGet$_tracks != null) {
                    for (TrackModel _tracksItem : realmGet$_tracks) {
                        Long cacheItemIndex_tracks = cache.get(_tracksItem);
                        if (cacheItemIndex_tracks == null) {
                            cacheItemIndex_tracks = TrackModelRealmProxy.insertOrUpdate(realm, _tracksItem, cache);
                        }
                        LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
                    }
                }
                LinkView.nativeClose(_tracksNativeLinkViewPtr);

                long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
                LinkView.nativeClear(_artistsNativeLinkViewPtr);
                RealmList<ArtistModel> realmGet$_artists = ((AlbumModelRealmProxyInterface)object).realmGet$_artists();
                if (realmGet$_artists != null) {
                    for (ArtistModel _artistsItem : realmGet$_artists) {
                        Long cacheItemIndex_artists = cache.get(_artistsItem);
                        if (cacheItemIndex_artists == null) {
                            cacheItemIndex_artists = ArtistModelRealmProxy.insertOrUpdate(realm, _artistsItem, cache);
                        }
                        LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
                    }
                }
                LinkView.nativeClose(_artistsNativeLinkViewPtr);

                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((AlbumModelRealmProxyInterface)object).realmGet$downloadStatus());

                Boolean realmGet$premium = ((AlbumModelRealmProxyInterface)object).realmGet$premium();
                if (realmGet$premium != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.premiumIndex, rowIndex, realmGet$premium);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.premiumIndex, rowIndex);
                }

                Boolean realmGet$permanentDownloadEnabled = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadEnabled();
                if (realmGet$permanentDownloadEnabled != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadEnabledIndex, rowIndex, realmGet$permanentDownloadEnabled);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.permanentDownloadEnabledIndex, rowIndex);
                }

                Boolean realmGet$permanentDownloadAccess = ((AlbumModelRealmProxyInterface)object).realmGet$permanentDownloadAccess();
                if (realmGet$permanentDownloadAccess != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.permanentDownloadAccessIndex, rowIndex, realmGet$permanentDownloadAccess);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.permanentDownloadAccessIndex, rowIndex);
                }

                Boolean realmGet$isAvailableOffline = ((AlbumModelRealmProxyInterface)object).realmGet$isAvailableOffline();
                if (realmGet$isAvailableOffline != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex);
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed album, following links down to maxDepth. Objects at
     * the depth limit get null lists. The cache stores each copy with the lowest depth it was
     * reached at, so shared or cyclic objects give one copy. Example with maxDepth 1: the album at
     * depth 0 copies its tracks at depth 1, and those tracks get null lists.
     */
    public static AlbumModel createDetachedCopy(AlbumModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Nothing to copy beyond the maximum depth or for a null object
        if (currentDepth > maxDepth || realmObject == null) {
            // Past the depth limit, or for a null input, no copy is made and the caller stores
            // null.
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AlbumModel unmanagedObject;
        // An object already copied at the same or a shallower depth is reused as is. If it is now
        // reached at a shallower depth, for example 1 after an earlier 2, the same object is
        // refilled so it can hold one more level of links.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AlbumModel)cachedObject.object;
            } else {
                unmanagedObject = (AlbumModel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new copy is cached before its fields and lists are filled, so a cycle that leads
            // back here returns this same object.
            unmanagedObject = new AlbumModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$id(((AlbumModelRealmProxyInterface) realmObject).realmGet$id());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$_albumId(((AlbumModelRealmProxyInterface) realmObject).realmGet$_albumId());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$_userId(((AlbumModelRealmProxyInterface) realmObject).realmGet$_userId());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$title(((AlbumModelRealmProxyInterface) realmObject).realmGet$title());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$tracksNum(((AlbumModelRealmProxyInterface) realmObject).realmGet$tracksNum());

        // Deep copy of _tracks
        if (currentDepth == maxDepth) {
            ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$_tracks(null);
        } else {
            // The managed list is read once, and a new unmanaged RealmList is attached before it
            // is filled.
            RealmList<TrackModel> managed_tracks = ((AlbumModelRealmProxyInterface) realmObject).realmGet$_tracks();
            RealmList<TrackModel> unmanaged_tracks = new RealmList<TrackModel>();
            ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$_tracks(unmanaged_tracks);
            // Children are copied one level deeper, so the depth limit cuts the graph at maxDepth.
            int nextDepth = currentDepth + 1;
            int size_tracks = managed_tracks.size();
            for (int i_tracks = 0; i_tracks < size_tracks; i_tracks++) {
                // A child beyond the limit or null comes back as null and is still added to the
                // list.
                TrackModel item_tracks = TrackModelRealmProxy.createDetachedCopy(managed_tracks.get(i_tracks), nextDepth, maxDepth, cache);
                unmanaged_tracks.add(item_tracks);
            }
        }

        // Deep copy of _artists
        if (currentDepth == maxDepth) {
            ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$_artists(null);
        } else {
            // Artists are copied with the same depth rule as tracks, and they share the same
            // cache.
            RealmList<ArtistModel> managed_artists = ((AlbumModelRealmProxyInterface) realmObject).realmGet$_artists();
            RealmList<ArtistModel> unmanaged_artists = new RealmList<ArtistModel>();
            ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$_artists(unmanaged_artists);
            int nextDepth = currentDepth + 1;
            int size_artists = managed_artists.size();
            for (int i_artists = 0; i_artists < size_artists; i_artists++) {
                ArtistModel item_artists = ArtistModelRealmProxy.createDetachedCopy(managed_artists.get(i_artists), nextDepth, maxDepth, cache);
                unmanaged_artists.add(item_artists);
            }
        }

        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$downloadStatus(((AlbumModelRealmProxyInterface) realmObject).realmGet$downloadStatus());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$premium(((AlbumModelRealmProxyInterface) realmObject).realmGet$premium());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$permanentDownloadEnabled(((AlbumModelRealmProxyInterface) realmObject).realmGet$permanentDownloadEnabled());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$permanentDownloadAccess(((AlbumModelRealmProxyInterface) realmObject).realmGet$permanentDownloadAccess());
        ((AlbumModelRealmProxyInterface) unmanagedObject).realmSet$isAvailableOffline(((AlbumModelRealmProxyInterface) realmObject).realmGet$isAvailableOffline());
        return unmanagedObject;
    }

    /**
     * Copies every field except the id onto an existing managed row. The id is left alone because
     * it is the key the row was found by. Both link lists are cleared and rebuilt, with elements
     * reused from the cache or brought in by copyOrUpdate with update true.
     */
    static AlbumModel update(Realm realm, AlbumModel realmObject, AlbumModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$_albumId(((AlbumModelRealmProxyInterface) newObject).realmGet$_albumId());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$_userId(((AlbumModelRealmProxyInterface) newObject).realmGet$_userId());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$title(((AlbumModelRealmProxyInterface) newObject).realmGet$title());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$tracksNum(((AlbumModelRealmProxyInterface) newObject).realmGet$tracksNum());
        RealmList<TrackModel> _tracksList = ((AlbumModelRealmProxyInterface) newObject).realmGet$_tracks();
        RealmList<TrackModel> _tracksRealmList = ((AlbumModelRealmProxyInterface) realmObject).realmGet$_tracks();
        // Cleared before the null check, so a null source list leaves the managed list empty.
        _tracksRealmList.clear();
        if (_tracksList != null) {
            for (int i = 0; i < _tracksList.size(); i++) {
                TrackModel cache_tracks = (TrackModel) cache.get(_tracksList.get(i));
                if (cache_tracks != null) {
                    _tracksRealmList.add(cache_tracks);
                } else {
                    // Linked tracks are always brought in with update true here, whatever flag the
                    // top-level call used.
                    _tracksRealmList.add(TrackModelRealmProxy.copyOrUpdate(realm, _tracksList.get(i), true, cache));
                }
            }
        }
        RealmList<ArtistModel> _artistsList = ((AlbumModelRealmProxyInterface) newObject).realmGet$_artists();
        RealmList<ArtistModel> _artistsRealmList = ((AlbumModelRealmProxyInterface) realmObject).realmGet$_artists();
        _artistsRealmList.clear();
        if (_artistsList != null) {
            for (int i = 0; i < _artistsList.size(); i++) {
                ArtistModel cache_artists = (ArtistModel) cache.get(_artistsList.get(i));
                if (cache_artists != null) {
                    _artistsRealmList.add(cache_artists);
                } else {
                    // Linked artists are upserted the same way, so existing ArtistModel rows with
                    // matching ids are updated.
                    _artistsRealmList.add(ArtistModelRealmProxy.copyOrUpdate(realm, _artistsList.get(i), true, cache));
                }
            }
        }
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$downloadStatus(((AlbumModelRealmProxyInterface) newObject).realmGet$downloadStatus());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$premium(((AlbumModelRealmProxyInterface) newObject).realmGet$premium());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$permanentDownloadEnabled(((AlbumModelRealmProxyInterface) newObject).realmGet$permanentDownloadEnabled());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$permanentDownloadAccess(((AlbumModelRealmProxyInterface) newObject).realmGet$permanentDownloadAccess());
        ((AlbumModelRealmProxyInterface) realmObject).realmSet$isAvailableOffline(((AlbumModelRealmProxyInterface) newObject).realmGet$isAvailableOffline());
        return realmObject;
    }

    /**
     * Builds a one-line description from the current row. Lists show only their size, and nullable
     * Booleans print "null" when unset.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns early for a deleted or closed object, because the accessors below would fail on
        // an invalid row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AlbumModel = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_albumId:");
        stringBuilder.append(realmGet$_albumId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_userId:");
        stringBuilder.append(realmGet$_userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tracksNum:");
        stringBuilder.append(realmGet$tracksNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_tracks:");
        // Only the element count is printed, for example "RealmList<TrackModel>[3]", so linked
        // objects are not walked.
        stringBuilder.append("RealmList<TrackModel>[").append(realmGet$_tracks().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_artists:");
        stringBuilder.append("RealmList<ArtistModel>[").append(realmGet$_artists().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadStatus:");
        stringBuilder.append(realmGet$downloadStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{premium:");
        // The null check prints "null" for an unset premium value and the stored boolean
        // otherwise.
        stringBuilder.append(realmGet$premium() != null ? realmGet$premium() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permanentDownloadEnabled:");
        stringBuilder.append(realmGet$permanentDownloadEnabled() != null ? realmGet$permanentDownloadEnabled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permanentDownloadAccess:");
        stringBuilder.append(realmGet$permanentDownloadAccess() != null ? realmGet$permanentDownloadAccess() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAvailableOffline:");
        stringBuilder.append(realmGet$isAvailableOffline() != null ? realmGet$isAvailableOffline() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Gives framework code access to the Realm and row of this proxy, as copyOrUpdate and the
        // list setters use.
        return proxyState;
    }

    /**
     * Hash built from the same three parts that equals compares (Realm path, table name and row
     * index), so equal proxies hash the same.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination. A null path or table name adds 0 instead of throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves. For example,
        // row 5 contributes 5, and 4294967301 (high half 1, low half 5) contributes 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, the same Realm path, the same table
     * name and the same row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so only another object of exactly this class can
        // be equal.
        if (o == null || getClass() != o.getClass()) return false;

        AlbumModelRealmProxy aAlbumModel = (AlbumModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAlbumModel.proxyState.getRealm$realm().getPath();
        // Paths are compared with null handling: two null paths count as equal, and one null path
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAlbumModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last. Same file and table plus the same index means the same
        // stored row.
        if (proxyState.getRow$realm().getIndex() != aAlbumModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
