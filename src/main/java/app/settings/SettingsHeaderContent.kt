package app.settings

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import app.ui.AppColors

/** The line that sets the settings shortcut bar apart from the list above it. */
val SettingsHeaderContent: @Composable () -> Unit = { HorizontalDivider(color = AppColors.Muted) }
