/*
 * Turns lists of device capability names into 64-bit bitmasks by looking each name up in static
 * name-to-bit tables and OR-ing the matches. The tables are filled once in the static initializer;
 * densityMask, featureMask and abiMask each read one of them, while the screen and GPU tables are
 * exposed as public fields. Unknown names contribute nothing, and repeated names are harmless
 * because OR-ing the same bit twice changes nothing.
 */
package net.melsafen.jhub;

import java.util.HashMap;
import java.util.List;

public class DeviceCapabilityMasks {

	/**
	 * Maps system feature names to single bits; bits 0 and 2 through 62 are assigned, bit 1 has no
	 * entry, and the sign bit 63 is never set, so feature masks stay non-negative.
	 */
	public static HashMap<String, Long> featureFlags = new HashMap<>();
	public static HashMap<String, Long> abiFlags = new HashMap<>();
	public static HashMap<String, Long> screenFlags = new HashMap<>();
	public static HashMap<String, Long> densityFlags = new HashMap<>();
	public static HashMap<String, Long> gpuFlags = new HashMap<>();
	
	static {
	    featureFlags.put("android.hardware.audio.low_latency", 1L << 0);
	    featureFlags.put("android.hardware.bluetooth", 1L << 2);
	    featureFlags.put("android.hardware.camera", 1L << 3);
	    featureFlags.put("android.hardware.camera.autofocus", 1L << 4);
	    featureFlags.put("android.hardware.camera.flash", 1L << 5);
	    featureFlags.put("android.hardware.camera.front", 1L << 6);
	    featureFlags.put("android.hardware.location", 1L << 7);
	    featureFlags.put("android.hardware.location.network", 1L << 8);
	    featureFlags.put("android.hardware.location.gps", 1L << 9);
	    featureFlags.put("android.hardware.microphone", 1L << 10);
	    featureFlags.put("android.hardware.nfc", 1L << 11);
	    featureFlags.put("android.hardware.sensor.accelerometer", 1L << 12);
	    featureFlags.put("android.hardware.sensor.barometer", 1L << 13);
	    featureFlags.put("android.hardware.sensor.compass", 1L << 14);
	    featureFlags.put("android.hardware.sensor.gyroscope", 1L << 15);
	    featureFlags.put("android.hardware.sensor.light", 1L << 16);
	    featureFlags.put("android.hardware.sensor.proximity", 1L << 17);
	    featureFlags.put("android.hardware.screen.landscape", 1L << 18);
	    featureFlags.put("android.hardware.screen.portrait", 1L << 19);
	    featureFlags.put("android.hardware.telephony", 1L << 20);
	    featureFlags.put("android.hardware.telephony.cdma", 1L << 21);
	    featureFlags.put("android.hardware.telephony.gsm", 1L << 22);
	    featureFlags.put("android.hardware.type.television", 1L << 23);
	    featureFlags.put("android.hardware.faketouch", 1L << 24);
	    featureFlags.put("android.hardware.faketouch.multitouch.distinct", 1L << 25);
	    featureFlags.put("android.hardware.faketouch.multitouch.jazzhand", 1L << 26);
	    featureFlags.put("android.hardware.touchscreen", 1L << 27);
	    featureFlags.put("android.hardware.touchscreen.multitouch", 1L << 28);
	    featureFlags.put("android.hardware.touchscreen.multitouch.distinct", 1L << 29);
	    featureFlags.put("android.hardware.touchscreen.multitouch.jazzhand", 1L << 30);
	    featureFlags.put("android.hardware.usb.host", 1L << 31);
	    featureFlags.put("android.hardware.usb.accessory", 1L << 32);
	    featureFlags.put("android.hardware.wifi", 1L << 33);
	    featureFlags.put("android.software.live_wallpaper", 1L << 34);
	    featureFlags.put("android.software.sip", 1L << 35);
	    featureFlags.put("android.software.sip.voip", 1L << 36);
	    featureFlags.put("android.hardware.audio.output", 1L << 37);
	    featureFlags.put("android.hardware.audio.pro", 1L << 38);
	    featureFlags.put("android.hardware.bluetooth_le", 1L << 39);
	    featureFlags.put("android.hardware.camera.any", 1L << 40);
	    featureFlags.put("android.hardware.camera.capability.manual_post_processing", 1L << 41);
	    featureFlags.put("android.hardware.camera.capability.manual_sensor", 1L << 42);
	    featureFlags.put("android.hardware.camera.capability.raw", 1L << 43);
	    featureFlags.put("android.hardware.camera.external", 1L << 44);
	    featureFlags.put("android.hardware.camera.level.full", 1L << 45);
	    featureFlags.put("android.hardware.type.automotive", 1L << 46);
	    featureFlags.put("android.hardware.type.watch", 1L << 47);
	    featureFlags.put("android.hardware.fingerprint", 1L << 48);
	    featureFlags.put("android.hardware.gamepad", 1L << 49);
	    featureFlags.put("android.hardware.consumerir", 1L << 50);
	    featureFlags.put("android.hardware.nfc.hce", 1L << 51);
	    featureFlags.put("android.hardware.opengles.aep", 1L << 52);
	    featureFlags.put("android.hardware.sensor.ambient_temperature", 1L << 53);
	    featureFlags.put("android.hardware.sensor.hifi_sensors", 1L << 54);
	    featureFlags.put("android.hardware.sensor.heartrate", 1L << 55);
	    featureFlags.put("android.hardware.sensor.heartrate.ecg", 1L << 56);
	    featureFlags.put("android.hardware.sensor.relative_humidity", 1L << 57);
	    featureFlags.put("android.hardware.sensor.stepcounter", 1L << 58);
	    featureFlags.put("android.hardware.sensor.stepdetector", 1L << 59);
	    featureFlags.put("android.hardware.wifi.direct", 1L << 60);
	    featureFlags.put("android.software.webview", 1L << 61);
	    featureFlags.put("android.software.input_methods", 1L << 62);
	    
	    
	    // ABI names map to powers of two from 1 to 128, so an ABI mask fits in the low eight bits.
	    abiFlags.put("armeabi", (long)1);
	    abiFlags.put("armeabi-v7a", (long)2);
	    abiFlags.put("mips", (long)4);
	    abiFlags.put("x86", (long)8);
	    abiFlags.put("arm64", (long)16);
	    abiFlags.put("arm64-v8a", (long)32);
	    abiFlags.put("mips64", (long)64);
	    abiFlags.put("x86_64", (long)128);
	    
	    
	    // GPU vendor names map to powers of two from 1 to 8.
	    gpuFlags.put("mali", (long)1);
	    gpuFlags.put("adreno", (long)2);
	    gpuFlags.put("powervr", (long)4);
	    gpuFlags.put("tegra", (long)8);
	    
	    
	    
	    // Screen size classes map to 1, 2, 4 and 8 in increasing size order.
	    screenFlags.put("small", (long)1);
	    screenFlags.put("normal", (long)2);
	    screenFlags.put("large", (long)4);
	    screenFlags.put("xlarge", (long)8);
	    
	    
	    // Keys are densityDpi values as decimal strings; only these three exact values match, so a
	    // device reporting 480 contributes no bit.
	    densityFlags.put("160", (long)1);
	    densityFlags.put("240", (long)2);
	    densityFlags.put("320", (long)4);
	}
	
    /**
     * Looks each string up and ORs the found bits; a null list throws, while a null element just
     * finds no entry because HashMap accepts null keys. Example: ["240", "320"] gives 2 | 4 = 6.
     */
    public static long densityMask(List<String> densities) {
        long ret = 0;
        for (String density : densities) {
            Long x = densityFlags.get(density);
            if (x != null)
                ret |= x;
        }
        return ret;
    }

    /**
     * Same lookup-and-OR over the feature table, then forces the landscape (1L << 18) and portrait
     * (1L << 19) bits on, so even an empty list yields 262144 + 524288 = 786432.
     */
    public static long featureMask(List<String> features) {
        long ret = 0;
        for (String feature : features) {
            Long x = featureFlags.get(feature);
            if (x != null)
                ret |= x;
        }
        // landscape and portrait screen flags are always reported
        return ret | (1L << 18) | (1L << 19);
    }

    /**
     * For example ["arm64-v8a", "armeabi-v7a", ""] gives 32 | 2 = 34, the empty string matching
     * nothing.
     */
    public static long abiMask(List<String> features) {
        long ret = 0;
        for (String feature : features) {
            Long x = abiFlags.get(feature);
            if (x != null)
                ret |= x;
        }
        return ret;
    }
}
