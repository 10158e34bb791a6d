/*
 * Drops a pick-up image straight down to y = 21 at 50 units per second, then fades and removes it.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActImage
import by.quatevex.brickit.utils.ActionsBuilder

import com.badlogic.gdx.math.Interpolation

internal class PickUpMoveActions(
        private val image: ActImage,
        private val actor: GameActor,
        private val initialX: Float,
        private val initialY: Float,
        private val onPick: () -> Unit
) : ((ActionsBuilder) -> Unit) {

    override fun invoke(builder: ActionsBuilder): Unit = with(builder) {

        // From y = 121 the fall takes (121 - 21) / 50 = 2 seconds.
        moveTo(image.x, 21f, (image.y - 21f) / 50f, actor.pickUpInterpolator)
        alpha(0f, 2f, Interpolation.linear, 1f)
        remove()
    }
}
