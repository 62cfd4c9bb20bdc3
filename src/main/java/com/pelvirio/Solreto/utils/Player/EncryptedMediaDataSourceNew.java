package com.pelvirio.Solreto.utils.Player;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * ExoPlayer data source for media stored in the offline cache. The cache keeps a file at path P
 * as two parts, P + "1" (the first half) and P + "2" (the rest), with every byte raised by one
 * (network/OfflineCache.encryptTrackFile and encryptVideoFile); older downloads keep the halves
 * unshifted as P + "1.enc" and P + "2.enc". The data spec's uri is P; reads return the original
 * bytes.
 */
public class EncryptedMediaDataSourceNew extends BaseDataSource {

    private SplitFile file;
    private Uri uri;
    private long position;
    private long bytesRemaining;
    private boolean opened;

    public EncryptedMediaDataSourceNew() {
        // false marks this as a local, non-network source for the transfer listeners.
        super(false);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        // Listeners hear of the transfer before the file opens. transferStarted follows only after
        // the open succeeds.
        transferInitializing(dataSpec);
        try {
            file = SplitFile.open(uri.getPath());
        } catch (FileNotFoundException e) {
            throw new DataSourceException(e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
        }
        // A position equal to the length is allowed and leaves nothing to read.
        if (dataSpec.position > file.length()) {
            throw new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
        }
        position = dataSpec.position;
        // With no length given, the rest of the file is read: length 1000 at position 200 gives
        // 800. A given length is taken as it is, and reads past the file's end return
        // END_OF_INPUT.
        bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : file.length() - position;
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A request for zero bytes returns 0 and must not report the end of input.
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        // The cast keeps the value in int range because length is an int.
        int read = file.read(position, buffer, offset, (int) Math.min(length, bytesRemaining));
        if (read <= 0) {
            return C.RESULT_END_OF_INPUT;
        }
        position += read;
        bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        // close also works after a failed open, or with no open at all. transferEnded fires only
        // once per successful open.
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } finally {
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    /**
     * Random access to the original bytes of a cached file kept as two parts.
     */
    public static final class SplitFile implements Closeable {

        private final RandomAccessFile first;
        private final RandomAccessFile second;
        private final long firstLength;
        private final long length;
        /** 1 for the byte-shifted parts, 0 for the older unshifted ".enc" parts. */
        private final int shift;

        /**
         * Both parts stay open until close. The length worked out here is the original file's
         * length, with any padding byte removed.
         */
        private SplitFile(File firstPart, File secondPart, int shift) throws IOException {
            this.first = new RandomAccessFile(firstPart, "r");
            this.second = new RandomAccessFile(secondPart, "r");
            this.shift = shift;
            this.firstLength = first.length();
            long secondLength = second.length();
            // The writer makes the second part one byte longer than half of the file; for a file of
            // even length that last byte is never filled and stays zero, so it is dropped here.
            boolean padded = false;
            // Example: a 10-byte original is split 5 + 6 with a zero last byte, giving a length of
            // 10. An 11-byte original is split 5 + 6 with a real last byte, giving 11.
            if (secondLength == firstLength + 1 && secondLength > 0) {
                // This seek moves the part's file pointer, which does no harm because read always
                // seeks before reading.
                second.seek(secondLength - 1);
                padded = second.read() == 0;
            }
            this.length = firstLength + secondLength - (padded ? 1 : 0);
        }

        /** Opens the parts of the cached file at path; throws FileNotFoundException if none exist. */
        public static SplitFile open(String path) throws IOException {
            File firstPart = new File(path + "1");
            File secondPart = new File(path + "2");
            // When both pairs exist, the newer shifted parts are used before the ".enc" ones.
            if (firstPart.exists() && secondPart.exists()) {
                return new SplitFile(firstPart, secondPart, 1);
            }
            firstPart = new File(path + "1.enc");
            secondPart = new File(path + "2.enc");
            if (firstPart.exists() && secondPart.exists()) {
                return new SplitFile(firstPart, secondPart, 0);
            }
            // A path with only one part of a pair counts as missing.
            throw new FileNotFoundException(path);
        }

        /** Length of the original file in bytes. */
        public long length() {
            return length;
        }

        /**
         * Reads up to size original bytes starting at position into buffer; returns the count
         * read, or -1 at the end of the file.
         */
        public synchronized int read(long position, byte[] buffer, int offset, int size) throws IOException {
            if (position >= length) {
                return -1;
            }
            // Reads never run past length, so a padding byte is never returned. Example: length 10
            // at position 8 with size 64 reads 2.
            int wanted = (int) Math.min(size, length - position);
            int done = 0;
            while (done < wanted) {
                long at = position + done;
                RandomAccessFile part = at < firstLength ? first : second;
                long partPosition = at < firstLength ? at : at - firstLength;
                // For the second part, the limit counts from length rather than from the part's
                // size, which stops reads before the padding byte.
                long partLeft = at < firstLength ? firstLength - at : length - at;
                part.seek(partPosition);
                int read = part.read(buffer, offset + done, (int) Math.min(wanted - done, partLeft));
                // If a part returns fewer bytes than expected, the count so far is returned. A
                // call that read nothing returns -1.
                if (read <= 0) {
                    break;
                }
                for (int i = offset + done; i < offset + done + read; i++) {
                    // Subtracting the shift undoes the writer's +1, with byte wraparound, so 0x00
                    // becomes 0xFF again.
                    buffer[i] = (byte) (buffer[i] - shift);
                }
                done += read;
            }
            return done == 0 ? -1 : done;
        }

        @Override
        public void close() throws IOException {
            try {
                // The second part is closed even if closing the first one throws.
                first.close();
            } finally {
                second.close();
            }
        }
    }
}
