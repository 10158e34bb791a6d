/*
 * Runs one round of a falling-objects dodge game as a scene2d group. The constructor builds two
 * children: a world group holding the background, the animated character and its hit box, and a
 * GUI group holding the health bar, pause button, score label and coin counter. It also loads
 * audio according to preferences and hooks the screen's key listener. Every frame, act reads touch
 * and arrow keys to move the character, drains health, eases the world toward the character,
 * raises difficulty with elapsed score, and periodically spawns a wave of falling items around a
 * diagonal safe path, with optional coin and energy pick-ups. The paused and alive flags gate act;
 * pause, unpause and onLose set them and save coins and scores to prefs, and remove frees the
 * audio.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.DEBUG
import by.quatevex.brickit.Skin
import by.quatevex.brickit.screens.GameScreen
import by.quatevex.brickit.utils.ActImage
import by.quatevex.brickit.utils.Animator
import by.quatevex.brickit.utils.BRGroupActor
import by.quatevex.brickit.utils.animate
import by.quatevex.brickit.utils.createImage
import by.quatevex.brickit.utils.getCenterX
import by.quatevex.brickit.utils.getEnabled
import by.quatevex.brickit.utils.onAct
import by.quatevex.brickit.utils.onClicked
import by.quatevex.brickit.utils.setAlpha
import by.quatevex.brickit.utils.setCenterX
import by.quatevex.brickit.utils.setCenterY
import by.quatevex.brickit.utils.setZoomOnClick
import by.quatevex.brickit.utils.toTimeString

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import kotlin.math.abs

/**
 * gameScene supplies the screen size, scale, prefs, font and key listener slot; atlas supplies
 * every region drawn here, including those for the pause and score menus.
 */
class GameActor(val gameScene: GameScreen, val atlas: TextureAtlas) : BRGroupActor() {

    var pause: Actor? = null
    var pauseMenu: Group? = null
    var scoreMenu: Group? = null
    /**
     * act runs game logic only while paused is false and alive is true; onLose sets both, so a
     * lost round also stays frozen.
     */
    var paused = false
    var alive: Boolean = false
    var coinsCount: Int = 0

    /**
     * Smoothstep curve 3a² − 2a³: it starts and ends flat, for example 0.25 maps to 0.15625 and
     * 0.5 to 0.5.
     */
    var pickUpInterpolator: Interpolation = object : Interpolation() {
        override fun apply(a: Float): Float = a * a * (3 - 2 * a)
    }

    val fallItems = ArrayList<TextureAtlas.AtlasRegion>()
    /**
     * Unscaled screen size, because the whole group is scaled by game.scale in init; for example a
     * 720-wide screen at scale 4 gives w = 180.
     */
    var w: Float = gameScene.width / gameScene.game.scale
    var h: Float = gameScene.height / gameScene.game.scale

    /**
     * The difficulty values are set in init and then rewritten by updateDifficulty on every active
     * frame.
     */
    var fallSpeed = 0f
    var moveSpeed = 0f
    var cellSize = 50f
    /**
     * generatedSafeForTime counts down the seconds until the next wave. lastSafeX is the x where
     * the previous safe path ended, measured from the world center, and it becomes the start of
     * the next path.
     */
    var generatedSafeForTime = 0f
    var lastSafeX = 0f
    lateinit var game: Group
    lateinit var gui: Group
    lateinit var character: Animator
    lateinit var characterHitBox: Actor
    lateinit var scoreLabel: Label
    var score = 0f
    lateinit var coinsCountGroup: Group
    lateinit var coinsCountLabel: Label

    var health = 0f
    lateinit var healthView: Image
    lateinit var healthViewBg: Image

    var coinSound: Sound? = null
    var energySound: Sound? = null
    var damageSound: Sound? = null
    var moveSound: Sound? = null
    var backgroundMusic: Music? = null
    var moveSoundDelay = 0f

    /**
     * Counts waves since the last energy pick-up; act decrements it once per wave.
     */
    var energyLock: Int = 0

    /**
     * Kotlin's enum valueOf throws IllegalArgumentException when the stored name matches no Skin
     * constant.
     */
    val skin: Skin = Skin.valueOf(gameScene.game.prefs.selectedSkin)

