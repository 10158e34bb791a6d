/*
 * Action recipe that shifts an actor 30 units up over half a second, eased with exp5.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation

internal object AnimateOutUp6 : (ActionsBuilder) -> Unit {
    override fun invoke(builder: ActionsBuilder) {
        builder.moveBy(0f, 30f, .5f, Interpolation.exp5)
    }
}
