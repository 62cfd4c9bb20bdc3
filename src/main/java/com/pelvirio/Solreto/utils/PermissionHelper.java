/*
 * Checks and requests Android runtime permissions for camera, contacts, SMS receipt and storage,
 * with one static method per permission group. Each request method returns true only when the
 * permission is already held or the device predates runtime permissions (API 23). Otherwise it
 * returns false at once and, if asked to prompt, schedules either an explanatory dialog or the
 * system request on the UI thread. The outcome of a request arrives later through the activity's
 * onRequestPermissionsResult, keyed by request code: 0 for camera, 1 for storage and 2 for
 * contacts and SMS. hasSmsPermission instead inspects what the manifest declares.
 */
package com.pelvirio.Solreto.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

public class PermissionHelper {

    /**
     * These permission lists are what ActivityCompat.requestPermissions receives, while the checks
     * use Manifest constants directly, so both must name the same permissions.
     */
    public static String[] cameraPermissions = {"android.permission.CAMERA"};
    public static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] contactsPermissions = {"android.permission.READ_CONTACTS"};
    public static String[] smsPermissions = {"android.permission.RECEIVE_SMS"};

    /**
     * Returns true when CAMERA is granted or the API level is below 23, and false otherwise. With
     * shouldShowDialog false it is a pure check with no UI. With it true, a missing permission
     * triggers either a rationale dialog or a direct system request. The false result only means
     * "not held right now", so callers must wait for onRequestPermissionsResult with code 0 to
     * learn the user's answer.
     */
    public static boolean requestCameraPermission(final Activity activity, boolean shouldShowDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // The platform reports true here after the user has declined once without blocking
                // further prompts, so that case gets an explanation before the system request.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA);
                if (showRationale && shouldShowDialog) {
                    // runOnUiThread runs the block immediately when already on the UI thread and
                    // queues it otherwise, so this method may be called from any thread and always
                    // returns before the user answers.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062f\u0648\u0631\u0628\u06cc\u0646")
                                    .setMessage("\u0628\u0631\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0648 \u0627\u0631\u0633\u0627\u0644 \u0639\u06a9\u0633 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0646\u06cc\u0627\u0632 \u0628\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062f\u0648\u0631\u0628\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u0627\u0633\u062a.")
                                    .setPositiveButton(R.string.permissionAllow, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button starts the system request,
                                            // with code 0. The negative button's empty listener
                                            // just dismisses the dialog, leaving the permission
                                            // ungranted and producing no result callback.
                                            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
                                        }
                                    })
                                    .setNegativeButton(R.string.permissionDeny, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    });
                    return false;
                }
                // Reached on a first request or after the user blocked further prompts. In the
                // blocked case the system answers the request itself as denied without showing
                // anything.
                if (shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
                        }
                    });
                }
                return false;
            }
            return true;
        }
        // Below API 23 permissions are granted at install time, so this reports the permission as
        // held without checking.
        LogUtils.logDebug("musicapp_", "Permission is granted");
        return true;
    }

    /**
     * Follows the camera method's flow for READ_CONTACTS, using request code 2 for both the
     * dialog's allow button and the direct request.
     */
    public static boolean requestContactsPermission(final Activity activity, boolean shouldShowDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_CONTACTS);
                if (showRationale && shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("دسترسی به مخاطبان")
                                    .setMessage("برای دسترسی به مخاطبان، به اجازه کاربر نیاز است.")
                                    .setPositiveButton(R.string.permissionAllow, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(activity, contactsPermissions, 2);
                                        }
                                    })
                                    .setNegativeButton(R.string.permissionDeny, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    });
                    return false;
                }
                if (shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(activity, contactsPermissions, 2);
                        }
                    });
                }
                return false;
            }
            return true;
        }
        LogUtils.logDebug("musicapp_", "Permission is granted");
        return true;
    }

    // Checks whether RECEIVE_SMS is declared in the app's manifest
    public static boolean hasSmsPermission(final Context context) {
        PackageManager pm = context.getPackageManager();
        boolean hasPermission = false;
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries, so this reports only whether RECEIVE_SMS is declared, not whether the user
            // has granted it at runtime.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] reqPermissions = info != null ? info.requestedPermissions : null;
            for (String reqPermission : reqPermissions) {
                if (reqPermission.equals(Manifest.permission.RECEIVE_SMS)) {
                    hasPermission = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // Stays false when the package lookup throws NameNotFoundException or no declared entry
        // matches.
        return hasPermission;
    }

    /**
     * Follows the same check-then-request flow for RECEIVE_SMS with request code 2. Its rationale
     * dialog has only the allow button, so closing it any other way makes no request and yields no
     * callback.
     */
    public static boolean requestSmsPermission(final Activity activity, boolean shouldShowDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.RECEIVE_SMS);
                if (showRationale && shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("دسترسی به پیامک")
                                    .setMessage("برای دسترسی برنامه به پیامک تأیید به اجازه کاربر نیاز است. لطفا تعیین کنید این اجازه را می دهید یا خیر.")
                                    .setPositiveButton(R.string.permissionAllow, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(activity, smsPermissions, 2);
                                        }
                                    })
                                    .show();
                        }
                    });
                    return false;
                }
                if (shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(activity, smsPermissions, 2);
                        }
                    });
                }
                return false;
            }
            return true;
        }
        LogUtils.logDebug("musicapp_", "Permission is granted");
        return true;
    }

    /**
     * Storage counts as missing only when neither READ nor WRITE external storage is granted, so
     * holding either one returns true. The rationale decision looks at WRITE_EXTERNAL_STORAGE
     * alone, and both permissions are then requested together under code 1.
     */
    public static boolean requestStoragePermission(final Activity activity, boolean shouldShowDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale && shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("دسترسی به حافظه")
                                    .setMessage("برای خواندن و ذخیره فایل ها نیاز به دسترسی به حافظه دستگاه است.")
                                    .setPositiveButton(R.string.permissionAllow, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
                                        }
                                    })
                                    .setNegativeButton(R.string.permissionDeny, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    });
                    return false;
                }
                if (shouldShowDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
                        }
                    });
                }
                return false;
            }
            return true;
        }
        LogUtils.logDebug("musicapp_", "Permission is granted");
        return true;
    }

}
