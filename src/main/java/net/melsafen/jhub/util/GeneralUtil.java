/*
 * Helpers for the SDK's UI and environment. formatContentPrice hands a SonContent's pre-cost and
 * cost to formatPrice. formatPrice uses isDiscounted to decide whether to show a struck-through,
 * coloured old price, formatNumber for digit grouping and DeviceUtil.localizeDigits for the
 * digits. The other helpers read manifest meta-data, checksum the installed APK, map error codes
 * to messages, hide the keyboard and test the screen class and mobile-number format.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonSuccess;

public class GeneralUtil {

    private static SpannableString formatPrice(Context context, Long fixedCost, Long cost, Boolean trial, Long deric) {
        final String currency = context.getString(R.string.CH_SDK_t);
        // if cost is zero, do not show zero!
        String prefix = "";
        boolean discount = isDiscounted(fixedCost, cost);
        if (discount) {
            // Prices are shown divided by 10 with integer truncation, here and for the current
            // cost below.
            String preCostTxt = formatNumber(fixedCost / 10);
            prefix = preCostTxt + "  ";
        }
        // The prefix's two trailing spaces are left out, so the span covers only the old price.
        // For example, fixedCost 250000 gives "25,000  " and a count of 6. With no discount,
        // prefix is empty and this is -2, so no span is set.
        int specialSpanCount = prefix.length() - 2;
        String txtCost;
        if (cost != null && cost > 0) {
            Long costInT = cost / 10;
            txtCost = formatNumber(costInT);
            txtCost = prefix + txtCost + " " + currency;
        } else {
            txtCost = prefix + "";
        }
        // Digit localization swaps characters one for one, so the span range computed above still
        // matches the text.
        SpannableString res = new SpannableString(DeviceUtil.localizeDigits(txtCost));
        if (specialSpanCount > 0) {
            res.setSpan(new StrikethroughSpan(), 0, specialSpanCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            res.setSpan(new ForegroundColorSpan(Color.parseColor("#ef5350")), 0, specialSpanCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return res;
    }

    public static SpannableString formatContentPrice(Context context, SonContent sonContent) {
        return formatPrice(
                context,
                sonContent.getPreCost(),
                sonContent.getCost(),
                sonContent.getTrial(),
                sonContent.getDeric());
    }

    /**
     * This method retrieves an int meta-data value from AndroidManifest.xml file
     *
     * @param key key to get from manifest
     * @return value with the entered key, -1 if absent, or null on error
     */
    public static Integer readManifestInt(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            // -1 marks an absent key. A missing meta-data bundle leaves aBundle null, and the
            // resulting exception is caught and gives null.
            return aBundle.getInt(key, -1);
        } catch (Exception e) {
            Log.e("GeneralUtil", "unable to get sdkVersion from manifest", e);
            return null;
        }
    }

    /**
     * This method returns the crc32 value of the installed apk package
     *
     * @return null if an error occurs
     */
    public static Long getApkChecksum(Context context) {
        String packageFullName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageFullName,
                    PackageManager.GET_META_DATA);
            return computeCrc32(appInfo.publicSourceDir);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Long computeCrc32(String pathFile) {
        Checksum checksum = new CRC32();
        // The APK is read in 10240-byte chunks until read returns -1, and only the bytes actually
        // read are fed to the checksum. Try-with-resources closes the stream, and any I/O error
        // gives null.
        try (FileInputStream fis = new FileInputStream(pathFile)) {
            int BUFFER_SIZE = 10240;
            byte[] data = new byte[BUFFER_SIZE];
            int bytesRead;
            while (-1 != (bytesRead = fis.read(data, 0, BUFFER_SIZE))) {
                checksum.update(data, 0, bytesRead);
            }
            return checksum.getValue();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getErrorMessage(Context context, SonSuccess result) {
        // The server's detail is the default, and a listed code replaces it with a local string.
        // If no message results, a generic text plus the code is returned; for example, code 404
        // with no detail gives the error-number text followed by " 404".
        String message = result.getErrorDetail();
        switch (result.getErrorCode()) {
            case 120:
                message = context.getString(R.string.CH_SDK_invalid_uuid);
                break;
            case 98:
                message = context.getString(R.string.CH_SDK_failed_connect);
                break;
            case 99:
                message = context.getString(R.string.CH_SDK_failed_empty_result);
                break;
            case 500:
                message = context.getString(R.string.CH_SDK_failed_service);
                break;
            case 401:
                message = context.getString(R.string.CH_SDK_failed_download_401);
                break;
            case 503:
                message = context.getString(R.string.CH_SDK_failed_temp_down);
                break;
            case 460:
                message = context.getString(R.string.CH_SDK_failed_ssl_handshake);
                break;
            case 461:
                message = context.getString(R.string.CH_SDK_failed_ssl_handshake_time);
                break;
        }
        if (message == null) {
            message = context.getString(R.string.CH_SDK_error_number) +
                    " " + result.getErrorCode();
        }
        return message;
    }

    private static String formatNumber(Long value) {
        // Locale.US symbols fix the grouping separator to a comma, so 1234567 becomes "1,234,567"
        // whatever the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat formatter = new DecimalFormat("###,###", symbols);
        return formatter.format(value);
    }

    public static void hideKeyboard(View view) {
        // Any failure, such as a missing input service, is swallowed, so the call then does
        // nothing.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
        }
    }

    private static boolean isDiscounted(Long fixedCost, Long cost) {
        // True only when both prices are present, the pre-cost is positive and it is above the
        // cost. For example, 100 and 80 give true, and 100 and null give false.
        return fixedCost != null && fixedCost > 0 && cost != null && fixedCost > cost;
    }

    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        // Both a large or extra-large screen and one of the listed densities are needed; a large
        // screen at any other density returns false.
        if (xlarge || large) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            if (densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
                    densityDpi == DisplayMetrics.DENSITY_HIGH ||
                    densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
                    densityDpi == DisplayMetrics.DENSITY_TV ||
                    densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidMobile(String mobile) {
        // matches() tests the whole string, so it must be "09" plus exactly nine digits, eleven in
        // all. "09123456789" passes and "+989123456789" does not.
        return (mobile != null && mobile.matches("09\\d{9}"));
    }
}
