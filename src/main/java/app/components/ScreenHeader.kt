package app.components

import androidx.compose.runtime.Composable

/** The top edge of a screen's bar: the given [content] above the bar's row. */
@Composable
fun ScreenHeader(content: @Composable () -> Unit) {
    content()
}
