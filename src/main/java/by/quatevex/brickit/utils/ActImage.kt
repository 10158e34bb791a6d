/*
 * Image that calls onAct every frame, even while inactive, and runs its own actions only while
 * active is true.
 */
package by.quatevex.brickit.utils

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image

class ActImage(region: TextureRegion?) : Image(region) {
    var activated: Boolean = false
    var onAct: (() -> Unit)? = null
    var active = true

    override fun act(delta: Float) {
        onAct?.invoke()
        if (active)
            super.act(delta)
    }
}
