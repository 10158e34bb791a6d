/*
 * Action recipe that fades an actor to full opacity over half a second.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

internal object AnimateInFade : (ActionsBuilder) -> Unit {
    override fun invoke(builder: ActionsBuilder) {
        builder.alpha(1f, .5f)
    }
}
