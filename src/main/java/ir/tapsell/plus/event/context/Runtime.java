/*
 * Describes the runtime environment under the keys name, version and raw_description; inside this
 * package the class name shadows java.lang.Runtime.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class Runtime {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "version")
    private String version;
    @SerializedName(value = "raw_description")
    private String rawDescription;
}
