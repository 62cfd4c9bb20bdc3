/*
 * Identifies the reporting SDK as a Gson record with name, version, integrations and packages
 * keys. Its constructor is public, unlike the other builder-made types, so code can also call new
 * SdkInfo(builder) directly instead of build().
 */
package ir.tapsell.plus.d0.d.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SdkInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("version")
    private String version;
    @SerializedName("integrations")
    private List<String> integrations;
    @SerializedName("packages")
    private List<?> packages;

    public SdkInfo(SdkInfoBuilder sdkInfoBuilder) {
        this.name = sdkInfoBuilder.name;
        this.version = sdkInfoBuilder.version;
        this.integrations = sdkInfoBuilder.integrations;
        this.packages = sdkInfoBuilder.packages;
    }

    public static class SdkInfoBuilder {

        private String name;
        private String version;
        private List<String> integrations;
        private List<?> packages;

        public SdkInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Only name and version have setters, so integrations and packages are always null in the
         * result.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }

        public SdkInfoBuilder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
