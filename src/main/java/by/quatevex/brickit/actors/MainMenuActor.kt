/*
 * Builds the main menu as one scaled group holding a logo, a characters button, a collapsed
 * settings button that swaps with an expanded settings panel, and a play button. Children are laid
 * out in unscaled units (screen size divided by the game scale), and the group's own scale maps
 * them back to the screen. The characters and play buttons both disable the menu, call animateOut
 * and, after half a second, replace the screen content with ShopActor or GameActor. The settings
 * toggles flip a preference, flush it and redraw their icon. The no-ads button starts a purchase,
 * and the callback set in onAttach dims it once ads are off.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.DEBUG
import by.quatevex.brickit.screens.GameScreen
import by.quatevex.brickit.utils.BRGroupActor
import by.quatevex.brickit.utils.NO_ADS
import by.quatevex.brickit.utils.alpha
import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.createImage
import by.quatevex.brickit.utils.enabled
import by.quatevex.brickit.utils.onClicked
import by.quatevex.brickit.utils.setZoomOnClick

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align

/**
 * The atlas is not stored; it is captured by the click handlers and passed on to ShopActor and
 * GameActor.
 */
class MainMenuActor(val gameScene: GameScreen, atlas: TextureAtlas) : BRGroupActor() {

    private lateinit var logo: Actor
    private lateinit var characters: Actor
    private lateinit var smallSettings: Actor
    private lateinit var fullSettings: Actor
    private lateinit var noAds: Actor
    private lateinit var play: Actor

    /**
     * The callback re-checks isAdsOn, so noAds is dimmed and the banner hidden only when a
     * purchase has actually turned ads off; init applies the same dimming when ads are already
     * off.
     */
    override fun onAttach() {
        gameScene.game.setOnPurchase {
            if(!gameScene.game.isAdsOn) {
                noAds.alpha = 0.5f
                noAds.enabled = false
                gameScene.game.gameActionsProvider.hideBannerAds()
            }
        }
    }

