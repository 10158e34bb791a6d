/*
 * Brings an image back to full opacity over half a second on an exponential curve.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

import com.badlogic.gdx.math.Interpolation

internal object UnpauseFade: ((ActionsBuilder) -> Unit) {

    override fun invoke(builder: ActionsBuilder) {
        builder.alpha(1f, 0.5f, Interpolation.exp5)
    }
}
