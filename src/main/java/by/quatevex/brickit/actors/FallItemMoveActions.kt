/*
 * Builds the drop of one item to height 21 with an accelerating pow2In ease. Items at indices 0,
 * 2, 3 and 5 of the ninja skin, and 3 and 4 of the duck skin, also spin by a random 500 to 1500
 * degrees either way. After that, a smoke effect plays at the item's position and the item is
 * removed.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.Skin
import by.quatevex.brickit.utils.ActImage
import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils

internal class FallItemMoveActions(private val image: ActImage, private val actor: GameActor, private val initialX: Float, private val initialY: Float, val index: Int) : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        // Duration is the remaining distance over fallSpeed: from y 421 at speed 200, it falls for
        // 2 seconds.
        val time = (image.y - 21F) / actor.fallSpeed
        var hasAction = false
        // Some items of these skins spin while falling
        if (actor.skin == Skin.ninja) {
            when (index) {
                0, 2, 3, 5 -> {
                    hasAction = true
                    receiver.animate {
                        parallel()
                        moveTo(image.x, 21F, time, Interpolation.pow2In)
                        rotateBy(MathUtils.randomSign() * MathUtils.random(500F, 1500F), time)
                    }
                }
            }
        }
        if (actor.skin == Skin.duck) {
            when (index) {
                3, 4 -> {
                    hasAction = true
                    receiver.animate {
                        parallel()
                        moveTo(image.x, 21F, time, Interpolation.pow2In)
                        rotateBy(MathUtils.randomSign() * MathUtils.random(500F, 1500F), time)
                    }
                }
            }
        }
        // Skipped when a spinning branch already added its own move, so the item never gets two
        // moves.
        if (!hasAction) {
            receiver.moveTo(image.x, 21F, time, Interpolation.pow2In)
        }
        receiver.run {
            actor.playSmokeEffect(image.x+(image.width/2)-12.5F, image.y)
        }
        receiver.remove()
    }
}
