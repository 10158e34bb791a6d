/*
 * Builds the shop screen inside the game scene, where the player browses skins, previews each one
 * as a looping run animation, and unlocks it with coins, a reward video or a real-money purchase.
 * The init block lays out the title, a selector with previous and next arrows and a coin count,
 * and three purchase buttons that start invisible. displaySkin then decides which buttons fade in
 * and which take clicks. Ownership is kept in prefs.ownItems under the skin name plus OWN_FLAG,
 * and an owned skin is written to prefs.selectedSkin as soon as it is shown. act watches for a
 * ready reward video, and back restores the saved skin's background, then swaps in the main menu
 * once the exit animation ends.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.DEBUG
import by.quatevex.brickit.Skin
import by.quatevex.brickit.screens.GameScreen
import by.quatevex.brickit.utils.BRGroupActor
import by.quatevex.brickit.utils.Animator
import by.quatevex.brickit.utils.OWN_FLAG
import by.quatevex.brickit.utils.SyncPreferences
import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.createImage
import by.quatevex.brickit.utils.getEnabled
import by.quatevex.brickit.utils.onClicked
import by.quatevex.brickit.utils.setAlpha
import by.quatevex.brickit.utils.setCenterX
import by.quatevex.brickit.utils.setCenterY
import by.quatevex.brickit.utils.setEnabled
import by.quatevex.brickit.utils.setZoomOnClick

import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align

class ShopActor(val gameScene: GameScreen, val atlas: TextureAtlas): BRGroupActor() {

    val prefs: SyncPreferences = gameScene.game.prefs
    /**
     * Skin shown in the selector; only displaySkin changes it, so it can differ from
     * prefs.selectedSkin while an unowned skin is being viewed.
     */
    var current = Skin.builder
    lateinit var label: Actor
    lateinit var selector: Group
    lateinit var coinsCountLabel: Label
    lateinit var btnBack: Actor
    lateinit var btnCoins: Actor
    lateinit var btnRewardVideo: Actor
    lateinit var btnMoney: Actor
    /**
     * Preview animator now inside the selector; displaySkin removes it before adding the next one,
     * so previews never stack.
     */
    var currentSkin: Animator? = null
    /**
     * rewardButtonEnabled means coins are short and a video may be offered; rewardButtonActive
     * means act has already faded the video button in, so that happens once per displayed skin.
     */
    var rewardButtonActive = false
    var rewardButtonEnabled = false

    init {
        val scale = gameScene.game.scale
        setScale(scale)
        // The group itself is scaled, so children are laid out in unscaled units by dividing the
        // screen size by the scale.
        val height = gameScene.height/scale
        val width = gameScene.width/scale

        label = atlas.createImage("shop_label").apply {
            setSize(41f, 13f)
            setAlign(Align.center)
            setCenterX(width/2)
            setCenterY(height-10)
            addActor(this)
        }

        selector = Group().apply {
            setSize(120f, 115f)
            setCenterX(width/2)
            setCenterY(height/2 + 10f)
            addActor(atlas.createImage("shop_char_bg"))
            atlas.createImage("shop_prev", this.width/2-40, this.height/2, Align.center).apply {
                setZoomOnClick()
                onClicked { displaySkin(current.previous()) }
                addActor(this)
            }
            atlas.createImage("shop_next", this.width/2+40, this.height/2, Align.center).apply {
                setZoomOnClick()
                onClicked { displaySkin(current.next()) }
                addActor(this)
            }
            addActor(Group().apply {
                this.width = 30f
                setCenterX(60f)
                this.y = 85f
                addActor(atlas.createImage("coin"))
                // The text is read once here and set again only after a coin purchase or a reward.
                coinsCountLabel = Label(prefs.coinsCount.toString(), Label.LabelStyle(gameScene.game.font, Color.WHITE))
                coinsCountLabel.apply {
                    setAlignment(Align.left)
                    this.height = 12f
                    x = 15f
                    setCenterY(6f)
                    addActor(this)
                }
            })
            this@ShopActor.addActor(this)
        }

        btnBack = atlas.createImage("shop_back").apply {
            setZoomOnClick()
            setSize(17f, 13f)
            setAlign(Align.center)
            setCenterX(11f)
            setCenterY(height-10)
            onClicked { back() }
            addActor(this)
        }

        // a skin costs 250 coins
        btnCoins = atlas.createImage("shop_purchase_coins").apply {
            setAlpha(0f)
            setZoomOnClick(0.7f, 0.75f)
            this.y = 28f
            setScale(0.75f)
            setCenterX(width/2-30)
            onClicked {
                // With 300 coins the skin is unlocked and 50 remain; with 249 the click does
                // nothing.
                if (prefs.coinsCount >= 250) {
                    prefs.ownItems[current.name+OWN_FLAG] = true
                    prefs.coinsCount = prefs.coinsCount - 250
                    coinsCountLabel.setText(prefs.coinsCount.toString())
                    prefs.flush()
                    // Showing the same skin again hides the purchase buttons and saves it as the
                    // selected skin.
                    displaySkin(current)
                }
            }
            addActor(this)
        }

        btnRewardVideo = atlas.createImage("shop_video_coins").apply {
            setAlpha(0f)
            setZoomOnClick(0.7f, 0.75f)
            this.y = 3f
            setScale(0.75f)
            setCenterX(width/2)
            onClicked { gameScene.game.gameActionsProvider.rewardVideo() }
            addActor(this)
        }

        btnMoney = atlas.createImage("shop_purchase_money").apply {
            setAlpha(0f)
            setZoomOnClick(0.7f, 0.75f)
            this.y = 28f
            setScale(0.75f)
            setCenterX(width/2+30)
            onClicked { gameScene.game.gameActionsProvider.purchase(current.name) }
            addActor(this)
        }

        animateIn()
        // The saved name must match a Skin constant, since valueOf throws on an unknown name.
        displaySkin(Skin.valueOf(prefs.selectedSkin))

        // Replaces any earlier key listener, so Escape and Back both leave the shop while it is
        // shown.
        gameScene.keyListener = {
            when(it) {
                Input.Keys.ESCAPE, Input.Keys.BACK -> back()
            }
        }
    }

    override fun onAttach() {
        // Both callbacks show the current skin again, so the buttons match the new ownership or
        // coin count after an outside purchase or reward.
        gameScene.game.setOnPurchase { displaySkin(current) }
        gameScene.game.setOnReward {
            coinsCountLabel.setText(prefs.coinsCount.toString())
            displaySkin(current)
        }
    }

    fun displaySkin(skin: Skin) {
        current = skin
        currentSkin?.remove()
        gameScene.setBackground(current)
        val atlasSkin = atlas.findRegion("game_champ_${skin.name}")
        // Six 22×23 frames are cut side by side starting at x = 22, so the first 22 pixels of the
        // region are not used.
        val frames = arrayOf(
                TextureRegion(atlasSkin, 22, 0, 22, 23),
                TextureRegion(atlasSkin, 44, 0, 22, 23),
                TextureRegion(atlasSkin, 66, 0, 22, 23),
                TextureRegion(atlasSkin, 88, 0, 22, 23),
                TextureRegion(atlasSkin, 110, 0, 22, 23),
                TextureRegion(atlasSkin, 132, 0, 22, 23))
        // At 0.1 seconds per frame, one loop of the six frames lasts 0.6 seconds.
        val animations: Map<String, Animation<TextureRegion>> = hashMapOf( "run" to Animation(0.1f, *frames).apply {
            playMode = Animation.PlayMode.LOOP })
        val preview = Animator(animations)
        preview.play("run")
        preview.setCenterX(selector.width/2)
        preview.setCenterY(selector.height/2)
        currentSkin = preview
        selector.addActor(preview)
        // A missing key counts as not owned.
        var purchased = prefs.ownItems[current.name+OWN_FLAG] ?: false
        if (!purchased) {
            // Asks the provider about this skin; on true, ownership is saved locally so later
            // checks skip the call.
            if (gameScene.game.gameActionsProvider.invalidatePurchase(current.name)) {
                prefs.ownItems[current.name+OWN_FLAG] = true
                prefs.flush()
                purchased = true
            }
        }
        // Browsing to an owned skin selects it at once and hides all three purchase buttons.
        if (purchased) {
            prefs.selectedSkin = current.name
            prefs.flush()
            btnCoins.animate { alpha(0f, 0.5f) }
            btnCoins.setEnabled(false)
            btnRewardVideo.animate { alpha(0f, 0.5f) }
            btnRewardVideo.setEnabled(false)
            btnMoney.animate { alpha(0f, 0.5f) }
            btnMoney.setEnabled(false)
            if (gameScene.game.isAdsOn) {
                gameScene.game.gameActionsProvider.showBannerAds()
            }
        } else {
            btnCoins.animate { alpha(if (prefs.coinsCount>=250) 1f else 0.5f, 0.5f) }
            btnCoins.setEnabled(prefs.coinsCount>=250)
            // The video is offered only below 250 coins, and its button stays disabled here until
            // act sees a ready video.
            rewardButtonEnabled = prefs.coinsCount<250
            rewardButtonActive = false
            btnRewardVideo.animate { alpha(if (rewardButtonEnabled) 0.5f else 0f, 0.5f) }
            btnRewardVideo.setEnabled(false)
            btnMoney.animate { alpha(1f, 0.5f) }
            btnMoney.setEnabled(true)
            gameScene.game.gameActionsProvider.hideBannerAds()
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        // Checked every frame; rewardButtonActive stops the fade-in from starting again.
        if (rewardButtonEnabled && gameScene.game.gameActionsProvider.isRewardVideoReady() && !rewardButtonActive) {
            rewardButtonActive = true
            btnRewardVideo.animate { alpha(1f, 0.5f) }
            btnRewardVideo.setEnabled(true)
        }
    }

    override fun setStage(stage: Stage?) {
        super.setStage(stage)
        if (DEBUG && stage != null) {
            stage.setDebugAll(true)
        }
    }

    fun back() {
        // The enabled flag stops a second tap or key press from running the exit twice.
        if (getEnabled()) {
            setEnabled(false)
            gameScene.setBackground(Skin.valueOf(prefs.selectedSkin))
            animateOut()
            // The 0.5 second delay matches the exit animations, so the menu replaces this content
            // only after they finish.
            animate { runDelayed(0.5f) { gameScene.setContent(MainMenuActor(gameScene, atlas))} }
        }
    }

    fun animateIn() {
        // If the selector rests at y = 40 with height 115, destVector is -155: it jumps up 155 and
        // slides back down to rest.
        val destVector = -(selector.y + selector.height)
        selector.moveBy(0f, -destVector)
        selector.animate { moveBy(0f, destVector, 0.5f, Interpolation.exp5) }
        label.moveBy(0f, 20f)
        label.animate { moveBy(0f, -20f, 0.5f, Interpolation.exp5) }
        btnBack.moveBy(-30f, 0f)
        btnBack.animate { moveBy(30f, 0f, 0.5f, Interpolation.sine) }
    }

    fun animateOut() {
        // Moves the selector up by its own top edge again, the reverse of animateIn.
        selector.animate { moveBy(0f, selector.height+selector.y, 0.5f, Interpolation.exp5) }
        label.animate { moveBy(0f, 20f, 0.5f, Interpolation.exp5) }
        btnCoins.animate { alpha(0f, 0.5f) }
        btnMoney.animate { alpha(0f, 0.5f) }
        btnRewardVideo.animate { alpha(0f, 0.5f) }
        // The back button slides 100 units left, farther than the 30 it came in from, so it leaves
        // the screen entirely.
        btnBack.animate { moveBy(-100f, 0f, 0.5f, Interpolation.sine) }
    }

}
