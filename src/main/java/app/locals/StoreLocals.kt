package app.locals

import androidx.compose.runtime.staticCompositionLocalOf
import app.config.ConfigRepository

/** The Remote Config values the store's sheets read (the support address); StoreScreen provides it. */
val LocalRemoteSettings = staticCompositionLocalOf<ConfigRepository> { error("ConfigRepository not provided") }
