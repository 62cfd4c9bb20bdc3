/*
 * Runs one download on the calling thread. run() asks the subclass for an input stream through
 * openStream, copies it chunk by chunk into the request's output stream, and reports each step to
 * the DownloadListener as a DownloadStatus code. When the copy ends, it chooses completed,
 * corrupted or failed. It does this by comparing the byte count with the announced content length
 * and, where the request names a file and an expected CRC, by taking a CRC32 of that file.
 * Subclasses supply openStream, closeConnection and onCancel. The DownloadRequest is shared state:
 * openStream fills in length, encoding and headers, and run reads them.
 */
package app.download;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import net.melsafen.jhub.CharkhoneSdkApp;

public abstract class AbstractDownloader implements Runnable {

    protected DownloadListener listener;

    protected volatile boolean running;
    /**
     * Checked before each read in run and readAll. It is set here when the current thread is
     * interrupted, which makes both loops stop and run report CANCELLED.
     */
    protected volatile boolean cancelled;
    /**
     * True from start until run's finally block; start does nothing while it is set.
     */
    protected volatile boolean active = false;

    protected DownloadRequest request;

    public AbstractDownloader(DownloadRequest wrapper, DownloadListener listener) {

        this.request = wrapper;
        this.listener = listener;
    }

    /**
     * Reads the whole file in 10 KB blocks and returns its CRC32 value. Any exception, such as a
     * missing file, gives null instead of a value.
     */
    private Long computeCrc(File file) {
        try {
            final CRC32 crc = new CRC32();
            final FileInputStream fin;
            fin = new FileInputStream(file);
            byte[] buf = new byte[10240];
            int len;
            while (-1 != (len = fin.read(buf, 0, buf.length))) {
                crc.update(buf, 0, len);
            }
            return crc.getValue();
        } catch (Exception e) {
        }
        return null;
    }


    protected abstract InputStream openStream(DownloadRequest request);

