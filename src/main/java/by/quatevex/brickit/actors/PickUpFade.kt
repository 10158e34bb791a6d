/*
 * Fades an image out over half a second, then removes it.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

internal object PickUpFade: ((ActionsBuilder) -> Unit) {

    override fun invoke(builder: ActionsBuilder): Unit = with(builder) {
        alpha(0f, 0.5f)
        remove()
    }
}
