/*
 * Wraps content in a Box that writes its layout coordinates into the caller's state on each global
 * positioning, like ActionLayout but without an indicator.
 */
package app.textselection

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

@Composable
fun ContentLayout(
    modifier: Modifier,
    state: MutableState<LayoutCoordinates?>,
    content: @Composable () -> Unit
) {
    // Remembered, so the modifier gets the same lambda on each recomposition.
    val onPositioned: (LayoutCoordinates) -> Unit = remember { { state.value = it } }
    Box(
        modifier = modifier.onGloballyPositioned(onPositioned),
        propagateMinConstraints = true
    ) {
        content()
    }
}
