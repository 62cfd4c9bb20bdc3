/*
 * Stand-in for the market billing client's com.android.billingclient.util.MarketIntentFactorySDK:
 * holds the switch that makes the client's market intents go to the in-app SDK instead of an
 * installed market app.
 */
package com.android.billingclient.util;

public class MarketIntentFactorySDK {

    private static boolean forceToUseSDK;

    public static void setForceToUseSDK(boolean force) {
        forceToUseSDK = force;
    }
}
