/*
 * Binds PlaylistModel objects to rows of a Realm table. Each realmGet$/realmSet$ accessor first
 * checks the owning Realm, then reads or writes one column of the row held in proxyState, using
 * column indexes looked up once in PlaylistModelColumnInfo. Static methods handle the table
 * itself: initTable creates it, and validateTable checks an existing file's table against the
 * expected 15 columns and returns a PlaylistModelColumnInfo for it. Other static methods bring
 * data in from JSON objects or streams, by copying plain objects (copyOrUpdate, copy, update), or
 * by writing rows through native table calls (insert, insertOrUpdate). createDetachedCopy goes the
 * other way and builds plain objects up to a depth limit. The identity maps passed through these
 * methods let linked UserModel and TrackModel objects, and cycles, be handled once and reused.
 * Accessors need proxyState's Realm and row set first, which the JSON and copyOrUpdate paths do
 * right after construction.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pelvirio.Solreto.DB.Model.PlaylistModel;
import com.pelvirio.Solreto.DB.Model.TrackModel;
import com.pelvirio.Solreto.DB.Model.UserModel;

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
 * Extends PlaylistModel so a managed instance can be used wherever a PlaylistModel is expected,
 * while its accessors work on the stored row. The static methods cast PlaylistModel arguments to
 * PlaylistModelRealmProxyInterface, including plain instances such as the new PlaylistModel() in
 * createDetachedCopy. The model class itself must therefore implement that interface for those
 * casts to succeed.
 */
