/*
 * Action recipe that slides the actor vertically to y 21 at the game's fall speed, then removes
 * it.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation

internal class ActMoveToTop(
    private val movingActor: SafeBoundsActor,
    private val gameActor: GameActor,
    private val fullWidth: Float,
    private val safeY: Float
    ) : (ActionsBuilder) -> Unit {

    override fun invoke(builder: ActionsBuilder) {
        // Duration is distance over fall speed, keeping speed constant: from y 221 with fallSpeed
        // 100 it takes 2 seconds.
        builder.moveTo(
            movingActor.x,
            21f,
            (movingActor.y - 21f) / gameActor.fallSpeed,
            Interpolation.linear
        )
        builder.remove()
    }
}
