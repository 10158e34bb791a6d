package by.quatevex.brickit.actors

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Этот класс служит для отрисовки вспомогательной информации в дебаг режиме:
 * отображает свои границы и две боковые синие линии
 * от предыдущего safeX к последнему safeX игрового актёра
 *
 * @param safeW отступ боковых линий от safeX
 * @param safeY высота боковых линий
 * @param prevSafeX предыдущий safeX
 */
class SafeBoundsActor(
    private val gameActor: GameActor,
    private val safeW: Int,
    private val safeY: Float,
    prevSafeX: Float
) : Actor() {

    /**
     * Captured once at construction; later changes to the game actor's lastSafeX do not move the
     * drawn lines.
     */
    val px = prevSafeX
    val lx = gameActor.lastSafeX

    /**
     * Draws nothing when shapes is null.
     */
    override fun drawDebugBounds(shapes: ShapeRenderer?) {
        shapes?.rect(x, y, width, height, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE)
        // Each line runs from px at the bottom edge to lx at safeY above it, offset by safeW to
        // either side.
        shapes?.line(px - safeW, y, lx - safeW, y + safeY, Color.BLUE, Color.BLUE)
        shapes?.line(px + safeW, y, lx + safeW, y + safeY, Color.BLUE, Color.BLUE)
    }
}
