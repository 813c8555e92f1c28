/*
 * Handles a vertical drag. It consumes the pointer change and moves a float offset, clamped to the
 * range from 0 to maxState times height. It then launches a coroutine that scrolls the list by a
 * share of the drag scaled by scaleState.
 */
package app.image

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DragChangeHandler(
    val scope: CoroutineScope,
    val offsetState: MutableFloatState,
    val sizeState: IntState,
    val maxState: State<Float>,
    val scaleState: State<Float>,
    val scrollState: ScrollableState,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        change: Any?,
        dragAmount: Any?,
    ): Any? {
        val drag = change as PointerInputChange
        val delta = dragAmount as Float
        drag.consume()
        val moved = offsetState.floatValue + delta
        val height = sizeState.intValue
        // coerceIn throws IllegalArgumentException if maxState.value * height is negative; with
        // height 0 the offset is pinned to 0.
        offsetState.floatValue = moved.coerceIn(0.0f, maxState.value * height)
        // The list scrolls by the drag as a fraction of height, times scale: delta 40, height 800 and
        // scale 2 give 0.1.
        val factor = delta / sizeState.intValue
        // With height 0 the division above yields infinity or NaN, and that value is passed on to
        // scrollBy.
        val scrollAmount = scaleState.value * factor
        // Each drag event launches a separate coroutine, so this callback returns without waiting
        // for the scroll.
        scope.launch(
            block = { scrollState.scrollBy(scrollAmount) },
        )
        return Unit
    }
}
