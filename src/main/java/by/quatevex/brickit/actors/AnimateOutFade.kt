/*
 * Action recipe that fades an actor to full transparency over half a second.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

internal object AnimateOutFade : (ActionsBuilder) -> Unit {
    override fun invoke(builder: ActionsBuilder) {
        builder.alpha(0f, .5f)
    }
}
