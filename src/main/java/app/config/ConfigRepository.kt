/*
 * Reads Firebase Remote Config values through the injected client and turns one string key into a
 * list of names. Construction sets a one-hour minimum fetch interval and starts
 * fetch-and-activate. loadChineseBrands reads whatever values are active at call time, and errors
 * are reported rather than thrown.
 */
package app.config

import app.firebase.FirebaseClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import timber.log.Timber

@Singleton
class ConfigRepository @Inject constructor(firebaseClient: FirebaseClient) {

    val remoteConfig = firebaseClient.remoteConfig.value
    val crashReporter = firebaseClient.errorReporter()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The start's one fetch: the update check waits for it; a failed fetch leaves the activated values. */
    val fetched = remoteConfig.run {
        setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build())
        fetchAndActivate()
    }

    fun loadChineseBrands(): List<String> {
        // A missing key reads as an empty string, so the empty check also covers it and returns an
        // empty list with nothing logged.
        val raw = remoteConfig.getString("chinese_brands").trim()
        if (raw.isEmpty()) return emptyList()

        val result = runCatching {
            // Only the object's keys are kept: {"a":1,"b":2} gives [a, b]. An array or malformed
            // text throws and is captured here.
            Json.parseToJsonElement(raw).jsonObject.keys.toList()
        }

        // A parse failure is logged and sent to the crash reporter, and the caller still gets an
        // empty list.
        result.exceptionOrNull()?.let { e ->
            Timber.tag("ConfigRepo")
                .e(e, "Invalid CHINESE_BRANDS JSON")
            crashReporter.recordException(e)
        }

        return result.getOrElse { emptyList() }
    }

}
