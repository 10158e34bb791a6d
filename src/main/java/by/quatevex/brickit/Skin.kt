/*
 * Lists the player skins in a fixed order; previous and next step through that order and wrap
 * around at both ends.
 */
package by.quatevex.brickit

enum class Skin {
    builder, cat, duck, ninja, ufo, zombie, nerd;

    fun previous(): Skin {
        var pos = Skin.values().indexOf(this) - 1
        if (pos < 0) pos = Skin.values().size - 1

        return Skin.values()[pos]
    }

    fun next(): Skin {
        var pos = Skin.values().indexOf(this) + 1
        if (pos >= Skin.values().size) pos = 0

        return Skin.values()[pos]
    }
}
