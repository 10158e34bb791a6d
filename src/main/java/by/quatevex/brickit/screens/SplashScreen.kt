package by.quatevex.brickit.screens

import by.quatevex.brickit.BRGame
import by.quatevex.brickit.utils.Animator

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image

class SplashScreen(
        val game: BRGame
) : BRScreen() {
    override fun open() {
        val builderImageTexture = game.gameAtlas.findRegion("game_champ_builder")

        val splashImage = Image(game.gameAtlas.findRegion("copyright"))
        splashImage.setScale(game.scale)
        // The scaled width is subtracted because the image scales from its bottom-left origin, so
        // its drawn width is width * scale.
        splashImage.setPosition(game.width / 2 - (splashImage.width * game.scale) / 2, 1f * game.scale)
        addActor(splashImage)

        // Each frame is a 22×23 cell of the sheet, with x offsets 22, 44 … 132. The cell at x = 0
        // is skipped.
        val frame1 = TextureRegion(builderImageTexture, 22 * 1, 0, 22, 23)
        val frame2 = TextureRegion(builderImageTexture, 22 * 2, 0, 22, 23)
        val frame3 = TextureRegion(builderImageTexture, 22 * 3, 0, 22, 23)
        val frame4 = TextureRegion(builderImageTexture, 22 * 4, 0, 22, 23)
        val frame5 = TextureRegion(builderImageTexture, 22 * 5, 0, 22, 23)
        val frame6 = TextureRegion(builderImageTexture, 22 * 6, 0, 22, 23)

        // At 0.1 s per frame, one six-frame loop takes 0.6 s.
        val animation = Animation(0.1f, frame1, frame2, frame3, frame4, frame5, frame6).apply {
            playMode = Animation.PlayMode.LOOP
        }

        val builderActor = Animator(animation)
        builderActor.setScale(game.scale)
        builderActor.setPosition(game.width / 2 - (builderActor.width * game.scale) / 2,
                game.height / 2 - (builderActor.height * game.scale) / 2)
        addActor(builderActor)

        root.color.a = 0f
        root.addAction(Actions.alpha(1f, 0.4f))
    }

    /**
     * Guards act() so the delayed switch is added only once, not on every frame.
     */
    private var switchQueued = false

    override fun act(delta: Float) {
        super.act(delta)
        // The first frame queues a switch to GameScreen after a 2 s delay.
        if (!switchQueued) this.addAction(Actions.delay(2f, Actions.run { game.setScreen(GameScreen(game)) }))
        switchQueued = true
    }

    override fun close(onFinish: () -> Unit) {
        root.addAction(Actions.sequence(Actions.alpha(0f, 0.4f, Interpolation.linear), Actions.run { onFinish() }))
    }
}
