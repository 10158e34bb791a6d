/*
 * Action recipe that shifts an actor 30 units down over half a second, eased with exp5.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation

internal object AnimateInDown2 : (ActionsBuilder) -> Unit {
    override fun invoke(builder: ActionsBuilder) {
        builder.moveBy(0f, -30f, .5f, Interpolation.exp5)
    }
}
