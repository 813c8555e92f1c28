package app.ui

import androidx.compose.ui.graphics.Color

/** The colours of the settings sections. */
object AppColors {
    val Title = Color(0xFF1B1B1F)
    val Primary = Color(0xFF1565C0)
    val Surface = Color(0xFFE8EAF0)
    val Muted = Color(0xFF9E9E9E)
}
