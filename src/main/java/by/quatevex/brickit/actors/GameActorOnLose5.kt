/*
 * Moves the target 30 units down over half a second with a sharp exponential ease.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation

internal object GameActorOnLose5 : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        receiver.moveBy(0F, -30F, 0.5F, Interpolation.exp5)
    }
}
