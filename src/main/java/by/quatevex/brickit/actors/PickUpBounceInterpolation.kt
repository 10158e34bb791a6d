/*
 * Easing curve whose bounces come faster as the input nears 1.
 */
package by.quatevex.brickit.actors

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.pow

// Bouncing ease-out: oscillates with a decaying amplitude towards 1.
class PickUpBounceInterpolation : Interpolation() {
    override fun apply(a: Float): Float {
        val x = a.pow(3F)
        // Returns 0 at a=0 and 1 at a=1; it touches 1 wherever cos is zero: a ≈ 0.55, 0.79 and
        // 0.94.
        return 1 - (MathUtils.cos(x * PI.toFloat() * 3).absoluteValue * (1 - a))
    }
}
