/*
 * Treats null and the zero-length string alike as empty; a string of spaces counts as non-empty.
 */
package ir.tapsell.plus.util;

public class StringUtils {
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
