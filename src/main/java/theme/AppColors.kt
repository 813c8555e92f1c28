package theme

import androidx.compose.ui.graphics.Color

/** The app's colours that the list items use. */
object AppColors {
    val ItemBackground = Color(0xFFF1F1F1)
    val Text = Color(0xFF1C1C1C)
    val Divider = Color(0xFFDADADA)
}
