/*
 * Describes a GPU under JSON keys such as vendor_name, api_type and npot_support. memory_size is
 * an int and multi_threaded_rendering is a boolean, while the other values are text.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class Gpu {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "version")
    private String version;
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "vendor_id")
    private String vendorId;
    @SerializedName(value = "vendor_name")
    private String vendorName;
    @SerializedName(value = "memory_size")
    private int memorySize;
    @SerializedName(value = "api_type")
    private String apiType;
    @SerializedName(value = "multi_threaded_rendering")
    private boolean multiThreadedRendering;
    @SerializedName(value = "npot_support")
    private String npotSupport;

}
