/*
 * Wraps content in a Box that writes its layout coordinates into caller-owned state whenever it is
 * positioned, and places an action indicator after the content, wired to the action callback.
 * Because min constraints propagate, both children are laid out at least at the Box's minimum
 * size.
 */
package app.textselection

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import app.indicator.ActionIndicator

@Composable
fun ActionLayout(
    modifier: Modifier,
    state: MutableState<LayoutCoordinates?>,
    content: @Composable () -> Unit,
    indicator: ActionIndicator,
    onAction: () -> Unit,
) {
    // Remembered, so the same callback instance is reused across recompositions.
    val onPositioned: (LayoutCoordinates) -> Unit = remember { { state.value = it } }
    Box(
        modifier = modifier.onGloballyPositioned(onPositioned),
        propagateMinConstraints = true
    ) {
        content()

        indicator.Content(onAction)
    }

}
