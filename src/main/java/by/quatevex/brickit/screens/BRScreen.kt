/*
 * Base stage for screens, which fill themselves in open() and take a completion callback in
 * close().
 */
package by.quatevex.brickit.screens

import com.badlogic.gdx.scenes.scene2d.Stage

abstract class BRScreen : Stage() {
    abstract fun open()
    abstract fun close(onFinish: () -> Unit)
}
