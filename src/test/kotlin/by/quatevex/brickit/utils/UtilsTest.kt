/*
 * Checks the helpers in utils: seconds shown as minutes and two-digit seconds, the hit test
 * between actor bounds, the action builder in sequence, parallel and delayed forms, and the
 * animator's switching between named animations.
 */
package by.quatevex.brickit.utils

import by.quatevex.brickit.TestGame

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class UtilsTest {
    @Test
    fun `times read as m_ss`() {
        // 125 s is 2 minutes and 5 seconds, so 2:05; 600 reads 10:00.
        assertEquals(listOf("0:00", "0:59", "2:05", "10:00"), listOf(0, 59, 125, 600).map { it.toTimeString() })
    }

    @Test
    fun `hit counts touching edges and not a gap`() {
        val a = Actor().apply { setBounds(0f, 0f, 10f, 10f) }
        // Boxes that touch only at the corner (10, 10) still count as a hit.
        assertTrue(a.hit(Actor().apply { setBounds(10f, 10f, 5f, 5f) }))
        // A gap of 0.1 on the x axis, or of 0.1 below on the y axis, is no hit.
        assertFalse(a.hit(Actor().apply { setBounds(10.1f, 0f, 5f, 5f) }))
        assertFalse(a.hit(Actor().apply { setBounds(0f, -5.1f, 5f, 5f) }))
    }

    @Test
    fun `actions build alone, in sequence, in parallel and delayed`() {
        val single = Actions.delay(1f)
        // A single action comes back as it is, not wrapped.
        assertSame(single, ActionsBuilder().apply { action(single) }.build())

        fun run(seconds: Float, builder: ActionsBuilder.() -> Unit) = Actor().apply {
            animate(builder)
            act(seconds)
        }
        // In sequence only the first 1 s move finishes in 1 s; with parallel() both run at once,
        // giving (10, 10).
        assertEquals(10f to 0f, run(1f) { moveBy(10f, 0f, 1f); moveBy(0f, 10f, 1f) }.let { it.x to it.y })
        assertEquals(10f to 10f, run(1f) { parallel(); moveBy(10f, 0f, 1f); moveBy(0f, 10f, 1f) }.let { it.x to it.y })
        // The move with no duration is done within 0.5 s, while the one delayed by 1 s has not
        // started.
        assertEquals(5f to 0f, run(0.5f) { parallel(); moveBy(5f, 0f); moveBy(0f, 5f, delay = 1f) }.let { it.x to it.y })
        var ran = false
        run(0.5f) { runDelayed(1f) { ran = true } }
        assertFalse(ran)
        // Before 1 s the block has not run; the extra act(0f) after 1.01 s gives the action one
        // more step once its delay has passed.
        run(1.01f) { runDelayed(1f) { ran = true } }.act(0f)
        assertTrue(ran)
    }

    @Test
    fun `animator keeps its animation for an unknown name`() {
        val region = TestGame().game.gameAtlas.findRegion("coin")
        val idle = Animation<TextureRegion>(1f, region)
        val run = Animation<TextureRegion>(0.1f, region, region)
        val animator = Animator(linkedMapOf("idle" to idle, "run" to run))
        // The first entry of the map is the starting animation.
        assertSame(idle, animator.current)
        animator.play("run")
        animator.act(0.5f)
        animator.play("jump")
        // An unknown name keeps the running animation, yet its delta is still reset to 0 from the
        // 0.5 it had reached.
        assertSame(run, animator.current)
        assertEquals(0f, animator.delta)
    }
}
