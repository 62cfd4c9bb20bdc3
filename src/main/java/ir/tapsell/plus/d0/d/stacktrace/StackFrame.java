/*
 * Describes one stack frame as a Gson record keyed by the JSON names in its annotations, such as
 * lineno, abs_path and in_app. Frames are made through StackFrameBuilder: chain its setters, then
 * build() passes the builder to the private constructor, which copies all twelve fields. The
 * builder sets only filename, function, module, lineno and inApp; the rest keep their defaults,
 * null for references and 0 for colno. Built frames are gathered into a Stacktrace's frames list.
 */
package ir.tapsell.plus.d0.d.stacktrace;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StackFrame {

    @SerializedName("filename")
    private String filename;
    @SerializedName("function")
    private String function;
    @SerializedName("raw_function")
    private String rawFunction;
    @SerializedName("module")
    private String module;
    /**
     * Primitive, so a frame whose builder never called setLineno is written with lineno 0 rather
     * than left out.
     */
    @SerializedName("lineno")
    private int lineno;
    @SerializedName("colno")
    private int colno;
    @SerializedName("abs_path")
    private String absPath;
    @SerializedName("context_line")
    private String contextLine;
    @SerializedName("pre_context")
    private List<String> preContext;
    @SerializedName("post_context")
    private List<String> postContext;
    /**
     * Primitive boolean, so a frame built without setInApp is written with in_app false.
     */
    @SerializedName("in_app")
    private boolean inApp;
    @SerializedName("vars")
    private FrameVars vars;

    private StackFrame(StackFrameBuilder stackFrameBuilder) {
        this.filename = stackFrameBuilder.filename;
        this.function = stackFrameBuilder.function;
        this.rawFunction = stackFrameBuilder.rawFunction;
        this.module = stackFrameBuilder.module;
        this.lineno = stackFrameBuilder.lineno;
        this.colno = stackFrameBuilder.colno;
        this.absPath = stackFrameBuilder.absPath;
        this.contextLine = stackFrameBuilder.contextLine;
        this.preContext = stackFrameBuilder.preContext;
        this.postContext = stackFrameBuilder.postContext;
        this.inApp = stackFrameBuilder.inApp;
        this.vars = stackFrameBuilder.vars;
    }

    public static class StackFrameBuilder {

        private String filename;
        private String function;
        private String rawFunction;
        private String module;
        private int lineno;
        private int colno;
        private String absPath;
        private String contextLine;
        private List<String> preContext;
        private List<String> postContext;
        private boolean inApp;
        private FrameVars vars;

        /**
         * Takes any int as given; nothing here checks its range.
         */
        public StackFrameBuilder setLineno(int lineno) {
            this.lineno = lineno;
            return this;
        }

        public StackFrameBuilder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public StackFrameBuilder setInApp(boolean inApp) {
            this.inApp = inApp;
            return this;
        }

        /**
         * Each call creates a separate frame from the builder's current values, so one builder can
         * produce several frames that differ only in the fields changed between calls.
         */
        public StackFrame build() {
            return new StackFrame(this);
        }

        public StackFrameBuilder setFunction(String function) {
            this.function = function;
            return this;
        }

        public StackFrameBuilder setModule(String module) {
            this.module = module;
            return this;
        }
    }
}
