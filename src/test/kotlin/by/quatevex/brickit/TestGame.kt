package by.quatevex.brickit

import by.quatevex.brickit.actors.GameActor
import by.quatevex.brickit.screens.BRScreen
import by.quatevex.brickit.screens.GameScreen
import by.quatevex.brickit.utils.GameActionsProvider

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import org.mockito.Mockito
import java.nio.IntBuffer
import java.util.UUID

/** Records what the game asks of the platform; the video is ready unless a test says otherwise. */
class RecordingProvider : GameActionsProvider {
    val calls = mutableListOf<String>()
    var videoReady = true

    override fun purchase(item: String) { calls += "purchase:$item" }
    override fun invalidatePurchase(item: String) = false
    override fun isRewardVideoReady() = videoReady
    override fun rewardVideo() { calls += "rewardVideo" }
    override fun loaded() { calls += "loaded" }
    override fun showBannerAds() { calls += "showBannerAds" }
    override fun hideBannerAds() { calls += "hideBannerAds" }
    override fun showFullScreenAds() { calls += "showFullScreenAds" }
    override fun showRateDialog() { calls += "showRateDialog" }
    override fun share(time: String) { calls += "share:$time" }
}

/**
 * BRGame on the headless backend with a mocked GL20 and a 360x720 screen (scale 3), driven frame by
 * frame at 60 fps on the test's thread. Games made with the same prefsDir share their saved state.
 */
class TestGame(val prefsDir: String = "test-prefs/" + UUID.randomUUID()) {
    val provider = RecordingProvider()
    /**
     * Creating the headless app sets Gdx.app and Gdx.files, so BRGame's preferences land in
     * prefsDir.
     */
    val app = HeadlessApplication(object : ApplicationAdapter() {},
            HeadlessApplicationConfiguration().apply { preferencesDirectory = prefsDir })
            .apply { exit() } // its loop is not needed: the test's thread renders the frames
    val game = BRGame(provider)

    init {
        // Every GL call is mocked. Shader and program status queries report success only for
        // compile and link status.
        Gdx.gl = Mockito.mock(GL20::class.java) { call ->
            when {
                call.method.name == "glGetShaderiv" || call.method.name == "glGetProgramiv" -> {
                    val ok = call.arguments[1] == GL20.GL_COMPILE_STATUS || call.arguments[1] == GL20.GL_LINK_STATUS
                    (call.arguments[2] as IntBuffer).put(0, if (ok) 1 else 0)
                    null
                }
                // Every other int result is 1, so created GL handles are never 0.
                call.method.returnType == Int::class.javaPrimitiveType -> 1
                else -> Mockito.RETURNS_DEFAULTS.answer(call)
            }
        }
        // gl20 must be the same mock, since libGDX code reads either field.
        Gdx.gl20 = Gdx.gl
        Gdx.graphics = Mockito.mock(Graphics::class.java).also {
            Mockito.`when`(it.width).thenReturn(360)
            Mockito.`when`(it.height).thenReturn(720)
            Mockito.`when`(it.deltaTime).thenReturn(1 / 60f)
            // Both delta times are fixed at 1/60 s, so frames() maps seconds straight to frames.
            Mockito.`when`(it.rawDeltaTime).thenReturn(1 / 60f)
        }
        // create() must come after the mocks, because it builds GL resources and reads the screen
        // size.
        game.create()
    }

    val screen: BRScreen
        get() = BRGame::class.java.getDeclaredField("screen").apply { isAccessible = true }.get(game) as BRScreen

    val gameScreen get() = screen as GameScreen

    /** The content GameScreen shows now: the last actor of its stage. */
    val content: Actor get() = gameScreen.actors.peek()

    /** The images that show the atlas region [name] now, in stage order. */
    fun images(name: String, root: Group = gameScreen.root): List<Image> = root.children.flatMap {
        if (it is Group) images(name, it)
        else listOfNotNull((it as? Image)?.takeIf { ((it.drawable as? TextureRegionDrawable)?.region as? AtlasRegion)?.name == name })
    }

    /** A tap on the middle of the first image of [name], through the stage as a player's touch. */
    fun click(name: String, root: Group = gameScreen.root) {
        val p = images(name, root).first().run { localToStageCoordinates(Vector2(width / 2, height / 2)) }
        // Screen y runs downward from the top, so stage y is flipped against the 720-pixel height.
        gameScreen.touchDown(p.x.toInt(), 720 - p.y.toInt(), 0, 0)
        gameScreen.touchUp(p.x.toInt(), 720 - p.y.toInt(), 0, 0)
    }

    /** A new game shown the way the Play button shows it. */
    fun play() = GameActor(gameScreen, game.gameAtlas).also { gameScreen.setContent(it) }

    /**
     * toInt() drops any fraction of a frame. For example, 0.6 s gives 36 frames.
     */
    fun frames(seconds: Float) = repeat((seconds * 60).toInt()) { game.render() }
}
