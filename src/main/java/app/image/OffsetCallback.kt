/*
 * Stores the measured height from the layout coordinates into an int state each time it is called.
 */
package app.image

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

class OffsetCallback(
    val target: MutableIntState,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        val coordinates = result as LayoutCoordinates
        // Both kinds write the same value, so kind does not change the result; an argument that is
        // not LayoutCoordinates throws at the cast above.
        when (kind) {
            0 -> {
                // the low 32 bits of the packed size hold the height
                target.intValue = coordinates.size.height
            }

            else -> {
                target.intValue = coordinates.size.height
            }
        }
        return Unit
    }
}
