/*
 * Checks the main menu: the back keys quit the app, the settings panel slides open and shut, its
 * sound and music toggles are saved and read by the next game made, and the no-ads button starts a
 * purchase whose reported result disables it and stops the banner for good. Gdx.app is replaced
 * with a mock so that an exit can be verified without ending the run.
 */
package by.quatevex.brickit

import by.quatevex.brickit.actors.GameActor
import by.quatevex.brickit.utils.enabled

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito

class MainMenuTest {
    @Test
    fun `back quits from the main menu`() {
        val t = TestGame()
        t.frames(2.5f)
        val app = Mockito.mock(Application::class.java)
        Gdx.app = app
        // A key other than escape or back leaves the app running.
        t.gameScreen.keyUp(Input.Keys.A)
        Mockito.verify(app, Mockito.never()).exit()
        t.gameScreen.keyUp(Input.Keys.ESCAPE)
        t.gameScreen.keyUp(Input.Keys.BACK)
        // After escape and back together, exit has been called exactly once.
        Mockito.verify(app, Mockito.times(1)).exit()
    }

    @Test
    fun `settings open, toggle sound and music for the next game, and close`() {
        val t = TestGame()
        t.frames(3f)
        // The settings panel is found as the parent of its sound button, and its closed x is
        // remembered to compare against.
        val panel = t.images("btn_sound_off").single().parent
        val closedX = panel.x
        t.click("btn_settings")
        t.frames(1.1f)
        // Opening slides the panel left, off its closed position.
        assertTrue(panel.x < closedX)

        t.click("btn_sound_off", panel)
        t.click("btn_music_off", panel)
        assertFalse(t.game.prefs.soundOn)
        assertFalse(t.game.prefs.musicOn)
        // Each toggle swaps its image, so the off buttons now show their on images.
        assertEquals(1, t.images("btn_sound_on").size)
        assertEquals(1, t.images("btn_music_on").size)

        // A GameActor reads the sound and music settings when it is built, so with both off it
        // loads no sounds or music.
        val game = GameActor(t.gameScreen, t.game.gameAtlas)
        assertNull(game.coinSound)
        assertNull(game.damageSound)
        assertNull(game.backgroundMusic)

        t.click("btn_sound_on", panel)
        // Only sound was turned back on, and a fresh game on the same prefs reads sound on and
        // music still off.
        assertTrue(TestGame(t.prefsDir).game.prefs.soundOn)
        assertFalse(TestGame(t.prefsDir).game.prefs.musicOn)
        assertNotNull(GameActor(t.gameScreen, t.game.gameAtlas).coinSound)

        t.click("btn_settings", panel)
        t.frames(1.1f)
        // Closing slides the panel back to within 0.01 of where it started.
        assertEquals(closedX, panel.x, 0.01f)
    }

    @Test
    fun `no ads purchase greys the button, hides the banner and lasts`() {
        val t = TestGame()
        t.frames(3f)
        t.click("btn_settings")
        t.frames(1.1f)
        t.click("btn_no_ads")
        assertEquals("purchase:no_ads", t.provider.calls.last())
        // Asking the store alone changes nothing; ads stay on until the purchase is reported.
        assertTrue(t.game.isAdsOn)

        // The report arrives as the platform would send it, by item name.
        t.game.purchased("no_ads")
        val button = t.images("btn_no_ads").single()
        assertEquals(0.5f, button.color.a)
        assertFalse(button.enabled)
        assertEquals("hideBannerAds", t.provider.calls.last())

        // The next launch reads the purchase from prefs, so it never shows a banner and the button
        // starts disabled.
        val next = TestGame(t.prefsDir)
        next.frames(2.5f)
        assertFalse(next.game.isAdsOn)
        assertFalse("showBannerAds" in next.provider.calls)
        assertFalse(next.images("btn_no_ads").single().enabled)
    }
}
