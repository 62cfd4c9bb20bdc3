/*
 * Log message record for Gson, holding the text under the message key and its parameters under
 * params.
 */
package ir.tapsell.plus.d0.d.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogMessage {
    @SerializedName("message")
    private String message;
    @SerializedName("params")
    private List<String> params;

    private LogMessage(LogMessageBuilder logMessageBuilder) {
        this.message = logMessageBuilder.message;
        this.params = logMessageBuilder.params;
    }

    public static class LogMessageBuilder {
        private String message;
        private List<String> params;

        public LogMessageBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The builder has no setter for params, so every LogMessage built here has params null.
         */
        public LogMessage build() {
            return new LogMessage(this);
        }
    }
}
