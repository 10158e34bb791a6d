/*
 * Checks what losing a game does: the score menu shows the best and the last time, the saved prefs
 * gain the played game and its coins, the menu buttons share, restart or leave, and each game over
 * may ask the platform for one full-screen ad or one rate dialog. A helper drives a fresh game to
 * a loss with a chosen score and coin count. Saved state is read back through a second TestGame on
 * the same prefs directory.
 */
package by.quatevex.brickit

import by.quatevex.brickit.actors.GameActor
import by.quatevex.brickit.actors.MainMenuActor
import by.quatevex.brickit.utils.NO_ADS
import by.quatevex.brickit.utils.OWN_FLAG

import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GameOverTest {
    private fun lose(t: TestGame, score: Float, coins: Int = 0): GameActor {
        val actor = t.play()
        // No new wave is due for this long, so nothing falls to change the health or coins set
        // below.
        actor.generatedSafeForTime = 1e9f
        actor.score = score
        actor.coinsCount = coins
        // From full health, a loss of 2 goes past zero and ends the game; the next 0.6 s of frames
        // let the score menu appear.
        actor.updateHealth(-2f)
        t.frames(0.6f)
        return actor
    }

    /**
     * The texts of the score menu's labels in stage order, which are the best time, then this
     * game's time.
     */
    private fun GameActor.shownTimes() = scoreMenu!!.children.filterIsInstance<Label>().map { it.text.toString() }

    @Test
    fun `game over saves the scores and its buttons share, restart and exit`() {
        val t = TestGame()
        t.frames(2.5f)
        t.game.prefs.bestScore = 100
        val first = lose(t, 65.5f, 7)
        // A best of 100 s reads 1:40 and a score of 65.5 s is cut to 65, so 1:05; the best stays
        // above it.
        assertEquals(listOf("1:40", "1:05"), first.shownTimes())
        // A new game on the same directory sees only what was flushed to disk.
        TestGame(t.prefsDir).game.prefs.run {
            assertEquals(100, bestScore)
            assertEquals(1, gamesPlayed)
            assertEquals(7, coinsCount)
        }

        t.click("share", first.scoreMenu!!)
        assertEquals("share:1:05", t.provider.calls.last())
        t.click("resume", first.scoreMenu!!)
        t.frames(0.6f)
        assertTrue(t.content is GameActor)
        assertNotSame(first, t.content)

        val second = lose(t, 200f)
        // 200 beats the saved 100, so both the best and this game read 3:20, and the new best is
        // saved.
        assertEquals(listOf("3:20", "3:20"), second.shownTimes())
        assertEquals(200, t.game.prefs.bestScore)
        assertEquals(2, t.game.prefs.gamesPlayed)
        t.click("exit", second.scoreMenu!!)
        t.frames(0.6f)
        assertTrue(t.content is MainMenuActor)
    }

    @Test
    fun `every 5th game shows an ad while ads are on, otherwise every 3rd unrated game asks to rate`() {
        val t = TestGame()
        t.frames(2.5f)
        // games played before, rated, no ads bought, what the game over asks for
        val cases = listOf(
                Triple(4, false, false) to "showFullScreenAds",
                Triple(2, false, false) to "showRateDialog",
                Triple(14, false, false) to "showFullScreenAds",
                Triple(14, false, true) to "showRateDialog",
                Triple(4, false, true) to null,
                Triple(2, true, false) to null,
                Triple(6, false, false) to null)
        // gamesPlayed is the count before this loss, so 4 makes a 5th game (ad), 2 a 3rd (rate),
        // and 14 a 15th, where the ad wins while ads are on and the rate dialog only when ads were
        // bought; 6 makes a 7th game, which asks for nothing.
        for ((case, asked) in cases) {
            t.game.prefs.gamesPlayed = case.first
            t.game.prefs.rated = case.second
            t.game.prefs.ownItems[NO_ADS + OWN_FLAG] = case.third
            t.provider.calls.clear()
            lose(t, 1f)
            // Only the ad and rate calls are compared; other recorded calls, such as banner ones,
            // are ignored.
            assertEquals(listOfNotNull(asked), t.provider.calls.filter { it == "showFullScreenAds" || it == "showRateDialog" }, "$case")
        }
    }
}
