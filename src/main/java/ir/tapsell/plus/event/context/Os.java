/*
 * Describes the operating system within an event's contexts, under the keys name, version, build,
 * kernel_version, rooted and raw_description. OsBuilder collects these through chained setters,
 * and build() copies them into a new Os.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class Os {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "version")
    private String version;
    @SerializedName(value = "build")
    private String build;
    @SerializedName(value = "kernel_version")
    private String kernelVersion;
    /**
     * Primitive boolean, so an Os built without rooted(true) reports false.
     */
    @SerializedName(value = "rooted")
    private boolean rooted;
    @SerializedName(value = "raw_description")
    private String rawDescription;

    /**
     * Copies the builder's values at build() time, so later setter calls on the same builder leave
     * this Os unchanged.
     */
    private Os(OsBuilder osBuilder) {
        this.name = osBuilder.name;
        this.version = osBuilder.version;
        this.build = osBuilder.build;
        this.kernelVersion = osBuilder.kernelVersion;
        this.rooted = osBuilder.rooted;
        this.rawDescription = osBuilder.rawDescription;
    }

    public static class OsBuilder {
        private String name;
        private String version;
        private String build;
        private String kernelVersion;
        private boolean rooted;
        private String rawDescription;

        public OsBuilder() {
        }

        /**
         * Fills the field named build (JSON key build). The setter is called buildNumber, while
         * build() with no arguments is what finishes the builder.
         */
        public OsBuilder buildNumber(String buildNumber) {
            this.build = buildNumber;
            return this;
        }

        public OsBuilder rooted(boolean rooted) {
            this.rooted = rooted;
            return this;
        }

        /**
         * Returns a new Os on each call; the builder stays usable and keeps its values.
         */
        public Os build() {
            return new Os(this);
        }

        public OsBuilder kernelVersion(String kernelVersion) {
            this.kernelVersion = kernelVersion;
            return this;
        }

        public OsBuilder name(String name) {
            this.name = name;
            return this;
        }

        public OsBuilder version(String version) {
            this.version = version;
            return this;
        }
    }
}
