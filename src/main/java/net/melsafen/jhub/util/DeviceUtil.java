/*
 * Produces fifteen-character device identifiers and reads Android system properties.
 * getSerialNumber reads the serial through getSystemProperty, trying two properties and then a
 * fifteen-zero default, and folds any value found into a "99"-prefixed number with hashToDeviceId.
 * getDeviceId derives a "00"-prefixed number from the build fingerprint instead.
 */
package net.melsafen.jhub.util;

import android.os.Build;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Locale;

public class DeviceUtil {

    public static String getSerialNumber() {
        String serialNumber;
        String r = "000000000000000";
        serialNumber = getSystemProperty("ro.serialno",
                getSystemProperty("ril.serialnumber", r));
        // The fifteen-zero default is returned unhashed; any other value, even one read from a
        // property, is hashed.
        if (!r.equals(serialNumber)) {
            serialNumber = hashToDeviceId(serialNumber);
        }
        return serialNumber;
    }

    // replaces ASCII digits with Extended Arabic-Indic digits
    public static String localizeDigits(String value) {
        if (value != null) {
            StringBuffer res = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // '1' (49) becomes 1777, U+06F1; the length is unchanged, so span indices computed
                // on the ASCII text stay valid.
                if (c >= '0' && c <= '9') c += 1728;
                res.append((char) c);
            }
            value = res.toString();
        }
        return value;
    }

    public static String getSystemProperty(String propertyName,
                                           String defaultValue) {
        String s = "";
        try {
            Class clsSystemProperties = Class
                    .forName("android.os.SystemProperties");
            Method m = clsSystemProperties.getMethod("get", String.class,
                    String.class);
            // SystemProperties.get is called reflectively; any failure, including a missing class
            // or method, yields defaultValue.
            s = (String) m.invoke(clsSystemProperties, propertyName,
                    defaultValue);
        } catch (Exception e) {
            s = defaultValue;
        }
        return s;
    }

    public static String getDeviceId() {
        try {
            String s = Build.FINGERPRINT;
            // BigInteger.mod is never negative, so r fits thirteen padded digits; an empty
            // fingerprint makes the BigInteger constructor throw, which gives the fallback.
            long r = new BigInteger(s.getBytes()).multiply(
                    BigInteger.valueOf(s.hashCode())).mod(
                    BigInteger.valueOf(10000000000000L)).longValue();
            return String.format(Locale.US, "00%013d", r);
        } catch (Exception e) {
            return "111111111111111";
        }
    }

    private static String hashToDeviceId(String deviceId) {
        char[] res = deviceId.toCharArray();
        long s = 1L;
        for (int i = 0; i < res.length; i++) {
            // For "AB", s goes 1, 66, 726, and the result is "990000000000726".
            s = ((long) (s + res[i] * (Math.pow(10, i)))) % 10000000000000L;
        }
        return String.format(Locale.US, "99%013d", s);
    }
}
