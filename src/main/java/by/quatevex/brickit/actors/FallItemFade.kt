/*
 * Fades an item to zero alpha over half a second, then removes it.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

internal object FallItemFade : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        receiver.alpha(0F, 0.5F)
        receiver.remove()
    }
}
