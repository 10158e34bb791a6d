/*
 * Small DSL that collects scene2d actions in a list and turns them into one Action. build()
 * returns a lone action unchanged; otherwise it wraps all of them in a sequence or, after
 * parallel(), a parallel. The flag is read only in build(), so the last sequence()/parallel() call
 * decides for the whole list. animate, repeat and delayed helpers build a child builder and add
 * its result as a single entry.
 */
package by.quatevex.brickit.utils

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.actions.Actions

class ActionsBuilder {
    private val actions: ArrayList<Action> = arrayListOf()
    private var sequence = true
    private var animduration = -1

    fun build(): Action {
        // An empty builder falls through to the sequence branch and yields an empty sequence.
        return if (actions.size == 1) {
            actions[0]
        } else if (sequence) {
            Actions.sequence().apply {
                this@ActionsBuilder.actions.forEach { addAction(it) }
            }
        } else {
            Actions.parallel().apply {
                this@ActionsBuilder.actions.forEach { addAction(it) }
            }
        }
    }

    fun moveBy(x: Float, y: Float, time: Float = 0f, interpolation: Interpolation = Interpolation.linear, delay: Float = 0f) {
        val action = Actions.moveBy(x, y, time, interpolation)
        actionDelayed(delay, action)
    }

    fun moveTo(x: Float, y: Float, time: Float = 0f, interpolation: Interpolation = Interpolation.linear, delay: Float = 0f) {
        val action = Actions.moveTo(x, y, time, interpolation)
        actionDelayed(delay, action)
    }

    fun scaleBy(x: Float, y: Float, time: Float = 0f, interpolation: Interpolation = Interpolation.linear, delay: Float = 0f) {
        val action = Actions.scaleBy(x, y, time, interpolation)
        actionDelayed(delay, action)
    }

    fun scaleTo(x: Float, y: Float, time: Float = 0f, interpolation: Interpolation = Interpolation.linear, delay: Float = 0f) {
        val action = Actions.scaleTo(x, y, time, interpolation)
        actionDelayed(delay, action)
    }

    fun rotateBy(r: Float, time: Float = 0f, interpolation: Interpolation = Interpolation.linear, delay: Float = 0f) {
        val action = Actions.rotateBy(r, time, interpolation)
        actionDelayed(delay, action)
    }

    fun alpha(a: Float, time: Float = 0f, interpolation: Interpolation = Interpolation.linear, delay: Float = 0f) {
        val action = Actions.alpha(a, time, interpolation)
        actionDelayed(delay, action)
    }

    fun delay(time: Float) {
        actions.add(Actions.delay(time))
    }

    fun run(action: () -> Unit) {
        actions.add(Actions.run { action() })
    }

    fun action(action: Action) {
        actions.add(action)
    }

    fun runDelayed(delay: Float, action: () -> Unit) = animate {
        delay(delay)
        run(action)
    }

    fun actionDelayed(delay: Float, action: Action) {
        // Delays up to 0.0001 s count as none. Longer ones get their own nested sequence, so in a
        // parallel builder alpha(0f, 0.4f, delay = 1f) waits 1 s while sibling actions start at
        // once.
        if (delay <= 0.0001f) actions.add(action)
        else animate {
            delay(delay)
            action(action)
        }
    }

    fun remove() {
        actions.add(Actions.removeActor())
    }

    fun sequence() {
        sequence = true
    }

    fun parallel() {
        sequence = false
    }

    fun repeat(count: Int, builder: ActionsBuilder.() -> Unit) {
        // The child block is built once, and that single action is replayed count times.
        val actionBuilder = ActionsBuilder().apply(builder)
        actions.add(Actions.repeat(count, actionBuilder.build()))
    }

    fun animate(builder: ActionsBuilder.() -> Unit) {
        val actionBuilder = ActionsBuilder().apply(builder)
        actions.add(actionBuilder.build())
    }


}
