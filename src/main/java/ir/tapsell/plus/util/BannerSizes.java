/*
 * Translates a TapsellPlusBannerType into the size value each ad SDK expects: Google AdSize,
 * AppLovin, MBridge, AdColony, the Tapsell banner type, a text form and Unity. Each method is a
 * stateless switch, so they can be called independently and in any order. A banner type that a
 * method has no case for maps to null, so callers must be ready for null from every method,
 * toBannerSize included.
 */
package ir.tapsell.plus.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyAdSize;
import com.applovin.sdk.AppLovinAdSize;
import com.google.android.gms.ads.AdSize;
import com.mbridge.msdk.out.BannerSize;
import com.unity3d.services.banners.UnityBannerSize;

import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerType;

public class BannerSizes {

    @Nullable
    public static AdSize toAdSize(@NonNull TapsellPlusBannerType type) {
        // Five types map; BANNER_320x50 gives AdSize.BANNER, while types such as BANNER_250x250 or
        // BANNER_160x600 fall to default and return null.
        switch (type) {
            case BANNER_320x50:
                return AdSize.BANNER;
            case BANNER_320x100:
                return AdSize.LARGE_BANNER;
            case BANNER_300x250:
                return AdSize.MEDIUM_RECTANGLE;
            case BANNER_728x90:
                return AdSize.LEADERBOARD;
            case BANNER_468x60:
                return AdSize.FULL_BANNER;
            default:
                return null;
        }
    }

    @Nullable
    public static AppLovinAdSize toAppLovinAdSize(@NonNull TapsellPlusBannerType type) {
        // Only three sizes map here; for example BANNER_468x60 falls to default and returns null.
        switch (type) {
            case BANNER_320x50:
                return AppLovinAdSize.BANNER;
            case BANNER_728x90:
                return AppLovinAdSize.LEADER;
            case BANNER_300x250:
                return AppLovinAdSize.MREC;
            default:
                return null;
        }
    }

    // The first argument is the MBridge banner size type; width and height only apply to type 5
    public static BannerSize toBannerSize(@NonNull TapsellPlusBannerType type) {
        // Each call creates a new BannerSize. BANNER_320x100, for example, uses the explicit form
        // (5, 320, 100) rather than a preset code; types absent from this switch reach the return
        // null below.
        switch (type) {
            case BANNER_320x50:
                return new BannerSize(4, 0, 0);
            case BANNER_320x90:
                return new BannerSize(1, 0, 0);
            case BANNER_300x250:
                return new BannerSize(2, 0, 0);
            case BANNER_728x90:
                return new BannerSize(5, 728, 90);
            case BANNER_468x60:
                return new BannerSize(5, 468, 60);
            case BANNER_250x250:
                return new BannerSize(5, 250, 250);
            case BANNER_320x100:
                return new BannerSize(5, 320, 100);
            case BANNER_160x600:
                return new BannerSize(5, 160, 600);
        }
        return null;
    }

    @Nullable
    public static AdColonyAdSize toAdColonySize(@Nullable TapsellPlusBannerType type) {
        // Unlike the other methods, a null type is accepted here and returns null instead of the
        // NullPointerException a switch on null would throw.
        if (type == null) {
            return null;
        }
        switch (type) {
            case BANNER_320x50:
                return AdColonyAdSize.BANNER;
            case BANNER_728x90:
                return AdColonyAdSize.LEADERBOARD;
            case BANNER_300x250:
                return AdColonyAdSize.MEDIUM_RECTANGLE;
            case BANNER_160x600:
                return AdColonyAdSize.SKYSCRAPER;
        }
        return null;
    }

    @Nullable
    public static TapsellBannerType toTapsellBannerType(@NonNull TapsellPlusBannerType type) {
        // Maps only four sizes to the matching TapsellBannerType constant; for example
        // BANNER_728x90 returns null.
        switch (type) {
            case BANNER_250x250:
                return TapsellBannerType.BANNER_250x250;
            case BANNER_320x50:
                return TapsellBannerType.BANNER_320x50;
            case BANNER_300x250:
                return TapsellBannerType.BANNER_300x250;
            case BANNER_320x100:
                return TapsellBannerType.BANNER_320x100;
        }
        return null;
    }

    @Nullable
    public static String toSizeString(@NonNull TapsellPlusBannerType type) {
        // Produces width*height text with an asterisk separator, e.g. BANNER_300x250 gives
        // "300*250"; BANNER_320x90 has no case and returns null.
        switch (type) {
            case BANNER_320x50:
                return "320*50";
            case BANNER_468x60:
                return "468*60";
            case BANNER_728x90:
                return "728*90";
            case BANNER_250x250:
                return "250*250";
            case BANNER_300x250:
                return "300*250";
            case BANNER_320x100:
                return "320*100";
            case BANNER_160x600:
                return "160*600";
        }
        return null;
    }

    @Nullable
    public static UnityBannerSize toUnityBannerSize(@NonNull TapsellPlusBannerType type) {
        // Builds a new UnityBannerSize from explicit width and height for three types only; for
        // example BANNER_300x250 returns null.
        switch (type) {
            case BANNER_320x50:
                return new UnityBannerSize(320, 50);
            case BANNER_728x90:
                return new UnityBannerSize(728, 90);
            case BANNER_468x60:
                return new UnityBannerSize(468, 60);
        }
        return null;
    }
}
