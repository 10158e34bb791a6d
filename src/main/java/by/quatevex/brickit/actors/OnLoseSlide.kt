/*
 * Slides the group vertically to half the game actor's h minus 50, keeping its x, over half a
 * second with an exponential ease.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group

internal class OnLoseSlide(private val group: Group, private val gameActor: GameActor, private val bestScore: Int, private val currentScore: Int) : (ActionsBuilder) -> Unit {
    override fun invoke(receiver: ActionsBuilder) {
        receiver.moveTo(group.x, (gameActor.h/2)-50, 0.5F, Interpolation.exp5)
    }
}
