/*
 * Carries hardware and system readings for one device, laid out as JSON keys like battery_level,
 * screen_dpi and free_memory. DeviceBuilder collects values through chained setters, and build()
 * copies every field into a new Device. Device also stays partly mutable after it is built:
 * setMemorySize, setFreeMemory and setLowMemory let memory readings be filled in or refreshed on
 * an existing instance.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "family")
    private String family;
    @SerializedName(value = "model")
    private String model;
    @SerializedName(value = "model_id")
    private String modelId;
    @SerializedName(value = "arch")
    private String arch;
    /**
     * Primitive float: a value never set on the builder arrives as 0.0, which looks the same as an
     * empty battery.
     */
    @SerializedName(value = "battery_level")
    private float batteryLevel;
    @SerializedName(value = "orientation")
    private String orientation;
    @SerializedName(value = "manufacturer")
    private String manufacturer;
    @SerializedName(value = "brand")
    private String brand;
    @SerializedName(value = "screen_resolution")
    private String screenResolution;
    @SerializedName(value = "screen_density")
    private float screenDensity;
    @SerializedName(value = "screen_dpi")
    private int screenDpi;
    /**
     * The four flags from here on are primitive booleans, so any flag not set on the builder is
     * sent as false; for example, a build() without online(true) reports the device as offline.
     */
    @SerializedName(value = "online")
    private boolean online;
    @SerializedName(value = "charging")
    private boolean charging;
    @SerializedName(value = "low_memory")
    private boolean lowMemory;
    @SerializedName(value = "simulator")
    private boolean simulator;
    /**
     * Memory and storage amounts are longs, and any unset value holds 0. memory_size, free_memory
     * and low_memory can also be changed after building through the setters below.
     */
    @SerializedName(value = "memory_size")
    private long memorySize;
    @SerializedName(value = "free_memory")
    private long freeMemory;
    @SerializedName(value = "usable_memory")
    private long usableMemory;
    @SerializedName(value = "storage_size")
    private long storageSize;
    @SerializedName(value = "free_storage")
    private long freeStorage;
    @SerializedName(value = "external_storage_size")
    private long externalStorageSize;
    @SerializedName(value = "external_free_storage")
    private long externalFreeStorage;
    /**
     * Kept as text, like timezone; nothing in this class parses it.
     */
    @SerializedName(value = "boot_time")
    private String bootTime;
    @SerializedName(value = "timezone")
    private String timezone;


    /**
     * Copies each of the 25 builder values at build() time; primitives are copied by value, so
     * later builder calls do not reach a Device that was already built.
     */
    private Device(DeviceBuilder deviceBuilder) {
        this.name = deviceBuilder.name;
        this.family = deviceBuilder.family;
        this.model = deviceBuilder.model;
        this.modelId = deviceBuilder.modelId;
        this.arch = deviceBuilder.arch;
        this.batteryLevel = deviceBuilder.batteryLevel;
        this.orientation = deviceBuilder.orientation;
        this.manufacturer = deviceBuilder.manufacturer;
        this.brand = deviceBuilder.brand;
        this.screenResolution = deviceBuilder.screenResolution;
        this.screenDensity = deviceBuilder.screenDensity;
        this.screenDpi = deviceBuilder.screenDpi;
        this.online = deviceBuilder.online;
        this.charging = deviceBuilder.charging;
        this.lowMemory = deviceBuilder.lowMemory;
        this.simulator = deviceBuilder.simulator;
        this.memorySize = deviceBuilder.memorySize;
        this.freeMemory = deviceBuilder.freeMemory;
        this.usableMemory = deviceBuilder.usableMemory;
        this.storageSize = deviceBuilder.storageSize;
        this.freeStorage = deviceBuilder.freeStorage;
        this.externalStorageSize = deviceBuilder.externalStorageSize;
        this.externalFreeStorage = deviceBuilder.externalFreeStorage;
        this.bootTime = deviceBuilder.bootTime;
        this.timezone = deviceBuilder.timezone;
    }

    /**
     * Overwrites the reading in place with no range check, so negative values, or a free amount
     * above memory_size, are stored as given.
     */
    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    /**
     * Set on its own; nothing here derives it from freeMemory or memorySize, so the flag and the
     * numbers can disagree.
     */
    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    /**
     * Because a built Contexts holds this same Device reference, a call made after that Contexts
     * exists still changes what it reports.
     */
    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    /**
     * Mirrors Device's fields. Each setter overwrites one value and returns this, and any field
     * with no call keeps its Java default: null for text, 0 for numbers, false for flags.
     */
    public static class DeviceBuilder {

        private String name;
        private String family;
        private String model;
        private String modelId;
        private String arch;
        private float batteryLevel;
        private String orientation;
        private String manufacturer;
        private String brand;
        private String screenResolution;
        private float screenDensity;
        private int screenDpi;
        private boolean online;
        private boolean charging;
        private boolean lowMemory;
        private boolean simulator;
        private long memorySize;
        private long freeMemory;
        private long usableMemory;
        private long storageSize;
        private long freeStorage;
        private long externalStorageSize;
        private long externalFreeStorage;
        private String bootTime;
        private String timezone;

        public DeviceBuilder() {
        }

        public DeviceBuilder batteryLevel(float batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        public DeviceBuilder screenDpi(int screenDpi) {
            this.screenDpi = screenDpi;
            return this;
        }

        public DeviceBuilder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public DeviceBuilder charging(boolean charging) {
            this.charging = charging;
            return this;
        }

        /**
         * Each call makes a new Device from the current values, so reusing the builder after
         * changing, say, batteryLevel gives two devices that differ only in that reading.
         */
        public Device build() {
            return new Device(this);
        }

        public DeviceBuilder screenDensity(float screenDensity) {
            this.screenDensity = screenDensity;
            return this;
        }

        public DeviceBuilder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public DeviceBuilder online(boolean online) {
            this.online = online;
            return this;
        }

        public DeviceBuilder model(String model) {
            this.model = model;
            return this;
        }

        public DeviceBuilder simulator(boolean simulator) {
            this.simulator = simulator;
            return this;
        }

        public DeviceBuilder modelId(String modelId) {
            this.modelId = modelId;
            return this;
        }

        public DeviceBuilder name(String name) {
            this.name = name;
            return this;
        }

        public DeviceBuilder orientation(String orientation) {
            this.orientation = orientation;
            return this;
        }

        public DeviceBuilder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }
    }
}