public class PlaylistModelRealmProxy extends PlaylistModel
        implements RealmObjectProxy, PlaylistModelRealmProxyInterface {

    /**
     * Holds the column position of each PlaylistModel field for one table, so accessors index the
     * row by number instead of resolving names on every call. validateTable builds one from the
     * table it has checked and returns it. The constructor and the static writers take theirs from
     * realm.schema.getColumnInfo.
     */
    static final class PlaylistModelColumnInfo extends ColumnInfo {
        /**
         * All indexes are final and assigned only in the constructor, so an instance describes
         * exactly the table layout it was built from; a changed layout needs a new instance.
         */
        public final long idIndex;
        public final long _playlistIdIndex;
        public final long _userIdIndex;
        public final long titleIndex;
        public final long tracksNumIndex;
        public final long commentsNumIndex;
        public final long followersNumIndex;
        public final long durationIndex;
        public final long updatedIndex;
        public final long createdIndex;
        /**
         * _userIndex names a single-object link column and _tracksIndex a link-list column,
         * reached through getLink and getLinkList rather than the scalar getters.
         */
        public final long _userIndex;
        public final long _tracksIndex;
        public final long isprivateIndex;
        public final long downloadingIndex;
        public final long isAvailableOfflineIndex;

        /**
         * Looks up each field's column by name in the given table. Each index is stored in the
         * named final field and also in a name-to-index map, which is handed to setIndicesMap at
         * the end. The path argument is only forwarded to getValidColumnIndex along with the class
         * and field names.
         */
        PlaylistModelColumnInfo(String path, Table table) {
            // Sized for the 15 fields; the keys are the same names listed in FIELD_NAMES and used
            // as column names in initTable.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);
            this.idIndex = getValidColumnIndex(path, table, "PlaylistModel", "id");
            indicesMap.put("id", this.idIndex);
            this._playlistIdIndex = getValidColumnIndex(path, table, "PlaylistModel", "_playlistId");
            indicesMap.put("_playlistId", this._playlistIdIndex);
            this._userIdIndex = getValidColumnIndex(path, table, "PlaylistModel", "_userId");
            indicesMap.put("_userId", this._userIdIndex);
            this.titleIndex = getValidColumnIndex(path, table, "PlaylistModel", "title");
            indicesMap.put("title", this.titleIndex);
            this.tracksNumIndex = getValidColumnIndex(path, table, "PlaylistModel", "tracksNum");
            indicesMap.put("tracksNum", this.tracksNumIndex);
            this.commentsNumIndex = getValidColumnIndex(path, table, "PlaylistModel", "commentsNum");
            indicesMap.put("commentsNum", this.commentsNumIndex);
            this.followersNumIndex = getValidColumnIndex(path, table, "PlaylistModel", "followersNum");
            indicesMap.put("followersNum", this.followersNumIndex);
            this.durationIndex = getValidColumnIndex(path, table, "PlaylistModel", "duration");
            indicesMap.put("duration", this.durationIndex);
            this.updatedIndex = getValidColumnIndex(path, table, "PlaylistModel", "updated");
            indicesMap.put("updated", this.updatedIndex);
            this.createdIndex = getValidColumnIndex(path, table, "PlaylistModel", "created");
            indicesMap.put("created", this.createdIndex);
            this._userIndex = getValidColumnIndex(path, table, "PlaylistModel", "_user");
            indicesMap.put("_user", this._userIndex);
            this._tracksIndex = getValidColumnIndex(path, table, "PlaylistModel", "_tracks");
            indicesMap.put("_tracks", this._tracksIndex);
            this.isprivateIndex = getValidColumnIndex(path, table, "PlaylistModel", "isprivate");
            indicesMap.put("isprivate", this.isprivateIndex);
            this.downloadingIndex = getValidColumnIndex(path, table, "PlaylistModel", "downloading");
            indicesMap.put("downloading", this.downloadingIndex);
            this.isAvailableOfflineIndex = getValidColumnIndex(path, table, "PlaylistModel", "isAvailableOffline");
            indicesMap.put("isAvailableOffline", this.isAvailableOfflineIndex);

            // Hands the finished name-to-index map to the ColumnInfo base class; the code in this
            // file reads the named fields instead.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions for the table this proxy's row belongs to. Every accessor indexes
     * proxyState's row through these fields, so they must come from the same table as that row.
     */
    private final PlaylistModelColumnInfo columnInfo;
    /**
     * Holds the owning Realm and the row this object is bound to. The constructor leaves both
     * unset. createOrUpdateUsingJsonObject and copyOrUpdate fill them in with setRealm$realm and
     * setRow$realm before any accessor runs, because every accessor dereferences both.
     */
    private final ProxyState proxyState;
    /**
     * Built on the first realmGet$_tracks call and kept, so repeated calls return the same
     * RealmList wrapper. Nothing here resets it, not even realmSet$_tracks, which edits the row's
     * link view directly.
     */
    private RealmList<TrackModel> _tracksRealmList;
    /**
     * Field names in the order initTable adds the columns, exposed through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Fifteen names from id through isAvailableOffline, the same count validateTable demands
        // of the table.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("_playlistId");
        fieldNames.add("_userId");
        fieldNames.add("title");
        fieldNames.add("tracksNum");
        fieldNames.add("commentsNum");
        fieldNames.add("followersNum");
        fieldNames.add("duration");
        fieldNames.add("updated");
        fieldNames.add("created");
        fieldNames.add("_user");
        fieldNames.add("_tracks");
        fieldNames.add("isprivate");
        fieldNames.add("downloading");
        fieldNames.add("isAvailableOffline");
        // Wrapped as unmodifiable so callers of getFieldNames cannot alter the shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Downcasts the generic ColumnInfo handed out by the schema. Column info for any other model
     * class fails here with ClassCastException rather than at a later field access.
     */
    PlaylistModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PlaylistModelColumnInfo) columnInfo;
        // The ProxyState records this object as its owner but has no Realm or row yet; those are
        // attached separately after construction.
        this.proxyState = new ProxyState<PlaylistModel>(PlaylistModel.class, this);
    }

    /**
     * String getters read the column from the bound row on every call, so the result reflects what
     * is stored now rather than a value held in this object.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // checkIfValid runs at the start of every field accessor, so using the proxy through an
        // invalid Realm instance fails here before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * Non-nullable string setters reject null with IllegalArgumentException before writing,
     * matching the NOT_NULLABLE columns created in initTable. The JSON paths pass null here
     * whenever a JSON value is null, so this check is also what rejects null ids, titles and dates
     * coming from JSON.
     */
    public void realmSet$id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.idIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$_playlistId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._playlistIdIndex);
    }

    public void realmSet$_playlistId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field '_playlistId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo._playlistIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$_userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._userIdIndex);
    }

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

    public void realmSet$title(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    /**
     * Integer fields are stored as 64-bit longs and narrowed to int on read. That is lossless for
     * anything written through the int setter, so a stored 300 reads back as 300; only values that
     * fit in an int survive the narrowing unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$tracksNum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tracksNumIndex);
    }

    /**
     * Widens the int to long for the INTEGER column. Nothing is range-checked, so negative counts
     * or durations are stored as given.
     */
    public void realmSet$tracksNum(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tracksNumIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$commentsNum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.commentsNumIndex);
    }

    public void realmSet$commentsNum(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.commentsNumIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$followersNum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.followersNumIndex);
    }

    public void realmSet$followersNum(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.followersNumIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$duration() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
    }

    public void realmSet$duration(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.durationIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$updated() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updatedIndex);
    }

    public void realmSet$updated(java.lang.String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'updated' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.updatedIndex, value);
    }

    @SuppressWarnings("cast")
    public java.lang.String realmGet$created() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createdIndex);
    }

    public void realmSet$created(java.lang.String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'created' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.createdIndex, value);
    }

    /**
     * Resolves the single-object _user link. An unset link yields null; otherwise the Realm builds
     * a UserModel for the linked row index.
     */
    public UserModel realmGet$_user() {
        proxyState.getRealm$realm().checkIfValid();
        // The link only names a row when one is set, so the null check must come before getLink.
        if (proxyState.getRow$realm().isNullLink(columnInfo._userIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(UserModel.class, proxyState.getRow$realm().getLink(columnInfo._userIndex));
    }

    /**
     * Setting null clears the link and leaves the UserModel row itself alone. A non-null value
     * must pass RealmObject.isValid and belong to this same Realm instance. copy and update meet
     * this by first passing plain users through UserModelRealmProxy.copyOrUpdate.
     */
    public void realmSet$_user(UserModel value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo._userIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Realm instances are compared by reference, not by path, so an object from another
        // instance of the same file is also refused.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the target's row index is stored, so the link follows that row, not the Java object
        // passed in.
        proxyState.getRow$realm().setLink(columnInfo._userIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the live list of linked TrackModel rows; the JSON and copy paths call add and clear
     * on this list to change the link column.
     */
    public RealmList<TrackModel> realmGet$_tracks() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (_tracksRealmList != null) {
            return _tracksRealmList;
        } else {
            // On first use, wraps the row's link view for the _tracks column in a managed
            // RealmList tied to the owning Realm.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo._tracksIndex);
            _tracksRealmList = new RealmList<TrackModel>(TrackModel.class, linkView, proxyState.getRealm$realm());
            return _tracksRealmList;
        }
    }

    /**
     * Replaces the whole link list. Existing links are cleared first, so passing null leaves the
     * list empty rather than unchanged. Each element must be a valid managed object from this same
     * Realm instance. Row indexes are appended in iteration order, and duplicates in the input
     * produce duplicate links.
     */
    public void realmSet$_tracks(RealmList<TrackModel> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo._tracksIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // The raw cast lets the loop apply the generic RealmObject.isValid and RealmObjectProxy
        // checks to each element.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the element's row index is stored, in the order the input list yields them.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Boolean columns here are NOT_NULLABLE, so the value is read directly with no null check.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isprivate() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isprivateIndex);
    }

    public void realmSet$isprivate(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isprivateIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$downloading() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadingIndex);
    }

    public void realmSet$downloading(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadingIndex, value);
    }

    /**
     * isAvailableOffline is the only nullable scalar column. The getter checks isNull first and
     * returns a boxed Boolean, where null means no value is stored, distinct from false.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$isAvailableOffline() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isAvailableOfflineIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAvailableOfflineIndex);
    }

    /**
     * A null value maps to setNull on the nullable column instead of throwing as the non-nullable
     * setters do. Any other value is unboxed into setBoolean.
     */
    public void realmSet$isAvailableOffline(Boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isAvailableOfflineIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.isAvailableOfflineIndex, value);
    }

    /**
     * Creates the PlaylistModel table inside the given transaction when it is missing and returns
     * it. An existing table is returned as found, with no check of its columns; validateTable does
     * that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PlaylistModel")) {
            // Columns are added in the same order as FIELD_NAMES, all scalar ones NOT_NULLABLE
            // except isAvailableOffline.
            Table table = transaction.getTable("class_PlaylistModel");
            table.addColumn(RealmFieldType.STRING, "id", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "_playlistId", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "_userId", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "title", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "tracksNum", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "commentsNum", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "followersNum", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.INTEGER, "duration", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "updated", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.STRING, "created", Table.NOT_NULLABLE);
            // A link column needs its target table to exist, so UserModel's table is created first
            // when absent. TrackModel's table is handled the same way before the _tracks list
            // column is added.
            if (!transaction.hasTable("class_UserModel")) {
                UserModelRealmProxy.initTable(transaction);
            }
            // OBJECT makes _user a single link to a UserModel row, while the LIST type used for
            // _tracks holds an ordered list of TrackModel row indexes.
            table.addColumnLink(RealmFieldType.OBJECT, "_user", transaction.getTable("class_UserModel"));
            if (!transaction.hasTable("class_TrackModel")) {
                TrackModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "_tracks", transaction.getTable("class_TrackModel"));
            table.addColumn(RealmFieldType.BOOLEAN, "isprivate", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "downloading", Table.NOT_NULLABLE);
            // Created NULLABLE, unlike every other scalar column, to match the boxed Boolean
            // accessors and the last check in validateTable.
            table.addColumn(RealmFieldType.BOOLEAN, "isAvailableOffline", Table.NULLABLE);
            // id gets a search index and then becomes the primary key. validateTable insists on
            // both, and the JSON, copy and insert methods look rows up by this column.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_PlaylistModel");
    }

    /**
     * Checks that an existing file's PlaylistModel table matches the model and returns the column
     * indexes for it. Most mismatches raise RealmMigrationNeededException carrying the file path.
     * The exception is a nullable id column that already holds a null, which raises
     * IllegalStateException. Fields are checked in FIELD_NAMES order, so the first mismatch found
     * is the one reported.
     */
    public static PlaylistModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PlaylistModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'PlaylistModel' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PlaylistModel");
        // An exact count of 15 is required, so a table with one extra column fails even when all
        // expected fields are present, reporting expected 15 but was 16.
        if (table.getColumnCount() != 15) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 15 but was " + table.getColumnCount());
        }
        // Maps each column name to its type for the per-field checks below. Columns 0 to 14 are
        // read, and the count check above guarantees they exist.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 15; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link checks below need the
        // column indexes it looks up.
        final PlaylistModelColumnInfo columnInfo = new PlaylistModelColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // A nullable id column is accepted only if no row has a null id, which is when
        // findFirstNull returns NO_MATCH. A non-nullable id column passes this step without a
        // scan.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            if (table.findFirstNull(columnInfo.idIndex) != Table.NO_MATCH) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
            }
        }
        // The table's primary key column must be the column named id, so a file keyed on another
        // column needs migration.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        // The id column must also carry a search index, as initTable creates it.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("_playlistId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_playlistId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("_playlistId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_playlistId' in existing Realm file.");
        }
        // Non-nullable fields must not be nullable in the file, so a nullable _playlistId column
        // is reported even when it holds no nulls. The same rule is applied to _userId, title, the
        // four integer fields, updated, created, isprivate and downloading.
        if (table.isColumnNullable(columnInfo._playlistIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field '_playlistId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_playlistId' or migrate using RealmObjectSchema.setNullable().");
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
        if (table.isColumnNullable(columnInfo.tracksNumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tracksNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'tracksNum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("commentsNum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'commentsNum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commentsNum") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'commentsNum' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.commentsNumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'commentsNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'commentsNum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("followersNum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'followersNum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("followersNum") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'followersNum' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.followersNumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'followersNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'followersNum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("duration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'duration' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.durationIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("updated")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updated' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("updated") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'updated' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.updatedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'updated' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'updated' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("created")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'created' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("created") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'created' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.createdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'created' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'created' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("_user")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_user' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // For the _user link, the column type must be OBJECT, the UserModel table must exist, and
        // the link's target must match that table.
        if (columnTypes.get("_user") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'UserModel' for field '_user'");
        }
        if (!transaction.hasTable("class_UserModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_UserModel' for field '_user'");
        }
        Table table_7 = transaction.getTable("class_UserModel");
        // hasSameSchema compares the table the link column points at with the UserModel table
        // found by name. A link aimed at a differently shaped table is reported with both table
        // names.
        if (!table.getLinkTarget(columnInfo._userIndex).hasSameSchema(table_7)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field '_user': '" + table.getLinkTarget(columnInfo._userIndex).getName() + "' expected - was '" + table_7.getName() + "'");
        }
        if (!columnTypes.containsKey("_tracks")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_tracks'");
        }
        // _tracks must be a LIST link column whose target matches the TrackModel table, checked
        // the same way as _user.
        if (columnTypes.get("_tracks") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TrackModel' for field '_tracks'");
        }
        if (!transaction.hasTable("class_TrackModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TrackModel' for field '_tracks'");
        }
        Table table_8 = transaction.getTable("class_TrackModel");
        if (!table.getLinkTarget(columnInfo._tracksIndex).hasSameSchema(table_8)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field '_tracks': '" + table.getLinkTarget(columnInfo._tracksIndex).getName() + "' expected - was '" + table_8.getName() + "'");
        }
        if (!columnTypes.containsKey("isprivate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isprivate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isprivate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isprivate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isprivateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isprivate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isprivate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloading")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloading' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloading") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downloading' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.downloadingIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloading' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloading' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isAvailableOffline")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isAvailableOffline' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAvailableOffline") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'isAvailableOffline' in existing Realm file.");
        }
        // The reverse of the other scalar checks: isAvailableOffline must be nullable, because its
        // accessors use a boxed Boolean and can store null.
        if (!table.isColumnNullable(columnInfo.isAvailableOfflineIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isAvailableOffline' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAvailableOffline' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reaching this point means all 15 fields passed, and the column info built above is
        // returned to the caller.
        return columnInfo;
    }

    /**
     * The model name prefixed with class_, the same string initTable and validateTable use to find
     * the table.
     */
    public static String getTableName() {
        return "class_PlaylistModel";
    }

    /**
     * Returns the shared unmodifiable list of the 15 field names in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed PlaylistModel from a JSONObject. With update true, a non-null id
     * that matches an existing row means that row is reused; otherwise a new object is created
     * with the id as its primary key. Every key present in the JSON is then written, and absent
     * keys are left alone. For example, id a and title x with update true and row a present
     * rewrites only id and title, keeping the stored counts and links.
     */
    @SuppressWarnings("cast")
    public static PlaylistModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        PlaylistModel obj = null;
        if (update) {
            Table table = realm.getTable(PlaylistModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            // isNull is true both for a JSON null and for a missing key, so in either case
            // rowIndex stays NO_MATCH and control falls through to object creation.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // Wraps the found row in a new proxy and binds it to this Realm and row, the setup
                // the constructor leaves out, before any setter runs.
                obj = new io.realm.PlaylistModelRealmProxy(realm.schema.getColumnInfo(PlaylistModel.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Creation path. A present id, even a JSON null one, is passed to createObject as the
        // primary key value; a missing id key uses the overload without a key.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.PlaylistModelRealmProxy) realm.createObject(PlaylistModel.class, null);
                } else {
                    obj = (io.realm.PlaylistModelRealmProxy) realm.createObject(PlaylistModel.class, json.getString("id"));
                }
            } else {
                obj = (io.realm.PlaylistModelRealmProxy) realm.createObject(PlaylistModel.class);
            }
        }
        // id is written again even on the update path, where it equals the value the row was found
        // by.
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("_playlistId")) {
            if (json.isNull("_playlistId")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_playlistId(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_playlistId((String) json.getString("_playlistId"));
            }
        }
        if (json.has("_userId")) {
            if (json.isNull("_userId")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_userId(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_userId((String) json.getString("_userId"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        // Integer and boolean fields have no null form, so a JSON null throws here at once, after
        // any earlier fields of this object were already written.
        if (json.has("tracksNum")) {
            if (json.isNull("tracksNum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tracksNum' to null.");
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$tracksNum((int) json.getInt("tracksNum"));
            }
        }
        if (json.has("commentsNum")) {
            if (json.isNull("commentsNum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'commentsNum' to null.");
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$commentsNum((int) json.getInt("commentsNum"));
            }
        }
        if (json.has("followersNum")) {
            if (json.isNull("followersNum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'followersNum' to null.");
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$followersNum((int) json.getInt("followersNum"));
            }
        }
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$duration((int) json.getInt("duration"));
            }
        }
        if (json.has("updated")) {
            if (json.isNull("updated")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$updated(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$updated((java.lang.String) json.getString("updated"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$created(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$created((java.lang.String) json.getString("created"));
            }
        }
        if (json.has("_user")) {
            if (json.isNull("_user")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_user(null);
            } else {
                // The nested user object is turned into a managed UserModel by
                // UserModelRealmProxy, using the same update flag, and then linked.
                UserModel _userObj = UserModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("_user"), update);
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_user(_userObj);
            }
        }
        // A JSON null clears the list. An array replaces its contents: the list is cleared, then
        // each element is created or updated through TrackModelRealmProxy and appended in array
        // order. An empty array therefore leaves the list empty.
        if (json.has("_tracks")) {
            if (json.isNull("_tracks")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$_tracks(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmGet$_tracks().clear();
                JSONArray array = json.getJSONArray("_tracks");
                // realmGet$_tracks is called once per element but returns the cached wrapper, so
                // all appends go to the same list.
                for (int i = 0; i < array.length(); i++) {
                    TrackModel item = TrackModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((PlaylistModelRealmProxyInterface) obj).realmGet$_tracks().add(item);
                }
            }
        }
        if (json.has("isprivate")) {
            if (json.isNull("isprivate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isprivate' to null.");
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$isprivate((boolean) json.getBoolean("isprivate"));
            }
        }
        if (json.has("downloading")) {
            if (json.isNull("downloading")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloading' to null.");
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$downloading((boolean) json.getBoolean("downloading"));
            }
        }
        // isAvailableOffline accepts a JSON null, storing null through the nullable setter instead
        // of throwing.
        if (json.has("isAvailableOffline")) {
            if (json.isNull("isAvailableOffline")) {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$isAvailableOffline(null);
            } else {
                ((PlaylistModelRealmProxyInterface) obj).realmSet$isAvailableOffline((boolean) json.getBoolean("isAvailableOffline"));
            }
        }
        // The returned object is managed and bound to realm, whichever path produced it.
        return obj;
    }

    /**
     * Reads one JSON object from the stream and creates a new managed PlaylistModel on each call,
     * without looking up an existing row. Fields are applied in the order they appear in the
     * stream, and unknown names are skipped.
     */
    @SuppressWarnings("cast")
    public static PlaylistModel createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Uses the createObject overload that takes no primary key value. id is set later from the
        // stream if it appears, so the row exists before its key is known.
        PlaylistModel obj = realm.createObject(PlaylistModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token has to be consumed with skipValue, or the reader would still be on
                // the null when the next name is requested.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("_playlistId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_playlistId(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_playlistId((String) reader.nextString());
                }
            } else if (name.equals("_userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_userId(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_userId((String) reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("tracksNum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // For non-nullable numbers the null is consumed before the exception, so the
                    // reader is already past that value when it propagates.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tracksNum' to null.");
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$tracksNum((int) reader.nextInt());
                }
            } else if (name.equals("commentsNum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'commentsNum' to null.");
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$commentsNum((int) reader.nextInt());
                }
            } else if (name.equals("followersNum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'followersNum' to null.");
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$followersNum((int) reader.nextInt());
                }
            } else if (name.equals("duration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$duration((int) reader.nextInt());
                }
            } else if (name.equals("updated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$updated(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$updated((java.lang.String) reader.nextString());
                }
            } else if (name.equals("created")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$created(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$created((java.lang.String) reader.nextString());
                }
            } else if (name.equals("_user")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_user(null);
                } else {
                    // The nested user is read from the same reader by
                    // UserModelRealmProxy.createUsingJsonStream and then linked.
                    UserModel _userObj = UserModelRealmProxy.createUsingJsonStream(realm, reader);
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_user(_userObj);
                }
            } else if (name.equals("_tracks")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$_tracks(null);
                } else {
                    // Array elements are appended in stream order to the new object's list. No
                    // clear is needed because the object was just created.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        TrackModel item = TrackModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((PlaylistModelRealmProxyInterface) obj).realmGet$_tracks().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("isprivate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isprivate' to null.");
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$isprivate((boolean) reader.nextBoolean());
                }
            } else if (name.equals("downloading")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloading' to null.");
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$downloading((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isAvailableOffline")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$isAvailableOffline(null);
                } else {
                    ((PlaylistModelRealmProxyInterface) obj).realmSet$isAvailableOffline((boolean) reader.nextBoolean());
                }
            } else {
                // A name that matches none of the 15 fields has its value skipped, whatever its
                // type, which keeps the loop aligned on the next name.
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject, leaving the reader after it for a caller
        // reading a larger document.
        reader.endObject();
        return obj;
    }

    /**
     * Entry point for putting a possibly unmanaged PlaylistModel into realm. Managed objects from
     * another thread are refused, objects managed by a Realm at the same path are returned as is,
     * and objects already handled in this call tree come from cache. Otherwise, with update true
     * and an existing row with the same id, that row is updated in place; in the remaining cases
     * copy creates a new row.
     */
    public static PlaylistModel copyOrUpdate(Realm realm, PlaylistModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares the owning Realm's threadId with this Realm's. An object with no Realm set,
        // such as a plain model instance, passes because of the null test.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the object already lives in this Realm's file, so no copy is made and
        // the object itself is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }

        // The cache maps source objects to the managed proxies made for them in this operation, so
        // an object reached twice, for instance through two playlists' links, is written once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlaylistModel) cachedRealmObject;
        } else {
            PlaylistModel realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(PlaylistModel.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The existing row is found by the source object's id through the primary key
                // column.
                long rowIndex = table.findFirstString(pkColumnIndex, ((PlaylistModelRealmProxyInterface) object).realmGet$id());
                if (rowIndex != Table.NO_MATCH) {
                    realmObject = new io.realm.PlaylistModelRealmProxy(realm.schema.getColumnInfo(PlaylistModel.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // Cached before update runs so that links leading back to this object during
                    // the update resolve to this same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row with that id, so control goes to copy, which still receives the
                    // original update flag for the linked objects.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row for newObject and copies every field into it, recursing into
     * linked objects. A linked UserModel or TrackModel already copied is taken from cache. Any
     * other is passed to its own copyOrUpdate with the same update flag.
     */
    public static PlaylistModel copy(Realm realm, PlaylistModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PlaylistModel) cachedRealmObject;
        } else {
            // The primary key is given at creation, so the row's id is set before any other field;
            // the realmSet$id call below writes the same value again.
            PlaylistModel realmObject = realm.createObject(PlaylistModel.class, ((PlaylistModelRealmProxyInterface) newObject).realmGet$id());
            // Registered in the cache before the links are copied, so a cycle that leads back to
            // newObject resolves to this new row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$id(((PlaylistModelRealmProxyInterface) newObject).realmGet$id());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_playlistId(((PlaylistModelRealmProxyInterface) newObject).realmGet$_playlistId());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_userId(((PlaylistModelRealmProxyInterface) newObject).realmGet$_userId());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$title(((PlaylistModelRealmProxyInterface) newObject).realmGet$title());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$tracksNum(((PlaylistModelRealmProxyInterface) newObject).realmGet$tracksNum());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$commentsNum(((PlaylistModelRealmProxyInterface) newObject).realmGet$commentsNum());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$followersNum(((PlaylistModelRealmProxyInterface) newObject).realmGet$followersNum());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$duration(((PlaylistModelRealmProxyInterface) newObject).realmGet$duration());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$updated(((PlaylistModelRealmProxyInterface) newObject).realmGet$updated());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$created(((PlaylistModelRealmProxyInterface) newObject).realmGet$created());

            // A null _user on the source leaves the new row's link null; otherwise the user comes
            // from cache or is copied in.
            UserModel _userObj = ((PlaylistModelRealmProxyInterface) newObject).realmGet$_user();
            if (_userObj != null) {
                UserModel cache_user = (UserModel) cache.get(_userObj);
                if (cache_user != null) {
                    ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_user(cache_user);
                } else {
                    ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_user(UserModelRealmProxy.copyOrUpdate(realm, _userObj, update, cache));
                }
            } else {
                ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_user(null);
            }

            // Source elements are appended in order to the new row's list, and a null source list
            // leaves that list empty. With three source tracks of which the second was already
            // copied, the cached proxy is reused for it and the other two go through
            // TrackModelRealmProxy.copyOrUpdate.
            RealmList<TrackModel> _tracksList = ((PlaylistModelRealmProxyInterface) newObject).realmGet$_tracks();
            if (_tracksList != null) {
                RealmList<TrackModel> _tracksRealmList = ((PlaylistModelRealmProxyInterface) realmObject).realmGet$_tracks();
                for (int i = 0; i < _tracksList.size(); i++) {
                    TrackModel _tracksItem = _tracksList.get(i);
                    TrackModel cache_tracks = (TrackModel) cache.get(_tracksItem);
                    if (cache_tracks != null) {
                        _tracksRealmList.add(cache_tracks);
                    } else {
                        _tracksRealmList.add(TrackModelRealmProxy.copyOrUpdate(realm, _tracksList.get(i), update, cache));
                    }
                }
            }

            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$isprivate(((PlaylistModelRealmProxyInterface) newObject).realmGet$isprivate());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$downloading(((PlaylistModelRealmProxyInterface) newObject).realmGet$downloading());
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$isAvailableOffline(((PlaylistModelRealmProxyInterface) newObject).realmGet$isAvailableOffline());
            // The managed copy is what the caller should use from here on; this method only reads
            // from the source object.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native calls, without creating proxies,
     * and returns its row index. A non-null id that already exists causes a duplicate primary key
     * exception instead of an update. The cache maps each written object to its row index, so
     * linked objects shared between rows are inserted once.
     */
    public static long insert(Realm realm, PlaylistModel object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PlaylistModel.class);
        // The native table pointer is fetched once and reused for every native call below.
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistModelColumnInfo columnInfo = (PlaylistModelColumnInfo) realm.schema.getColumnInfo(PlaylistModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        // With a null id the lookup is skipped, so a new row is always added and its key column is
        // left as created.
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((PlaylistModelRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // A found row means the key is taken, and throwDuplicatePrimaryKeyException is called with
        // that value.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached right after the row exists and before links are followed, so a
        // link back to this object resolves to this row.
        cache.put(object, rowIndex);
        // Null strings are not written at all and stay as the new row holds them; insertOrUpdate
        // writes nulls explicitly instead.
        String realmGet$_playlistId = ((PlaylistModelRealmProxyInterface)object).realmGet$_playlistId();
        if (realmGet$_playlistId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._playlistIdIndex, rowIndex, realmGet$_playlistId);
        }
        String realmGet$_userId = ((PlaylistModelRealmProxyInterface)object).realmGet$_userId();
        if (realmGet$_userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
        }
        String realmGet$title = ((PlaylistModelRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        }
        // Integer and boolean fields are always written, since their primitive getters cannot
        // yield null.
        Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$tracksNum());
        Table.nativeSetLong(tableNativePtr, columnInfo.commentsNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$commentsNum());
        Table.nativeSetLong(tableNativePtr, columnInfo.followersNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$followersNum());
        Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$duration());
        String realmGet$updated = ((PlaylistModelRealmProxyInterface)object).realmGet$updated();
        if (realmGet$updated != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedIndex, rowIndex, realmGet$updated);
        }
        String realmGet$created = ((PlaylistModelRealmProxyInterface)object).realmGet$created();
        if (realmGet$created != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdIndex, rowIndex, realmGet$created);
        }

        // The linked user's row index comes from the cache when it was already inserted, otherwise
        // from a call to UserModelRealmProxy.insert with the same cache.
        UserModel _userObj = ((PlaylistModelRealmProxyInterface) object).realmGet$_user();
        if (_userObj != null) {
            Long cache_user = cache.get(_userObj);
            if (cache_user == null) {
                cache_user = UserModelRealmProxy.insert(realm, _userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo._userIndex, rowIndex, cache_user);
        }

        // The _tracks link view is opened natively, each track's row index is appended in list
        // order, and the view is released with nativeClose after the last add.
        RealmList<TrackModel> _tracksList = ((PlaylistModelRealmProxyInterface) object).realmGet$_tracks();
        if (_tracksList != null) {
            long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
            for (TrackModel _tracksItem : _tracksList) {
                Long cacheItemIndex_tracks = cache.get(_tracksItem);
                if (cacheItemIndex_tracks == null) {
                    cacheItemIndex_tracks = TrackModelRealmProxy.insert(realm, _tracksItem, cache);
                }
                LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
            }
            LinkView.nativeClose(_tracksNativeLinkViewPtr);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isprivateIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$isprivate());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$downloading());
        Boolean realmGet$isAvailableOffline = ((PlaylistModelRealmProxyInterface)object).realmGet$isAvailableOffline();
        // A null isAvailableOffline is left unwritten on the new row.
        if (realmGet$isAvailableOffline != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
        }
        // The index is what a parent needs to link to this row, as this method does with the
        // results of UserModelRealmProxy.insert and TrackModelRealmProxy.insert.
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table pointer, column info and primary key column are fetched once.
     * Each object not already in cache is then written the same way as in the single-object
     * insert, including the duplicate primary key exception. Objects already in cache, such as
     * ones inserted earlier as links, are skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PlaylistModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistModelColumnInfo columnInfo = (PlaylistModelColumnInfo) realm.schema.getColumnInfo(PlaylistModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        PlaylistModel object = null;
        // Every element is cast to PlaylistModel, so the iterator must yield only PlaylistModel
        // instances.
        while (objects.hasNext()) {
            object = (PlaylistModel) objects.next();
            if (!cache.containsKey(object)) {
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((PlaylistModelRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
                    }
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$_playlistId = ((PlaylistModelRealmProxyInterface)object).realmGet$_playlistId();
                if (realmGet$_playlistId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._playlistIdIndex, rowIndex, realmGet$_playlistId);
                }
                String realmGet$_userId = ((PlaylistModelRealmProxyInterface)object).realmGet$_userId();
                if (realmGet$_userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
                }
                String realmGet$title = ((PlaylistModelRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$tracksNum());
                Table.nativeSetLong(tableNativePtr, columnInfo.commentsNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$commentsNum());
                Table.nativeSetLong(tableNativePtr, columnInfo.followersNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$followersNum());
                Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$duration());
                String realmGet$updated = ((PlaylistModelRealmProxyInterface)object).realmGet$updated();
                if (realmGet$updated != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedIndex, rowIndex, realmGet$updated);
                }
                String realmGet$created = ((PlaylistModelRealmProxyInterface)object).realmGet$created();
                if (realmGet$created != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdIndex, rowIndex, realmGet$created);
                }

                UserModel _userObj = ((PlaylistModelRealmProxyInterface) object).realmGet$_user();
                if (_userObj != null) {
                    Long cache_user = cache.get(_userObj);
                    if (cache_user == null) {
                        cache_user = UserModelRealmProxy.insert(realm, _userObj, cache);
                    }
                    // Here the user link is set through the Table object's setLink rather than the
                    // native call the single-object insert uses; both take the column, row and
                    // linked row index.
                    table.setLink(columnInfo._userIndex, rowIndex, cache_user);
                }

                RealmList<TrackModel> _tracksList = ((PlaylistModelRealmProxyInterface) object).realmGet$_tracks();
                if (_tracksList != null) {
                    long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
                    for (TrackModel _tracksItem : _tracksList) {
                        Long cacheItemIndex_tracks = cache.get(_tracksItem);
                        if (cacheItemIndex_tracks == null) {
                            cacheItemIndex_tracks = TrackModelRealmProxy.insert(realm, _tracksItem, cache);
                        }
                        LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
                    }
                    LinkView.nativeClose(_tracksNativeLinkViewPtr);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.isprivateIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$isprivate());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$downloading());
                Boolean realmGet$isAvailableOffline = ((PlaylistModelRealmProxyInterface)object).realmGet$isAvailableOffline();
                if (realmGet$isAvailableOffline != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same non-null id is overwritten instead of raising
     * a duplicate error. Every column is written, nulls included, and the _user link and _tracks
     * list are reset. The row therefore mirrors the object rather than merging with its old
     * contents.
     */
    public static long insertOrUpdate(Realm realm, PlaylistModel object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PlaylistModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistModelColumnInfo columnInfo = (PlaylistModelColumnInfo) realm.schema.getColumnInfo(PlaylistModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((PlaylistModelRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        // Only a missing row is created; a found row is reused with its key left unchanged.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        }
        // Cached before links are followed, as in insert, so cycles back to this object resolve to
        // this row.
        cache.put(object, rowIndex);
        String realmGet$_playlistId = ((PlaylistModelRealmProxyInterface)object).realmGet$_playlistId();
        if (realmGet$_playlistId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._playlistIdIndex, rowIndex, realmGet$_playlistId);
        } else {
            // The else branches call nativeSetNull, so a null field on the object is written
            // rather than skipped as insert does.
            Table.nativeSetNull(tableNativePtr, columnInfo._playlistIdIndex, rowIndex);
        }
        String realmGet$_userId = ((PlaylistModelRealmProxyInterface)object).realmGet$_userId();
        if (realmGet$_userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo._userIdIndex, rowIndex);
        }
        String realmGet$title = ((PlaylistModelRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$tracksNum());
        Table.nativeSetLong(tableNativePtr, columnInfo.commentsNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$commentsNum());
        Table.nativeSetLong(tableNativePtr, columnInfo.followersNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$followersNum());
        Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$duration());
        String realmGet$updated = ((PlaylistModelRealmProxyInterface)object).realmGet$updated();
        if (realmGet$updated != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedIndex, rowIndex, realmGet$updated);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedIndex, rowIndex);
        }
        String realmGet$created = ((PlaylistModelRealmProxyInterface)object).realmGet$created();
        if (realmGet$created != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdIndex, rowIndex, realmGet$created);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdIndex, rowIndex);
        }

        UserModel _userObj = ((PlaylistModelRealmProxyInterface) object).realmGet$_user();
        if (_userObj != null) {
            Long cache_user = cache.get(_userObj);
            if (cache_user == null) {
                cache_user = UserModelRealmProxy.insertOrUpdate(realm, _userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo._userIndex, rowIndex, cache_user);
        } else {
            // A null _user removes any link the existing row had.
            Table.nativeNullifyLink(tableNativePtr, columnInfo._userIndex, rowIndex);
        }

        // The list is cleared before appending, so an updated row ends with exactly the object's
        // tracks in order, and a null list leaves it empty. The view is opened and closed even
        // when nothing is added.
        long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
        LinkView.nativeClear(_tracksNativeLinkViewPtr);
        RealmList<TrackModel> _tracksList = ((PlaylistModelRealmProxyInterface) object).realmGet$_tracks();
        if (_tracksList != null) {
            for (TrackModel _tracksItem : _tracksList) {
                Long cacheItemIndex_tracks = cache.get(_tracksItem);
                if (cacheItemIndex_tracks == null) {
                    cacheItemIndex_tracks = TrackModelRealmProxy.insertOrUpdate(realm, _tracksItem, cache);
                }
                LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
            }
        }
        LinkView.nativeClose(_tracksNativeLinkViewPtr);

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isprivateIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$isprivate());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$downloading());
        Boolean realmGet$isAvailableOffline = ((PlaylistModelRealmProxyInterface)object).realmGet$isAvailableOffline();
        // A null isAvailableOffline writes null, replacing a value an earlier write may have
        // stored.
        if (realmGet$isAvailableOffline != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same per-object rules. Objects already in cache are
     * skipped, so a playlist written earlier as a link is not written twice.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PlaylistModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        PlaylistModelColumnInfo columnInfo = (PlaylistModelColumnInfo) realm.schema.getColumnInfo(PlaylistModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        PlaylistModel object = null;
        while (objects.hasNext()) {
            object = (PlaylistModel) objects.next();
            if (!cache.containsKey(object)) {
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((PlaylistModelRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
                    }
                }
                cache.put(object, rowIndex);
                String realmGet$_playlistId = ((PlaylistModelRealmProxyInterface)object).realmGet$_playlistId();
                if (realmGet$_playlistId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._playlistIdIndex, rowIndex, realmGet$_playlistId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._playlistIdIndex, rowIndex);
                }
                String realmGet$_userId = ((PlaylistModelRealmProxyInterface)object).realmGet$_userId();
                if (realmGet$_userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._userIdIndex, rowIndex);
                }
                String realmGet$title = ((PlaylistModelRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tracksNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$tracksNum());
                Table.nativeSetLong(tableNativePtr, columnInfo.commentsNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$commentsNum());
                Table.nativeSetLong(tableNativePtr, columnInfo.followersNumIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$followersNum());
                Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$duration());
                String realmGet$updated = ((PlaylistModelRealmProxyInterface)object).realmGet$updated();
                if (realmGet$updated != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updatedIndex, rowIndex, realmGet$updated);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedIndex, rowIndex);
                }
                String realmGet$created = ((PlaylistModelRealmProxyInterface)object).realmGet$created();
                if (realmGet$created != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.createdIndex, rowIndex, realmGet$created);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.createdIndex, rowIndex);
                }

                UserModel _userObj = ((PlaylistModelRealmProxyInterface) object).realmGet$_user();
                if (_userObj != null) {
                    Long cache_user = cache.get(_userObj);
                    if (cache_user == null) {
                        cache_user = UserModelRealmProxy.insertOrUpdate(realm, _userObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo._userIndex, rowIndex, cache_user);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo._userIndex, rowIndex);
                }

                // Same clear-then-append handling of _tracks as in the single-object form.
                long _tracksNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._tracksIndex, rowIndex);
                LinkView.nativeClear(_tracksNativeLinkViewPtr);
                RealmList<TrackModel> _tracksList = ((PlaylistModelRealmProxyInterface) object).realmGet$_tracks();
                if (_tracksList != null) {
                    for (TrackModel _tracksItem : _tracksList) {
                        Long cacheItemIndex_tracks = cache.get(_tracksItem);
                        if (cacheItemIndex_tracks == null) {
                            cacheItemIndex_tracks = TrackModelRealmProxy.insertOrUpdate(realm, _tracksItem, cache);
                        }
                        LinkView.nativeAdd(_tracksNativeLinkViewPtr, cacheItemIndex_tracks);
                    }
                }
                LinkView.nativeClose(_tracksNativeLinkViewPtr);

                Table.nativeSetBoolean(tableNativePtr, columnInfo.isprivateIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$isprivate());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((PlaylistModelRealmProxyInterface)object).realmGet$downloading());
                Boolean realmGet$isAvailableOffline = ((PlaylistModelRealmProxyInterface)object).realmGet$isAvailableOffline();
                if (realmGet$isAvailableOffline != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex, realmGet$isAvailableOffline);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isAvailableOfflineIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds a plain PlaylistModel holding realmObject's values, following links up to maxDepth
     * levels. Each time a copy is filled, scalar fields are copied, while _user and each track are
     * copied one level deeper. At maxDepth the _tracks list is set to null. The cache maps each
     * managed object to its copy and the shallowest depth it was reached at, so shared or cyclic
     * links yield one copy each.
     */
    public static PlaylistModel createDetachedCopy(PlaylistModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A depth beyond the limit or a null source returns null, which the parent stores as a
        // null link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PlaylistModel standaloneObject;
        // Example with maxDepth 2: a playlist first reached at depth 2 gets its _tracks set to
        // null. If it is later reached at depth 1, minDepth drops to 1 and the same copy is
        // refilled, this time with its tracks. Reaching it again at depth 1 or deeper then returns
        // that copy as it is.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PlaylistModel)cachedObject.object;
            }
            standaloneObject = (PlaylistModel)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // New copies are cached before their fields are filled, so a link cycle back to this
            // object finds the entry and stops there.
            standaloneObject = new PlaylistModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$id(((PlaylistModelRealmProxyInterface) realmObject).realmGet$id());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$_playlistId(((PlaylistModelRealmProxyInterface) realmObject).realmGet$_playlistId());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$_userId(((PlaylistModelRealmProxyInterface) realmObject).realmGet$_userId());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$title(((PlaylistModelRealmProxyInterface) realmObject).realmGet$title());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$tracksNum(((PlaylistModelRealmProxyInterface) realmObject).realmGet$tracksNum());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$commentsNum(((PlaylistModelRealmProxyInterface) realmObject).realmGet$commentsNum());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$followersNum(((PlaylistModelRealmProxyInterface) realmObject).realmGet$followersNum());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$duration(((PlaylistModelRealmProxyInterface) realmObject).realmGet$duration());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$updated(((PlaylistModelRealmProxyInterface) realmObject).realmGet$updated());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$created(((PlaylistModelRealmProxyInterface) realmObject).realmGet$created());

        // Deep copy of _user
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$_user(UserModelRealmProxy.createDetachedCopy(((PlaylistModelRealmProxyInterface) realmObject).realmGet$_user(), currentDepth + 1, maxDepth, cache));

        // Deep copy of _tracks
        if (currentDepth == maxDepth) {
            ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$_tracks(null);
        } else {
            // Below maxDepth, a new unmanaged RealmList is attached and filled in order with
            // detached copies of the tracks, each at the next depth. For maxDepth 1 and
            // currentDepth 0, a playlist with two tracks gets a two-element list of tracks copied
            // at depth 1.
            RealmList<TrackModel> managed_tracksList = ((PlaylistModelRealmProxyInterface) realmObject).realmGet$_tracks();
            RealmList<TrackModel> standalone_tracksList = new RealmList<TrackModel>();
            ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$_tracks(standalone_tracksList);
            int nextDepth = currentDepth + 1;
            int size = managed_tracksList.size();
            for (int i = 0; i < size; i++) {
                // The same cache is passed down, so tracks reached through several playlists can
                // resolve to entries already recorded.
                TrackModel item = TrackModelRealmProxy.createDetachedCopy(managed_tracksList.get(i), nextDepth, maxDepth, cache);
                standalone_tracksList.add(item);
            }
        }

        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$isprivate(((PlaylistModelRealmProxyInterface) realmObject).realmGet$isprivate());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$downloading(((PlaylistModelRealmProxyInterface) realmObject).realmGet$downloading());
        ((PlaylistModelRealmProxyInterface) standaloneObject).realmSet$isAvailableOffline(((PlaylistModelRealmProxyInterface) realmObject).realmGet$isAvailableOffline());
        // The result is a plain PlaylistModel with no Realm or row attached.
        return standaloneObject;
    }

    /**
     * Overwrites every field of the existing managed row except id, which already matches because
     * the row was found by it. Linked objects are copied or updated with update forced to true.
     * The _tracks list is cleared and rebuilt from newObject's list.
     */
    static PlaylistModel update(Realm realm, PlaylistModel realmObject, PlaylistModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_playlistId(((PlaylistModelRealmProxyInterface) newObject).realmGet$_playlistId());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_userId(((PlaylistModelRealmProxyInterface) newObject).realmGet$_userId());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$title(((PlaylistModelRealmProxyInterface) newObject).realmGet$title());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$tracksNum(((PlaylistModelRealmProxyInterface) newObject).realmGet$tracksNum());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$commentsNum(((PlaylistModelRealmProxyInterface) newObject).realmGet$commentsNum());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$followersNum(((PlaylistModelRealmProxyInterface) newObject).realmGet$followersNum());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$duration(((PlaylistModelRealmProxyInterface) newObject).realmGet$duration());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$updated(((PlaylistModelRealmProxyInterface) newObject).realmGet$updated());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$created(((PlaylistModelRealmProxyInterface) newObject).realmGet$created());
        // A null _user on the source removes the row's user link. A non-null one is taken from
        // cache or passed to UserModelRealmProxy.copyOrUpdate.
        UserModel _userObj = ((PlaylistModelRealmProxyInterface) newObject).realmGet$_user();
        if (_userObj != null) {
            UserModel cache_user = (UserModel) cache.get(_userObj);
            if (cache_user != null) {
                ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_user(cache_user);
            } else {
                ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_user(UserModelRealmProxy.copyOrUpdate(realm, _userObj, true, cache));
            }
        } else {
            ((PlaylistModelRealmProxyInterface) realmObject).realmSet$_user(null);
        }
        RealmList<TrackModel> _tracksList = ((PlaylistModelRealmProxyInterface) newObject).realmGet$_tracks();
        RealmList<TrackModel> _tracksRealmList = ((PlaylistModelRealmProxyInterface) realmObject).realmGet$_tracks();
        // Cleared first so the row ends up with exactly the source's tracks in order; with a null
        // source list it stays empty.
        _tracksRealmList.clear();
        if (_tracksList != null) {
            for (int i = 0; i < _tracksList.size(); i++) {
                TrackModel _tracksItem = _tracksList.get(i);
                TrackModel cache_tracks = (TrackModel) cache.get(_tracksItem);
                if (cache_tracks != null) {
                    _tracksRealmList.add(cache_tracks);
                } else {
                    _tracksRealmList.add(TrackModelRealmProxy.copyOrUpdate(realm, _tracksList.get(i), true, cache));
                }
            }
        }
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$isprivate(((PlaylistModelRealmProxyInterface) newObject).realmGet$isprivate());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$downloading(((PlaylistModelRealmProxyInterface) newObject).realmGet$downloading());
        ((PlaylistModelRealmProxyInterface) realmObject).realmSet$isAvailableOffline(((PlaylistModelRealmProxyInterface) newObject).realmGet$isAvailableOffline());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Produces a one-line summary of all 15 fields. Links are not expanded: _user shows only
     * UserModel or null, and _tracks shows the list size, so a playlist with 3 tracks prints
     * {_tracks:RealmList<TrackModel>[3]}.
     */
    @Override
    public String toString() {
        // An invalid object returns fixed text instead of reading its row, since every getter
        // below would first call checkIfValid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PlaylistModel = [");
        stringBuilder.append("{id:");
        // A null string prints as null. The getter runs twice, once for the test and once for the
        // value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_playlistId:");
        stringBuilder.append(realmGet$_playlistId() != null ? realmGet$_playlistId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_userId:");
        stringBuilder.append(realmGet$_userId() != null ? realmGet$_userId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tracksNum:");
        stringBuilder.append(realmGet$tracksNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commentsNum:");
        stringBuilder.append(realmGet$commentsNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followersNum:");
        stringBuilder.append(realmGet$followersNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(realmGet$duration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updated:");
        stringBuilder.append(realmGet$updated() != null ? realmGet$updated() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(realmGet$created() != null ? realmGet$created() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_user:");
        // Only whether a user is linked is shown, so the output never follows the link into the
        // user's own fields.
        stringBuilder.append(realmGet$_user() != null ? "UserModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_tracks:");
        stringBuilder.append("RealmList<TrackModel>[").append(realmGet$_tracks().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isprivate:");
        stringBuilder.append(realmGet$isprivate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloading:");
        stringBuilder.append(realmGet$downloading());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAvailableOffline:");
        // The boxed isAvailableOffline prints as true, false or null.
        stringBuilder.append(realmGet$isAvailableOffline() != null ? realmGet$isAvailableOffline() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding. The static methods use it to attach a found row to a new
     * proxy and to compare an object's Realm with the target Realm.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the identity of the stored row, not its field values: the Realm file path, the table
     * name and the row index. Two proxies for the same row therefore hash alike, consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and folds in each part with a multiplier of 31; a null path or table name
        // contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves. Row 5
        // contributes 5, while row 4294967297, which is 2^32 + 1, contributes 0 because both
        // halves equal 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they refer to the same row: same class, same Realm file path,
     * same table name and same row index. Field values are never compared, so two distinct rows
     * with identical data are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a plain PlaylistModel is never equal to a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        PlaylistModelRealmProxy aPlaylistModel = (PlaylistModelRealmProxy)o;

        String realmName = proxyState.getRealm$realm().getPath();
        String otherRealmName = aPlaylistModel.proxyState.getRealm$realm().getPath();
        // Null paths count as equal to each other and unequal to any non-null path; the table name
        // check below follows the same rule.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPlaylistModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, since it identifies a row only within the file and table
        // matched above.
        if (proxyState.getRow$realm().getIndex() != aPlaylistModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
