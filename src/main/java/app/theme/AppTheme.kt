package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.ui2.AppColors

/**
 * The app's theme: Material's light scheme with the app's accent as primary. The text on it
 * (onPrimary) is the app's dark text colour, so it reads both on the accent and on the surface
 * (the start card draws its texts in onPrimary on surface).
 */
object AppTheme {
    @JvmStatic
    @Composable
    fun apply(content: @Composable () -> Unit) {
        MaterialTheme(colorScheme = lightColorScheme(primary = AppColors.accent, onPrimary = AppColors.textColor), content = content)
    }
}
