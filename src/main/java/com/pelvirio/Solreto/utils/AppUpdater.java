/*
 * Checks whether the session user's latest app record has a higher versionCode than the installed
 * build, and offers the update as a forced or optional dialog. Accepting either opens the update
 * URL in another app, or on the in-app download path queues the APK with DownloadManager. A
 * background thread then polls progress into a dialog, and a broadcast receiver reacts when that
 * download completes. The downloaded APK is installed only if its package name and signatures
 * match the running app. Download ID, manager and progress dialog are fields shared by these
 * steps, so startDownload must run before the poller or receiver use them.
 */
package com.pelvirio.Solreto.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.LatestApp;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Arrays;

/**
 * Compares the session user's latest app versionCode with the installed one and offers an update.
 * On the Solreto flavor the APK is downloaded through DownloadManager and installed in-app; on
 * other flavors the update URL is opened instead.
 */
public class AppUpdater {
    /**
     * Set by enqueue in startDownload. The receiver and the polling thread both use it to pick out
     * this app's download, and the thread reads it without synchronization.
     */
    private long downloadId;
    private Activity activity;
    private DownloadManager downloadManager;
    private AlertDialog dialog;
    private String apkUrl;

    /**
     * Created in startDownload. It is updated from the polling thread via runOnUiThread and
     * dismissed by the receiver or the poller, so it must exist before either runs.
     */
    private ProgressDialog progressDialog;
    public AppUpdater(Activity activity) {
        this.activity = activity;
    }
    /**
     * This dialog cannot be cancelled. On non-Solreto flavors it shows itself again after opening
     * the URL, so a forced update cannot be dismissed.
     */
    private void showForceUpdateDialog() {
        // The dialog has no negative button and cannot be cancelled, so the only way out is the
        // update action.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title_update)
                .setMessage(R.string.update_text)
                .setPositiveButton(R.string.alert_action_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (BuildFlavor.isSolreto) {

                        startDownload(SessionData.getInstance().getCurrentUser().getLatestApp().getUrl());

                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SessionData.getInstance().getCurrentUser().getLatestApp().getUrl()));
                            activity.startActivity(intent);
                            // Showing the dialog again after opening the URL means returning to
                            // the app leaves the user blocked by the same prompt.
                            showForceUpdateDialog();
                        }

                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();

        }

    /**
     * Registered in startDownload and unregistered by itself once it has handled the matching
     * download.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which never equals a real ID from enqueue.
            long receivedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // DOWNLOAD_COMPLETE fires for downloads from any app, so only the ID saved in
            // startDownload is handled.
            if (downloadId == receivedId) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(receivedId);
                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = manager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Toast.makeText(activity, "نسخه جدید نواک با موفقیت دانلود شد", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // The install is launched right away, and the prompt below can launch it
                        // again later.
                        installApk(cursor);
                        showInstallPrompt(cursor);

                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // دانلود ناموفق بود
                        Toast.makeText(activity, "خطا در فرایند دانلود نسخه جدید نواک", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        // A failed download restarts the version check, so the update dialog
                        // reappears and the user can retry.
                        checkForUpdate();
                    }
                }
                // Unregistering happens only for the matching ID, so other apps' completions leave
                // the receiver in place. Statuses other than success or failure just unregister
                // without further action.
                activity.unregisterReceiver(this);
            }
        }
    };

    // متد نصب فایل APK
    private void installApk(Cursor cursor) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // FileProvider برای Android 7+
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (uriString != null) {
                File folder = new File(Uri.parse(uriString).getPath());
                // The signature check runs before any install intent, so an APK that does not
                // match this app only shows an error toast.
                if (!isSignedLikeInstalledApp(folder.getAbsolutePath())) {
                    Toast.makeText(activity, "خطا در فرایند دانلود نسخه جدید نواک", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".provider", folder));
                // Grants the installer read access to the content URI for this one intent.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        } else { // برای Android 6 و پایین تر
            String localFileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            if (localFileName == null || !isSignedLikeInstalledApp(localFileName)) {
                Toast.makeText(activity, "خطا در فرایند دانلود نسخه جدید نواک", Toast.LENGTH_LONG).show();
                return;
            }
            String fileUri = "file://" + localFileName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    /**
     * Returns true only when the archive parses, its package name equals the running app's, and
     * its signature array equals the installed one element by element in the same order. An
     * unparseable file, missing signatures or a lookup failure all return false.
     */
    private boolean isSignedLikeInstalledApp(String apkPath) {
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || installedInfo.signatures == null) {
                return false;
            }
            return activity.getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // نمایش دیالوگ پس از دانلود موفقیت‌آمیز
    private void showInstallPrompt(Cursor cursor) {
        // Each press of the install button launches the installer and shows this prompt again.
        // Because it also cannot be cancelled, it stays on screen until the app is replaced.
        new AlertDialog.Builder(activity) // استفاده از context برای ساخت دیالوگ
                .setMessage("نسخه جدید نواک آماده نصب است.")
                .setPositiveButton(2131624252, (dialog, which) -> {
                    installApk(cursor); // نصب فایل
                    showInstallPrompt(cursor);
                })
                .setCancelable(false) // جلوگیری از بسته شدن دیالوگ با کلیک خارج
                .show();
    }

    /**
     * Polls the download on a new thread, with no delay between queries, until the status is
     * successful or failed. Each pass posts byte counts to the progress dialog on the UI thread.
     */
    private void startProgressPolling() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                while (downloading) {

                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(q);
                    // An empty result means the download no longer exists (for example, it was
                    // removed). The dialog is closed and the version check runs again on the UI
                    // thread.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        activity.runOnUiThread(() -> {
                            progressDialog.dismiss();
                            checkForUpdate();
                        });
                        break;
                    }

                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // The loop still finishes the current pass after a final status, so the last
                    // byte counts are posted before it exits.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }

                    // Until the first bytes arrive the dialog stays in its indeterminate style
                    // from startDownload.
                    if (bytes_downloaded > 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setIndeterminate(false);
                                progressDialog.setProgressNumberFormat("%1dKB/%2dKB");
                                progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
                                // Bytes are divided by 1000 to show kilobytes. For example, a
                                // total of 2,500,000 bytes with 1,250,000 received gives max 2500
                                // and progress 1250, shown as 1250KB/2500KB and 50%.
                                progressDialog.setMax((bytes_total > 0 ? bytes_total : 1) / 1000);
                                progressDialog.setProgress(bytes_downloaded / 1000);
                            }
                        });
                    }

                    cursor.close();

                }
            }
        }).start();

    }


    /**
     * Two preconditions apply: DownloadManager must be enabled and a network must be available. If
     * either fails, checkForUpdate runs again, which re-shows the update dialog instead of
     * silently dropping the update.
     */
    private void startDownload(String apkUrl) {

        this.apkUrl = apkUrl;
        if (AppUtils.checkDownloadManagerEnabled(activity, true)) {

            if (AppUtils.isNetworkAvailable(activity)) {

                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("در حال به روزرسانی...");

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
                progressDialog.setCancelable(false);
                progressDialog.show();


                // تنظیمات DownloadManager
                downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(this.apkUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedOverRoaming(false);
                request.setTitle("به روزرسانی نواک");
                // ذخیره با نام Solreto.apk در پوشه Downloads برنامه
                request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "Solreto.apk");
                // ثبت دانلود
                downloadId = downloadManager.enqueue(request);

                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                // The receiver is registered after enqueue so that downloadId already holds this
                // request's ID when a completion arrives.
                activity.registerReceiver(downloadReceiver, filter);

                Toast.makeText(activity, "نسخه جدید نواک به صف دانلود اضافه شد", Toast.LENGTH_LONG).show();
                // شروع polling برای نمایش درصد پیشرفت
                startProgressPolling();
            } else {
                Toast.makeText(activity, R.string.error_internet, Toast.LENGTH_LONG).show();
                checkForUpdate();
            }
        } else {
            checkForUpdate();
        }
    }

    /**
     * Nothing is shown when there is no current user, the user has no latest-app record, or its
     * versionCode is not greater than the installed one. A forced flag selects the dialog that
     * cannot be escaped, and otherwise the user gets a dialog with Cancel.
     */
    public void checkForUpdate() {

        PackageInfo pInfo = null;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // For example, an installed versionCode of 40 with a latest record of 41 offers the
        // update, while a record of 40 or lower shows nothing.
        int verCode = pInfo.versionCode;

        if (SessionData.getInstance().getCurrentUser() != null) {
            LatestApp latestApp = SessionData.getInstance().getCurrentUser().getLatestApp();
            if (latestApp != null) {
                // مقایسه نسخه فعلی با آخرین نسخه
                if (latestApp.getVersionCode() > verCode) {
                    if (latestApp.getForce()) {
                        showForceUpdateDialog();
                    } else {

                        final WeakReference<Activity> weakReference = new WeakReference<>(activity);

                        dialog = new AlertDialog.Builder(weakReference.get())
                                .setTitle(R.string.alert_title_update)
                                .setMessage(R.string.update_text)
                                .setPositiveButton(R.string.alert_action_update, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (BuildFlavor.isSolreto) {

                                            // The URL is read again from the session user at click
                                            // time, whereas the branch below uses the latestApp
                                            // captured when the dialog was built.
                                            startDownload(SessionData.getInstance().getCurrentUser().getLatestApp().getUrl());

                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latestApp.getUrl()));
                                            activity.startActivity(intent);
                                        }
                                    }
                                })
                                .setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setCancelable(false)
                                .create();
                        dialog.show();

                    }
                }
            }


        }
    }
}
