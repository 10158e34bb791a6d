/*
 * Checks the start: the splash screen shows first and gives way to the main menu after about 2.5
 * s, the builder skin is owned from the first start, and the platform hears only loaded, then a
 * banner request once the menu is up. Shader programs built on the mocked GL are counted to show
 * that only one screen was made.
 */
package by.quatevex.brickit

import by.quatevex.brickit.actors.MainMenuActor
import by.quatevex.brickit.screens.SplashScreen
import by.quatevex.brickit.utils.OWN_FLAG

import com.badlogic.gdx.Gdx

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.mockito.Mockito

class StartTest {
    @Test
    fun `splash gives way to the main menu`() {
        val t = TestGame()
        assertTrue(t.screen is SplashScreen)
        // Creating the game reports loaded and asks for nothing else.
        assertEquals(listOf("loaded"), t.provider.calls)
        assertEquals(true, t.game.prefs.ownItems[Skin.builder.name + OWN_FLAG])

        // Counts the glCreateProgram calls the mocked GL has seen so far.
        val shaders = { Mockito.mockingDetails(Gdx.gl).invocations.count { it.method.name == "glCreateProgram" } }
        val shadersBefore = shaders()
        t.frames(2.1f)
        assertTrue(t.screen is SplashScreen) // it fades out before it gives way
        t.frames(0.4f)
        assertTrue(t.content is MainMenuActor)
        val menu = t.screen
        t.frames(2.5f)
        assertSame(menu, t.screen)
        assertEquals(shadersBefore + 1, shaders()) // one screen, so one new batch, was built
        // The banner is asked for only once the menu shows.
        assertEquals(listOf("loaded", "showBannerAds"), t.provider.calls)
    }
}
