/*
 * Binds a TrackModel to one row of the class_TrackModel table in a Realm, so each field read or
 * write goes straight to the stored row through proxyState. It also supplies the static helpers
 * the Realm runtime calls for this type. initTable creates the 17-column table, plus the
 * ArtistModel and AlbumModel tables it links to, and validateTable checks an existing file against
 * that same layout and returns the column indices the accessors use. Objects enter the table from
 * JSON, by copy or update from other instances, or by direct row inserts, and leave it as
 * unmanaged copies through createDetachedCopy. The cache maps threaded through these helpers let a
 * linked artist or album reached more than once be written only once.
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
 * Every realmGet$/realmSet$ override here works on the bound row through proxyState instead of an
 * in-memory value. Each first calls checkIfValid on the owning Realm, then reads or writes the
 * column whose index columnInfo holds. A proxy is therefore only usable after a Realm and a row
 * have been attached to its proxyState, as createOrUpdateUsingJsonObject and copyOrUpdate do right
 * after construction.
 */
public class TrackModelRealmProxy extends TrackModel
	implements TrackModelRealmProxyInterface, RealmObjectProxy
{
	/**
	 * Resolves each of the 17 TrackModel field names to its column index in one specific table,
	 * once, so accessors can use plain long lookups instead of searching by name on every call.
	 * The indices are only meaningful for the table they were resolved against. validateTable
	 * builds this object only after confirming the column count.
	 */
	static final class TrackModelColumnInfo extends ColumnInfo
	{
		/**
		 * One index per field, named after the field; each is filled once in the constructor and
		 * never changes afterwards.
		 */
		public final long idIndex;
		public final long _trackIdIndex;
		public final long _userIdIndex;
		public final long titleIndex;
		public final long trackPathIndex;
		public final long _artistsIndex;
		public final long durationIndex;
		public final long minutesIndex;
		public final long secondsIndex;
		public final long offlinePathIndex;
		public final long downloadStatusIndex;
		public final long _albumIndex;
		public final long qualityIndex;
		public final long isFileAvailableIndex;
		public final long isAFiveFreeTrackIndex;
		public final long isAFreeTrackIndex;
		public final long isAPremiumContentIndex;

		/**
		 * Each lookup receives the Realm path and the class name alongside the column name, so a
		 * failed lookup can name the file and class involved. The field-name strings used here
		 * must stay identical to those in initTable, validateTable and FIELD_NAMES, or the indices
		 * would point at different columns than the accessors expect.
		 */
		TrackModelColumnInfo(String path, Table table) {
			// Sized for 17 entries, one per field, so the map does not need to grow while the
			// constructor fills it.
			final Map<String, Long> indicesMap = new HashMap<String, Long>(17);
			this.idIndex = getValidColumnIndex(path, table, "TrackModel", "id");
			indicesMap.put("id", this.idIndex);
			this._trackIdIndex = getValidColumnIndex(path, table, "TrackModel", "_trackId");
			indicesMap.put("_trackId", this._trackIdIndex);
			this._userIdIndex = getValidColumnIndex(path, table, "TrackModel", "_userId");
			indicesMap.put("_userId", this._userIdIndex);
			this.titleIndex = getValidColumnIndex(path, table, "TrackModel", "title");
			indicesMap.put("title", this.titleIndex);
			this.trackPathIndex = getValidColumnIndex(path, table, "TrackModel", "trackPath");
			indicesMap.put("trackPath", this.trackPathIndex);
			this._artistsIndex = getValidColumnIndex(path, table, "TrackModel", "_artists");
			indicesMap.put("_artists", this._artistsIndex);
			this.durationIndex = getValidColumnIndex(path, table, "TrackModel", "duration");
			indicesMap.put("duration", this.durationIndex);
			this.minutesIndex = getValidColumnIndex(path, table, "TrackModel", "minutes");
			indicesMap.put("minutes", this.minutesIndex);
			this.secondsIndex = getValidColumnIndex(path, table, "TrackModel", "seconds");
			indicesMap.put("seconds", this.secondsIndex);
			this.offlinePathIndex = getValidColumnIndex(path, table, "TrackModel", "offlinePath");
			indicesMap.put("offlinePath", this.offlinePathIndex);
			this.downloadStatusIndex = getValidColumnIndex(path, table, "TrackModel", "downloadStatus");
			indicesMap.put("downloadStatus", this.downloadStatusIndex);
			this._albumIndex = getValidColumnIndex(path, table, "TrackModel", "_album");
			indicesMap.put("_album", this._albumIndex);
			this.qualityIndex = getValidColumnIndex(path, table, "TrackModel", "quality");
			indicesMap.put("quality", this.qualityIndex);
			this.isFileAvailableIndex = getValidColumnIndex(path, table, "TrackModel", "isFileAvailable");
			indicesMap.put("isFileAvailable", this.isFileAvailableIndex);
			this.isAFiveFreeTrackIndex = getValidColumnIndex(path, table, "TrackModel", "isAFiveFreeTrack");
			indicesMap.put("isAFiveFreeTrack", this.isAFiveFreeTrackIndex);
			this.isAFreeTrackIndex = getValidColumnIndex(path, table, "TrackModel", "isAFreeTrack");
			indicesMap.put("isAFreeTrack", this.isAFreeTrackIndex);
			this.isAPremiumContentIndex = getValidColumnIndex(path, table, "TrackModel", "isAPremiumContent");
			indicesMap.put("isAPremiumContent", this.isAPremiumContentIndex);

			// Hands the name-to-index map to the ColumnInfo base class, so the same indices can
			// also be looked up by field name and not only through the typed fields above.
			setIndicesMap(indicesMap);
		}

	}
	/**
	 * Cast from the ColumnInfo passed to the constructor. It must be the TrackModelColumnInfo
	 * resolved for the TrackModel table of the Realm this proxy will be bound to, or every
	 * accessor would address the wrong columns.
	 */
	private final TrackModelColumnInfo columnInfo;
	/**
	 * Carries the Realm and the row this proxy is bound to. Both are set after construction rather
	 * than in the constructor, so no accessor may run before that happens, since each one
	 * dereferences them.
	 */
	private final ProxyState<TrackModel> proxyState;
	/**
	 * Lazily built wrapper around the _artists link list. It stays null until the first
	 * realmGet$_artists call and is then reused by every later call on this proxy.
	 */
	private RealmList<ArtistModel> _artistsRealmList;

	/**
	 * Field names in declaration order, which is also the column order initTable creates. Wrapped
	 * as unmodifiable so the shared list handed out by getFieldNames cannot be changed by callers.
	 */
	private static final List<String> FIELD_NAMES;
	static {
		List<String> fieldNames = new ArrayList<String>();
		fieldNames.add("id");
		fieldNames.add("_trackId");
		fieldNames.add("_userId");
		fieldNames.add("title");
		fieldNames.add("trackPath");
		fieldNames.add("_artists");
		fieldNames.add("duration");
		fieldNames.add("minutes");
		fieldNames.add("seconds");
		fieldNames.add("offlinePath");
		fieldNames.add("downloadStatus");
		fieldNames.add("_album");
		fieldNames.add("quality");
		fieldNames.add("isFileAvailable");
		fieldNames.add("isAFiveFreeTrack");
		fieldNames.add("isAFreeTrack");
		fieldNames.add("isAPremiumContent");
		FIELD_NAMES = Collections.unmodifiableList(fieldNames);
	}

	/**
	 * Stores the column indices and creates an empty ProxyState tied to TrackModel.class and this
	 * instance. No Realm or row is attached yet, so the caller must set both before using any
	 * accessor.
	 */
	TrackModelRealmProxy(ColumnInfo columnInfo) {
		this.columnInfo = (TrackModelColumnInfo) columnInfo;
		this.proxyState = new ProxyState<TrackModel>(TrackModel.class, this);
	}

	/**
	 * Strings come back cast from the row's getString; the id column is created non-nullable, so a
	 * stored row always holds a value here.
	 */
	@SuppressWarnings("cast")
	public String realmGet$id() {
		proxyState.getRealm$realm().checkIfValid();
		return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
	}

	/**
	 * Null is rejected before any write because the id column is non-nullable; the checkIfValid
	 * call still runs first, so a closed or otherwise unusable Realm fails before the null test.
	 */
	public void realmSet$id(String value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
		}
		proxyState.getRow$realm().setString(columnInfo.idIndex, value);
	}

	/**
	 * Reads the _trackId string from the bound row after the Realm validity check, like every
	 * other getter.
	 */
	@SuppressWarnings("cast")
	public String realmGet$_trackId() {
		proxyState.getRealm$realm().checkIfValid();
		return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._trackIdIndex);
	}

	/**
	 * Same non-null rule as id: the _trackId column is created non-nullable in initTable and
	 * validateTable rejects a nullable one, so null is refused here.
	 */
	public void realmSet$_trackId(String value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			throw new IllegalArgumentException("Trying to set non-nullable field '_trackId' to null.");
		}
		proxyState.getRow$realm().setString(columnInfo._trackIdIndex, value);
	}

	@SuppressWarnings("cast")
	public String realmGet$_userId() {
		proxyState.getRealm$realm().checkIfValid();
		return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._userIdIndex);
	}

	/**
	 * The _userId column is non-nullable, so null throws IllegalArgumentException and nothing is
	 * written to the row.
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
	 * Title is non-nullable too; an empty string is accepted and stored as is, only null is
	 * refused.
	 */
	public void realmSet$title(String value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
		}
		proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
	}

	@SuppressWarnings("cast")
	public String realmGet$trackPath() {
		proxyState.getRealm$realm().checkIfValid();
		return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trackPathIndex);
	}

	/**
	 * trackPath follows the same rule as the other required strings: null throws, any other value
	 * overwrites the stored one.
	 */
	public void realmSet$trackPath(String value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			throw new IllegalArgumentException("Trying to set non-nullable field 'trackPath' to null.");
		}
		proxyState.getRow$realm().setString(columnInfo.trackPathIndex, value);
	}

	/**
	 * Builds the RealmList over the row's LinkView only once and keeps it in _artistsRealmList.
	 * Every later call returns that same list object, so changes made through one holder are
	 * visible to every other holder of the list.
	 */
	public RealmList<ArtistModel> realmGet$_artists() {
		proxyState.getRealm$realm().checkIfValid();
		// use the cached value if available
		if (_artistsRealmList != null) {
			return _artistsRealmList;
		} else {
			// The LinkView is the stored list of row indices in the ArtistModel table; the
			// RealmList wraps it together with the Realm so elements come back as ArtistModel
			// objects.
			LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo._artistsIndex);
			_artistsRealmList = new RealmList<ArtistModel>(ArtistModel.class, linkView, proxyState.getRealm$realm());
			return _artistsRealmList;
		}
	}

	/**
	 * Replaces the whole link list with the given elements. Existing links are cleared first, then
	 * each element's row index is appended in iteration order. A null value leaves the list empty,
	 * and an element appearing twice becomes two links to the same row.
	 */
	public void realmSet$_artists(RealmList<ArtistModel> value) {
		proxyState.getRealm$realm().checkIfValid();
		LinkView links = proxyState.getRow$realm().getLinkList(columnInfo._artistsIndex);
		// Clearing comes before the element checks, so an element that fails validation midway
		// leaves the list holding only the elements appended before it.
		links.clear();
		if (value != null) {
			for (RealmModel linkedObject : value) {
				// Only an element's row index is stored, so each element must be a managed object
				// that is still valid; an object with no row has nothing to link to.
				if (!(RealmObject.isValid(linkedObject))) {
					throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
				}
				// Compared by Realm instance reference, not by path, so an element from another
				// instance of the same file is rejected too.
				if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
					throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
				}
				links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
			}
		}
	}

	/**
	 * The column is a 64-bit INTEGER and is narrowed to int on read. A stored value outside int
	 * range keeps only its low 32 bits; for example 4294967297 reads back as 1.
	 */
	@SuppressWarnings("cast")
	public int realmGet$duration() {
		proxyState.getRealm$realm().checkIfValid();
		return (int) proxyState.getRow$realm().getLong(columnInfo.durationIndex);
	}

	/**
	 * Widening int to long is lossless, and a primitive parameter cannot be null, so int setters
	 * need no null check.
	 */
	public void realmSet$duration(int value) {
		proxyState.getRealm$realm().checkIfValid();
		proxyState.getRow$realm().setLong(columnInfo.durationIndex, (long) value);
	}

	@SuppressWarnings("cast")
	public int realmGet$minutes() {
		proxyState.getRealm$realm().checkIfValid();
		return (int) proxyState.getRow$realm().getLong(columnInfo.minutesIndex);
	}

	public void realmSet$minutes(int value) {
		proxyState.getRealm$realm().checkIfValid();
		proxyState.getRow$realm().setLong(columnInfo.minutesIndex, (long) value);
	}

	@SuppressWarnings("cast")
	public int realmGet$seconds() {
		proxyState.getRealm$realm().checkIfValid();
		return (int) proxyState.getRow$realm().getLong(columnInfo.secondsIndex);
	}

	/**
	 * Stores seconds as given; no range check is made, so a value such as 75 is written unchanged.
	 */
	public void realmSet$seconds(int value) {
		proxyState.getRealm$realm().checkIfValid();
		proxyState.getRow$realm().setLong(columnInfo.secondsIndex, (long) value);
	}

	@SuppressWarnings("cast")
	public String realmGet$offlinePath() {
		proxyState.getRealm$realm().checkIfValid();
		return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.offlinePathIndex);
	}

	/**
	 * offlinePath is non-nullable in the schema, so null throws here as it does for the other
	 * required strings.
	 */
	public void realmSet$offlinePath(String value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			throw new IllegalArgumentException("Trying to set non-nullable field 'offlinePath' to null.");
		}
		proxyState.getRow$realm().setString(columnInfo.offlinePathIndex, value);
	}

	@SuppressWarnings("cast")
	public int realmGet$downloadStatus() {
		proxyState.getRealm$realm().checkIfValid();
		return (int) proxyState.getRow$realm().getLong(columnInfo.downloadStatusIndex);
	}

	public void realmSet$downloadStatus(int value) {
		proxyState.getRealm$realm().checkIfValid();
		proxyState.getRow$realm().setLong(columnInfo.downloadStatusIndex, (long) value);
	}

	/**
	 * Returns null when the link column is empty; otherwise asks the Realm to materialize the
	 * AlbumModel at the linked row index.
	 */
	public AlbumModel realmGet$_album() {
		proxyState.getRealm$realm().checkIfValid();
		if (proxyState.getRow$realm().isNullLink(columnInfo._albumIndex)) {
			return null;
		}
		return proxyState.getRealm$realm().get(AlbumModel.class, proxyState.getRow$realm().getLink(columnInfo._albumIndex));
	}

	/**
	 * Null clears the link. A non-null album must be a valid managed object of this same Realm
	 * instance, compared by reference, because only its row index is stored in the link column.
	 */
	public void realmSet$_album(AlbumModel value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			proxyState.getRow$realm().nullifyLink(columnInfo._albumIndex);
			return;
		}
		if (!RealmObject.isValid(value)) {
			throw new IllegalArgumentException("'value' is not a valid managed object.");
		}
		if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
			throw new IllegalArgumentException("'value' belongs to a different Realm.");
		}
		proxyState.getRow$realm().setLink(columnInfo._albumIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
	}

	@SuppressWarnings("cast")
	public int realmGet$quality() {
		proxyState.getRealm$realm().checkIfValid();
		return (int) proxyState.getRow$realm().getLong(columnInfo.qualityIndex);
	}

	/**
	 * quality is stored as a plain int with no range check; whatever value the caller passes is
	 * written.
	 */
	public void realmSet$quality(int value) {
		proxyState.getRealm$realm().checkIfValid();
		proxyState.getRow$realm().setLong(columnInfo.qualityIndex, (long) value);
	}

	/**
	 * The isFileAvailable column is created nullable, so a stored null is reported as null rather
	 * than false; the explicit isNull test is needed because getBoolean returns a primitive.
	 */
	@SuppressWarnings("cast")
	public Boolean realmGet$isFileAvailable() {
		proxyState.getRealm$realm().checkIfValid();
		if (proxyState.getRow$realm().isNull(columnInfo.isFileAvailableIndex)) {
			return null;
		}
		return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isFileAvailableIndex);
	}

	/**
	 * Null goes to setNull; any other value is unboxed and stored, so the column can hold true,
	 * false or null.
	 */
	public void realmSet$isFileAvailable(Boolean value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			proxyState.getRow$realm().setNull(columnInfo.isFileAvailableIndex);
			return;
		}
		proxyState.getRow$realm().setBoolean(columnInfo.isFileAvailableIndex, (boolean) value);
	}

	@SuppressWarnings("cast")
	public Boolean realmGet$isAFiveFreeTrack() {
		proxyState.getRealm$realm().checkIfValid();
		if (proxyState.getRow$realm().isNull(columnInfo.isAFiveFreeTrackIndex)) {
			return null;
		}
		return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAFiveFreeTrackIndex);
	}

	public void realmSet$isAFiveFreeTrack(Boolean value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			proxyState.getRow$realm().setNull(columnInfo.isAFiveFreeTrackIndex);
			return;
		}
		proxyState.getRow$realm().setBoolean(columnInfo.isAFiveFreeTrackIndex, (boolean) value);
	}

	@SuppressWarnings("cast")
	public Boolean realmGet$isAFreeTrack() {
		proxyState.getRealm$realm().checkIfValid();
		if (proxyState.getRow$realm().isNull(columnInfo.isAFreeTrackIndex)) {
			return null;
		}
		return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAFreeTrackIndex);
	}

	/**
	 * Like the other nullable flags, null clears the stored value instead of throwing.
	 */
	public void realmSet$isAFreeTrack(Boolean value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			proxyState.getRow$realm().setNull(columnInfo.isAFreeTrackIndex);
			return;
		}
		proxyState.getRow$realm().setBoolean(columnInfo.isAFreeTrackIndex, (boolean) value);
	}

	@SuppressWarnings("cast")
	public Boolean realmGet$isAPremiumContent() {
		proxyState.getRealm$realm().checkIfValid();
		if (proxyState.getRow$realm().isNull(columnInfo.isAPremiumContentIndex)) {
			return null;
		}
		return (java.lang.Boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAPremiumContentIndex);
	}

	/**
	 * isAPremiumContent accepts null and stores it; the column must be nullable, which
	 * validateTable checks.
	 */
	public void realmSet$isAPremiumContent(Boolean value) {
		proxyState.getRealm$realm().checkIfValid();
		if (value == null) {
			proxyState.getRow$realm().setNull(columnInfo.isAPremiumContentIndex);
			return;
		}
		proxyState.getRow$realm().setBoolean(columnInfo.isAPremiumContentIndex, (boolean) value);
	}

	/**
	 * Creates the TrackModel table only when it is absent; if it already exists it is returned
	 * untouched. Columns are added in the same order as FIELD_NAMES, and each link target table is
	 * created first if missing, because a link column is defined against an existing table.
	 */
	public static Table initTable(ImplicitTransaction transaction) {
		if (!transaction.hasTable("class_TrackModel")) {
			Table table = transaction.getTable("class_TrackModel");
			table.addColumn(RealmFieldType.STRING, "id", false);
			table.addColumn(RealmFieldType.STRING, "_trackId", false);
			table.addColumn(RealmFieldType.STRING, "_userId", false);
			table.addColumn(RealmFieldType.STRING, "title", false);
			table.addColumn(RealmFieldType.STRING, "trackPath", false);
			// The ArtistModel table must exist before the _artists LIST column can point at it;
			// the same pattern is used for AlbumModel before _album.
			if (!transaction.hasTable("class_ArtistModel")) {
				ArtistModelRealmProxy.initTable(transaction);
			}
			table.addColumnLink(RealmFieldType.LIST, "_artists", transaction.getTable("class_ArtistModel"));
			table.addColumn(RealmFieldType.INTEGER, "duration", false);
			table.addColumn(RealmFieldType.INTEGER, "minutes", false);
			table.addColumn(RealmFieldType.INTEGER, "seconds", false);
			table.addColumn(RealmFieldType.STRING, "offlinePath", false);
			table.addColumn(RealmFieldType.INTEGER, "downloadStatus", false);
			if (!transaction.hasTable("class_AlbumModel")) {
				AlbumModelRealmProxy.initTable(transaction);
			}
			table.addColumnLink(RealmFieldType.OBJECT, "_album", transaction.getTable("class_AlbumModel"));
			table.addColumn(RealmFieldType.INTEGER, "quality", false);
			// The four Boolean columns are the only nullable ones, by their final true argument;
			// every string and integer column is created non-nullable.
			table.addColumn(RealmFieldType.BOOLEAN, "isFileAvailable", true);
			table.addColumn(RealmFieldType.BOOLEAN, "isAFiveFreeTrack", true);
			table.addColumn(RealmFieldType.BOOLEAN, "isAFreeTrack", true);
			table.addColumn(RealmFieldType.BOOLEAN, "isAPremiumContent", true);
			// id gets a search index and is made the primary key; validateTable later refuses a
			// file where either is missing.
			table.addSearchIndex(table.getColumnIndex("id"));
			table.setPrimaryKey("id");
			return table;
		}
		// An existing table is returned without any column check; comparing its layout is left to
		// validateTable.
		return transaction.getTable("class_TrackModel");
	}

	/**
	 * Checks an existing TrackModel table against the layout initTable would create and returns
	 * the resolved column indices, throwing RealmMigrationNeededException at the first mismatch.
	 * For each field it checks presence, then type, then nullability. id also needs the primary
	 * key and a search index, and the two link fields must point at tables with the expected
	 * schema.
	 */
	public static TrackModelColumnInfo validateTable(ImplicitTransaction transaction) {
		if (!transaction.hasTable("class_TrackModel")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "The 'TrackModel' class is missing from the schema for this Realm.");
		}
		Table table = transaction.getTable("class_TrackModel");
		// The count must be exactly 17, so a table with an extra column fails here even when every
		// expected column is present.
		if (table.getColumnCount() != 17) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 17 but was " + table.getColumnCount());
		}
		Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
		// Maps each column name to its type for the containsKey and get checks below; reading
		// columns 0 to 16 is within range because the count was just confirmed.
		for (long i = 0; i < 17; i++) {
			columnTypes.put(table.getColumnName(i), table.getColumnType(i));
		}

		// Built before the per-field checks so the nullability and link-target checks can use its
		// indices.
		final TrackModelColumnInfo columnInfo = new TrackModelColumnInfo(transaction.getPath(), table);

		if (!columnTypes.containsKey("id")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("id") != RealmFieldType.STRING) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
		}
		// For id a nullable column is tolerated as long as no row holds null; finding a null
		// raises IllegalStateException rather than a migration exception, because such a row would
		// block making id required.
		if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != -1L) {
			throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
		}
		// getPrimaryKey returns a column index and it is compared with id's index, so a primary
		// key on any other column, or none, fails.
		if (table.getPrimaryKey() != table.getColumnIndex("id")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
		}
		if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
		}
		if (!columnTypes.containsKey("_trackId")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_trackId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("_trackId") != RealmFieldType.STRING) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field '_trackId' in existing Realm file.");
		}
		// Required String fields must map to non-nullable columns, matching the false flags passed
		// to addColumn in initTable.
		if (table.isColumnNullable(columnInfo._trackIdIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field '_trackId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field '_trackId' or migrate using RealmObjectSchema.setNullable().");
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
		if (!columnTypes.containsKey("trackPath")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trackPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("trackPath") != RealmFieldType.STRING) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'trackPath' in existing Realm file.");
		}
		if (table.isColumnNullable(columnInfo.trackPathIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'trackPath' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'trackPath' or migrate using RealmObjectSchema.setNullable().");
		}
		// For a link list only presence, the LIST type, and the schema of its target table are
		// checked; nullability does not apply to lists.
		if (!columnTypes.containsKey("_artists")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_artists'");
		}
		if (columnTypes.get("_artists") != RealmFieldType.LIST) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ArtistModel' for field '_artists'");
		}
		if (!transaction.hasTable("class_ArtistModel")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ArtistModel' for field '_artists'");
		}
		Table table_3 = transaction.getTable("class_ArtistModel");
		// The stored link target is compared by schema with the current ArtistModel table, so a
		// list that points at a table with a different layout fails even when the column type is
		// right.
		if (!table.getLinkTarget(columnInfo._artistsIndex).hasSameSchema(table_3)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field '_artists': '" + table.getLinkTarget(columnInfo._artistsIndex).getName() + "' expected - was '" + table_3.getName() + "'");
		}
		if (!columnTypes.containsKey("duration")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("duration") != RealmFieldType.INTEGER) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'duration' in existing Realm file.");
		}
		// Primitive int fields must map to non-nullable INTEGER columns, since their getters have
		// no way to return null.
		if (table.isColumnNullable(columnInfo.durationIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("minutes")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minutes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("minutes") != RealmFieldType.INTEGER) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'minutes' in existing Realm file.");
		}
		if (table.isColumnNullable(columnInfo.minutesIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minutes' does support null values in the existing Realm file. Use corresponding boxed type for field 'minutes' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("seconds")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'seconds' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("seconds") != RealmFieldType.INTEGER) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'seconds' in existing Realm file.");
		}
		if (table.isColumnNullable(columnInfo.secondsIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'seconds' does support null values in the existing Realm file. Use corresponding boxed type for field 'seconds' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("offlinePath")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'offlinePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("offlinePath") != RealmFieldType.STRING) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'offlinePath' in existing Realm file.");
		}
		if (table.isColumnNullable(columnInfo.offlinePathIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'offlinePath' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'offlinePath' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("downloadStatus")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloadStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("downloadStatus") != RealmFieldType.INTEGER) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'downloadStatus' in existing Realm file.");
		}
		if (table.isColumnNullable(columnInfo.downloadStatusIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloadStatus' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadStatus' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("_album")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field '_album' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		// _album must be a single-object link (OBJECT); its target is then checked against the
		// AlbumModel table the same way as for _artists.
		if (columnTypes.get("_album") != RealmFieldType.OBJECT) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'AlbumModel' for field '_album'");
		}
		if (!transaction.hasTable("class_AlbumModel")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_AlbumModel' for field '_album'");
		}
		Table table_8 = transaction.getTable("class_AlbumModel");
		if (!table.getLinkTarget(columnInfo._albumIndex).hasSameSchema(table_8)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field '_album': '" + table.getLinkTarget(columnInfo._albumIndex).getName() + "' expected - was '" + table_8.getName() + "'");
		}
		if (!columnTypes.containsKey("quality")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'quality' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("quality") != RealmFieldType.INTEGER) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'quality' in existing Realm file.");
		}
		if (table.isColumnNullable(columnInfo.qualityIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'quality' does support null values in the existing Realm file. Use corresponding boxed type for field 'quality' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("isFileAvailable")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isFileAvailable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("isFileAvailable") != RealmFieldType.BOOLEAN) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'isFileAvailable' in existing Realm file.");
		}
		// The Boolean checks are reversed: these columns must be nullable, because their accessors
		// use the boxed type and store null.
		if (!table.isColumnNullable(columnInfo.isFileAvailableIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isFileAvailable' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isFileAvailable' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("isAFiveFreeTrack")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isAFiveFreeTrack' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("isAFiveFreeTrack") != RealmFieldType.BOOLEAN) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'isAFiveFreeTrack' in existing Realm file.");
		}
		if (!table.isColumnNullable(columnInfo.isAFiveFreeTrackIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isAFiveFreeTrack' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAFiveFreeTrack' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("isAFreeTrack")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isAFreeTrack' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("isAFreeTrack") != RealmFieldType.BOOLEAN) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'isAFreeTrack' in existing Realm file.");
		}
		if (!table.isColumnNullable(columnInfo.isAFreeTrackIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isAFreeTrack' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAFreeTrack' or migrate using RealmObjectSchema.setNullable().");
		}
		if (!columnTypes.containsKey("isAPremiumContent")) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isAPremiumContent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
		}
		if (columnTypes.get("isAPremiumContent") != RealmFieldType.BOOLEAN) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'isAPremiumContent' in existing Realm file.");
		}
		if (!table.isColumnNullable(columnInfo.isAPremiumContentIndex)) {
			throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isAPremiumContent' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'isAPremiumContent' or migrate using RealmObjectSchema.setNullable().");
		}
		// Reaching here means every one of the 17 columns matched in name, type and nullability,
		// so the returned indices can be used by the accessors.
		return columnInfo;
	}

	/**
	 * The class_ prefix matches the table name used in initTable and validateTable.
	 */
	public static String getTableName() {
		return "class_TrackModel";
	}

	/**
	 * Returns the shared unmodifiable list, so every caller sees the same names in the same order.
	 */
	public static List<String> getFieldNames() {
		return FIELD_NAMES;
	}

	/**
	 * With update set, looks up a row by the JSON id and binds a new proxy to it if found;
	 * otherwise it creates a new object keyed by the id. It then applies only the keys present in
	 * the JSON, so absent keys keep the stored values on an updated row or the defaults on a new
	 * one.
	 */
	@SuppressWarnings("cast")
	public static TrackModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
		throws JSONException {
		TrackModel obj = null;
		if (update) {
			Table table = realm.getTable(TrackModel.class);
			long pkColumnIndex = table.getPrimaryKey();
			long rowIndex = -1L;
			// org.json's isNull is also true for a missing key, so a missing or null id skips the
			// lookup and leaves rowIndex at -1, which leads to creating a new object.
			if (!json.isNull("id")) {
				rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
			}
			if (rowIndex != -1L) {
				// The proxy is built from the schema's column info, then given its Realm and row,
				// in that order, before any accessor touches it.
				obj = new io.realm.TrackModelRealmProxy(realm.schema.getColumnInfo(TrackModel.class));
				((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
				((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
			}
		}
		if (obj == null) {
			// A present id, even an explicit null, is passed to createObject as the primary key
			// value; without an id key the overload without a key is used.
			if (json.has("id")) {
				if (json.isNull("id")) {
					obj = realm.createObject(TrackModel.class, null);
				} else {
					obj = realm.createObject(TrackModel.class, json.getString("id"));
				}
			} else {
				obj = realm.createObject(TrackModel.class);
			}
		}
		// id is written again after creation; on an existing or new row this repeats the key
		// already stored, and an explicit JSON null would reach realmSet$id, whose null check
		// throws.
		if (json.has("id")) {
			if (json.isNull("id")) {
				((TrackModelRealmProxyInterface) obj).realmSet$id(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
			}
		}
		// For required strings a JSON null ends in the setter's IllegalArgumentException, and
		// getString converts non-string values to their text, so 42 becomes "42".
		if (json.has("_trackId")) {
			if (json.isNull("_trackId")) {
				((TrackModelRealmProxyInterface) obj).realmSet$_trackId(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$_trackId((String) json.getString("_trackId"));
			}
		}
		if (json.has("_userId")) {
			if (json.isNull("_userId")) {
				((TrackModelRealmProxyInterface) obj).realmSet$_userId(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$_userId((String) json.getString("_userId"));
			}
		}
		if (json.has("title")) {
			if (json.isNull("title")) {
				((TrackModelRealmProxyInterface) obj).realmSet$title(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
			}
		}
		if (json.has("trackPath")) {
			if (json.isNull("trackPath")) {
				((TrackModelRealmProxyInterface) obj).realmSet$trackPath(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$trackPath((String) json.getString("trackPath"));
			}
		}
		// A JSON null empties the link list. An array replaces it: the list is cleared, then each
		// element is created or updated recursively with the same update flag and appended in
		// array order. For example, [{…},{…}] applied to a track that linked three artists leaves
		// exactly two links.
		if (json.has("_artists")) {
			if (json.isNull("_artists")) {
				((TrackModelRealmProxyInterface) obj).realmSet$_artists(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmGet$_artists().clear();
				// getJSONArray throws JSONException when the value is not an array, and by then
				// the existing list has already been cleared.
				JSONArray array = json.getJSONArray("_artists");
				for (int i = 0; i < array.length(); i++) {
					ArtistModel item = ArtistModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
					((TrackModelRealmProxyInterface) obj).realmGet$_artists().add(item);
				}
			}
		}
		// int fields reject a JSON null directly; getInt converts numeric values, so 12.9 is
		// stored as 12.
		if (json.has("duration")) {
			if (json.isNull("duration")) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$duration((int) json.getInt("duration"));
			}
		}
		if (json.has("minutes")) {
			if (json.isNull("minutes")) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'minutes' to null.");
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$minutes((int) json.getInt("minutes"));
			}
		}
		if (json.has("seconds")) {
			if (json.isNull("seconds")) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'seconds' to null.");
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$seconds((int) json.getInt("seconds"));
			}
		}
		if (json.has("offlinePath")) {
			if (json.isNull("offlinePath")) {
				((TrackModelRealmProxyInterface) obj).realmSet$offlinePath(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$offlinePath((String) json.getString("offlinePath"));
			}
		}
		if (json.has("downloadStatus")) {
			if (json.isNull("downloadStatus")) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'downloadStatus' to null.");
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$downloadStatus((int) json.getInt("downloadStatus"));
			}
		}
		// A nested _album object is itself created or updated with the same update flag before it
		// is linked, so with update set an album with a known id overwrites that album's row.
		if (json.has("_album")) {
			if (json.isNull("_album")) {
				((TrackModelRealmProxyInterface) obj).realmSet$_album(null);
			} else {
				AlbumModel item = AlbumModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("_album"), update);
				((TrackModelRealmProxyInterface) obj).realmSet$_album(item);
			}
		}
		if (json.has("quality")) {
			if (json.isNull("quality")) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$quality((int) json.getInt("quality"));
			}
		}
		// Boolean fields accept a JSON null and store it as null rather than false.
		if (json.has("isFileAvailable")) {
			if (json.isNull("isFileAvailable")) {
				((TrackModelRealmProxyInterface) obj).realmSet$isFileAvailable(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$isFileAvailable((boolean) json.getBoolean("isFileAvailable"));
			}
		}
		if (json.has("isAFiveFreeTrack")) {
			if (json.isNull("isAFiveFreeTrack")) {
				((TrackModelRealmProxyInterface) obj).realmSet$isAFiveFreeTrack(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$isAFiveFreeTrack((boolean) json.getBoolean("isAFiveFreeTrack"));
			}
		}
		if (json.has("isAFreeTrack")) {
			if (json.isNull("isAFreeTrack")) {
				((TrackModelRealmProxyInterface) obj).realmSet$isAFreeTrack(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$isAFreeTrack((boolean) json.getBoolean("isAFreeTrack"));
			}
		}
		if (json.has("isAPremiumContent")) {
			if (json.isNull("isAPremiumContent")) {
				((TrackModelRealmProxyInterface) obj).realmSet$isAPremiumContent(null);
			} else {
				((TrackModelRealmProxyInterface) obj).realmSet$isAPremiumContent((boolean) json.getBoolean("isAPremiumContent"));
			}
		}
		// The object is returned even when no known key was present, in which case only its
		// creation took effect.
		return obj;
	}

	/**
	 * Always creates a new object without a primary key value, then sets fields as their names
	 * arrive, in any order. Unlike the JSONObject path it never looks up an existing row, so there
	 * is no update mode. A nested artist or album is also always created new.
	 */
	@SuppressWarnings("cast")
	public static TrackModel createUsingJsonStream(Realm realm, JsonReader reader)
		throws IOException {
		TrackModel obj = realm.createObject(TrackModel.class);
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("id")) {
				// peek comes before reading so a JSON null can be consumed with skipValue; the
				// null is then passed on to the setter, which throws for required fields and
				// stores null for the Boolean ones.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$id(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
				}
			} else if (name.equals("_trackId")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$_trackId(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$_trackId((String) reader.nextString());
				}
			} else if (name.equals("_userId")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$_userId(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$_userId((String) reader.nextString());
				}
			} else if (name.equals("title")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$title(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$title((String) reader.nextString());
				}
			} else if (name.equals("trackPath")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$trackPath(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$trackPath((String) reader.nextString());
				}
			} else if (name.equals("_artists")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$_artists(null);
				} else {
					// Each array element is read by the ArtistModel stream reader and appended;
					// the list is not cleared first, but on a freshly created object it starts
					// empty.
					reader.beginArray();
					while (reader.hasNext()) {
						ArtistModel item = ArtistModelRealmProxy.createUsingJsonStream(realm, reader);
						((TrackModelRealmProxyInterface) obj).realmGet$_artists().add(item);
					}
					reader.endArray();
				}
			} else if (name.equals("duration")) {
				// The null token is consumed before the exception, so the reader sits on the next
				// name; the rest of the object is left unread.
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$duration((int) reader.nextInt());
				}
			} else if (name.equals("minutes")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					throw new IllegalArgumentException("Trying to set non-nullable field 'minutes' to null.");
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$minutes((int) reader.nextInt());
				}
			} else if (name.equals("seconds")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					throw new IllegalArgumentException("Trying to set non-nullable field 'seconds' to null.");
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$seconds((int) reader.nextInt());
				}
			} else if (name.equals("offlinePath")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$offlinePath(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$offlinePath((String) reader.nextString());
				}
			} else if (name.equals("downloadStatus")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					throw new IllegalArgumentException("Trying to set non-nullable field 'downloadStatus' to null.");
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$downloadStatus((int) reader.nextInt());
				}
			} else if (name.equals("_album")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$_album(null);
				} else {
					// The nested reader starts at the album's opening brace and returns after its
					// closing brace, leaving this loop at the next field name.
					AlbumModel item = AlbumModelRealmProxy.createUsingJsonStream(realm, reader);
					((TrackModelRealmProxyInterface) obj).realmSet$_album(item);
				}
			} else if (name.equals("quality")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$quality((int) reader.nextInt());
				}
			} else if (name.equals("isFileAvailable")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$isFileAvailable(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$isFileAvailable((boolean) reader.nextBoolean());
				}
			} else if (name.equals("isAFiveFreeTrack")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$isAFiveFreeTrack(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$isAFiveFreeTrack((boolean) reader.nextBoolean());
				}
			} else if (name.equals("isAFreeTrack")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$isAFreeTrack(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$isAFreeTrack((boolean) reader.nextBoolean());
				}
			} else if (name.equals("isAPremiumContent")) {
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					((TrackModelRealmProxyInterface) obj).realmSet$isAPremiumContent(null);
				} else {
					((TrackModelRealmProxyInterface) obj).realmSet$isAPremiumContent((boolean) reader.nextBoolean());
				}
			} else {
				// An unknown name is skipped together with its whole value, nested objects and
				// arrays included, so unexpected keys do not abort the parse.
				reader.skipValue();
			}
		}
		// Consumes this object's closing brace, which matters when this method runs for an element
		// inside an outer array or object.
		reader.endObject();
		return obj;
	}

	/**
	 * Rejects an object managed by a Realm on another thread, returns one already managed by a
	 * Realm at the same path unchanged, and copies anything else in. With update, an existing row
	 * with the same id is overwritten through update; without update or without a match, copy
	 * creates a new row.
	 */
	public static TrackModel copyOrUpdate(Realm realm, TrackModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
		if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
			throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
		}
		// The check compares file paths, not instances, so a proxy from another instance of the
		// same file on this thread is returned as is.
		if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
			return object;
		}
		// Within one operation the cache maps each source object to its managed counterpart, so an
		// object reached twice, for example one artist linked from two tracks, is copied only
		// once.
		final RealmObjectProxy cachedRealmObject = cache.get(object);
		if (cachedRealmObject != null) {
			return (TrackModel) cachedRealmObject;
		} else {
			TrackModel realmObject = null;
			boolean canUpdate = update;
			if (canUpdate) {
				Table table = realm.getTable(TrackModel.class);
				long pkColumnIndex = table.getPrimaryKey();
				// The id is read from the source object, which may be unmanaged, and looked up in
				// the primary key column.
				long rowIndex = table.findFirstString(pkColumnIndex, ((TrackModelRealmProxyInterface) object).realmGet$id());
				if (rowIndex != -1L) {
					realmObject = new io.realm.TrackModelRealmProxy(realm.schema.getColumnInfo(TrackModel.class));
					((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
					((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
					// Cached before update runs, so a link back to this object met during the
					// recursive update resolves to this row instead of being copied again.
					cache.put(object, (RealmObjectProxy) realmObject);
				} else {
					// No matching row: fall back to copy, which creates one with this id.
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
	 * Creates a new row keyed by the source's id and copies each field through the accessors. The
	 * new object is cached right after creation and before links are followed, so a cycle that
	 * leads back to the source finds this copy instead of recursing without end.
	 */
	public static TrackModel copy(Realm realm, TrackModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
		final RealmObjectProxy cachedRealmObject = cache.get(newObject);
		if (cachedRealmObject != null) {
			return (TrackModel) cachedRealmObject;
		} else {
			TrackModel realmObject = realm.createObject(TrackModel.class, ((TrackModelRealmProxyInterface) newObject).realmGet$id());
			cache.put(newObject, (RealmObjectProxy) realmObject);
			((TrackModelRealmProxyInterface) realmObject).realmSet$id(((TrackModelRealmProxyInterface) newObject).realmGet$id());
			((TrackModelRealmProxyInterface) realmObject).realmSet$_trackId(((TrackModelRealmProxyInterface) newObject).realmGet$_trackId());
			((TrackModelRealmProxyInterface) realmObject).realmSet$_userId(((TrackModelRealmProxyInterface) newObject).realmGet$_userId());
			((TrackModelRealmProxyInterface) realmObject).realmSet$title(((TrackModelRealmProxyInterface) newObject).realmGet$title());
			((TrackModelRealmProxyInterface) realmObject).realmSet$trackPath(((TrackModelRealmProxyInterface) newObject).realmGet$trackPath());

			// A null source list leaves the new row's list empty; each element uses its cached
			// managed copy if one exists, otherwise copyOrUpdate with the same update flag.
			RealmList<ArtistModel> _artistsList = ((TrackModelRealmProxyInterface) newObject).realmGet$_artists();
			if (_artistsList != null) {
				RealmList<ArtistModel> _artists_RealmList = ((TrackModelRealmProxyInterface) realmObject).realmGet$_artists();
				for (int i = 0; i < _artistsList.size(); i++) {
					ArtistModel _artistsItem = _artistsList.get(i);
					ArtistModel cache_artists = (ArtistModel) cache.get(_artistsItem);
					if (cache_artists != null) {
						_artists_RealmList.add(cache_artists);
					} else {
						_artists_RealmList.add(ArtistModelRealmProxy.copyOrUpdate(realm, _artistsList.get(i), update, cache));
					}
				}
			}

			((TrackModelRealmProxyInterface) realmObject).realmSet$duration(((TrackModelRealmProxyInterface) newObject).realmGet$duration());
			((TrackModelRealmProxyInterface) realmObject).realmSet$minutes(((TrackModelRealmProxyInterface) newObject).realmGet$minutes());
			((TrackModelRealmProxyInterface) realmObject).realmSet$seconds(((TrackModelRealmProxyInterface) newObject).realmGet$seconds());
			((TrackModelRealmProxyInterface) realmObject).realmSet$offlinePath(((TrackModelRealmProxyInterface) newObject).realmGet$offlinePath());
			((TrackModelRealmProxyInterface) realmObject).realmSet$downloadStatus(((TrackModelRealmProxyInterface) newObject).realmGet$downloadStatus());

			// The album is resolved the same way, and a null album explicitly clears the link.
			AlbumModel _albumObj = ((TrackModelRealmProxyInterface) newObject).realmGet$_album();
			if (_albumObj != null) {
				AlbumModel cache_album = (AlbumModel) cache.get(_albumObj);
				if (cache_album != null) {
					((TrackModelRealmProxyInterface) realmObject).realmSet$_album(cache_album);
				} else {
					((TrackModelRealmProxyInterface) realmObject).realmSet$_album(AlbumModelRealmProxy.copyOrUpdate(realm, _albumObj, update, cache));
				}
			} else {
				((TrackModelRealmProxyInterface) realmObject).realmSet$_album(null);
			}
			((TrackModelRealmProxyInterface) realmObject).realmSet$quality(((TrackModelRealmProxyInterface) newObject).realmGet$quality());
			((TrackModelRealmProxyInterface) realmObject).realmSet$isFileAvailable(((TrackModelRealmProxyInterface) newObject).realmGet$isFileAvailable());
			((TrackModelRealmProxyInterface) realmObject).realmSet$isAFiveFreeTrack(((TrackModelRealmProxyInterface) newObject).realmGet$isAFiveFreeTrack());
			((TrackModelRealmProxyInterface) realmObject).realmSet$isAFreeTrack(((TrackModelRealmProxyInterface) newObject).realmGet$isAFreeTrack());
			((TrackModelRealmProxyInterface) realmObject).realmSet$isAPremiumContent(((TrackModelRealmProxyInterface) newObject).realmGet$isAPremiumContent());
			return realmObject;
		}
	}

	/**
	 * Writes the object's fields straight into a new table row through native calls and returns
	 * the row index, without building a proxy. A non-null id that already exists raises the
	 * duplicate primary key exception; a null id adds a row without setting the key. Linked
	 * artists and the album reuse row indices found in cache or are inserted first.
	 */
	public static long insert(Realm realm, TrackModel object, Map<RealmModel, Long> cache) {
		Table table = realm.getTable(TrackModel.class);
		long tableNativePtr = table.getNativeTablePointer();
		TrackModelColumnInfo columnInfo = (TrackModelColumnInfo) realm.schema.getColumnInfo(TrackModel.class);
		long pkColumnIndex = table.getPrimaryKey();
		long rowIndex = -1L;
		Object primaryKeyValue = ((TrackModelRealmProxyInterface) object).realmGet$id();
		if (primaryKeyValue != null) {
			rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
		}
		if (rowIndex == -1L) {
			rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
			if (primaryKeyValue != null) {
				Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
			}
		} else {
			// insert never overwrites: an existing row with this id is an error here, while
			// insertOrUpdate writes into it.
			Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
		}
		// Cached before links are written, so an artist or album that links back to this track
		// reuses this row index.
		cache.put(object, rowIndex);
		// A null string is not written at all, so that column keeps whatever the freshly added row
		// holds.
		String realmGet$_trackId = ((TrackModelRealmProxyInterface)object).realmGet$_trackId();
		if (realmGet$_trackId != null) {
			Table.nativeSetString(tableNativePtr, columnInfo._trackIdIndex, rowIndex, realmGet$_trackId);
		}
		String realmGet$_userId = ((TrackModelRealmProxyInterface)object).realmGet$_userId();
		if (realmGet$_userId != null) {
			Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
		}
		String realmGet$title = ((TrackModelRealmProxyInterface)object).realmGet$title();
		if (realmGet$title != null) {
			Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
		}
		String realmGet$trackPath = ((TrackModelRealmProxyInterface)object).realmGet$trackPath();
		if (realmGet$trackPath != null) {
			Table.nativeSetString(tableNativePtr, columnInfo.trackPathIndex, rowIndex, realmGet$trackPath);
		}
		RealmList<ArtistModel> _artistsList = ((TrackModelRealmProxyInterface) object).realmGet$_artists();
		if (_artistsList != null) {
			// The native link view is opened only for a non-null list, filled in list order and
			// closed after the loop.
			long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
			for (ArtistModel _artistsItem : _artistsList) {
				Long cacheItemIndex_artists = cache.get(_artistsItem);
				if (cacheItemIndex_artists == null) {
					cacheItemIndex_artists = ArtistModelRealmProxy.insert(realm, _artistsItem, cache);
				}
				LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
			}
			LinkView.nativeClose(_artistsNativeLinkViewPtr);
		}
		// Primitive fields have no null case and are written unconditionally.
		Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$duration());
		Table.nativeSetLong(tableNativePtr, columnInfo.minutesIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$minutes());
		Table.nativeSetLong(tableNativePtr, columnInfo.secondsIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$seconds());
		String realmGet$offlinePath = ((TrackModelRealmProxyInterface)object).realmGet$offlinePath();
		if (realmGet$offlinePath != null) {
			Table.nativeSetString(tableNativePtr, columnInfo.offlinePathIndex, rowIndex, realmGet$offlinePath);
		}
		Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$downloadStatus());
		AlbumModel _albumObj = ((TrackModelRealmProxyInterface) object).realmGet$_album();
		if (_albumObj != null) {
			// The album's row index comes from cache if it was already written in this batch,
			// otherwise from a recursive insert.
			Long cache_album = cache.get(_albumObj);
			if (cache_album == null) {
				cache_album = AlbumModelRealmProxy.insert(realm, _albumObj, cache);
			}
			Table.nativeSetLink(tableNativePtr, columnInfo._albumIndex, rowIndex, cache_album);
		}
		Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$quality());
		Boolean realmGet$isFileAvailable = ((TrackModelRealmProxyInterface)object).realmGet$isFileAvailable();
		if (realmGet$isFileAvailable != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isFileAvailableIndex, rowIndex, realmGet$isFileAvailable);
		}
		Boolean realmGet$isAFiveFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFiveFreeTrack();
		if (realmGet$isAFiveFreeTrack != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFiveFreeTrackIndex, rowIndex, realmGet$isAFiveFreeTrack);
		}
		Boolean realmGet$isAFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFreeTrack();
		if (realmGet$isAFreeTrack != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFreeTrackIndex, rowIndex, realmGet$isAFreeTrack);
		}
		Boolean realmGet$isAPremiumContent = ((TrackModelRealmProxyInterface)object).realmGet$isAPremiumContent();
		if (realmGet$isAPremiumContent != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isAPremiumContentIndex, rowIndex, realmGet$isAPremiumContent);
		}
		return rowIndex;
	}

	/**
	 * Batch form of insert that resolves the table, native pointer and column info once for all
	 * objects. An object already present in cache is skipped, so the same instance appearing twice
	 * is written once; two different instances sharing an id still raise the duplicate primary key
	 * exception.
	 */
	public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
		Table table = realm.getTable(TrackModel.class);
		long tableNativePtr = table.getNativeTablePointer();
		TrackModelColumnInfo columnInfo = (TrackModelColumnInfo) realm.schema.getColumnInfo(TrackModel.class);
		long pkColumnIndex = table.getPrimaryKey();
		TrackModel object = null;
		while (objects.hasNext()) {
			object = (TrackModel) objects.next();
			// The cache holds every object written so far in this batch, including artists and
			// albums written through recursion.
			if(!cache.containsKey(object)) {
			long rowIndex = -1L;
			Object primaryKeyValue = ((TrackModelRealmProxyInterface) object).realmGet$id();
			if (primaryKeyValue != null) {
				rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
			}
			if (rowIndex == -1L) {
				rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
				if (primaryKeyValue != null) {
					Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
				}
			} else {
				Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
			}
			cache.put(object, rowIndex);
				String realmGet$_trackId = ((TrackModelRealmProxyInterface)object).realmGet$_trackId();
				if (realmGet$_trackId != null) {
					Table.nativeSetString(tableNativePtr, columnInfo._trackIdIndex, rowIndex, realmGet$_trackId);
				}
				String realmGet$_userId = ((TrackModelRealmProxyInterface)object).realmGet$_userId();
				if (realmGet$_userId != null) {
					Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
				}
				String realmGet$title = ((TrackModelRealmProxyInterface)object).realmGet$title();
				if (realmGet$title != null) {
					Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
				}
				String realmGet$trackPath = ((TrackModelRealmProxyInterface)object).realmGet$trackPath();
				if (realmGet$trackPath != null) {
					Table.nativeSetString(tableNativePtr, columnInfo.trackPathIndex, rowIndex, realmGet$trackPath);
				}
				RealmList<ArtistModel> _artistsList = ((TrackModelRealmProxyInterface) object).realmGet$_artists();
				if (_artistsList != null) {
					long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
					for (ArtistModel _artistsItem : _artistsList) {
						Long cacheItemIndex_artists = cache.get(_artistsItem);
						if (cacheItemIndex_artists == null) {
							cacheItemIndex_artists = ArtistModelRealmProxy.insert(realm, _artistsItem, cache);
						}
						LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
					}
					LinkView.nativeClose(_artistsNativeLinkViewPtr);
				}
				Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$duration());
				Table.nativeSetLong(tableNativePtr, columnInfo.minutesIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$minutes());
				Table.nativeSetLong(tableNativePtr, columnInfo.secondsIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$seconds());
				String realmGet$offlinePath = ((TrackModelRealmProxyInterface)object).realmGet$offlinePath();
				if (realmGet$offlinePath != null) {
					Table.nativeSetString(tableNativePtr, columnInfo.offlinePathIndex, rowIndex, realmGet$offlinePath);
				}
				Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$downloadStatus());
				AlbumModel _albumObj = ((TrackModelRealmProxyInterface) object).realmGet$_album();
				if (_albumObj != null) {
					Long cache_album = cache.get(_albumObj);
					if (cache_album == null) {
						cache_album = AlbumModelRealmProxy.insert(realm, _albumObj, cache);
					}
					// Sets the album link through the Table wrapper with the same column, row and
					// target index as the native call in the single-object form.
					table.setLink(columnInfo._albumIndex, rowIndex, cache_album);
				}
				Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$quality());
				Boolean realmGet$isFileAvailable = ((TrackModelRealmProxyInterface)object).realmGet$isFileAvailable();
				if (realmGet$isFileAvailable != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isFileAvailableIndex, rowIndex, realmGet$isFileAvailable);
				}
				Boolean realmGet$isAFiveFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFiveFreeTrack();
				if (realmGet$isAFiveFreeTrack != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFiveFreeTrackIndex, rowIndex, realmGet$isAFiveFreeTrack);
				}
				Boolean realmGet$isAFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFreeTrack();
				if (realmGet$isAFreeTrack != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFreeTrackIndex, rowIndex, realmGet$isAFreeTrack);
				}
				Boolean realmGet$isAPremiumContent = ((TrackModelRealmProxyInterface)object).realmGet$isAPremiumContent();
				if (realmGet$isAPremiumContent != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isAPremiumContentIndex, rowIndex, realmGet$isAPremiumContent);
				}
			}
		}
	}

	/**
	 * Like insert, but reuses an existing row with the same id and overwrites every column. Nulls
	 * are written as nulls, the artist list is cleared and rebuilt, and a null album clears the
	 * link, so the row ends up mirroring the object.
	 */
	public static long insertOrUpdate(Realm realm, TrackModel object, Map<RealmModel, Long> cache) {
		Table table = realm.getTable(TrackModel.class);
		long tableNativePtr = table.getNativeTablePointer();
		TrackModelColumnInfo columnInfo = (TrackModelColumnInfo) realm.schema.getColumnInfo(TrackModel.class);
		long pkColumnIndex = table.getPrimaryKey();
		long rowIndex = -1L;
		Object primaryKeyValue = ((TrackModelRealmProxyInterface) object).realmGet$id();
		if (primaryKeyValue != null) {
			rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
		}
		// When no row matches, a new one is added and its key set; a matched row keeps its key and
		// is overwritten below.
		if (rowIndex == -1L) {
			rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
			if (primaryKeyValue != null) {
				Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
			}
		}
		cache.put(object, rowIndex);
		String realmGet$_trackId = ((TrackModelRealmProxyInterface)object).realmGet$_trackId();
		if (realmGet$_trackId != null) {
			Table.nativeSetString(tableNativePtr, columnInfo._trackIdIndex, rowIndex, realmGet$_trackId);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo._trackIdIndex, rowIndex);
		}
		String realmGet$_userId = ((TrackModelRealmProxyInterface)object).realmGet$_userId();
		if (realmGet$_userId != null) {
			Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo._userIdIndex, rowIndex);
		}
		String realmGet$title = ((TrackModelRealmProxyInterface)object).realmGet$title();
		if (realmGet$title != null) {
			Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
		}
		String realmGet$trackPath = ((TrackModelRealmProxyInterface)object).realmGet$trackPath();
		if (realmGet$trackPath != null) {
			Table.nativeSetString(tableNativePtr, columnInfo.trackPathIndex, rowIndex, realmGet$trackPath);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.trackPathIndex, rowIndex);
		}
		// The link view is fetched and cleared even when the object's list is null, so a null list
		// empties any links the row already had.
		long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
		LinkView.nativeClear(_artistsNativeLinkViewPtr);
		RealmList<ArtistModel> _artistsList = ((TrackModelRealmProxyInterface) object).realmGet$_artists();
		if (_artistsList != null) {
			for (ArtistModel _artistsItem : _artistsList) {
				Long cacheItemIndex_artists = cache.get(_artistsItem);
				if (cacheItemIndex_artists == null) {
					// Nested artists are inserted or updated too, so an artist whose id already
					// exists overwrites that row instead of raising an error.
					cacheItemIndex_artists = ArtistModelRealmProxy.insertOrUpdate(realm, _artistsItem, cache);
				}
				LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
			}
		}
		LinkView.nativeClose(_artistsNativeLinkViewPtr);
		Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$duration());
		Table.nativeSetLong(tableNativePtr, columnInfo.minutesIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$minutes());
		Table.nativeSetLong(tableNativePtr, columnInfo.secondsIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$seconds());
		String realmGet$offlinePath = ((TrackModelRealmProxyInterface)object).realmGet$offlinePath();
		if (realmGet$offlinePath != null) {
			Table.nativeSetString(tableNativePtr, columnInfo.offlinePathIndex, rowIndex, realmGet$offlinePath);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.offlinePathIndex, rowIndex);
		}
		Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$downloadStatus());
		AlbumModel _albumObj = ((TrackModelRealmProxyInterface) object).realmGet$_album();
		if (_albumObj != null) {
			Long cache_album = cache.get(_albumObj);
			if (cache_album == null) {
				cache_album = AlbumModelRealmProxy.insertOrUpdate(realm, _albumObj, cache);
			}
			Table.nativeSetLink(tableNativePtr, columnInfo._albumIndex, rowIndex, cache_album);
		} else {
			// With no album, any existing link on a reused row is cleared instead of being left in
			// place.
			Table.nativeNullifyLink(tableNativePtr, columnInfo._albumIndex, rowIndex);
		}
		Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$quality());
		Boolean realmGet$isFileAvailable = ((TrackModelRealmProxyInterface)object).realmGet$isFileAvailable();
		if (realmGet$isFileAvailable != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isFileAvailableIndex, rowIndex, realmGet$isFileAvailable);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.isFileAvailableIndex, rowIndex);
		}
		Boolean realmGet$isAFiveFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFiveFreeTrack();
		if (realmGet$isAFiveFreeTrack != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFiveFreeTrackIndex, rowIndex, realmGet$isAFiveFreeTrack);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.isAFiveFreeTrackIndex, rowIndex);
		}
		Boolean realmGet$isAFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFreeTrack();
		if (realmGet$isAFreeTrack != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFreeTrackIndex, rowIndex, realmGet$isAFreeTrack);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.isAFreeTrackIndex, rowIndex);
		}
		Boolean realmGet$isAPremiumContent = ((TrackModelRealmProxyInterface)object).realmGet$isAPremiumContent();
		if (realmGet$isAPremiumContent != null) {
			Table.nativeSetBoolean(tableNativePtr, columnInfo.isAPremiumContentIndex, rowIndex, realmGet$isAPremiumContent);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.isAPremiumContentIndex, rowIndex);
		}
		return rowIndex;
	}

	/**
	 * Same per-object writes as the single insertOrUpdate, with the table setup done once and
	 * objects already in cache skipped.
	 */
	public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
		Table table = realm.getTable(TrackModel.class);
		long tableNativePtr = table.getNativeTablePointer();
		TrackModelColumnInfo columnInfo = (TrackModelColumnInfo) realm.schema.getColumnInfo(TrackModel.class);
		long pkColumnIndex = table.getPrimaryKey();
		TrackModel object = null;
		while (objects.hasNext()) {
			object = (TrackModel) objects.next();
			// An object already in cache was written earlier in this call, either as an iterator
			// item or as a nested link, and is not written twice.
			if(!cache.containsKey(object)) {
			long rowIndex = -1L;
			Object primaryKeyValue = ((TrackModelRealmProxyInterface) object).realmGet$id();
			if (primaryKeyValue != null) {
				rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
			}
			if (rowIndex == -1L) {
				rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
				if (primaryKeyValue != null) {
					Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
				}
			}
			cache.put(object, rowIndex);
				String realmGet$_trackId = ((TrackModelRealmProxyInterface)object).realmGet$_trackId();
				if (realmGet$_trackId != null) {
					Table.nativeSetString(tableNativePtr, columnInfo._trackIdIndex, rowIndex, realmGet$_trackId);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo._trackIdIndex, rowIndex);
				}
				String realmGet$_userId = ((TrackModelRealmProxyInterface)object).realmGet$_userId();
				if (realmGet$_userId != null) {
					Table.nativeSetString(tableNativePtr, columnInfo._userIdIndex, rowIndex, realmGet$_userId);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo._userIdIndex, rowIndex);
				}
				String realmGet$title = ((TrackModelRealmProxyInterface)object).realmGet$title();
				if (realmGet$title != null) {
					Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
				}
				String realmGet$trackPath = ((TrackModelRealmProxyInterface)object).realmGet$trackPath();
				if (realmGet$trackPath != null) {
					Table.nativeSetString(tableNativePtr, columnInfo.trackPathIndex, rowIndex, realmGet$trackPath);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.trackPathIndex, rowIndex);
				}
				long _artistsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo._artistsIndex, rowIndex);
				LinkView.nativeClear(_artistsNativeLinkViewPtr);
				RealmList<ArtistModel> _artistsList = ((TrackModelRealmProxyInterface) object).realmGet$_artists();
				if (_artistsList != null) {
					for (ArtistModel _artistsItem : _artistsList) {
						Long cacheItemIndex_artists = cache.get(_artistsItem);
						if (cacheItemIndex_artists == null) {
							cacheItemIndex_artists = ArtistModelRealmProxy.insertOrUpdate(realm, _artistsItem, cache);
						}
						LinkView.nativeAdd(_artistsNativeLinkViewPtr, cacheItemIndex_artists);
					}
				}
				LinkView.nativeClose(_artistsNativeLinkViewPtr);
				Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$duration());
				Table.nativeSetLong(tableNativePtr, columnInfo.minutesIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$minutes());
				Table.nativeSetLong(tableNativePtr, columnInfo.secondsIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$seconds());
				String realmGet$offlinePath = ((TrackModelRealmProxyInterface)object).realmGet$offlinePath();
				if (realmGet$offlinePath != null) {
					Table.nativeSetString(tableNativePtr, columnInfo.offlinePathIndex, rowIndex, realmGet$offlinePath);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.offlinePathIndex, rowIndex);
				}
				Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$downloadStatus());
				AlbumModel _albumObj = ((TrackModelRealmProxyInterface) object).realmGet$_album();
				if (_albumObj != null) {
					Long cache_album = cache.get(_albumObj);
					if (cache_album == null) {
						cache_album = AlbumModelRealmProxy.insertOrUpdate(realm, _albumObj, cache);
					}
					Table.nativeSetLink(tableNativePtr, columnInfo._albumIndex, rowIndex, cache_album);
				} else {
					Table.nativeNullifyLink(tableNativePtr, columnInfo._albumIndex, rowIndex);
				}
				Table.nativeSetLong(tableNativePtr, columnInfo.qualityIndex, rowIndex, ((TrackModelRealmProxyInterface)object).realmGet$quality());
				Boolean realmGet$isFileAvailable = ((TrackModelRealmProxyInterface)object).realmGet$isFileAvailable();
				if (realmGet$isFileAvailable != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isFileAvailableIndex, rowIndex, realmGet$isFileAvailable);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.isFileAvailableIndex, rowIndex);
				}
				Boolean realmGet$isAFiveFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFiveFreeTrack();
				if (realmGet$isAFiveFreeTrack != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFiveFreeTrackIndex, rowIndex, realmGet$isAFiveFreeTrack);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.isAFiveFreeTrackIndex, rowIndex);
				}
				Boolean realmGet$isAFreeTrack = ((TrackModelRealmProxyInterface)object).realmGet$isAFreeTrack();
				if (realmGet$isAFreeTrack != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isAFreeTrackIndex, rowIndex, realmGet$isAFreeTrack);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.isAFreeTrackIndex, rowIndex);
				}
				Boolean realmGet$isAPremiumContent = ((TrackModelRealmProxyInterface)object).realmGet$isAPremiumContent();
				if (realmGet$isAPremiumContent != null) {
					Table.nativeSetBoolean(tableNativePtr, columnInfo.isAPremiumContentIndex, rowIndex, realmGet$isAPremiumContent);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.isAPremiumContentIndex, rowIndex);
				}
			}
		}
	}

	/**
	 * Builds an unmanaged TrackModel holding the row's current values, following links down to
	 * maxDepth; it returns null beyond maxDepth or for null input. The cache records the
	 * shallowest depth at which each source has been copied: a call at that depth or deeper
	 * returns the existing copy, and a shallower call refills that copy so its links reach
	 * further.
	 */
	public static TrackModel createDetachedCopy(TrackModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
		if (currentDepth > maxDepth || realmObject == null) {
			return null;
		}
		CacheData<RealmModel> cachedObject = cache.get(realmObject);
		TrackModel unmanagedObject;
		if (cachedObject != null) {
			// Example with maxDepth 2: a track first reached at depth 2 gets a null artist list;
			// reached again at depth 0, minDepth drops to 0 and the same copy gets its artists at
			// depth 1.
			if (currentDepth >= cachedObject.minDepth) {
				return (TrackModel)cachedObject.object;
			}
			unmanagedObject = (TrackModel)cachedObject.object;
			cachedObject.minDepth = currentDepth;
		} else {
			unmanagedObject = new TrackModel();
			cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
		}
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$id(((TrackModelRealmProxyInterface) realmObject).realmGet$id());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$_trackId(((TrackModelRealmProxyInterface) realmObject).realmGet$_trackId());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$_userId(((TrackModelRealmProxyInterface) realmObject).realmGet$_userId());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$title(((TrackModelRealmProxyInterface) realmObject).realmGet$title());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$trackPath(((TrackModelRealmProxyInterface) realmObject).realmGet$trackPath());
		// At maxDepth the artist list is set to null instead of being copied, since its elements
		// would lie beyond the limit.
		if (currentDepth == maxDepth) {
			((TrackModelRealmProxyInterface) unmanagedObject).realmSet$_artists(null);
		} else {
			RealmList<ArtistModel> manged_artistsList = ((TrackModelRealmProxyInterface) realmObject).realmGet$_artists();
			// A new unmanaged list is attached before it is filled, so it is already in place if a
			// nested copy links back to this track.
			RealmList<ArtistModel> unmanaged_artistsList = new RealmList<ArtistModel>();
			((TrackModelRealmProxyInterface) unmanagedObject).realmSet$_artists(unmanaged_artistsList);
			// nextDepth never exceeds maxDepth here, because this branch only runs when
			// currentDepth is below maxDepth.
			int nextDepth = currentDepth + 1;
			int size = manged_artistsList.size();
			for (int i = 0; i < size; i++) {
				ArtistModel item = ArtistModelRealmProxy.createDetachedCopy(manged_artistsList.get(i), nextDepth, maxDepth, cache);
				unmanaged_artistsList.add(item);
			}
		}
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$duration(((TrackModelRealmProxyInterface) realmObject).realmGet$duration());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$minutes(((TrackModelRealmProxyInterface) realmObject).realmGet$minutes());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$seconds(((TrackModelRealmProxyInterface) realmObject).realmGet$seconds());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$offlinePath(((TrackModelRealmProxyInterface) realmObject).realmGet$offlinePath());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$downloadStatus(((TrackModelRealmProxyInterface) realmObject).realmGet$downloadStatus());

		// Deep copy of _album
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$_album(AlbumModelRealmProxy.createDetachedCopy(((TrackModelRealmProxyInterface) realmObject).realmGet$_album(), (currentDepth + 1), maxDepth, cache));
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$quality(((TrackModelRealmProxyInterface) realmObject).realmGet$quality());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$isFileAvailable(((TrackModelRealmProxyInterface) realmObject).realmGet$isFileAvailable());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$isAFiveFreeTrack(((TrackModelRealmProxyInterface) realmObject).realmGet$isAFiveFreeTrack());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$isAFreeTrack(((TrackModelRealmProxyInterface) realmObject).realmGet$isAFreeTrack());
		((TrackModelRealmProxyInterface) unmanagedObject).realmSet$isAPremiumContent(((TrackModelRealmProxyInterface) realmObject).realmGet$isAPremiumContent());
		return unmanagedObject;
	}

	/**
	 * Overwrites every field of an already managed row except id with the source's values. The
	 * artist list is cleared and rebuilt and the album relinked; each nested object comes from
	 * cache or from copyOrUpdate with update forced to true, so nested objects with matching ids
	 * are overwritten as well.
	 */
	static TrackModel update(Realm realm, TrackModel realmObject, TrackModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
		((TrackModelRealmProxyInterface) realmObject).realmSet$_trackId(((TrackModelRealmProxyInterface) newObject).realmGet$_trackId());
		((TrackModelRealmProxyInterface) realmObject).realmSet$_userId(((TrackModelRealmProxyInterface) newObject).realmGet$_userId());
		((TrackModelRealmProxyInterface) realmObject).realmSet$title(((TrackModelRealmProxyInterface) newObject).realmGet$title());
		((TrackModelRealmProxyInterface) realmObject).realmSet$trackPath(((TrackModelRealmProxyInterface) newObject).realmGet$trackPath());
		RealmList<ArtistModel> _artistsList = ((TrackModelRealmProxyInterface) newObject).realmGet$_artists();
		RealmList<ArtistModel> _artists_RealmList = ((TrackModelRealmProxyInterface) realmObject).realmGet$_artists();
		// Clearing first makes the result mirror the source list exactly; a null source list
		// leaves the row with no artists.
		_artists_RealmList.clear();
		if (_artistsList != null) {
			for (int i = 0; i < _artistsList.size(); i++) {
				ArtistModel _artistsItem = _artistsList.get(i);
				ArtistModel cache_artists = (ArtistModel) cache.get(_artistsItem);
				if (cache_artists != null) {
					_artists_RealmList.add(cache_artists);
				} else {
					_artists_RealmList.add(ArtistModelRealmProxy.copyOrUpdate(realm, _artistsList.get(i), true, cache));
				}
			}
		}
		((TrackModelRealmProxyInterface) realmObject).realmSet$duration(((TrackModelRealmProxyInterface) newObject).realmGet$duration());
		((TrackModelRealmProxyInterface) realmObject).realmSet$minutes(((TrackModelRealmProxyInterface) newObject).realmGet$minutes());
		((TrackModelRealmProxyInterface) realmObject).realmSet$seconds(((TrackModelRealmProxyInterface) newObject).realmGet$seconds());
		((TrackModelRealmProxyInterface) realmObject).realmSet$offlinePath(((TrackModelRealmProxyInterface) newObject).realmGet$offlinePath());
		((TrackModelRealmProxyInterface) realmObject).realmSet$downloadStatus(((TrackModelRealmProxyInterface) newObject).realmGet$downloadStatus());
		AlbumModel _albumObj = ((TrackModelRealmProxyInterface) newObject).realmGet$_album();
		if (_albumObj != null) {
			AlbumModel cache_album = (AlbumModel) cache.get(_albumObj);
			if (cache_album != null) {
				((TrackModelRealmProxyInterface) realmObject).realmSet$_album(cache_album);
			} else {
				((TrackModelRealmProxyInterface) realmObject).realmSet$_album(AlbumModelRealmProxy.copyOrUpdate(realm, _albumObj, true, cache));
			}
		} else {
			((TrackModelRealmProxyInterface) realmObject).realmSet$_album(null);
		}
		((TrackModelRealmProxyInterface) realmObject).realmSet$quality(((TrackModelRealmProxyInterface) newObject).realmGet$quality());
		((TrackModelRealmProxyInterface) realmObject).realmSet$isFileAvailable(((TrackModelRealmProxyInterface) newObject).realmGet$isFileAvailable());
		((TrackModelRealmProxyInterface) realmObject).realmSet$isAFiveFreeTrack(((TrackModelRealmProxyInterface) newObject).realmGet$isAFiveFreeTrack());
		((TrackModelRealmProxyInterface) realmObject).realmSet$isAFreeTrack(((TrackModelRealmProxyInterface) newObject).realmGet$isAFreeTrack());
		((TrackModelRealmProxyInterface) realmObject).realmSet$isAPremiumContent(((TrackModelRealmProxyInterface) newObject).realmGet$isAPremiumContent());
		return realmObject;
	}

	/**
	 * Produces a one-line summary, or a fixed string for an invalid object without touching its
	 * row. Links are summarized, not expanded: the artist list shows only its size and the album
	 * only whether it is set. For example, a track with two artists shows _artists as
	 * RealmList<ArtistModel>[2].
	 */
	@Override
	@SuppressWarnings("ArrayToString")
	public String toString() {
		if (!RealmObject.isValid(this)) {
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder("TrackModel = [");
		stringBuilder.append("{id:");
		stringBuilder.append(realmGet$id());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{_trackId:");
		stringBuilder.append(realmGet$_trackId());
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
		stringBuilder.append("{trackPath:");
		stringBuilder.append(realmGet$trackPath());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{_artists:");
		stringBuilder.append("RealmList<ArtistModel>[").append(realmGet$_artists().size()).append("]");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{duration:");
		stringBuilder.append(realmGet$duration());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{minutes:");
		stringBuilder.append(realmGet$minutes());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{seconds:");
		stringBuilder.append(realmGet$seconds());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{offlinePath:");
		stringBuilder.append(realmGet$offlinePath());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{downloadStatus:");
		stringBuilder.append(realmGet$downloadStatus());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{_album:");
		stringBuilder.append(realmGet$_album() != null ? "AlbumModel" : "null");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{quality:");
		stringBuilder.append(realmGet$quality());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{isFileAvailable:");
		// The nullable Booleans print "null" explicitly instead of a value.
		stringBuilder.append(realmGet$isFileAvailable() != null ? realmGet$isFileAvailable() : "null");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{isAFiveFreeTrack:");
		stringBuilder.append(realmGet$isAFiveFreeTrack() != null ? realmGet$isAFiveFreeTrack() : "null");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{isAFreeTrack:");
		stringBuilder.append(realmGet$isAFreeTrack() != null ? realmGet$isAFreeTrack() : "null");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{isAPremiumContent:");
		stringBuilder.append(realmGet$isAPremiumContent() != null ? realmGet$isAPremiumContent() : "null");
		stringBuilder.append("}");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	/**
	 * Exposes the Realm and row binding that the static helpers use to compare Realms and read row
	 * indices.
	 */
	public ProxyState realmGet$proxyState() {
		return proxyState;
	}

	/**
	 * Hashes the identity of the stored row (Realm path, table name, row index), not its field
	 * values, so two proxies on the same row hash alike. A Realm and row must be attached, or the
	 * first calls fail.
	 */
	@Override
	public int hashCode() {
		String realmName = proxyState.getRealm$realm().getPath();
		String tableName = proxyState.getRow$realm().getTable().getName();
		long rowIndex = proxyState.getRow$realm().getIndex();

		int result = 17;
		result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
		result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
		// Folds the 64-bit row index into 32 bits by XOR of its halves; an index of 5 contributes
		// 5, since its upper half is zero.
		result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
		return result;
	}

	/**
	 * Matches hashCode: same proxy class, same Realm path, same table name and same row index.
	 * Field values are never compared, so two rows with identical content are unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TrackModelRealmProxy aTrackModel = (TrackModelRealmProxy)o;

		String path = proxyState.getRealm$realm().getPath();
		String otherPath = aTrackModel.proxyState.getRealm$realm().getPath();
		// The paths are compared with null taken into account; two null paths count as equal.
		if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

		String tableName = proxyState.getRow$realm().getTable().getName();
		String otherTableName = aTrackModel.proxyState.getRow$realm().getTable().getName();
		if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

		// Row indices are compared last, once path and table agree.
		if (proxyState.getRow$realm().getIndex() != aTrackModel.proxyState.getRow$realm().getIndex()) return false;

		return true;
	}

}