    /**
     * Reads the stream to its end into memory and decodes it with the platform default charset. It
     * stops early when cancelled is set or the thread is interrupted, keeping the bytes read so
     * far. JsonHttpDownloader uses it to capture an error response body.
     */
    protected String readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream collector = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while (!cancelled && -1 != (len = inputStream.read(buf))) {
            Thread.yield();
            if (Thread.currentThread().isInterrupted()) {
                cancelled = true;
                break;
            }
            collector.write(buf, 0, len);
        }
        buf = collector.toByteArray();
        return new String(buf);
    }

    /**
     * The check runs only when a file is set and expectedCrc is non-zero, and it passes when the
     * CRC cannot be computed. The CRC is taken over request.file, not over the bytes passed to
     * outputStream.
     */
    protected boolean checksumMatches() {
        if (request.file != null && request.expectedCrc != 0L) {
            Long calcCrc = computeCrc(request.file);

            if (calcCrc != null) {
                // calcCrc is unboxed here, so values are compared, not Long references.
                if (calcCrc != request.expectedCrc)
                    return false;
            }
        }
        return true;

    }

    protected abstract void closeConnection();

    /**
     * Calls run directly rather than starting a Thread, so it blocks until the download ends.
     * cancelled is cleared so that an earlier cancellation does not stop this run.
     */
    public void start() {
        if (active == false) {
            running = true;
            active = true;
            cancelled = false;
            run();
        }
    }

    protected abstract void onCancel();

    @Override
    public void run() {
        // STARTED is sent before openStream, so listeners see it even when the connection then
        // fails.
        listener.onStatusChanged(
                request,
                new DownloadStatus(DownloadStatus.STARTED.code));
        InputStream in = null;
        try {
            try {
                in = openStream(request);
                // default to an in-memory buffer
                if (request.outputStream == null)
                    request.outputStream = new ByteArrayOutputStream();
                // A null stream means the subclass could not open the resource (JsonHttpDownloader
                // returns null for a non-200 response) and leads to FAILED below.
                if (in != null) {
                    byte[] buf = new byte[10240];
                    int len;
                    // A startOffset of -1 means no resume; otherwise current begins at the offset,
                    // so percentages include bytes that came before this transfer.
                    long start = request.startOffset != -1 ? request.startOffset : 0;
                    long current = start;

                    long timeStartSeconds = System.currentTimeMillis() / 1000;
                    long currentTimeSeconds = timeStartSeconds;
                    // One status object serves every progress callback, because withProgress
                    // returns this same instance.
                    DownloadStatus downloadStatus = new DownloadStatus(
                            DownloadStatus.PROGRESS.code, request.contentLength);
                    int counter = 0;
                    while (cancelled == false && -1 != (len = in.read(buf))) {
                        Thread.yield();
                        if (Thread.currentThread().isInterrupted()) {
                            cancelled = true;
                            break;
                        }
                        current += len;
                        request.outputStream.write(buf, 0, len);
                        // Speed is the bytes this transfer has read divided by elapsed whole
                        // seconds plus one; the plus one avoids dividing by zero in the first
                        // second. For example, 250 bytes after 0 s gives 250, and 3000 bytes after
                        // 2 s gives 1000. With a known contentLength the percentage is
                        // 100*current/contentLength, so 250 of 1000 gives 25. With an unknown
                        // length it is counter % 99, cycling from 0 to 98 once per chunk.
                        currentTimeSeconds = System.currentTimeMillis() / 1000;
                        //send progress update now
                        if (request.contentLength > 0)
                            listener.onStatusChanged(
                                    request,
                                    downloadStatus.withProgress(
                                            (int) (100 * current / request.contentLength),
                                            ((current - start)
                                                    / (currentTimeSeconds
                                                    - timeStartSeconds + 1)),
                                            current));
                        else
                            listener.onStatusChanged(
                                    request,
                                    downloadStatus.withProgress(
                                            counter % 99,
                                            ((current - start)
                                                    / (currentTimeSeconds
                                                    - timeStartSeconds + 1)),
                                            current));
                        counter++;
                    }
                    // The output is flushed and closed only after a finished, uncancelled copy;
                    // this closes a caller-supplied stream too.
                    if (cancelled == false) {
                        request.outputStream.flush();
                        request.outputStream.close();
                        // Byte counts are compared only when the stream was not decompressed,
                        // because with gzip current counts decompressed bytes, which differ from
                        // the header length. JsonHttpDownloader clears acceptGzip when the
                        // response is not gzip-encoded.
                        if (!request.acceptGzip && request.contentLength > 0) {
                            if (current == request.contentLength) {
                                if (checksumMatches()) {
                                    listener.onStatusChanged(
                                            request,
                                            new DownloadStatus(
                                                    DownloadStatus.COMPLETED.code));
                                } else {
                                    listener.onStatusChanged(
                                            request,
                                            new DownloadStatus(
                                                    DownloadStatus.CORRUPTED.code));
                                }
                            } else if (current > request.contentLength) {
                                // More bytes than announced counts as corrupted; fewer bytes
                                // counts as failed.
                                listener.onStatusChanged(
                                        request,
                                        new DownloadStatus(
                                                DownloadStatus.CORRUPTED.code));
                            } else if (current < request.contentLength) {
                                listener.onStatusChanged(
                                        request,
                                        new DownloadStatus(DownloadStatus.FAILED.code));
                            }

                        } else if (!request.acceptGzip
                                && request.contentLength == -1) {
                            // -1 marks an unknown length; with nothing to compare against, the
                            // download counts as completed without a CRC check.
                            listener.onStatusChanged(request,
                                    new DownloadStatus(DownloadStatus.COMPLETED.code));
                        } else if (checksumMatches()) {
                            // Reached for gzip responses and for a contentLength of 0 or a
                            // negative value other than -1. Here the CRC check alone decides, and
                            // it passes when no file or expected CRC is set.
                            listener.onStatusChanged(request,
                                    new DownloadStatus(DownloadStatus.COMPLETED.code));
                        } else {
                            listener.onStatusChanged(
                                    request,
                                    new DownloadStatus(
                                            DownloadStatus.CORRUPTED.code));
                        }

                    } else {
                        // onCancel runs before CANCELLED is reported, and the output stream is
                        // left open on this path.
                        onCancel();
                        listener.onStatusChanged(
                                request,
                                new DownloadStatus(DownloadStatus.CANCELLED.code));
                    }
                } else {
                    listener.onStatusChanged(request, new DownloadStatus(
                            DownloadStatus.FAILED.code));
                }
            } finally {
                // Runs on every exit path: it closes the input, releases the subclass connection
                // and clears active so that start can be called again.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignore) {
                }
                closeConnection();
                active = false;
            }
        } catch (final Throwable error) {
            // Any Throwable raised above ends up here and is stored on the request and reported as
            // FAILED. This includes the RuntimeException that openStream throws and one thrown by
            // a listener callback.
            request.error = error;
            Log.e(CharkhoneSdkApp.TAG, "#Downloader Unable to Download ", error);
            listener.onStatusChanged(request,
                    new DownloadStatus(DownloadStatus.FAILED.code));
        }
    }
}
