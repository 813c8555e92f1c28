/*
 * A Material filled button with one text and a caller-chosen container colour. Java callers see it
 * in class ActionButtons.
 */
@file:JvmName("ActionButtons")

package app.util

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A filled button with one text. */
@Composable
fun ActionButton(modifier: Modifier, text: String, color: Color, onClick: () -> Unit) {
    // Only the container colour is set, so the text colour comes from the button defaults.
    Button(onClick = onClick, modifier = modifier, colors = ButtonDefaults.buttonColors(containerColor = color)) {
        Text(text)
    }
}
