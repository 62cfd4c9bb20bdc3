package com.pelvirio.Solreto.localmusic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device's media store as the app reads it: the audio table behind the media authority, in a
 * SQLite table that answers the app's queries (selection, order) as the system's provider does.
 * Files are put on the shared storage and entered in the table as the system scanner would.
 */
public class MediaStoreDevice extends ContentProvider {

    /**
     * In-memory database created in onCreate. It lives only as long as this provider instance, so
     * each installed device starts with an empty store.
     */
    private SQLiteDatabase db;
    /**
     * Set only by makeUnreadable and checked only by query, so inserts still succeed on an
     * unreadable store.
     */
    private boolean unreadable;

    /** Registers the media store for this test's device; call before the app starts. */
    static MediaStoreDevice install() {
        // create(MediaStore.AUTHORITY) registers this provider under the media authority, so the
        // app's resolver calls on audio URIs land here. Installing after the app has queried
        // misses those queries.
        return Robolectric.buildContentProvider(MediaStoreDevice.class).create(MediaStore.AUTHORITY).get();
    }

    /** From now on every read of the store fails, as when its volume is not mounted. */
    void makeUnreadable() {
        unreadable = true;
    }

    /**
     * Puts an audio file of the given length (ms) on the shared storage at Music/artist/album/ and
     * enters it in the store; music false marks it as not music (a ringtone). Returns its path.
     */
    static String addAudio(String title, String artist, long artistId, String album, long albumId, int durationMs, boolean music) {
        // Names go into the path as given, so a title "Song" by artist "A" on album "B" lands at
        // Music/A/B/Song.mp3. A "/" inside a name adds a folder level.
        File file = storageFile("Music/" + artist + "/" + album + "/" + title + ".mp3");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        row.put(MediaStore.Audio.Media.ALBUM, album);
        row.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        row.put(MediaStore.Audio.Media.DURATION, durationMs);
        // The absolute path is stored as _data, and the same string is returned, so a test can
        // match the app's reported path against it.
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        // The file is already written here, so the size is always the 4096 bytes storageFile
        // writes.
        row.put(MediaStore.Audio.Media.SIZE, file.length());
        // Stored as 1 or 0 so that integer selections on is_music separate music from ringtones.
        row.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        // Goes through the application's resolver rather than the database, so insert() below sees
        // the external audio URI like any other caller.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Writes a small file at the path under the shared storage, making its folders. */
    static File storageFile(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        try {
            // getParentFile is never null here because the path is under the storage directory.
            // Existing folders are left as they are.
            Files.createDirectories(file.getParentFile().toPath());
            // Overwrites any file already at the path, so adding the same title twice gives two
            // rows for one file.
            Files.write(file.toPath(), new byte[4096]);
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause; a failed write aborts the test.
            throw new IllegalStateException(e);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, discarded with the provider.
        db = SQLiteDatabase.create(null);
        // The column names are the values of the MediaStore.Audio.Media constants used in addAudio
        // and in the app's queries. A column missing here makes those inserts or queries fail.
        // AUTOINCREMENT keeps row ids from being reused.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, _data TEXT,"
                + " _display_name TEXT, mime_type TEXT, _size INTEGER, is_music INTEGER)");
        return true;
    }

    private static void checkAudio(Uri uri) {
        // This is a prefix match, so an item URI such as /external/audio/media/5 also passes. Its
        // id is ignored and queries run over the whole table.
        if (!uri.getPath().startsWith("/external/audio/media")) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkAudio(uri);
        // Checked after the URI, so a wrong URI still reports an unknown URL on an unreadable
        // store.
        if (unreadable) {
            throw new IllegalStateException("Volume external not found");
        }
        // No grouping. A null projection returns every column, and the app's selection and sort
        // order run as plain SQL.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkAudio(uri);
        // db.insert returns -1 when the row can't be written, which yields a URI ending in /-1
        // rather than an exception.
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting is not part of this store; any call fails the test at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating is not part of this store either; any call fails loudly.
        throw new UnsupportedOperationException();
    }
}
