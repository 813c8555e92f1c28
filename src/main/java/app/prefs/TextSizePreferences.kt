package app.prefs

import app.analytics.AnalyticsLogger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the translate text size from EncryptedPrefs.
 */

@Singleton
class TextSizePreferences @Inject constructor(val prefs: EncryptedPrefs) {
    /** Return saved translate text size, or 14f if absent/invalid. */
    fun getTextSize(): Float {
        // A stored value that does not parse as a float also falls back to 14f.
        val raw = prefs.getString("translate_text_size", 14f.toString())
        return raw.toFloatOrNull() ?: 14f
    }

    /** The page image quality chosen in settings (0 low, 1 medium, 2 high), 2 if absent/invalid. */
    fun getImageQuality(): Int = prefs.getString("quality", 2.toString()).toIntOrNull() ?: 2

    /** Keeps the size chosen on the settings slider. */
    fun setTextSize(size: Float, analyticsLogger: AnalyticsLogger) {
        analyticsLogger.logEvent("text_size", size.toString(), "settings_screen")
        prefs.putString("translate_text_size", size.toString())
    }
}
