/*
 * Holds two fixed schemes, each twelve arrays of ten integers. The first uses only 0 and 1 in a
 * diagonal pattern that repeats every four rows, and the second uses only 0 and 2.
 */
package by.quatevex.brickit.utils

/**
 * Indexed as itemsSchemes[scheme][row][column], with scheme 0 or 1, row 0 to 11 and column 0 to 9.
 */
val itemsSchemes = arrayOf(
    arrayOf(
        arrayOf(1, 0, 0, 0, 1, 0, 0, 0, 1, 0),
        arrayOf(0, 1, 0, 0, 0, 1, 0, 0, 0, 1),
        arrayOf(0, 0, 1, 0, 0, 0, 1, 0, 0, 0),
        arrayOf(0, 0, 0, 1, 0, 0, 0, 1, 0, 0),
        arrayOf(1, 0, 0, 0, 1, 0, 0, 0, 1, 0),
        arrayOf(0, 1, 0, 0, 0, 1, 0, 0, 0, 1),
        arrayOf(0, 0, 1, 0, 0, 0, 1, 0, 0, 0),
        arrayOf(0, 0, 0, 1, 0, 0, 0, 1, 0, 0),
        arrayOf(1, 0, 0, 0, 1, 0, 0, 0, 1, 0),
        arrayOf(0, 1, 0, 0, 0, 1, 0, 0, 0, 1),
        arrayOf(0, 0, 1, 0, 0, 0, 1, 0, 0, 0),
        arrayOf(0, 0, 0, 1, 0, 0, 0, 1, 0, 0)
    ),

    arrayOf(
        arrayOf(2, 2, 0, 0, 2, 2, 0, 0, 2, 2),
        arrayOf(0, 0, 0, 2, 0, 0, 2, 0, 0, 0),
        arrayOf(0, 0, 2, 0, 0, 0, 0, 2, 0, 0),
        arrayOf(0, 2, 0, 0, 0, 0, 0, 0, 2, 0),
        arrayOf(2, 0, 0, 0, 2, 2, 0, 0, 0, 2),
        arrayOf(0, 0, 0, 2, 0, 0, 2, 0, 0, 0),
        arrayOf(0, 0, 2, 0, 0, 0, 0, 2, 0, 0),
        arrayOf(0, 2, 0, 0, 0, 0, 0, 0, 2, 0),
        arrayOf(0, 2, 0, 0, 2, 2, 0, 0, 2, 0),
        arrayOf(0, 0, 0, 2, 0, 0, 2, 0, 0, 0),
        arrayOf(0, 0, 2, 0, 0, 0, 0, 2, 0, 0),
        arrayOf(2, 0, 0, 2, 0, 0, 2, 0, 0, 2)
    )
)
