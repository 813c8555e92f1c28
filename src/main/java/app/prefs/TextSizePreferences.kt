package app.prefs

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the translate text size from EncryptedPrefs.
 */

@Singleton
class TextSizePreferences @Inject constructor(private val sharedPreferencesUtil: EncryptedPrefs) {
    /** Return saved translate text size, or 14f if absent/invalid. */
    fun getTextSize(): Float {
        // A stored value that does not parse as a float also falls back to 14f.
        val raw = sharedPreferencesUtil.getString("translate_text_size", 14f.toString())
        return raw.toFloatOrNull() ?: 14f
    }
}
