/*
 * Waits half a second, then removes the target.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

internal object SmokeEffectRemoval : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        receiver.delay(0.5F)
        receiver.remove()
    }
}
