/*
 * Fades the target to full transparency over half a second with an exponential ease.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation

internal object PauseFade : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        receiver.alpha(0F, 0.5F, Interpolation.exp5)
    }
}
