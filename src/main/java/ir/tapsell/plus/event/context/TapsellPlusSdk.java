/*
 * Describes the SDK that produced an event: version name and code, plugin version, build type and
 * platform, all under keys prefixed sdk_. TapsellPlusSdkBuilder gathers them through chained
 * setters, and build() copies them into a new instance. ContextsBuilder.tapsellPlusSdk() then
 * places that instance under the tapsell_plus_sdk key of an event's contexts.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class TapsellPlusSdk {
    @SerializedName(value = "sdk_version_name")
    private String sdkVersionName;
    /**
     * Numeric, unlike the text version name; an instance built without sdkVersionCode() carries 0,
     * not null.
     */
    @SerializedName(value = "sdk_version_code")
    private int sdkVersionCode;
    @SerializedName(value = "sdk_plugin_version")
    private String sdkPluginVersion;
    @SerializedName(value = "sdk_build_type")
    private String sdkBuildType;
    @SerializedName(value = "sdk_platform")
    private String sdkPlatform;

    /**
     * Copies the five builder fields at build() time; later builder calls do not touch this
     * instance.
     */
    private TapsellPlusSdk(TapsellPlusSdkBuilder tapsellPlusSdkBuilder) {
        this.sdkVersionName = tapsellPlusSdkBuilder.sdkVersionName;
        this.sdkVersionCode = tapsellPlusSdkBuilder.sdkVersionCode;
        this.sdkPluginVersion = tapsellPlusSdkBuilder.sdkPluginVersion;
        this.sdkBuildType = tapsellPlusSdkBuilder.sdkBuildType;
        this.sdkPlatform = tapsellPlusSdkBuilder.sdkPlatform;
    }

    public static class TapsellPlusSdkBuilder {
        private String sdkVersionName;
        private int sdkVersionCode;
        private String sdkPluginVersion;
        private String sdkBuildType;
        private String sdkPlatform;

        public TapsellPlusSdkBuilder() {
        }

        public TapsellPlusSdkBuilder sdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public TapsellPlusSdkBuilder sdkBuildType(String sdkBuildType) {
            this.sdkBuildType = sdkBuildType;
            return this;
        }

        /**
         * Each call yields a fresh instance, so one builder can produce several that differ in one
         * field, e.g. by calling sdkBuildType with a new value between two build() calls.
         */
        public TapsellPlusSdk build() {
            return new TapsellPlusSdk(this);
        }

        public TapsellPlusSdkBuilder sdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
            return this;
        }

        public TapsellPlusSdkBuilder sdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }
    }
}
