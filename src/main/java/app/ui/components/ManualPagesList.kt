package app.ui.components

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import app.image.DragChangeHandler
import app.image.OffsetCallback
import app.ui.util.ScrollbarIndicator
import kotlin.math.roundToInt

/**
 * The manual's pages, [pageWidth] wide, with the scroll handle over their right edge: its offset in
 * the track follows the list, and dragging it scrolls the list by the same share of the pages.
 */
@Composable
fun ManualPagesList(
    modifier: Modifier,
    pageWidth: Dp,
    pageCount: Int,
    state: LazyListState,
    content: LazyListScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    // the track's height, the handle's height and its offset in the track, in pixels
    val trackHeight = remember { mutableIntStateOf(0) }
    val handleHeight = remember { mutableIntStateOf(0) }
    val offset = remember { mutableFloatStateOf(0f) }
    val dragging = remember { mutableStateOf(false) }
    // the handle's top goes down to the track's height less its own, as a share of the track
    val max = remember { derivedStateOf { 1f - handleHeight.intValue / trackHeight.intValue.coerceAtLeast(1).toFloat() } }
    // the pages' whole height, from a shown page's height
    val scale = remember { derivedStateOf { (state.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0) * pageCount.toFloat() } }
    // the handle follows the list: the pages scrolled past, as a share of all, down the track
    LaunchedEffect(state) {
        snapshotFlow {
            val page = state.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 1
            (state.firstVisibleItemIndex + state.firstVisibleItemScrollOffset / page.toFloat()) / pageCount * trackHeight.intValue
        }.collect { offset.floatValue = it.coerceIn(0f, max.value * trackHeight.intValue) }
    }
    Box(modifier.onGloballyPositioned { OffsetCallback(trackHeight, 0)(it) }) {
        LazyColumn(Modifier.width(pageWidth).align(Alignment.TopCenter), state = state, content = content)
        ScrollbarIndicator(
            Modifier.align(Alignment.TopEnd).offset { IntOffset(0, offset.floatValue.roundToInt()) }
                .onGloballyPositioned { OffsetCallback(handleHeight, 1)(it) }
                .pointerInput(state) {
                    val onDrag = DragChangeHandler(scope, offset, trackHeight, max, scale, state)
                    detectVerticalDragGestures(
                        onDragStart = { dragging.value = true },
                        onDragEnd = { dragging.value = false },
                        onDragCancel = { dragging.value = false },
                        onVerticalDrag = { change, amount -> onDrag(change, amount) },
                    )
                },
            state.isScrollInProgress,
            dragging.value,
            state.firstVisibleItemIndex + 1,
            (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1,
            pageCount,
        )
    }
}
