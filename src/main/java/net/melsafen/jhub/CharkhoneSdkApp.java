/*
 * Holds the SDK's process-wide state in static fields: the application context, an RSA private key
 * built from two numeric secrets, and optional settings such as icon id, fullscreen flag, typeface
 * and step listener. A subclass gets initialization in onCreate with its own getSecrets();
 * otherwise an app calls an initSdk overload directly. Every overload funnels into
 * initSdk(Context, String[]), which stores the context, checks the manifest version, builds the
 * key and loads device identifiers. The lazy getters read through the stored context, so they need
 * initialization first.
 */
package net.melsafen.jhub;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.billingclient.util.MarketIntentFactorySDK;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import net.melsafen.jhub.listener.StepListener;
import net.melsafen.jhub.util.GeneralUtil;

public abstract class CharkhoneSdkApp extends Application {
	public static String TAG = "CharkhoneSdkApp";

	private static Context context;
	private static StepListener stepListener;
	private static Integer contentIconId;
	private static Boolean fullscreen;
	private static Integer versionCode;
	private static Long appSize;

	public static Typeface typeface;
	public static RSAPrivateKey privateKey;

	/**
	 * Caches only a non-null result; if the checksum call returns null it is tried again on the
	 * next call.
	 */
	public static Long getAppSize() {
		if (appSize == null)
			appSize = GeneralUtil.getApkChecksum(getContext());
		return appSize;
	}

	/**
	 * Parses both strings as base-10 integers after trimming, so " 3233 " is accepted but hex or
	 * empty text fails; any failure, including a null argument reaching trim, is rethrown as a
	 * RuntimeException carrying the cause.
	 */
	private static RSAPrivateKey buildPrivateKey(String modulus, String privateExp) {
		BigInteger moduleBI;
		BigInteger privateExpBI;
		try {
			moduleBI = new BigInteger(modulus.trim());
			privateExpBI = new BigInteger(privateExp.trim());
			RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(moduleBI, privateExpBI);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return (RSAPrivateKey) keyFactory.generatePrivate(privateKeySpec);
		} catch (Exception e) {
			throw new RuntimeException("Could not parse secret keys. Secret key items should contain numeric characters only.", e);
		}
	}

	private static void setContext(Context context) {
		CharkhoneSdkApp.context = context;
	}

	public static boolean hasPermission(String permission) {
		return getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Reads versionCode once from PackageInfo and caches it; if the lookup throws, the error is
	 * logged, null is returned and the next call tries again.
	 */
	public static Integer getVersionCode() {
		if (versionCode == null)
			try {
				versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).versionCode;
			} catch (Exception e) {
				Log.e(TAG, "unable to get application size", e);
			}
		return versionCode;
	}

	public static Integer getContentIconId() {
		return contentIconId;
	}

	public static Boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * Only logs when uninitialized and still returns null, so callers fail later with a
	 * NullPointerException rather than here.
	 */
	public static Context getContext() {
		if (context == null)
			Log.e(TAG, "You must initialize CharkhoneSdkApp first. Make sure your Application class extends "
					+ "CharkhoneSdkApp or call initSdk directly.");
		return context;
	}

	@Deprecated
	@Keep
	public static void initSdk(Context context, String[] secrets, boolean forceSdk, Integer contentIconId) {
		initSdk(context, secrets, forceSdk);
		setContentIconId(contentIconId);
	}

	public static StepListener getStepListener() {
		return stepListener;
	}

	public static Typeface getTypeface() {
		if (typeface == null)
			typeface = Typeface.createFromAsset(getContext().getAssets(), "font/IRANSans_Light.ttf");
		return typeface;
	}

	@Keep
	public static void setContentIconId(Integer contentIconId) {
		CharkhoneSdkApp.contentIconId = contentIconId;
	}

	@Keep
	public static void setFullscreen(Boolean fullscreen) {
		CharkhoneSdkApp.fullscreen = fullscreen;
	}

	@Keep
	public static void setStepListener(StepListener stepListener) {
		CharkhoneSdkApp.stepListener = stepListener;
	}
	@Keep
	public abstract String[] getSecrets();

	@Override
	public void onCreate() {
		super.onCreate();
		initSdk(this, getSecrets());
	}

	@Deprecated
	@Keep
	public static void initSdk(Context context, String[] secrets, boolean forceSdk) {
		initSdk(context, secrets);
		MarketIntentFactorySDK.setForceToUseSDK(forceSdk);
	}

	@Deprecated
	@Keep
	public static void initSdk(Context context, String[] secrets, Integer contentIconId) {
		initSdk(context, secrets);
		setContentIconId(contentIconId);
	}

	@Keep
	public static void initSdk(Context context, String[] secrets, StepListener stepListener) {
		initSdk(context, secrets);
		setStepListener(stepListener);
	}

	@Keep
	public static void initSdk(Context context, String[] secrets) {
		// The context must be stored first because the manifest read and loadIdentifiers both
		// depend on it; it stays set even if a later check throws.
		setContext(context);

		Integer sdkVersion = GeneralUtil.readManifestInt(context, "net.melsafen.jhub.charkhune.sdk.VERSION");
		// Only a manifest value of exactly 502 passes; a missing entry, -1 or any other number
		// throws.
		if (sdkVersion == null || sdkVersion == -1 || !sdkVersion.equals(502))
			throw new IllegalArgumentException("SDK version must be set in AndroidManifest.xml correctly!");

		if (secrets == null || secrets.length != 2)
			throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");

		// secrets[0] is the decimal modulus and secrets[1] the decimal private exponent.
		privateKey = buildPrivateKey(secrets[0], secrets[1]);

		DeviceInfo.loadIdentifiers();
	}

	public static int getSdkVersion() {
		return 1000502;
	}
	@Keep
	public static void setPlatform(String platform) {
	}
}
