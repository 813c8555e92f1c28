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
    val onScaleChanged: ScrollableState,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        change: Any?,
        dragAmount: Any?,
    ): Any? {
        val drag = change as PointerInputChange
        val delta = dragAmount as Float
        drag.consume()
        val offset = offsetState
        val moved = offset.floatValue + delta
        val size = sizeState
        val height = size.intValue
        // The offset is clamped to the range 0 to max times height: max 0.5 and height 800 allow
        // at most 400.
        offset.floatValue = moved.coerceIn(0.0f, maxState.value * height)
        // The scale change follows the drag as a fraction of height: delta 40, height 800 and
        // scale 2 give 0.1.
        val factor = delta / size.intValue
        val scrollAmount = scaleState.value * factor
        scope.launch(
            block = { onScaleChanged.scrollBy(scrollAmount) },
        )
        return Unit
    }
}
