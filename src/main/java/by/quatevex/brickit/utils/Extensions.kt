/*
 * Extension helpers for scene2d actors: factories that build ActImage from atlas regions,
 * shortcuts for click, press and release listeners, property access to enabled, alpha and center
 * coordinates, per-frame callbacks, a time formatter and box overlap tests. The factory overloads
 * all lead to one that centers the origin and positions the image. setZoomOnClick joins onPressed,
 * onReleased and animate to scale the actor.
 */
package by.quatevex.brickit.utils

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align

fun createImage(atlas: TextureAtlas, region: String): ActImage =
    createImage(atlas, region, 0F, 0F, Align.bottomLeft)

fun createImage(atlas: TextureAtlas, region: String, x: Float, y: Float, align: Int): ActImage =
    createImage(atlas, region, x, y, align, null)

fun createImage(
    atlas: TextureAtlas,
    region: String,
    x: Float,
    y: Float,
    align: Int,
    onClicked: ((Actor) -> Unit)? = null
): ActImage {
    val image = ActImage(atlas.findRegion(region))
    // A centered origin makes scaling, such as setZoomOnClick, grow and shrink around the middle.
    image.setOrigin(image.width / 2, image.height / 2)
    // The point (x, y) is matched to the image's corner or edge named by align.
    image.setPosition(x, y, align)
    if (onClicked != null) {
        image.onClicked(onClicked)
    }
    return image
}

/**
 * Without the rename, this extension would compile to the same JVM signature as the five-argument
 * top-level createImage.
 */
@JvmName("createAtlasImage")
fun TextureAtlas.createImage(region: String, x: Float = 0F, y: Float = 0F, align: Int = Align.bottomLeft): ActImage =
    createImage(this, region, x, y, align)

fun Actor.onClicked(onClicked: (Actor) -> Unit) {
    addListener(
        object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                onClicked.invoke(this@onClicked)
                // The callback runs before ClickListener's own click handling.
                super.clicked(event, x, y)
            }
        }
    )
}

fun Actor.onPressed(onPressed: (Actor) -> Unit) {
    addListener(
        object : ClickListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                onPressed.invoke(this@onPressed)
                // Returning super's result keeps ClickListener tracking the press, so touchUp
                // still arrives.
                return super.touchDown(event, x, y, pointer, button)
            }
        }
    )
}

fun Actor.onReleased(onReleased: (Actor) -> Unit) {
    addListener(
        object : ClickListener() {
            override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
                onReleased.invoke(this@onReleased)
                super.touchUp(event, x, y, pointer, button)
            }
        }
    )
}

/**
 * Pressing scales the actor to min over 0.1 seconds, and releasing scales it back to max.
 */
fun Actor.setZoomOnClick(min: Float = .9f, max: Float = 1f) {
    onPressed {
        it.animate {
            scaleTo(min, min, .1f)
        }
    }

    onReleased {
        it.animate {
            scaleTo(max, max, .1f)
        }
    }
}

/**
 * The accessors are renamed so they do not clash with the explicit getter and setter functions
 * below.
 */
@get:JvmName("isEnabledProperty") @set:JvmName("enabledProperty")
var Actor.enabled: Boolean
    get() = touchable == Touchable.enabled
    set(value) {
        touchable = if (value) Touchable.enabled else Touchable.disabled
    }

@set:JvmName("alphaProperty")
var Actor.alpha: Float
    get() = color.a
    set(value) {
        color.a = value
    }

@get:JvmName("centerXProperty") @set:JvmName("centerXProperty")
var Actor.centerX: Float
    get() = x + width / 2
    set(value) {
        x = value - width / 2
    }

@set:JvmName("centerYProperty")
var Actor.centerY: Float
    get() = y + height / 2
    set(value) {
        y = value - height / 2
    }

// The accessor forms that GameActor, ShopActor and the game-over lambdas call.
fun Actor.getCenterX() = centerX
fun Actor.setCenterX(value: Float) { centerX = value }
fun Actor.setCenterY(value: Float) { centerY = value }
fun Actor.getEnabled() = enabled
fun Actor.setEnabled(value: Boolean) { enabled = value }
fun Actor.setAlpha(value: Float) { alpha = value }

/**
 * An ActImage keeps a single onAct callback, so each call replaces the last one. Other actors get
 * a run action repeated without end (count -1).
 */
fun Actor.onAct(act: () -> Unit) {
    if (this is ActImage) {
        onAct = act
    } else {
        addAction(Actions.repeat(-1, Actions.run { act() }))
    }
}

fun Int.toTimeString(): String {
    // Seconds become minutes and zero-padded seconds, for example 125 gives "2:05".
    return String.format("%d:%02d", this / 60, this % 60)
}

// Whether the ranges [a1, a2] and [b1, b2] overlap.
fun intercept(a1: Float, a2: Float, b1: Float, b2: Float) = Math.max(a1, b1) <= Math.min(a2, b2)

/**
 * Compares unscaled, unrotated bounds in x, y, width and height on both axes.
 */
fun Actor.hit(actor: Actor) = intercept(x, right, actor.x, actor.right) && intercept(y, top, actor.y, actor.top)

fun Actor.animate(builder: ActionsBuilder.() -> Unit) {
    addAction(ActionsBuilder().apply { builder() }.build())
}

@JvmName("animateActor")
fun animate(actor: Actor, builder: ActionsBuilder.() -> Unit) = actor.animate(builder)
