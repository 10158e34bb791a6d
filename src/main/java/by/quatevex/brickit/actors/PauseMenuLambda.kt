/*
 * Leaves the game from the pause menu. It disables the game actor, saves and flushes its coin
 * count to preferences, and animates it out. After half a second it replaces the scene content
 * with the main menu.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.enabled
import com.badlogic.gdx.scenes.scene2d.Actor

internal class PauseMenuLambda(private val actor: GameActor) : (Actor) -> Unit {
    override fun invoke(receiver: Actor) {
        actor.enabled = false
        actor.gameScene.game.prefs.coinsCount = actor.coinsCount
        actor.gameScene.game.prefs.flush()
        actor.animateOut()
        receiver.animate {
            runDelayed(0.5F) {
                actor.gameScene.setContent(MainMenuActor(actor.gameScene, actor.atlas))
            }
        }
    }
}
