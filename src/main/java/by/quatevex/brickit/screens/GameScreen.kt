/*
 * Main game stage. open() builds a scaled background image centred on the bottom edge and applies
 * the saved skin's background. It then installs the main menu as content and fades the whole root
 * in over 0.4 s. setContent keeps exactly one content actor at a time, sizing each to the stage.
 * setBackground retextures the existing image, so it needs open() to have run first because bg is
 * lateinit. Released keys go to the optional listener before normal stage handling.
 */
package by.quatevex.brickit.screens

import by.quatevex.brickit.BRGame
import by.quatevex.brickit.Skin
import by.quatevex.brickit.actors.MainMenuActor
import by.quatevex.brickit.utils.BRGroupActor

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align

class GameScreen(
        val game: BRGame,
) : BRScreen() {
    private var content: Actor? = null
    private lateinit var bg: Image

    var keyListener: ((keycode: Int) -> Unit)? = null

    override fun open() {
        val bgTexture = game.gameAtlas.findRegion("game_bg_builder")

        bg = Image(bgTexture)
        bg.setScale(game.scale)
        // A bottom-centre origin makes scaling grow the image up and out from its bottom edge,
        // matching the Align.bottom placement below.
        bg.setOrigin(bg.width / 2, 0f)
        bg.setPosition(game.width / 2, 0f, Align.bottom)

        addActor(bg)

        setBackground(Skin.valueOf(game.prefs.selectedSkin))

        setContent(MainMenuActor(this, game.gameAtlas))

        // Starting fully transparent makes the 0.4 s fade-in visible.
        root.color.a = 0f
        root.addAction(Actions.alpha(1f, 0.4f))
    }

    fun setBackground(skin: Skin) {
        val bgTexture = game.gameAtlas.findRegion("game_bg_${skin.name}")
                ?: game.gameAtlas.findRegion("game_bg_builder")

        bg.drawable = TextureRegionDrawable(bgTexture)
    }

    fun setContent(newContent: BRGroupActor) {
        game.resetEvents()
        content?.remove()
        newContent.width = width
        newContent.height = height
        addActor(newContent)
        // onAttach runs only after the new content is on the stage and sized to it.
        newContent.onAttach()
        content = newContent
    }

    override fun close(onFinish: () -> Unit) {
        // onFinish fires only after the 0.4 s fade-out has completed.
        root.addAction(Actions.sequence(Actions.alpha(0f, 0.4f), Actions.run { onFinish() }))
    }

    override fun keyUp(keyCode: Int): Boolean {
        keyListener?.invoke(keyCode)
        // The listener does not consume the key, so normal stage handling still happens.
        return super.keyUp(keyCode)
    }
}
