/*
 * Draws a full-screen coloured layer with a spinner centred above one line of white text. It keeps
 * no state, so the caller decides when it is composed and what it says.
 */
package app.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A full-screen overlay with a progress indicator and [message] (loading, errors, the app-open ad). */
@Composable
fun AdOverlay(message: String) {
    // fillMaxSize comes before background, so the colour covers the whole screen and not only the
    // area of the spinner and text.
    Column(
        Modifier.fillMaxSize().background(Color(0xCC000000)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(message, color = Color.White)
    }
}
