package by.quatevex.brickit

import by.quatevex.brickit.actors.MainMenuActor
import by.quatevex.brickit.screens.SplashScreen
import by.quatevex.brickit.utils.OWN_FLAG

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `splash gives way to the main menu`() {
        val t = TestGame()
        assertTrue(t.screen is SplashScreen)
        assertEquals(listOf("loaded"), t.provider.calls)
        assertEquals(true, t.game.prefs.ownItems[Skin.builder.name + OWN_FLAG])

        t.frames(2.5f)
        assertTrue(t.content is MainMenuActor)
        assertEquals(listOf("loaded", "showBannerAds"), t.provider.calls)
    }
}
