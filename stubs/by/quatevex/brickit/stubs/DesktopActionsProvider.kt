// Stand-in, not the real thing: the store, ads, rating and sharing services of a phone platform
// are not rebuilt here. Each call prints a line; nothing is sold, so a purchase answers unpaid.
package by.quatevex.brickit.stubs

import by.quatevex.brickit.BRGame
import by.quatevex.brickit.utils.GameActionsProvider

class DesktopActionsProvider : GameActionsProvider {
    lateinit var game: BRGame

    override fun purchase(item: String) = println("store: $item not paid, nothing owned")
    override fun invalidatePurchase(item: String) = false
    override fun isRewardVideoReady() = true

    override fun rewardVideo() {
        println("ads: reward video watched")
        game.reward()
    }

    override fun loaded() = println("loaded")
    override fun showBannerAds() = println("ads: banner shown")
    override fun hideBannerAds() = println("ads: banner hidden")
    override fun showFullScreenAds() = println("ads: full-screen ad shown")

    override fun showRateDialog() {
        println("rate dialog: rated")
        game.setRated()
    }

    override fun share(time: String) = println("share: $time")
}