    init {
        health = 1f
        alive = true
        fallSpeed = 50f
        moveSpeed = 70f
        energyLock = 3

        // findRegions returns an empty array for an unknown name, so a skin without its own
        // falling sprites uses the builder set.
        var fallItemRegions = atlas.findRegions("game_fall_" + skin.name)
        if (fallItemRegions.size == 0) fallItemRegions = atlas.findRegions("game_fall_builder")
        fallItemRegions.forEach { fallItems.add(it) }

        val characterTexture = atlas.findRegion("game_champ_" + skin.name)

        if (gameScene.game.prefs.soundOn) {
            coinSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coin.mp3"))
            energySound = Gdx.audio.newSound(Gdx.files.internal("sounds/energy.mp3"))
            damageSound = Gdx.audio.newSound(Gdx.files.internal("sounds/damage.mp3"))
            moveSound = Gdx.audio.newSound(Gdx.files.internal("sounds/move.mp3"))
        }
        if (gameScene.game.prefs.musicOn) {
            backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/background.mp3"))
        }
        // Only runs when music was created above; the track loops at a quarter of full volume.
        backgroundMusic?.let {
            it.isLooping = true
            it.volume = 0.25f
            it.play()
        }

        // Scaling the group lets every child use the unscaled w × h coordinates.
        scaleX = gameScene.game.scale
        scaleY = gameScene.game.scale

        coinsCount = gameScene.game.prefs.coinsCount

        game = Group()
        // The world group has zero size, so its position is the world origin; centering it at w/2
        // puts world x = 0 in the middle of the screen.
        game.setSize(0f, 0f)
        addActor(game)

        gui = Group()
        gui.setSize(w, h)
        addActor(gui)

        game.setCenterX(w / 2)

        var bg = atlas.findRegion("game_bg_" + skin.name)
        if (bg == null) bg = atlas.findRegion("game_bg_builder")
        val bgImage = Image(bg)
        // Centers the background on the world origin, so it spans equally left and right of x = 0.
        bgImage.setCenterX(0f)
        game.addActor(bgImage)

        // The character texture is a strip of 22×23 frames. Frame 0 is idle, and frames 1–6 make
        // the run cycle, 0.6 s per loop at 0.1 s per frame.
        val idle = Animation(1f, TextureRegion(characterTexture, 22 * 0, 0, 22, 23))
        val run = Animation(0.1f, TextureRegion(characterTexture, 22 * 1, 0, 22, 23),
                TextureRegion(characterTexture, 22 * 2, 0, 22, 23),
                TextureRegion(characterTexture, 22 * 3, 0, 22, 23),
                TextureRegion(characterTexture, 22 * 4, 0, 22, 23),
                TextureRegion(characterTexture, 22 * 5, 0, 22, 23),
                TextureRegion(characterTexture, 22 * 6, 0, 22, 23))
        run.playMode = Animation.PlayMode.LOOP

        character = Animator(hashMapOf("idle" to idle, "run" to run))
        character.setCenterX(0f)
        character.y = 21f
        // A bottom-center origin lets act mirror the sprite by flipping the sign of scaleX without
        // it jumping sideways.
        character.setOrigin(22 / 2f, 0f)
        character.play("run")

        game.addActor(character)

        // The hit box is 18×19, smaller than the 22×23 sprite, and act keeps its center x on the
        // character.
        characterHitBox = Actor()
        characterHitBox.setSize(18f, 19f)
        characterHitBox.setCenterX(character.getCenterX())
        characterHitBox.y = 21f
        game.addActor(characterHitBox)

        val offsetX: Float
        healthViewBg = Image(atlas.findRegion("health_bg"))
        healthViewBg.setCenterX(w / 2)
        healthViewBg.setCenterY(h - 11)
        // The bar starts 3 units inside its background. Its origin stays at the default left edge,
        // so updateHealth setting scaleX = health shrinks it toward the left.
        offsetX = healthViewBg.x
        gui.addActor(healthViewBg)

        healthView = Image(atlas.findRegion("health_bar"))
        healthView.x = offsetX + 3
        healthView.setCenterY(h - 11)
        gui.addActor(healthView)

        // the pause button is shown only when there is room right of the health bar
        if (w - healthViewBg.right > 16) {
            pause = Image(atlas.findRegion("btn_pause"))
            pause!!.setSize(13f, 13f)
            pause!!.setOrigin(Align.center)
            pause!!.setCenterY(h - 11)
            pause!!.x = w - 17
            pause!!.setZoomOnClick()
            pause!!.onClicked {
                // Clicks are ignored while the group is disabled, the round is lost, or a pause
                // menu is already open.
                if (this@GameActor.getEnabled() && alive && !paused) pause()
            }
            gui.addActor(pause)
        }

        scoreLabel = Label("", Label.LabelStyle(gameScene.game.font, Color.WHITE))
        scoreLabel.setAlignment(Align.center)
        scoreLabel.setSize(100f, 10f)
        scoreLabel.setCenterX(w / 2)
        scoreLabel.setCenterY(h - 23)
        gui.addActor(scoreLabel)

        coinsCountGroup = Group()
        coinsCountGroup.setCenterX(w / 2 - 20f)
        coinsCountGroup.y = 3f
        coinsCountGroup.addActor(createImage(atlas, "coin"))

        // Zero-pads to three digits: 7 shows as "007", and 1234 stays "1234".
        coinsCountLabel = Label(String.format("%03d", coinsCount), Label.LabelStyle(gameScene.game.font, Color.WHITE))
        coinsCountLabel.setAlignment(Align.left)
        coinsCountLabel.height = 12f
        coinsCountLabel.x = 15f
        coinsCountLabel.setCenterY(6f)
        coinsCountGroup.addActor(coinsCountLabel)

        gui.addActor(coinsCountGroup)
        // Back and Escape toggle the pause menu, but only while the round is alive and the group
        // enabled.
        gameScene.keyListener = {
            if (getEnabled() && alive) {
                if (it == Input.Keys.BACK || it == Input.Keys.ESCAPE) {
                    if (paused) unpause() else pause()
                }
            }
        }
        // Must run after every GUI actor exists, because it offsets and animates each of them.
        animateIn()
    }

