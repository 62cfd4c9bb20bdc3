/*
 * Static entry points for plugins that forward to CharkhoneSdkApp.initSdk, some recording a
 * platform name first and some passing forceSdk through.
 */
package net.melsafen.jhub;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class PluginInitialization {

    public static void initReactSdk(Context context, String[] keys, boolean forceSdk) {
        CharkhoneSdkApp.setPlatform("react");
        CharkhoneSdkApp.initSdk(context, keys, forceSdk);
    }

    /**
     * The two strings become the secrets array in this order, so publicKey is parsed as the
     * decimal modulus and privateKey as the decimal private exponent.
     */
    public static void initSDK(Activity context, String publicKey, String privateKey, String platform) {
        CharkhoneSdkApp.setPlatform(platform);
        CharkhoneSdkApp.initSdk(context, new String[]{publicKey, privateKey});
    }

    public static void initSDK(Activity context, String publicKey, String privateKey) {
        CharkhoneSdkApp.initSdk(context, new String[]{publicKey, privateKey});
    }

    public static void initSDK(Activity context, String publicKey, String privateKey, boolean forceSdk, String platform) {
        CharkhoneSdkApp.setPlatform(platform);
        CharkhoneSdkApp.initSdk(context, new String[]{publicKey, privateKey}, forceSdk);
    }

    public static void initSDK(Activity context, String publicKey, String privateKey, boolean forceSdk) {
        CharkhoneSdkApp.initSdk(context, new String[]{publicKey, privateKey}, forceSdk);
    }
}
