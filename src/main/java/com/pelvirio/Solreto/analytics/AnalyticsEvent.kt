/*
 * Builds analytics events, each a fixed name plus a map of parameters. Every factory method in the
 * companion picks the name and puts exactly one key, except verifiedLogin, whose map is empty.
 * Several names are shared ("PlayerEvents", "Premium", "LoggedIn"), so the key is what tells those
 * events apart. Values are either Strings or the Int 1, which FirebaseTracker turns into Bundle
 * strings and ints.
 */
package com.pelvirio.Solreto.analytics

import java.util.HashMap

/**
 * params is a mutable HashMap held by reference, so changes made after construction are seen by
 * every tracker that later reads it.
 */
class AnalyticsEvent(
    val name: String,
    val params: HashMap<String, Any>
    )
{

    companion object Factory {
        @JvmStatic
        fun addToPlaylist(trackId: String): AnalyticsEvent =
            AnalyticsEvent(
                "PlayerEvents",
                HashMap<String, Any>().apply {
                    put("AddToPlaylist", trackId)
                }
            )

        @JvmStatic
        fun premiumFromMenu(): AnalyticsEvent =
            AnalyticsEvent(
                "Premium",
                HashMap<String, Any>().apply {
                    // The value 1 only marks that the event happened; as an Int it reaches
                    // Firebase through putInt.
                    put("BeAPremiumFromMenu", 1)
                }
            )

        @JvmStatic
        fun premiumFromItem(itemId: String): AnalyticsEvent =
            AnalyticsEvent(
                "Premium",
                HashMap<String, Any>().apply {
                    put("BeAPremiumFromItem", itemId)
                }
            )

        @JvmStatic
        fun playerAction(action: String, currentTrackID: String): AnalyticsEvent =
            AnalyticsEvent(
                "PlayerEvents",
                HashMap<String, Any>().apply {
                    // The caller supplies the key, so the key set is open. For example,
                    // playerAction("Pause", "t1") yields "PlayerEvents" with {Pause=t1}.
                    put(action, currentTrackID)
                }
            )

        @JvmStatic
        fun paymentSuccess(paymentMethod: String): AnalyticsEvent =
            AnalyticsEvent(
                "Premium",
                HashMap<String, Any>().apply {
                    put("PaymentSuccess", paymentMethod)
                }
            )

        /**
         * This event carries no parameters, so only its name reaches each tracker.
         */
        @JvmStatic
        fun verifiedLogin(): AnalyticsEvent =
            AnalyticsEvent(
                "VerifiedLogin",
                HashMap()
            )

        @JvmStatic
        fun videoPlayerAction(action: String, id: String): AnalyticsEvent =
            AnalyticsEvent(
                "VideoPlayerEvents",
                HashMap<String, Any>().apply {
                    // The key is the caller's action string, just as in playerAction, but the
                    // event is filed under "VideoPlayerEvents".
                    put(action, id)
                }
            )

        fun homeItemRow(item: String, rowInnerItemId: String): AnalyticsEvent =
            AnalyticsEvent(
                "HomeItemRow",
                HashMap<String, Any>().apply {
                    // The key is the caller's item string and the value is the inner id, so each
                    // row item becomes its own parameter name.
                    put(item, rowInnerItemId)
                }
            )

        fun homeSliderItem(itemId: String): AnalyticsEvent =
            AnalyticsEvent(
                "HomeSliderItem",
                HashMap<String, Any>().apply {
                    put("ClickedItems", itemId)
                }
            )

        @JvmStatic
        fun loggedInWithEmail(): AnalyticsEvent =
            AnalyticsEvent(
                "LoggedIn",
                HashMap<String, Any>().apply {
                    // The three LoggedIn events differ only in their key ("with_email",
                    // "with_phone_number" or "with_telegram"), each set to 1.
                    put("with_email", 1)
                }
            )

        @JvmStatic
        fun loggedInWithPhone(): AnalyticsEvent =
            AnalyticsEvent(
                "LoggedIn",
                HashMap<String, Any>().apply {
                    put("with_phone_number", 1)
                }
            )

        @JvmStatic
        fun loggedInWithTelegram(): AnalyticsEvent =
            AnalyticsEvent(
                "LoggedIn",
                HashMap<String, Any>().apply {
                    put("with_telegram", 1)
                }
            )

        @JvmStatic
        fun shareTrack(trackId: String): AnalyticsEvent =
            AnalyticsEvent(
                "PlayerEvents",
                HashMap<String, Any>().apply {
                    put("ShareTrack", trackId)
                }
            )

        @JvmStatic
        fun redeemGiftCard(userId: String): AnalyticsEvent =
            AnalyticsEvent(
                "Premium",
                HashMap<String, Any>().apply {
                    put("UserRedeemedGiftCard", userId)
                }
            )
    }
}