    /**
     * Saves the coin count to prefs before showing the menu, so coins collected so far persist
     * even if the round is never finished.
     */
    fun pause() {
        pause?.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        gameScene.game.prefs.coinsCount = coinsCount
        gameScene.game.prefs.flush()

        pauseMenu = Group()
        pauseMenu!!.setSize(84f, 73f)
        // Origin at the center of the 84×73 menu.
        pauseMenu!!.setOrigin(42f, 36f)
        pauseMenu!!.addActor(createImage(atlas, "pause_label", 42f, 62f, Align.center))
        pauseMenu!!.addActor(createImage(atlas, "pause_bg"))

        val exit = createImage(atlas, "exit", 27f, 26f, Align.center)
        exit.setZoomOnClick()
        // The exit handler gets this instance, so it can reach the screen, prefs and the current
        // round state.
        exit.onClicked(PauseMenuLambda(this))
        pauseMenu!!.addActor(exit)

        val resume = createImage(atlas, "resume", 58f, 26f, Align.center)
        resume.setZoomOnClick()
        resume.onClicked { unpause() }
        pauseMenu!!.addActor(resume)

        pauseMenu!!.setCenterX(w / 2)
        // Starts centered 42 units above the top edge. The slide of 42 + h/2 then ends it at h/2:
        // with h = 320 it starts at 362, moves by −202 and rests at 160.
        pauseMenu!!.setCenterY(this.h + 42f)

        // slide the menu down from above the screen
        pauseMenu!!.animate { moveBy(0f, -(42f + this@GameActor.h / 2), 0.5f, Interpolation.exp5) }
        gui.addActor(pauseMenu)
        paused = true
    }

    fun unpause() {
        // Applies the exact opposite offsets that pause applied, so the button and menu return to
        // where pause found them, and the menu reference is cleared.
        pause?.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }

