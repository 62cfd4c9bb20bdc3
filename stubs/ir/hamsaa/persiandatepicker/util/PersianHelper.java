// Stand-in for Persian-Date-Picker-Dialog's PersianHelper (ir.hamsaa.persiandatepicker.util).
package ir.hamsaa.persiandatepicker.util;

/** Text helpers for Persian display. */
public final class PersianHelper {

    private PersianHelper() {
    }

    /** Replaces the ASCII digits 0-9 with the Persian digits; other characters stay as they are. */
    public static String toPersianNumber(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return out.toString();
    }
}