    init {
        val scale = gameScene.game.scale
        setScale(scale)
        // With a screen width of 720 and a scale of 2, w is 360, so the logo at w / 2 = 180 lands
        // at screen x 360 once the group's scale is applied.
        val h = gameScene.height / scale
        val w = gameScene.width / scale

        logo = createImage(atlas, "game_logo", w / 2, h - 60f, Align.center)
        addActor(logo)
        // The 0.5 second delay before swapping content matches the 0.5 second duration of
        // animateOut's moves.
        characters = createImage(atlas, "btn_characters", 4f, h - 4f, Align.topLeft) {
            this@MainMenuActor.enabled = false
            animateOut()
            animate(this) {
                runDelayed(0.5f) {
                    gameScene.setContent(ShopActor(gameScene, atlas))
                }
            }
        }
        addActor(characters)

        //Settings
        smallSettings = Group().apply {
            setSize(28f, 28f)
            setPosition(w - 30.5f, h - 32)
            addActor(createImage(atlas, "btn_1_item_bg", 14f, 14f, Align.center))
            addActor(createImage(atlas, "btn_settings", 14f, 15f, Align.center).apply {
                setZoomOnClick()
                onClicked {
                    // The small button slides to x = w, just off the right edge, while the full
                    // panel slides to the same right inset of 30.5.
                    animate(smallSettings) {
                        moveTo(w, h - 32, 0.5f, Interpolation.exp5)
                    }
                    animate(fullSettings) {
                        moveTo(w - 30.5f, h - 95, 0.5f, Interpolation.exp5, 0.5f)
                    }
                }
            })
        }
        addActor(smallSettings)
        // The panel starts at x = w, off screen. Its top edge at h - 95 + 91 = h - 4 matches the
        // small button's top at h - 32 + 28 = h - 4, so both hang from the same line.
        fullSettings = Group().apply {
            setSize(28f, 91f)
            setPosition(w, h - 95)
            addActor(createImage(atlas, "btn_3_items_bg", 14f, 45.5f, Align.center))
            addActor(createImage(atlas, "btn_settings", 14f, 78f, Align.center).apply {
                setZoomOnClick()
                onClicked {
                    animate(fullSettings) {
                        moveTo(w, h - 95, 0.5f, Interpolation.exp5)
                    }
                    animate(smallSettings) {
                        moveTo(w - 30.5f, h - 32, 0.5f, Interpolation.exp5, 0.5f)
                    }
                }
            })
            val soundButton = createImage(atlas, "btn_sound_off", 14f, 57f, Align.center)
            soundButton.setZoomOnClick()
            // Shows the icon matching the current sound preference
            val updateSoundDrawable = {
                soundButton.drawable = TextureRegionDrawable(atlas.findRegion(if(gameScene.game.prefs.soundOn) "btn_sound_off" else "btn_sound_on"))
            }
            updateSoundDrawable()
            soundButton.onClicked {
                // The preference is flushed before the icon is redrawn, so the choice is saved
                // even if the app closes right after the tap.
                gameScene.game.prefs.soundOn = !gameScene.game.prefs.soundOn
                gameScene.game.prefs.flush()
                updateSoundDrawable()
            }
            addActor(soundButton)
            val musicButton = createImage(atlas, "btn_music_off", 14f, 36f, Align.center)
            musicButton.setZoomOnClick()
            // Shows the icon matching the current music preference
            val updateMusicDrawable = {
                musicButton.drawable = TextureRegionDrawable(atlas.findRegion(if(gameScene.game.prefs.musicOn) "btn_music_off" else "btn_music_on"))
            }
            updateMusicDrawable()
            musicButton.onClicked {
                gameScene.game.prefs.musicOn = !gameScene.game.prefs.musicOn
                gameScene.game.prefs.flush()
                updateMusicDrawable()
            }
            addActor(musicButton)
            // This check covers ads that were already off when the menu was built; later purchases
            // are handled by the callback in onAttach.
            noAds = createImage(atlas, "btn_no_ads", 14f, 15f, Align.center).apply {
                setZoomOnClick()
                if (!gameScene.game.isAdsOn) {
                    alpha = 0.5f
                    enabled = false
                }
                onClicked {
                    gameScene.game.gameActionsProvider.purchase(NO_ADS)
                }
            }
            addActor(noAds)
        }
        addActor(fullSettings)

        play = Group().apply {
            setSize(53f, 33f)
            // The button is centred using its own width: x = w / 2 - 53 / 2.
            setPosition(w / 2 - width / 2, 50f)
            addActor(createImage(atlas, "btn_play", 0f, 0f, Align.bottomLeft).apply {
                setZoomOnClick()
                onClicked {
                    this@MainMenuActor.enabled = false
                    animateOut()
                    // The banner is hidden before the game content appears; this menu shows it
                    // again in init whenever ads are on.
                    gameScene.game.gameActionsProvider.hideBannerAds()
                    animate(this) {
                        runDelayed(0.5f) {
                            gameScene.setContent(GameActor(gameScene, atlas))
                        }
                    }
                }
            })
        }
        addActor(play)

        // Clearing enabled before exiting stops repeated Back or Escape events from calling exit
        // again, and the check also ignores keys after a navigation button has disabled the menu.
        gameScene.keyListener = {
            if(enabled && (it == Input.Keys.BACK || it == Input.Keys.ESCAPE)) {
                enabled = false
                Gdx.app.exit()
            }
        }

        if(gameScene.game.isAdsOn) {
            gameScene.game.gameActionsProvider.showBannerAds()
        }
        animateIn()
    }

    /**
     * In DEBUG builds every actor on the stage draws its debug outline.
     */
    override fun setStage(stage: Stage?) {
        super.setStage(stage)
        if(DEBUG) {
            stage?.setDebugAll(true)
        }
    }

    /**
     * Each actor is first shifted off its layout position and then moved back by the same amount,
     * so it ends where init placed it. fullSettings is skipped because it starts off screen.
     */
    fun animateIn() {
        logo.moveBy(0f, 60f)
        animate(logo) {
            moveBy(0f, -60f, 0.5f, Interpolation.sine)
        }
        characters.moveBy(-30f, 0f)
        animate(characters) {
            moveBy(30f, 0f, 0.5f, Interpolation.sine)
        }
        smallSettings.moveBy(30f, 0f)
        animate(smallSettings) {
            moveBy(-30f, 0f, 0.5f, Interpolation.sine)
        }
        play.moveBy(0f, -100f)
        animate(play) {
            moveBy(0f, 100f, 0.5f, Interpolation.sine)
        }
    }

    /**
     * The moves are never reversed, because the menu is replaced once they finish.
     */
    fun animateOut() {
        animate(logo) {
            moveBy(0f, 100f, 0.5f, Interpolation.sine)
        }
        animate(smallSettings) {
            moveBy(100f, 0f, 0.5f, Interpolation.sine)
        }
        animate(fullSettings) {
            moveBy(100f, 0f, 0.5f, Interpolation.sine)
        }
        animate(characters) {
            moveBy(-100f, 0f, 0.5f, Interpolation.sine)
        }
        animate(play) {
            moveBy(0f, -100f, 0.5f, Interpolation.sine)
        }
    }

}
