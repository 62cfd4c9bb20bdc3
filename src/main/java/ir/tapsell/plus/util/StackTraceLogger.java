/*
 * Keeps the most recently recorded stack trace as text in one shared instance. recordStackTrace
 * formats the given elements one per line and replaces any earlier text; getStackTraceIfEnabled
 * returns that text only when the config from ClassUtils exists and has stack traces enabled, and
 * an empty string otherwise.
 */
package ir.tapsell.plus.util;

import ir.tapsell.plus.ClassUtils;

public class StackTraceLogger {
    private static StackTraceLogger instance;
    private String stackTrace = "";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static StackTraceLogger getInstance() {
        if (instance == null) {
            instance = new StackTraceLogger();
        }
        return instance;
    }

    private String formatStackTrace(StackTraceElement[] stackTraceElements) {
        StringBuilder stackString = new StringBuilder();
        // Each element is followed by a newline, so two elements give "a\nb\n"; an empty array
        // gives an empty string.
        for (StackTraceElement element : stackTraceElements) {
            stackString.append(element.toString())
                    .append("\n");
        }
        return stackString.toString();
    }

    public String getStackTraceString() {
        return stackTrace == null ? "" : stackTrace;
    }

    public void recordStackTrace(StackTraceElement[] stackTraceElements) {
        stackTrace = formatStackTrace(stackTraceElements);
    }

    public String getStackTraceIfEnabled() {
        if (ClassUtils.getConfig() != null && ClassUtils.getConfig().isStackTraceEnabled()) {
            return getStackTraceString();
        } else {
            return "";
        }
    }
}
