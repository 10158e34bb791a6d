/*
 * Slides the group to its own x and to a height of 42 plus the actor's h over half a second, then
 * removes it.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group

internal class UnpauseSlide(private val group: Group, private val actor: GameActor) : ((ActionsBuilder) -> Unit) {

    override fun invoke(builder: ActionsBuilder) {
        builder.moveTo(group.x, 42f + actor.h, 0.5f, Interpolation.exp5)
        builder.remove()
    }
}
