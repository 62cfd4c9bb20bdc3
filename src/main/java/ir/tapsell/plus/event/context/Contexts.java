/*
 * Groups the per-event context blocks (device, os, runtime, app, gpu, state and SDK details) into
 * one object that forms an event's contexts JSON. ContextsBuilder takes finished Device, Os, App
 * and TapsellPlusSdk objects through chained setters, and build() copies their references into a
 * new Contexts.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class Contexts {
    @SerializedName(value = "device")
    private Device device;
    @SerializedName(value = "os")
    private Os os;
    /**
     * This Runtime is the class in this package, not java.lang.Runtime, because a type in the same
     * package shadows the implicitly imported java.lang one.
     */
    @SerializedName(value = "runtime")
    private Runtime runtime;
    @SerializedName(value = "app")
    private App app;
    @SerializedName(value = "gpu")
    private Gpu gpu;
    /**
     * Typed ContextState, which itself nests a State under the key state, so the JSON path reads
     * contexts, then state, then state again.
     */
    @SerializedName(value = "state")
    private ContextState state;
    @SerializedName(value = "tapsell_plus_sdk")
    private TapsellPlusSdk tapsellPlusSdk;

    /**
     * Copies references only, so a Device or App passed to the builder is the same instance the
     * built Contexts holds. Changing it afterwards, for example through Device.setFreeMemory, also
     * shows up in this Contexts.
     */
    private Contexts(ContextsBuilder contextsBuilder) {
        this.device = contextsBuilder.device;
        this.os = contextsBuilder.os;
        this.runtime = contextsBuilder.runtime;
        this.app = contextsBuilder.app;
        this.gpu = contextsBuilder.gpu;
        this.state = contextsBuilder.state;
        this.tapsellPlusSdk = contextsBuilder.tapsellPlusSdk;
    }

    public static class ContextsBuilder {
        private Device device;
        private Os os;
        private Runtime runtime;
        private App app;
        private Gpu gpu;
        private ContextState state;
        private TapsellPlusSdk tapsellPlusSdk;

        public ContextsBuilder() {
        }

        public ContextsBuilder app(App app) {
            this.app = app;
            return this;
        }

        public ContextsBuilder device(Device device) {
            this.device = device;
            return this;
        }

        public ContextsBuilder os(Os os) {
            this.os = os;
            return this;
        }

        public ContextsBuilder tapsellPlusSdk(TapsellPlusSdk tapsellPlusSdk) {
            this.tapsellPlusSdk = tapsellPlusSdk;
            return this;
        }

        public Contexts build() {
            return new Contexts(this);
        }
    }
}
