/*
 * Builds banner, interstitial and rewarded-video ads by pairing the matching AdRequestFactory
 * request and ad constructor with the given mediation in a MediatedAdBuilder.
 */
package com.meldelix.chess

object AdFactory {
    @JvmStatic
    fun createBannerAd(mediation: Mediation): BannerAd = MediatedAdBuilder(AdRequestFactory.banner(), { ::BannerAd }, mediation).build()
    @JvmStatic
    fun createInterstitialAd(mediation: Mediation): InterstitialAd2 = MediatedAdBuilder(AdRequestFactory.interstitial(), { ::InterstitialAd2 }, mediation).build()
    @JvmStatic
    fun createRewardedVideoAd(mediation: Mediation): RewardedVideoAd2 = MediatedAdBuilder(AdRequestFactory.rewardedVideo(), { ::RewardedVideoAd2 }, mediation).build()
}
