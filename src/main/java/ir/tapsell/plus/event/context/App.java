/*
 * Describes the host app within an event's contexts. AppBuilder collects identifier, name and
 * version through chained setters, and build() copies every builder field into a new App whose
 * @SerializedName keys, such as app_identifier and app_version, shape the JSON.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class App {
    @SerializedName(value = "app_start_time")
    private String appStartTime;
    @SerializedName(value = "device_app_hash")
    private String deviceAppHash;
    @SerializedName(value = "build_type")
    private String buildType;
    @SerializedName(value = "app_identifier")
    private String appIdentifier;
    @SerializedName(value = "app_name")
    private String appName;
    @SerializedName(value = "app_version")
    private String appVersion;
    @SerializedName(value = "app_build")
    private String appBuild;

    /**
     * Copies each builder field by reference at build() time, so later calls on the same builder
     * leave this App unchanged.
     */
    private App(AppBuilder appBuilder) {
        this.appStartTime = appBuilder.appStartTime;
        this.deviceAppHash = appBuilder.deviceAppHash;
        this.buildType = appBuilder.buildType;
        this.appIdentifier = appBuilder.appIdentifier;
        this.appName = appBuilder.appName;
        this.appVersion = appBuilder.appVersion;
        this.appBuild = appBuilder.appBuild;
    }

    /**
     * Setters overwrite one value each and return this; text fields that receive no call stay
     * null.
     */
    public static class AppBuilder {

        private String appStartTime;
        private String deviceAppHash;
        private String buildType;
        private String appIdentifier;
        private String appName;
        private String appVersion;
        private String appBuild;

        public AppBuilder(){

        }

        public AppBuilder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a separate App holding the values set so far.
         */
        public App build() {
            return new App(this);
        }

        public AppBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public AppBuilder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

    }
}
