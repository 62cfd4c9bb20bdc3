/*
 * Status value passed to listeners. A status is identified by its integer code alone, and the
 * shared constants STARTED through CORRUPTED hold codes 0 to 5, which downloaders copy into new
 * instances.
 */
package app.download;

import java.io.Serializable;

public class DownloadStatus implements Serializable, Cloneable {

    public static final DownloadStatus STARTED = new DownloadStatus(0);
    public static final DownloadStatus COMPLETED = new DownloadStatus(1);
    public static final DownloadStatus FAILED = new DownloadStatus(2);
    public static final DownloadStatus PROGRESS = new DownloadStatus(3);
    public static final DownloadStatus CANCELLED = new DownloadStatus(4);
    public static final DownloadStatus CORRUPTED = new DownloadStatus(5);

    public int code;

    public DownloadStatus(int code) {
        super();
        this.code = code;
    }

    /**
     * Only code is compared, so new DownloadStatus(1) equals COMPLETED.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof DownloadStatus)
                && ((DownloadStatus) o).code == this.code;
    }

    /**
     * Returns this same instance, so every progress callback in the download loop receives the one
     * status object.
     */
    public DownloadStatus withProgress(int percent, long speed,
                                       long bytesReceived) {
        return this;
    }

    public DownloadStatus(int code, long bytesReceived) {
        super();
        this.code = code;
    }

}
