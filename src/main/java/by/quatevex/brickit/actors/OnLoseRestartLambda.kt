/*
 * Click handler for the lose screen that disables the game actor and starts its exit animation. On
 * the clicked actor it schedules a half-second delay, then starts a new game.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.setEnabled
import com.badlogic.gdx.scenes.scene2d.Actor

internal class OnLoseRestartLambda(
    private val actor: GameActor,
    private val bestScore: Int,
    private val currentScore: Int
) : (Actor) -> Unit {
    override fun invoke(it: Actor) {
        actor.setEnabled(false)
        actor.animateOut()
        it.animate {
            runDelayed(0.5f) {
                actor.gameScene.setContent(GameActor(actor.gameScene, actor.atlas))
            }
        }
    }
}
