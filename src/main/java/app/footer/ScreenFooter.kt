package app.footer

import androidx.compose.runtime.Composable

/** The footer under the screens; the main screen gives it no content. */
@Composable
fun ScreenFooter(content: (@Composable () -> Unit)?) {
    content?.invoke()
}
