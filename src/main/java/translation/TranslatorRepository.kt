package translation

import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/** Translates a page's text: one on-device translator per language pair, the last prepared one active. */
@Singleton
class TranslatorRepository @Inject constructor() {
    /** The key ("en-es") of the translator prepared last, which the page translation uses. */
    @Volatile var activeKey: String? = null
    val translators = ConcurrentHashMap<String, Translator>()

    /** Whether pages can be translated into the device's language. */
    fun isAvailable(): Boolean = TranslateLanguage.fromLanguageTag(Locale.getDefault().language) != null

    /** Gets the translator from [source] to [target] with its model ready, and makes it the active one. */
    suspend fun prepare(source: String, target: String) {
        val from = TranslateLanguage.fromLanguageTag(source.lowercase(Locale.ROOT)) ?: return
        val to = TranslateLanguage.fromLanguageTag(target.lowercase(Locale.ROOT)) ?: return
        val key = "$from-$to"
        val translator = translators.getOrPut(key) {
            Translation.getClient(TranslatorOptions.Builder().setSourceLanguage(from).setTargetLanguage(to).build())
        }
        runCatching { translator.downloadModelIfNeeded().await() }
            .onSuccess { activeKey = key }
            .onFailure { Timber.tag("TranslatorRepository").e(it, "Translation model $key unavailable") }
    }
}
