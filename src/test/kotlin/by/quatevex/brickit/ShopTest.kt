/*
 * Checks the character shop: paging through skins wraps round at both ends and back restores the
 * selected skin's background, a skin costs 250 coins, a reward video adds 25 and is offered only
 * while it is ready and coins are under 250, and the money button asks the store while only a
 * reported purchase owns and selects the skin. The helper opens the shop from the main menu and
 * waits for its slide-in.
 */
package by.quatevex.brickit

import by.quatevex.brickit.actors.MainMenuActor
import by.quatevex.brickit.actors.ShopActor
import by.quatevex.brickit.utils.OWN_FLAG
import by.quatevex.brickit.utils.enabled

import com.badlogic.gdx.Input
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ShopTest {
    private fun shop(t: TestGame): ShopActor {
        t.frames(3f)
        t.click("btn_characters")
        t.frames(1.1f)
        return t.content as ShopActor
    }

    /**
     * A skin counts as owned only when its flag is stored as true; a missing key reads as not
     * owned.
     */
    private fun owned(t: TestGame, skin: Skin) = t.game.prefs.ownItems[skin.name + OWN_FLAG] == true

    @Test
    fun `shop browses the skins with wrap-around and back restores the selected skin`() {
        val t = TestGame()
        val shop = shop(t)
        assertEquals(Skin.builder, shop.current)
        t.click("shop_prev")
        // Going back from the first skin, builder, wraps to the last one, nerd; two steps forward
        // from there are builder, then cat.
        assertEquals(Skin.nerd, shop.current)
        t.click("shop_next")
        t.click("shop_next")
        assertEquals(Skin.cat, shop.current)
        assertEquals(1, t.images("game_bg_cat").size)
        // Browsing only shows a skin; the selected one stays builder.
        assertEquals("builder", t.game.prefs.selectedSkin)
        assertEquals(Skin.values().toList(), Skin.values().map { it.previous().next() })

        t.gameScreen.keyUp(Input.Keys.ESCAPE)
        t.frames(0.6f)
        assertTrue(t.content is MainMenuActor)
        // Back to the menu swaps the shop's cat background for the selected builder one.
        assertEquals(0, t.images("game_bg_cat").size)
        assertEquals(1, t.images("game_bg_builder").size)
    }

    @Test
    fun `coins buy a skin from 250 on, and a video under 250 gives 25`() {
        val t = TestGame()
        t.game.prefs.coinsCount = 249
        val shop = shop(t)
        t.click("shop_next")
        t.frames(0.6f)
        // 249 coins is one short of 250, so the buy button is disabled and a tap on it changes
        // nothing.
        assertFalse(shop.btnCoins.enabled)
        t.click("shop_purchase_coins")
        assertEquals(249, t.game.prefs.coinsCount)
        assertFalse(owned(t, Skin.cat))
        // Under 250 with a ready video, the video button is enabled at full alpha.
        assertTrue(shop.btnRewardVideo.enabled)
        assertEquals(1f, shop.btnRewardVideo.color.a)

        t.click("shop_video_coins")
        assertEquals("rewardVideo", t.provider.calls.last())
        // Coins are set to 225 as if the video had run; the reward's 25 brings them to exactly
        // 250.
        t.game.prefs.coinsCount = 225
        t.game.reward()
        assertEquals("250", shop.coinsCountLabel.text.toString())
        // At 250 the video button turns off and the coin button turns on.
        assertFalse(shop.btnRewardVideo.enabled)
        assertTrue(shop.btnCoins.enabled)
        t.click("shop_purchase_coins")
        // Buying spends all 250, leaves 0, and saves cat as the selected skin.
        assertEquals(0, t.game.prefs.coinsCount)
        assertEquals("0", shop.coinsCountLabel.text.toString())
        assertTrue(owned(t, Skin.cat))
        assertEquals("cat", TestGame(t.prefsDir).game.prefs.selectedSkin)
    }

    @Test
    fun `no video button without a ready video or with enough coins`() {
        // 100 coins without a ready video, and 300 coins with one, both leave the video button
        // disabled.
        for ((coins, ready) in listOf(100 to false, 300 to true)) {
            val t = TestGame()
            t.game.prefs.coinsCount = coins
            t.provider.videoReady = ready
            val shop = shop(t)
            t.click("shop_next")
            t.frames(0.6f)
            assertFalse(shop.btnRewardVideo.enabled)
        }
    }

    @Test
    fun `the money button asks the store, and a reported purchase owns the shown skin`() {
        val t = TestGame()
        val shop = shop(t)
        t.click("shop_next")
        t.frames(0.6f)
        t.click("shop_purchase_money")
        assertEquals("purchase:cat", t.provider.calls.last())
        // Asking the store owns nothing until the purchase is reported back.
        assertFalse(owned(t, Skin.cat))

        t.game.purchased("cat")
        assertTrue(owned(t, Skin.cat))
        assertEquals("cat", t.game.prefs.selectedSkin)
        // The reported purchase owns cat, selects it and disables the money button for it.
        assertFalse(shop.btnMoney.enabled)
    }
}
