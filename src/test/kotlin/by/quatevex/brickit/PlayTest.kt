/*
 * Checks the play screen: the time counts up, keys and touches move the runner within plus or
 * minus 100, health is clamped and a loss opens the score menu, difficulty rises with the score,
 * falling items hurt, coins count up, energy heals, and the selected skin sets the runner and
 * falling items. Most tests start a game through the helper with no wave due, and then add what
 * they need. Gdx.input is replaced with a mock whose key and touch answers are switched between
 * frames.
 */
package by.quatevex.brickit

import by.quatevex.brickit.actors.GameActor
import by.quatevex.brickit.utils.getCenterX

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.ui.Image
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito
import org.mockito.Mockito.`when`

class PlayTest {
    /** A game as the Play button starts it, with no wave due for a long while unless a test says so. */
    private fun playing(t: TestGame = TestGame().apply { frames(2.5f) }): GameActor {
        return t.play().apply { generatedSafeForTime = 1e9f }
    }

    @Test
    fun `play starts a game whose time counts up`() {
        val t = TestGame()
        t.frames(3f)
        t.click("btn_play")
        // Starting a game hides the banner before the game shows.
        assertEquals("hideBannerAds", t.provider.calls.last())
        t.frames(0.6f)
        val actor = t.content as GameActor
        t.frames(2.1f)
        // After 2.1 s of play, the whole seconds read 0:02.
        assertEquals("0:02", actor.scoreLabel.text.toString())
        assertTrue(t.images("game_fall_builder", actor.game).isNotEmpty())
        // Health is already below full after two seconds.
        assertTrue(actor.health < 1f)
    }

    @Test
    fun `keys and touches run the runner, facing its way, within the field`() {
        val t = TestGame().apply { frames(2.5f) }
        val actor = playing(t)
        val input = Mockito.mock(Input::class.java)
        Gdx.input = input
        `when`(input.isKeyPressed(Input.Keys.RIGHT)).thenReturn(true)
        t.frames(0.2f)
        assertTrue(actor.character.getCenterX() > 0f)
        assertTrue(actor.character.scaleX > 0f)
        t.frames(3f)
        // Held right for 3 s, the runner stops at 100 and its hit box follows its centre.
        assertEquals(100f, actor.character.getCenterX())
        assertEquals(actor.character.getCenterX(), actor.characterHitBox.getCenterX())

        `when`(input.isKeyPressed(Input.Keys.RIGHT)).thenReturn(false)
        `when`(input.isTouched(0)).thenReturn(true)
        `when`(input.getY(0)).thenReturn(30) // the top band, over the pause button: ignored
        t.frames(0.2f)
        assertEquals(100f, actor.character.getCenterX())
        // At 400 the touch is below the top band, and x 50 lies left of the middle of the 360-wide
        // screen.
        `when`(input.getY(0)).thenReturn(400)
        `when`(input.getX(0)).thenReturn(50) // the left half
        t.frames(6f)
        assertTrue(actor.character.scaleX < 0f)
        // Six seconds of touching the left half carries the runner across to the other bound,
        // -100, now facing left.
        assertEquals(-100f, actor.character.getCenterX())
    }

    @Test
    fun `health rules`() {
        val actor = playing()
        // With false, a loss of 5 clamps health at 0 but does not end the game.
        actor.updateHealth(-5f, false)
        assertEquals(0f, actor.health)
        assertTrue(actor.alive)
        // 0.9 plus 0.33 is capped at 1, and the health bar's x scale follows.
        actor.updateHealth(0.9f)
        actor.updateHealth(0.33f)
        assertEquals(1f, actor.health)
        assertEquals(1f, actor.healthView.scaleX)

        // Each score maps to fall speed, move speed and cell size: at 0 they are 50, 70, 50; at
        // 90, 75, 85, 40; at 400, 100, 100, 30.
        for ((score, speeds) in listOf(0f to listOf(50f, 70f, 50f), 90f to listOf(75f, 85f, 40f), 400f to listOf(100f, 100f, 30f))) {
            actor.score = score
            actor.updateDifficulty()
            assertEquals(speeds, listOf(actor.fallSpeed, actor.moveSpeed, actor.cellSize))
        }

        // From full health, a loss of 1.01 goes below zero and ends the game with the score menu.
        actor.updateHealth(-1.01f)
        assertFalse(actor.alive)
        assertTrue(actor.scoreMenu != null)
    }

    @Test
    fun `a falling item on the runner hurts, tints and shakes, but not while paused`() {
        val t = TestGame().apply { frames(2.5f) }
        val actor = playing(t)
        val sound = Mockito.mock(Sound::class.java)
        actor.damageSound = sound
        // An item is dropped at the runner's x, 30 up, and found as the field's last child.
        actor.spamFallItem(actor.characterHitBox.x, 30f)
        val item = actor.game.children.peek() as Image
        actor.pause()
        t.frames(0.1f)
        // While paused, the item is not moved onto the runner and does no harm.
        assertEquals(1f, actor.health)
        actor.unpause()
        // A single frame after unpausing is enough for the hit.
        t.frames(1 / 60f)
        assertTrue(actor.health < 1f)
        assertEquals(Color.RED, item.color)
        // The hit plays the damage sound at 0.25 volume, and the field gets a shake action.
        Mockito.verify(sound).play(0.25f)
        assertTrue(actor.game.actions.size > 0)
    }

    @Test
    fun `coins add to the counter and energy restores a third`() {
        val t = TestGame().apply { frames(2.5f) }
        val actor = playing(t)
        // A fixed seed makes the waves repeat, so coins and energy show up in the same few waves
        // each run.
        MathUtils.random.setSeed(1)
        actor.health = 0.5f
        val coins = actor.coinsCount
        for (wave in 0 until 100) {
            if (t.images("coin", actor.game).isNotEmpty() && t.images("energy", actor.game).isNotEmpty()) break
            // Zeroing the safe time makes a new wave due on the next frame.
            actor.generatedSafeForTime = 0f
            t.frames(1 / 60f)
        }
        actor.health = 0.5f
        // Both items are put at the runner's x and 21 up, so the next frame catches them.
        for (name in listOf("coin", "energy")) t.images(name, actor.game).first().setPosition(actor.characterHitBox.x, 21f)
        t.frames(1 / 60f)
        assertEquals(coins + 1, actor.coinsCount)
        assertEquals(String.format("%03d", coins + 1), actor.coinsCountLabel.text.toString())
        // Half health plus a third is about 0.83.
        assertEquals(0.83f, actor.health, 0.01f)
    }

    @Test
    fun `the selected skin is played, with the builder set where it has none`() {
        val t = TestGame().apply { frames(2.5f) }
        // Cat has its own falling item and background; nerd has none and falls back to the builder
        // set.
        for ((skin, fall, bg) in listOf(Triple("cat", "game_fall_cat", "game_bg_cat"), Triple("nerd", "game_fall_builder", "game_bg_builder"))) {
            t.game.prefs.selectedSkin = skin
            val actor = playing(t)
            assertTrue(actor.fallItems.isNotEmpty() && actor.fallItems.all { it.name == fall })
            assertEquals(1, t.images(bg, actor.game).size)
            val champ = t.game.gameAtlas.findRegion("game_champ_$skin")
            // The runner's first idle frame is cut from the same atlas spot as the skin's champ
            // region.
            val frame = actor.character.animMap.getValue("idle").getKeyFrame(0f)
            assertEquals(champ.regionX to champ.regionY, frame.regionX to frame.regionY)
        }
    }
}
