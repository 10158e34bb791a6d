/*
 * Checks pausing in a running game: while paused the falling items stand still and health does not
 * drain, after unpausing they move again, and a loss fades the items and then takes them off the
 * field. The pause button, the escape key and the back key each toggle pause, and leaving from the
 * pause menu saves the coins before the main menu returns.
 */
package by.quatevex.brickit

import by.quatevex.brickit.actors.MainMenuActor
import by.quatevex.brickit.utils.ActImage

import com.badlogic.gdx.Input
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PauseTest {
    @Test
    fun `pause freezes the field and game over clears it`() {
        val t = TestGame()
        t.frames(2.5f)
        val actor = t.play()
        t.frames(1f)
        // A snapshot of the field's items after 1 s of play, so the same items are followed
        // through pause and game over.
        val items = actor.game.children.filterIsInstance<ActImage>()
        assertTrue(items.isNotEmpty())
        fun positions() = items.map { it.x to it.y }

        actor.pause()
        val before = positions()
        val health = actor.health
        // Three seconds of frames pass without moving any item or changing health.
        t.frames(3f)
        assertEquals(before, positions())
        assertEquals(health, actor.health)

        actor.unpause()
        t.frames(0.5f)
        assertNotEquals(before, positions())

        actor.updateHealth(-2f)
        t.frames(0.1f)
        // A tenth of a second after the loss, every item is already partly faded.
        assertTrue(items.all { it.color.a < 1f })
        t.frames(1f)
        assertTrue(actor.game.children.none { it is ActImage })
    }

    @Test
    fun `pause button and back pause, resume and back play on, exit saves coins for the menu`() {
        val t = TestGame()
        t.frames(2.5f)
        val actor = t.play()
        t.frames(1f)
        // Escape pauses, and back then resumes the same game.
        t.gameScreen.keyUp(Input.Keys.ESCAPE)
        assertTrue(actor.paused)
        t.gameScreen.keyUp(Input.Keys.BACK)
        assertFalse(actor.paused)
        // These 0.6 s waits let the pause menu's animations finish before the next tap.
        t.frames(0.6f)
        t.click("btn_pause")
        assertTrue(actor.paused)
        t.frames(0.6f)
        t.click("resume", actor.pauseMenu!!)
        assertFalse(actor.paused)
        t.frames(0.6f)

        t.click("btn_pause")
        // Coins are set while paused, so the saved 42 can only come from the exit path.
        actor.coinsCount = 42
        t.frames(0.6f)
        t.click("exit", actor.pauseMenu!!)
        assertEquals(42, TestGame(t.prefsDir).game.prefs.coinsCount)
        t.frames(0.6f)
        assertTrue(t.content is MainMenuActor)
    }
}
