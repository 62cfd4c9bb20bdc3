/*
 * Holds the account details that Gson fills from the current-user JSON, one property per key named
 * in its SerializedName annotation. The class has no constructor parameters, so Gson runs the
 * implicit no-argument constructor, and any key missing from the JSON keeps its declared default
 * of false, 0 or null. Nested objects such as profile, following and extra are parsed into their
 * own classes. Properties marked internal can only be read inside this module.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apiresponses

import com.google.gson.annotations.SerializedName

class CurrentUserResponse {
    @SerializedName("abTestScenario")
    val abTestScenario: Any? = null

    @SerializedName("autoCharge")
    val autoCharge: Boolean = false

    @SerializedName("autoChargeGift")
    internal val autoChargeGift: AutoChargeGift? = null

    @SerializedName("availablePaymentMethods")
    val availablePaymentMethods: List<String>? = null

    @SerializedName("availablePremiumPackages")
    internal val availablePremiumPackages: List<AvailablePremiumPackage>? = null

    @SerializedName("betaTest")
    internal val betaTest: BetaTest? = null

    @SerializedName("cancelAutoChargeAPIEnabled")
    val cancelAutoChargeAPIEnabled: Boolean = false

    @SerializedName("currentPremiumPackage")
    internal val currentPremiumPackage: CurrentPremiumPackage? = null

    @SerializedName("displayName")
    val displayName: String? = null

    @SerializedName("dorsa")
    internal val dorsa: Dorsa? = null

    @SerializedName("email")
    val email: String? = null

    @SerializedName("enabled")
    val enabled: Boolean = false

    @SerializedName("extra")
    internal val extra: Extra? = null

    @SerializedName("following")
    internal val following: Following? = null

    @SerializedName("freeDownloadCount")
    val freeDownloadCount: Int = 0

    /**
     * Parsed independently of freeDownloadCount, and nothing here checks that it stays at or below
     * that count.
     */
    @SerializedName("freeDownloadRemain")
    val freeDownloadRemain: Int = 0

    @SerializedName("genres")
    internal val genres: Genres? = null

    @SerializedName("hasAvatar")
    val hasAvatar: Boolean = false

    @SerializedName("_id")
    val id: String? = null

    @SerializedName("inboxNumber")
    val inboxNumber: Int = 0

    @SerializedName("international")
    val international: Boolean = false

    @SerializedName("isPremium")
    val isPremium: Boolean = false

    @SerializedName("latestApp")
    internal val latestApp: LatestApp? = null

    @SerializedName("_permanentAlbums")
    val permanentAlbums: List<Any?>? = null

    @SerializedName("_playlists")
    internal val playlists: List<Playlist>? = null

    @SerializedName("premiumPackageType")
    val premiumPackageType: String? = null

    @SerializedName("premiumPackages")
    internal val premiumPackages: List<PremiumPackage>? = null

    @SerializedName("primaryGenres")
    internal val primaryGenres: List<PrimaryGenre>? = null

    @SerializedName("profile")
    internal val profile: Profile? = null

    @SerializedName("roles")
    val roles: List<String>? = null

    @SerializedName("streamServers")
    val streamServers: List<String>? = null

    @SerializedName("verification")
    internal val verification: Verification? = null
}
