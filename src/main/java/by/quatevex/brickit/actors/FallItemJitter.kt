/*
 * Shakes an item with three quick random moves of up to one unit per axis, then one slower move
 * back.
 */
package by.quatevex.brickit.actors

import by.quatevex.brickit.utils.ActionsBuilder

import com.badlogic.gdx.math.MathUtils

internal object FallItemJitter : ((ActionsBuilder) -> Unit) {

    override fun invoke(builder: ActionsBuilder) {
        val xc1 = MathUtils.random(-1f, 1f)
        val xc2 = MathUtils.random(-1f, 1f)
        val xc3 = MathUtils.random(-1f, 1f)
        val yc1 = MathUtils.random(-1f, 1f)
        val yc2 = MathUtils.random(-1f, 1f)
        val yc3 = MathUtils.random(-1f, 1f)
        // Each step takes 0.05s, so the shake lasts 0.35s in total and strays at most 3 units per
        // axis.
        builder.moveBy(xc1, yc1, 0.05f)
        builder.moveBy(xc2, yc2, 0.05f)
        builder.moveBy(xc3, yc3, 0.05f)
        // undo the three random steps so the item ends where it started
        builder.moveBy(-(xc1 + xc2 + xc3), -(yc1 + yc2 + yc3), 0.2f)
    }

}
