package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import common.LabelText

/** A short label on a chip, on one line when [singleLine]. */
@Composable
fun ChipText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, singleLine: Boolean = false) {
    LabelText(text, modifier, if (singleLine) 1 else Int.MAX_VALUE, color)
}
