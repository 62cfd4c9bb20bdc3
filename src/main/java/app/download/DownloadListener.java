/*
 * Callback that receives each status change a downloader reports for a request.
 */
package app.download;

public interface DownloadListener {

    void onStatusChanged(DownloadRequest request, DownloadStatus status);

}
