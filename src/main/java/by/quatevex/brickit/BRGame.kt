/*
 * Sets up the libGDX game on create by reading the screen size and loading synced preferences, the
 * font and the texture atlas, then it opens the splash screen and notifies the actions provider.
 * Each frame, render clears to a sky colour, then advances and draws the current screen. setScreen
 * hands over to the next screen only after the old one's close callback runs. Purchase, reward and
 * rating updates write to preferences and flush at once, then fire whichever single callback a
 * screen last registered.
 */
package by.quatevex.brickit

import by.quatevex.brickit.screens.BRScreen
import by.quatevex.brickit.screens.SplashScreen
import by.quatevex.brickit.utils.COINS_PER_ADS
import by.quatevex.brickit.utils.GameActionsProvider
import by.quatevex.brickit.utils.NO_ADS
import by.quatevex.brickit.utils.OWN_FLAG
import by.quatevex.brickit.utils.SyncPreferences

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas

const val DEBUG = false

class BRGame(val gameActionsProvider: GameActionsProvider) : ApplicationAdapter() {

    lateinit var font: BitmapFont
    lateinit var prefs: SyncPreferences
    lateinit var gameAtlas: TextureAtlas

    private lateinit var screen: BRScreen

    var width: Float = 0f
        private set
    var height: Float = 0f
        private set
    var scale: Float = 0f
        private set

    private var onPurchase: (() -> Unit)? = null
    private var onReward: (() -> Unit)? = null

    override fun create() {
        width = Gdx.graphics.width.toFloat()
        height = Gdx.graphics.height.toFloat()

        // Scale maps a layout 240 units tall onto the real screen, so a height of 720 px gives 3.
        scale = height / 240

        val preferences = Gdx.app.getPreferences("core_preferences")
        prefs = SyncPreferences(preferences)

        // Marked owned again on every launch, so the builder skin is always available.
        prefs.ownItems[Skin.builder.name + OWN_FLAG] = true
        prefs.flush()

        val handle = Gdx.files.internal("font.fnt")
        font = BitmapFont(handle)
        font.setUseIntegerPositions(true)
        font.setFixedWidthGlyphs("0123456789:")
        font.data.setScale(0.15f)

        gameAtlas = TextureAtlas("game.pack")
        for (it in gameAtlas.textures) {
            // Nearest filtering keeps atlas pixels sharp when scaled instead of blurring them.
            it.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest)
        }

        Gdx.input.isCatchBackKey = true

        screen = SplashScreen(this)
        screen.open()

        gameActionsProvider.loaded()
    }

    override fun render() {
        Gdx.gl.apply {
            glClearColor(0.5f, 0.9f, 0.97f, 1f)
            glClear(GL20.GL_COLOR_BUFFER_BIT)
        }

        screen.act(Gdx.graphics.deltaTime)
        screen.draw()
    }

    fun setScreen(nextScreen: BRScreen) {
        // Input is detached while the old screen closes and is reattached, to the new screen, only
        // inside the close callback.
        Gdx.input.inputProcessor = null
        screen.close {
            screen.dispose()
            screen = nextScreen
            screen.open()

            Gdx.input.inputProcessor = screen
        }
    }

    override fun dispose() {
        screen.dispose()
        font.dispose()
        prefs.flush()
        gameAtlas.dispose()
        super.dispose()
    }

    fun purchased(item: String) {
        prefs.ownItems[item + OWN_FLAG] = true
        prefs.flush()

        // Runs after the flush; a later setOnPurchase replaces this listener, and resetEvents
        // clears it.
        onPurchase?.invoke()
    }

    fun reward() {
        prefs.coinsCount += COINS_PER_ADS
        prefs.flush()

        onReward?.invoke()
    }

    fun setRated() {
        prefs.rated = true
        prefs.flush()
    }

    fun setOnReward(e: () -> Unit) {
        onReward = e
    }

    fun setOnPurchase(e: () -> Unit) {
        onPurchase = e
    }

    fun resetEvents() {
        onPurchase = null
        onReward = null
    }

    val isRated get() = prefs.rated
    /**
     * A missing flag reads as null, so ads stay on until the no-ads item is bought.
     */
    val isAdsOn get() = prefs.ownItems[NO_ADS + OWN_FLAG] != true
}
