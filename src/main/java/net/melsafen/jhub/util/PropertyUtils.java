/*
 * Reads one key from a properties file in the app's assets, opening and parsing the whole file on
 * every call. It returns null when the key is absent and also when reading fails, logging a
 * warning in either case.
 */
package net.melsafen.jhub.util;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.InputStream;
import java.util.Properties;

import net.melsafen.jhub.CharkhoneSdkApp;

public class PropertyUtils {
    @Keep
    public static String getProperty(String propertyFileName, String key) {
        // Any exception, such as a missing asset or no app context, ends in null.
        try {
            Properties properties = new Properties();
            AssetManager assetManager = CharkhoneSdkApp.getContext().getAssets();
            InputStream inputStream = assetManager.open(propertyFileName);
            properties.load(inputStream);
            if(properties.containsKey(key)){
                return properties.getProperty(key);
            } else {
                Log.w(CharkhoneSdkApp.TAG,"property not found! key: " + key);
            }
        } catch (Exception e) {
            Log.w(CharkhoneSdkApp.TAG,"Unable to read properties from asset. propertyFileName: " + propertyFileName);
        }
        return null;
    }

}
