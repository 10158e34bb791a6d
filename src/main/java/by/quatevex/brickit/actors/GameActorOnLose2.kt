/*
 * Shifts the target 30 units upward in half a second, using an exponential ease.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation

internal object GameActorOnLose2 : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        receiver.moveBy(0F, 30F, 0.5F, Interpolation.exp5)
    }
}
