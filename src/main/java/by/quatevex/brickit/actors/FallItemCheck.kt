/*
 * Checks one falling item: while the game actor is alive and enabled, contact with the character's
 * hit box tints the item red, plays a sound and drains health; otherwise the item fades out once.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActImage
import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.enabled
import by.quatevex.brickit.utils.hit
import com.badlogic.gdx.Gdx

internal class FallItemCheck(private val image: ActImage, private val actor: GameActor, private val initialX: Float, private val initialY: Float, val index: Int) : () -> Unit {
    override fun invoke() {
        if (actor.alive&&actor.enabled) {
            image.active = !actor.paused
            if (!actor.paused && image.hit(actor.characterHitBox)) {
                image.color.set(1F, 0F, 0F, 1F)
                actor.damageSound?.play(0.25F)
                // Drain is scaled by frame time: at 60 fps, 1/60/3 ≈ 0.0056 per frame, so a third
                // per second of contact.
                actor.updateHealth(-Gdx.graphics.rawDeltaTime/3F)
                actor.game.animate(FallItemJitter)
            } else {
                image.color.set(1F, 1F, 1F, 1F)
            }
        } else {
            // The activated flag keeps repeated calls from restarting the fade.
            if (!image.activated) {
                image.activated = true
                image.clearActions()
                image.animate(FallItemFade)
            }
            image.active = true
        }
    }
}
