/*
 * Opens the game in a 360 by 640 desktop window; the provider is handed the game built around it
 * before the window starts, so its reward and rating callbacks reach that same game.
 */
package by.quatevex.brickit.desktop

import by.quatevex.brickit.BRGame
import by.quatevex.brickit.stubs.DesktopActionsProvider

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration

fun main() {
    val provider = DesktopActionsProvider()
    provider.game = BRGame(provider)
    Lwjgl3Application(provider.game, Lwjgl3ApplicationConfiguration().apply {
        setTitle("Brickit")
        setWindowedMode(360, 640)
    })
}