        pauseMenu?.animate { moveBy(0f, 42f + this@GameActor.h / 2, 0.5f, Interpolation.exp5) }
        paused = false
        pauseMenu = null
    }

    fun onLose() {
        alive = false
        // Setting paused stops all frame logic in act. Clearing alive makes updateHealth, the key
        // listener and the pause button ignore input.
        paused = true

        val prefs = gameScene.game.prefs
        var bestScore = prefs.bestScore
        // Score is seconds survived, truncated to whole seconds.
        val currentScore = score.toInt()

        if (currentScore > bestScore) {
            bestScore = currentScore
            prefs.bestScore = bestScore
        }
        prefs.gamesPlayed++
        prefs.coinsCount = coinsCount
        val totalGamePlayed = prefs.gamesPlayed
        prefs.flush()

        healthViewBg.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        healthView.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        pause?.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        scoreLabel.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        coinsCountGroup.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }

        scoreMenu = Group()
        scoreMenu!!.setSize(120f, 150f)
        scoreMenu!!.setOrigin(60f, 75f)
        scoreMenu!!.setCenterX(this.w / 2)
        // A 120×150 menu centered 75 units above the top edge, which slides down to the screen
        // center.
        scoreMenu!!.setCenterY(this.h + 75)

        scoreMenu!!.addActor(createImage(atlas, "game_over", 60f, 133f, Align.center))
        scoreMenu!!.addActor(createImage(atlas, "game_over_bg"))

        // The three buttons sit on one row at x = 17, 48 and 79, spaced 31 units apart.
        val exit = createImage(atlas, "exit", 17f, 16f, Align.bottomLeft)
        exit.setZoomOnClick()
        exit.onClicked(OnLoseMenuLambda(this, bestScore, currentScore))
        scoreMenu!!.addActor(exit)

        val resume = createImage(atlas, "resume", 48f, 16f, Align.bottomLeft)
        resume.setZoomOnClick()
        resume.onClicked(OnLoseRestartLambda(this, bestScore, currentScore))
        scoreMenu!!.addActor(resume)

        val share = createImage(atlas, "share", 79f, 16f, Align.bottomLeft)
        share.setZoomOnClick()
        share.onClicked {
            // Reads score at click time; act no longer advances it after a loss, so it matches
            // currentScore.
            gameScene.game.gameActionsProvider.share(score.toInt().toTimeString())
        }
        scoreMenu!!.addActor(share)

        scoreMenu!!.animate { moveBy(0f, -(75f + this@GameActor.h / 2), 0.5f, Interpolation.exp5) }

        val bestScoreLabel = Label(bestScore.toTimeString(), Label.LabelStyle(gameScene.game.font, Color.WHITE))
        bestScoreLabel.setSize(24f, 13f)
        bestScoreLabel.setAlignment(Align.center)
        bestScoreLabel.setPosition(21f, 70f)
        scoreMenu!!.addActor(bestScoreLabel)

        val scoreLabelNew = Label(currentScore.toTimeString(), Label.LabelStyle(gameScene.game.font, Color.WHITE))
        scoreLabelNew.setSize(24f, 13f)
        scoreLabelNew.setAlignment(Align.center)
        scoreLabelNew.setPosition(74f, 70f)
        scoreMenu!!.addActor(scoreLabelNew)
        gui.addActor(scoreMenu)

        // The fullscreen ad takes priority on every fifth game when ads are on. Otherwise the rate
        // dialog shows every third game while not rated. For example, game 10 shows an ad, game 9
        // the dialog, and game 15 an ad, or the dialog if ads are off.
        if (gameScene.game.isAdsOn && totalGamePlayed % 5 == 0) {
            gameScene.game.gameActionsProvider.showFullScreenAds()
        } else if (!gameScene.game.isRated && totalGamePlayed % 3 == 0) {
            gameScene.game.gameActionsProvider.showRateDialog()
        }
    }

    /**
     * Ramps linearly over the first 180 seconds of score. At 90 s, delta = 0.5 gives fall 75, move
     * 85 and cell 40. From 180 s on, the values stay fixed at 100, 100 and 30.
     */
    fun updateDifficulty() {
        val delta = MathUtils.clamp(score / 180f, 0f, 1f)
        fallSpeed = 50f + 50f * delta
        moveSpeed = 70f + 30f * delta
        cellSize = 50f - 20f * delta
    }

    override fun act(delta: Float) {
        super.act(delta)
        // super.act runs first and unconditionally, so actions such as menu slides keep playing
        // while the round is paused or lost.
        if (!paused && getEnabled() && alive) {
            var move = 0f
            // Checks up to 20 pointers. The first touch below the top 20 scaled pixels steers by
            // which half of this actor's width it is on, and break stops further touches from
            // counting.
            for (i in 0 until 20) {
                if (Gdx.input.isTouched(i) && Gdx.input.getY(i) > 20 * gameScene.game.scale) {
                    move += if (Gdx.input.getX(i) > this@GameActor.width / 2) 1f else -1f
                    break
                }
            }

            if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) move -= 1f
            if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) move += 1f

            // A touch and a key in the same direction still give 1. Opposite inputs cancel to 0,
            // so the character stands idle.
            move = MathUtils.clamp(move, -1f, 1f)
            moveSoundDelay -= delta
            if (abs(move) < 0.01f) {
                character.play("idle")
            } else {
                if (moveSoundDelay < 0) {
                    moveSound?.play(0.15f)
                    moveSoundDelay = 0.25f
                }
                character.play("run")
                // move is −1 or 1 here, so this only sets the facing direction and keeps the scale
                // magnitude.
                character.scaleX = abs(character.scaleX) * move
                // Speed scales with health: full health moves at 1×, zero health at 0.5×.
                move *= 0.5f + health * 0.5f

                // The character stays within ±100 world units of the world origin.
                character.setCenterX(MathUtils.clamp(character.getCenterX() + delta * move * moveSpeed, -100f, 100f))
                characterHitBox.setCenterX(character.getCenterX())
                // Moving costs 1/30 health per second on top of the constant 1/120, so moving
                // nonstop empties full health in 24 s and standing takes 120 s. canKill is false,
                // so this drain floors health at 0 instead of ending the round.
                updateHealth(-delta / 30, false)
            }
            updateHealth(-delta / 120, false)

            // ease the world so the character stays near the screen center
            val offset = this@GameActor.w / 2 - MathUtils.clamp(character.getCenterX(), -110 + this@GameActor.w / 2, 110 - this@GameActor.w / 2)
            game.setCenterX((offset - game.getCenterX()) * delta * 10 + game.getCenterX())

            // Difficulty is computed from score before this frame's delta is added.
            updateDifficulty()
            score += delta
            scoreLabel.setText(score.toInt().toTimeString())
            generatedSafeForTime -= delta
            if (generatedSafeForTime < 0) {
                val startSafeX = lastSafeX
                // Steps 30–100 units in a random direction. If the screen edge clamp shrinks the
                // step below 30, the step goes the other way instead. With w = 180, lastSafeX 80
                // and a step of +50, the clamp gives 90 (only 10 away), so the result is 30.
                val safeXStep = MathUtils.random(30f, 100f) * (if (MathUtils.random(-1f, 1f) > 0) 1 else -1)
                lastSafeX = MathUtils.clamp(lastSafeX + safeXStep, -this@GameActor.w / 2, this@GameActor.w / 2)
                if (abs(lastSafeX - startSafeX) < 30) {
                    lastSafeX = MathUtils.clamp(lastSafeX - safeXStep, -this@GameActor.w / 2, this@GameActor.w / 2)
                }
                // The wave is between a third and half of the screen height tall.
                val safeY = MathUtils.random(this@GameActor.h / 3, this@GameActor.h / 2)
                val safePlaceWidth = 15
                // Rows extend 50 units past each screen side, so items also fall just outside the
                // view.
                val width = this@GameActor.w + 100
                // Each item is offset randomly by up to ±(cellSize − 10) in both axes: ±40 at the
                // start and ±20 at full difficulty.
                val jitter = cellSize - 10

                // fill the rows with falling items, leaving a path from the previous safe x to the new one
                var y = 0f
                while (y < safeY) {
                    // Interpolates the gap center linearly with row height, from startSafeX at the
                    // bottom row to lastSafeX at the top, so each wave's path begins where the
                    // previous one ended.
                    val safePlaceX = startSafeX + (lastSafeX - startSafeX) * (y / safeY)
                    val xm = safePlaceX - safePlaceWidth
                    val xp = safePlaceX + safePlaceWidth
                    var x = -width / 2
                    while (x < width / 2) {
                        // Treats a cell as spanning x to x + 22 and skips it when that span
                        // overlaps the 30-wide gap between xm and xp.
                        if (22 + x < xm || x > xp) {
                            // Rows start 25 units above the screen top, with y stacking the wave
                            // further upward.
                            spamFallItem(MathUtils.random(-jitter, jitter) + x, this@GameActor.h + MathUtils.random(-jitter, jitter) + y + 25)
                        }
                        x += cellSize
                    }
                    y += cellSize
                }

                // Half of the waves get one coin, placed anywhere up to 50 units past either
                // screen edge and within the wave's height.
                if (MathUtils.random(1f) > 0.5) {
                    val xc = MathUtils.random(-this@GameActor.w / 2 - 50, this@GameActor.w / 2 + 50)
                    spamPickUp(xc, MathUtils.random(0f, safeY) + this@GameActor.h, "coin") {
                        coinSound?.play()
                        coinsCount++
                        coinsCountLabel.setText(String.format("%03d", coinsCount))
                    }
                }
                // Once the lock goes below 0, energy spawns with probability 1 − max(0.3, health):
                // 70% at health 0.2 and 10% at 0.9. When the lock drops below −3, energy spawns
                // regardless of health.
                this.energyLock--
                if ((MathUtils.random(1f) > Math.max(0.3f, health) && this.energyLock < 0) || this.energyLock < -3) {
                    // This blocks energy for the next two waves. The counter is decremented
                    // before the check, so it must reach -1 first, on the third.
                    this.energyLock = 2
                    val xc = MathUtils.random(-this@GameActor.w / 2 - 50, this@GameActor.w / 2 + 50)
                    spamPickUp(xc, MathUtils.random(0f, safeY) + this@GameActor.h, "energy") {
                        energySound?.play()
                        // Restores a third of the bar, capped at 1 by updateHealth.
                        updateHealth(0.33f, false)
                    }
                }

                // In debug builds, draws the two edges of the safe path and moves them at
                // fallSpeed, the same speed as the wave, so they stay over it.
                if (DEBUG) {
                    val safeBounds = object : Actor() {
                        override fun drawDebug(shapes: ShapeRenderer) {
                            super.drawDebug(shapes)
                            val cx = x + width / 2
                            shapes.line(cx + startSafeX - safePlaceWidth, y, cx + lastSafeX - safePlaceWidth, y + safeY)
                            shapes.line(cx + startSafeX + safePlaceWidth, y, cx + lastSafeX + safePlaceWidth, y + safeY)
                        }
                    }
                    safeBounds.setSize(width, safeY)
                    safeBounds.setPosition(-width / 2f, this@GameActor.h + 25)
                    safeBounds.animate {
                        moveBy(0f, -(this@GameActor.h + 25 + safeY), (this@GameActor.h + 25 + safeY) / fallSpeed, Interpolation.linear)
                    }
                    game.addActor(safeBounds)
                }
                // Schedules the next wave for when this one has fallen its own height plus half a
                // cell. With safeY 120, cellSize 50 and fallSpeed 50, that is 2.9 s, so the waves
                // stack without a gap.
                generatedSafeForTime = (safeY + cellSize / 2) / fallSpeed
            }
        }
    }

    fun spamFallItem(initialX: Float, initialY: Float) {
        // MathUtils.random(int, int) includes both bounds, so every region in fallItems can be
        // picked.
        val index = MathUtils.random(0, fallItems.size - 1)
        val fallItem = ActImage(fallItems[index])
        fallItem.setPosition(initialX, initialY)
        fallItem.setOrigin(fallItem.width / 2, fallItem.height / 2)
        // The movement and per-frame check objects get this instance and the chosen region index,
        // so they can read game state and call back into it.
        fallItem.animate(FallItemMoveActions(fallItem, this, initialX, initialY, index))
        fallItem.onAct(FallItemCheck(fallItem, this, initialX, initialY, index))
        game.addActor(fallItem)
    }

    /**
     * Works like spamFallItem for collectibles; onPick holds the reward and is handed to both the
     * movement and the check objects.
     */
    fun spamPickUp(initialX: Float, initialY: Float, sprite: String, onPick: () -> Unit) {
        val fallItem = createImage(atlas, sprite)
        fallItem.setPosition(initialX, initialY)
        fallItem.setOrigin(fallItem.width / 2, fallItem.height / 2)
        fallItem.animate(PickUpMoveActions(fallItem, this, initialX, initialY, onPick))
        fallItem.onAct(PickUpCheck(fallItem, this, initialX, initialY, onPick))
        game.addActor(fallItem)
    }

    /**
     * Does nothing after a loss. Health is capped at 1, and only a value below 0 counts as death:
     * callers passing canKill = false floor it at 0, while the default ends the round. For
     * example, health 0.1 with value −0.25 triggers onLose.
     */
    fun updateHealth(value: Float, canKill: Boolean = true) {
        if (alive) {
            health += value
            if (health > 1f) health = 1f
            if (health < 0) {
                if (canKill) onLose()
                else health = 0f
            }
            healthView.scaleX = health
        }
    }

    fun playSmokeEffect(x: Float, y: Float) {
        // Six frames at 0.1 s make 0.6 s of animation, which matches the delay before the actor
        // removes itself.
        val smokeEffect = Animator(Animation(0.1f, atlas.findRegion("smoke1"), atlas.findRegion("smoke2"), atlas.findRegion("smoke3"), atlas.findRegion("smoke4"), atlas.findRegion("smoke5"), atlas.findRegion("smoke6")))
        smokeEffect.setPosition(x, y)
        smokeEffect.animate {
            delay(0.6f)
            remove()
        }
        game.addActor(smokeEffect)
    }

    override protected fun setStage(stage: Stage?) {
        super.setStage(stage)
        // In debug builds, outlines every actor on the stage once this group is added to it.
        if (DEBUG && stage != null) stage.setDebugAll(true)
    }

    /**
     * Reverses the layout for leaving the screen: menus slide up, GUI parts slide off their edges,
     * the world group returns to its start position and the character fades out.
     */
    fun animateOut() {
        pauseMenu?.animate { moveBy(0f, 42f + this@GameActor.h / 2, 0.5f, Interpolation.exp5) }
        scoreMenu?.animate { moveBy(0f, 75f + this@GameActor.h / 2, 0.5f, Interpolation.exp5) }

        healthViewBg.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        healthView.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        pause?.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        scoreLabel.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }
        coinsCountGroup.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }

        game.animate { moveTo(this@GameActor.w / 2, 0f, 0.5f, Interpolation.exp5) }
        character.animate { alpha(0f, 0.5f) }
    }

    fun animateIn() {
        // Each GUI piece is first pushed off screen by the same offset it then animates back, so
        // its final position is unchanged and only the slide-in shows.
        healthViewBg.moveBy(0f, 30f)
        healthViewBg.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }
        healthView.moveBy(0f, 30f)
        healthView.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }
        pause?.moveBy(0f, 30f)
        pause?.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }
        scoreLabel.moveBy(0f, 30f)
        scoreLabel.animate { moveBy(0f, -30f, 0.5f, Interpolation.exp5) }
        coinsCountGroup.moveBy(0f, -30f)
        coinsCountGroup.animate { moveBy(0f, 30f, 0.5f, Interpolation.exp5) }

        character.setAlpha(0f)
        character.animate { alpha(1f, 0.5f) }
    }

    /**
     * Sound and Music hold native resources that must be disposed explicitly. The null-safe calls
     * skip whatever preferences left unloaded.
     */
    override fun remove(): Boolean {
        coinSound?.dispose()
        energySound?.dispose()
        damageSound?.dispose()
        moveSound?.dispose()
        backgroundMusic?.dispose()
        return super.remove()
    }
}
