/*
 * Holds a list of StackFrame objects under the JSON key frames, plus a registers list that the
 * builder cannot set, so it stays null.
 */
package ir.tapsell.plus.d0.d.stacktrace;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Stacktrace {

    @SerializedName("frames")
    private List<StackFrame> frames;
    @SerializedName("registers")
    private List<?> registers;

    private Stacktrace(StacktraceBuilder stacktraceBuilder) {
        this.frames = stacktraceBuilder.frames;
        this.registers = stacktraceBuilder.registers;
    }

    public static class StacktraceBuilder {
        private List<StackFrame> frames;
        private List<?> registers;

        /**
         * Keeps the given list itself; frames added to it after build() also appear in the built
         * Stacktrace.
         */
        public StacktraceBuilder setFrames(List<StackFrame> frames) {
            this.frames = frames;
            return this;
        }

        public Stacktrace build() {
            return new Stacktrace(this);
        }
    }
}
