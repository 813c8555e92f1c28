package app.locals

import androidx.compose.runtime.staticCompositionLocalOf
import app.prefs.TextSizePreferences

/** The reading settings (text size, quality) the settings screen reads and writes. */
val LocalSettingsRepository = staticCompositionLocalOf<TextSizePreferences> { error("SettingsRepository not provided") }
