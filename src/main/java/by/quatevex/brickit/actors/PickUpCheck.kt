/*
 * Decides on each call what a pick-up image does: while the actor is alive and enabled, touching
 * the character hit box removes it and runs onPick; otherwise it fades away.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActImage
import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.enabled
import by.quatevex.brickit.utils.hit

internal class PickUpCheck(
        private val image: ActImage,
        private val actor: GameActor,
        private val initialX: Float,
        private val initialY: Float,
        private val onPick: () -> Unit
) : (() -> Unit) {

    override fun invoke() {
        if (actor.alive && actor.enabled) {
            image.active = !actor.paused
            if (image.hit(actor.characterHitBox)) {
                image.remove()
                onPick()
            }
        } else {
            // The activated flag starts the fade only once, so later calls don't clear and restart
            // it.
            if (!image.activated) {
                image.activated = true
                image.clearActions()
                image.animate(PickUpFade)
            }
            image.active = true
        }
    }
}
