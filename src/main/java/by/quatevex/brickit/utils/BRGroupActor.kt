/*
 * A Group whose onAttach hook does nothing unless overridden.
 */
package by.quatevex.brickit.utils

import com.badlogic.gdx.scenes.scene2d.Group

open class BRGroupActor : Group() {

    open fun onAttach() {
    }
}
