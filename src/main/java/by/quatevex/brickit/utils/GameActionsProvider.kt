/*
 * Operations the game calls for purchases, reward videos, banner and full-screen ads, rating and
 * sharing a time.
 */
package by.quatevex.brickit.utils

interface GameActionsProvider {
    fun purchase(item: String)
    fun invalidatePurchase(item: String): Boolean
    fun isRewardVideoReady(): Boolean
    fun rewardVideo()
    fun loaded()
    fun showBannerAds()
    fun hideBannerAds()
    fun showFullScreenAds()
    fun showRateDialog()
    fun share(time: String)
}
