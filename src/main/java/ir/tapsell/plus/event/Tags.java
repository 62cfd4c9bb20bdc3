/*
 * Builds the tag set attached to an event. A TagsBuilder gathers app id, target, brand and SDK
 * platform and version through chained setters, and build() copies them into a Tags whose private
 * fields carry JSON keys such as app_id and tapsell_sdk_version.
 */
package ir.tapsell.plus.event;

import com.google.gson.annotations.SerializedName;

public class Tags {
    @SerializedName(value = "app_id")
    private String appId;

    /**
     * Primitive int: when the builder's appTarget() is never called it carries 0, not null, so an
     * unset target looks the same as a real 0.
     */
    @SerializedName(value = "app_target")
    private int appTarget;

    @SerializedName(value = "brand")
    private String brand;

    @SerializedName(value = "tapsell_sdk_platform")
    private String tapsellSdkPlatform;

    @SerializedName(value = "tapsell_sdk_version")
    private String tapsellSdkVersion;

    /**
     * Private; reached through TagsBuilder.build(), which passes the builder itself so every value
     * is copied at that moment.
     */
    private Tags(TagsBuilder tagsBuilder) {
        this.appId = tagsBuilder.appId;
        this.appTarget = tagsBuilder.appTarget;
        this.brand = tagsBuilder.brand;
        this.tapsellSdkPlatform = tagsBuilder.tapsellSdkPlatform;
        this.tapsellSdkVersion = tagsBuilder.tapsellSdkVersion;
    }

    /**
     * Each setter overwrites its field and returns this. The class declares no constructor, so
     * Java supplies a public no-argument one.
     */
    public static class TagsBuilder {

        private String appId;
        private int appTarget;
        private String brand;
        private String tapsellSdkPlatform;
        private String tapsellSdkVersion;

        public TagsBuilder appTarget(int appTarget) {
            this.appTarget = appTarget;
            return this;
        }

        public TagsBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Tags build() {
            return new Tags(this);
        }

        public TagsBuilder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public TagsBuilder tapsellSdkPlatform(String tapsellSdkPlatform) {
            this.tapsellSdkPlatform = tapsellSdkPlatform;
            return this;
        }

        public TagsBuilder tapsellSdkVersion(String tapsellSdkVersion) {
            this.tapsellSdkVersion = tapsellSdkVersion;
            return this;
        }
    }
}
