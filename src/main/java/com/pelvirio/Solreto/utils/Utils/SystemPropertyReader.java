/*
 * Reads an Android system property by calling the hidden SystemProperties.get(String) through
 * reflection, and returns an empty string on any failure except IllegalArgumentException, which is
 * rethrown.
 */
package com.pelvirio.Solreto.utils.Utils;

import android.content.Context;

public class SystemPropertyReader {
    public static String getSystemProperty(Context context, String property) {
        String str = "";
        try {
            Class<?> classLoader = context.getClassLoader().loadClass("android.os.SystemProperties");
            return (String) classLoader.getMethod("get", new Class[]{String.class}).invoke(classLoader, new Object[]{new String(property)});
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception e) {
            return str;
        }
    }
}
