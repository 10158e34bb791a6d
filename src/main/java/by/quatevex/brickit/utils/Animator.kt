/*
 * Animator is an Image that plays a libGDX Animation: act adds elapsed time to delta, and draw
 * puts the key frame for that time into a shared drawable before drawing. The map constructor lets
 * play switch between named animations by name.
 */
package by.quatevex.brickit.utils

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

class Animator(animation: Animation<TextureRegion>) : Image() {
    /**
     * Starts on the map's first entry, so an empty map throws NoSuchElementException; the property
     * initializers run first, so animMap exists when putAll runs.
     */
    constructor(map: Map<String, Animation<TextureRegion>>) : this(map.entries.first().value) {
        animMap.putAll(map)
    }

    var delta = 0F
    var animMap = hashMapOf<String, Animation<TextureRegion>>()

    var current = animation
    var frameDrawable = TextureRegionDrawable()

    init {
        val frame = animation.getKeyFrame(0F)
        // The actor is sized from the frame at time zero.
        setSize(frame.regionWidth.toFloat(), frame.regionHeight.toFloat())
        drawable = frameDrawable
    }

    var currentAnimation = ""

    fun play(animName: String) {
        if (currentAnimation != animName) {
            currentAnimation = animName
            // An unknown name keeps the current animation, but the name is still recorded and the
            // time is reset.
            current = animMap[animName] ?: current
            delta = 0F
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        this.delta += delta
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        frameDrawable.region = current.getKeyFrame(delta)
        super.draw(batch, parentAlpha)
    }
}
