/*
 * Collects device identifiers and capability masks into a cached map of string values used as
 * header parameters, and copies them into a ReqClientData. loadIdentifiers fills the imei and
 * netIdent fields; getHeaderParams rebuilds the map when forced, when it is absent, or when its
 * gpuMask entry is missing or "0"; populateClientData reads the map back, parsing mask strings
 * into longs. All Android lookups go through CharkhoneSdkApp.getContext(), so a context must
 * already be stored.
 */
package net.melsafen.jhub;

import static net.melsafen.jhub.CharkhoneSdkApp.TAG;
import static net.melsafen.jhub.CharkhoneSdkApp.getContext;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.melsafen.jhub.json.ReqClientData;
import net.melsafen.jhub.util.DeviceUtil;

public class DeviceInfo {
	private static HashMap<String, Object> headerParams;

	private static String imei;
	private static String netIdent;

	public static Map<String, Object> getHeaderParams(boolean forceRefresh) {
		// Missing identifiers trigger refresh, which reloads them and forces a rebuild of the map
		// before this call continues.
		if (imei == null || netIdent == null)
			refresh();

		// Since gpuMask() returns -1, a completed build stores "-1" and is reused; if an exception
		// stops the build before gpuMask is put, the partial map is returned now and rebuilt on
		// the next call.
		if (forceRefresh || headerParams == null ||
				headerParams.get("gpuMask") == null ||
				headerParams.get("gpuMask").equals("0")) {
			headerParams = new HashMap<>();

			try {
				headerParams.put("layout", getScreenLayout());
				headerParams.put("imei", imei);
				headerParams.put("netIdent", netIdent);
				headerParams.put("nativeMask", String.valueOf(nativeMask()));
				headerParams.put("densityMask", String.valueOf(densityMask()));
				headerParams.put("featureMask", String.valueOf(featureMask()));
				headerParams.put("macAddress", getMacAddress());
				headerParams.put("gpuMask", String.valueOf(gpuMask()));
			} catch (Exception e) {
				Log.e(TAG, "unable to getHeaderParams", e);
			}
		}

		return headerParams;
	}

	public static void populateClientData(ReqClientData clientData) {
		// Values come back from the string map, so a missing mask entry makes Long.parseLong
		// throw; that is logged, and setters called before it have already taken effect.
		getHeaderParams(false);

		try {
			clientData.setBrand(Build.BRAND);
			clientData.setModel(Build.MODEL);
			clientData.setFingerprint(Build.FINGERPRINT);
			clientData.setApiLevel(Build.VERSION.SDK_INT);

			clientData.setLayout((String) headerParams.get("layout"));
			clientData.setImei((String) headerParams.get("imei"));
			clientData.setNetIdent((String) headerParams.get("netIdent"));
			clientData.setNativeMask(Long.parseLong((String) headerParams.get("nativeMask")));
			clientData.setDensityMask(Long.parseLong((String) headerParams.get("densityMask")));
			clientData.setFeatureMask(Long.parseLong((String) headerParams.get("featureMask")));
			clientData.setMacAddress((String) headerParams.get("macAddress"));
			clientData.setGpuMask(Long.parseLong((String) headerParams.get("gpuMask")));
		} catch (Exception e) {
			Log.e(TAG, "unable to setDeviceInfo", e);
		}
	}

	private static String getDensity() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.densityDpi + "";
	}

	private static long densityMask() {
		List<String> densities = new ArrayList<>();
		densities.add(getDensity());
		return DeviceCapabilityMasks.densityMask(densities);

	}

	private static long gpuMask() {
		return -1L;
	}







	private static long featureMask() {
		FeatureInfo[] features = getContext().getPackageManager().getSystemAvailableFeatures();
		List<String> availableFeatures = new ArrayList<>();
		if (features != null) {
			for (FeatureInfo feature: features) {
				availableFeatures.add(feature.name);
			}
		}

	 	return DeviceCapabilityMasks.featureMask(availableFeatures);
	}

	public static String getMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : interfaces) {
				// Only the interface named wlan0, in any letter case, is used; if it reports no
				// hardware address the result is an empty string.
				if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
					byte[] mac = networkInterface.getHardwareAddress();
					if (mac == null)
						return "";

					StringBuilder buf = new StringBuilder();
					for (byte aMac : mac) {
						// Each byte becomes two uppercase hex digits and a colon, negative bytes
						// shown unsigned, so bytes 0x1A and 0xFF give "1A:FF:" before the trailing
						// colon is removed.
						buf.append(String.format(Locale.US, "%02X:",aMac));
					}
						
						
					if (buf.length() > 0)
						buf.deleteCharAt(buf.length() - 1);
					return buf.toString();
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "unable to getMacAddress", e);
		}

		// Returned when no wlan0 interface is found or the enumeration throws.
		return "02:00:00:00:00:00";
	}
	
	/**
	 * Gathers the legacy primary and secondary ABIs, the abi3 and abi4 system properties (empty
	 * when absent) and, on API 21 and above, every supported ABI; duplicates and unknown names
	 * leave the OR result unchanged.
	 */
	private static long nativeMask() {
		List<String> native_arch = new ArrayList<>();
		native_arch.add(Build.CPU_ABI);
		native_arch.add(Build.CPU_ABI2);
		native_arch.add(DeviceUtil.getSystemProperty("ro.product.cpu.abi3", ""));
		native_arch.add(DeviceUtil.getSystemProperty("ro.product.cpu.abi4", ""));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null) {
			for (String abi: Build.SUPPORTED_ABIS) {
				native_arch.add(abi);
			}
		}
		return DeviceCapabilityMasks.abiMask(native_arch);
	}

	private static String getScreenLayout() {
		String layout;
		// Masking keeps only the screen size bits; SCREENLAYOUT_SIZE_UNDEFINED and any unmatched
		// value both yield "UNDEFINED".
		int screenLayout = getContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenLayout) {
			case Configuration.SCREENLAYOUT_LONG_MASK:
				layout = "LONG_MASK";
				break;
			case Configuration.SCREENLAYOUT_LONG_NO:
				layout = "LONG_NO";
				break;
			case Configuration.SCREENLAYOUT_LONG_YES:
				layout = "LONG_YES";
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				layout = "LARGE";
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				layout = "NORMAL";
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				layout = "SMALL";
				break;
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				layout = "UNDEFINED";
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				layout = "XLARGE";
				break;
			default:
				layout = "UNDEFINED";
				break;
		}
		return layout;
	}







	public static void loadIdentifiers() {
		try {
			imei = DeviceUtil.getSerialNumber();
			TelephonyManager telephonyManager =  (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
			netIdent = telephonyManager.getNetworkOperatorName();
		} catch (Exception e) {
			Log.w(TAG, "unable to get info from telephonyManager", e);
		}

		// Runs even after an exception above: a null serial or one of fifteen zeros is replaced by
		// DeviceUtil.getDeviceId(), and a missing operator name becomes "Unknown".
		imei = imei == null || "000000000000000".equals(imei)
				? DeviceUtil.getDeviceId() : imei;
		netIdent = netIdent == null ? "Unknown" : netIdent;

	}

	public static void refresh() {
		loadIdentifiers();
		getHeaderParams(true);
	}

}
