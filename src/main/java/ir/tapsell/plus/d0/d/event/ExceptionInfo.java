/*
 * Describes one exception as a Gson record whose fields map to the JSON keys named in the
 * annotations, such as thread_id. Instances come only from the nested builder: chain its setters,
 * then call build(), which hands the builder to the private constructor to copy every field. The
 * builder has setters only for type, value and stacktrace, so module, threadId and mechanism are
 * always null in a built object.
 */
package ir.tapsell.plus.d0.d.event;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.plus.d0.d.stacktrace.Stacktrace;

public class ExceptionInfo {

    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    @SerializedName("module")
    private String module;
    @SerializedName("thread_id")
    private String threadId;
    @SerializedName("mechanism")
    private Mechanism mechanism;
    @SerializedName("stacktrace")
    private Stacktrace stacktrace;

    private ExceptionInfo(ExceptionInfoBuilder originalBuilder) {
        this.type = originalBuilder.type;
        this.value = originalBuilder.value;
        this.module = originalBuilder.module;
        this.threadId = originalBuilder.threadId;
        this.mechanism = originalBuilder.mechanism;
        this.stacktrace = originalBuilder.stacktrace;
    }

    public static class ExceptionInfoBuilder {
        private String type;
        private String value;
        private String module;
        private String threadId;
        private Mechanism mechanism;
        private Stacktrace stacktrace;

        public ExceptionInfoBuilder setStacktrace(Stacktrace stacktrace) {
            this.stacktrace = stacktrace;
            return this;
        }

        public ExceptionInfoBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new ExceptionInfo from the builder's
         * current values, and fields never set stay null.
         */
        public ExceptionInfo build() {
            return new ExceptionInfo(this);
        }

        public ExceptionInfoBuilder setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
