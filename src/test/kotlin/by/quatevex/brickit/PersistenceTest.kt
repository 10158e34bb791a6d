/*
 * Checks that every saved preference, set and flushed in one game, reads back the same in a new
 * game on the same prefs directory.
 */
package by.quatevex.brickit

import by.quatevex.brickit.utils.NO_ADS
import by.quatevex.brickit.utils.OWN_FLAG

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PersistenceTest {
    @Test
    fun `everything saved survives a restart`() {
        val first = TestGame()
        first.game.prefs.run {
            coinsCount = 321
            bestScore = 75
            gamesPlayed = 9
            selectedSkin = "ufo"
            ownItems["ufo$OWN_FLAG"] = true
            ownItems[NO_ADS + OWN_FLAG] = true
            soundOn = false
            musicOn = false
            rated = true
            // Nothing reaches disk before this flush, so the second game would see defaults
            // without it.
            flush()
        }
        val prefs = TestGame(first.prefsDir).game.prefs
        assertEquals(listOf(321, 75, 9), listOf(prefs.coinsCount, prefs.bestScore, prefs.gamesPlayed))
        assertEquals("ufo", prefs.selectedSkin)
        assertEquals(listOf(false, false, true), listOf(prefs.soundOn, prefs.musicOn, prefs.rated))
        // ownItems holds one key per skin plus the no-ads key; the builder is owned from the first
        // start, and ufo only because it was set here.
        assertEquals(Skin.values().associate { it.name + OWN_FLAG to (it == Skin.builder || it == Skin.ufo) } + (NO_ADS + OWN_FLAG to true),
                prefs.ownItems.toMap())
    }
}
