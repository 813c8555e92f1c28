/*
 * Works as a no-argument function whose result is fixed by the index passed at construction.
 * Depending on that index, it returns a Firebase service instance, a serializer for one of two
 * catalog maps, a fresh Compose state holder, null or Unit, or it throws with a message naming
 * what is missing. Nothing is cached: each invoke repeats the lookup or creates a new object.
 */
package app.catalog.local

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class ServiceProvider(val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Any index outside 0 to 28, including a negative one, falls to the else branch and
        // throws.
        return when (index) {
            // serializers of the map properties of CatalogLocalData
            0 -> MapSerializer(String.serializer(), Manual.serializer())
            // Index 0 above matches the type of manualsById, and this index matches the type of
            // timestamps.
            1 -> MapSerializer(String.serializer(), Long.serializer())
            // 2 to 4 and 14 are library lambdas merged into this class; the app never asks for them
            2, 3, 14 -> throw UnsupportedOperationException("kind $index")
            4 -> error("Unexpected call to default provider")
            5 -> FirebaseApp.getInstance()
            6 -> {
                val database = FirebaseDatabase.getInstance("https://catalog-db.example/")
                database.setPersistenceEnabled(true)
                // 50 MB
                database.setPersistenceCacheSizeBytes(52428800L)
                database
            }

            7 -> getFunctions()
            8 -> FirebaseStorage.getInstance()
            9 -> FirebaseRemoteConfig.getInstance()
            10 -> FirebaseAuth.getInstance()
            11 -> {
                // The component is fetched through the app's registry. If it is absent or of
                // another type, the safe cast yields null and a NullPointerException is thrown.
                FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                        as? FirebaseCrashlytics
                            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            }

            12 -> getAnalytics()
            // Like 26 to 28, this branch only throws, so a caller that reaches it fails with the
            // message as the reason.
            13 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            15 -> null
            16 -> null
            17 -> null
            18 -> null
            // Each call creates a new, independent holder, so two invokes never share a value.
            // Indexes 19 to 22 and 24 start false, and 23 starts at zero.
            19 -> mutableStateOf(false)
            20 -> mutableStateOf(false)
            21 -> mutableStateOf(false)
            22 -> mutableStateOf(false)
            23 -> mutableLongStateOf(0L)
            24 -> mutableStateOf(false)
            25 -> Unit
            26 -> throw IllegalStateException("Connectivity not provided")
            27 -> throw IllegalStateException("WindowSizeClass not provided")
            28 -> throw IllegalStateException("LocalAuthRepoClass not provided")
            else -> throw IllegalStateException("LocalFacebookCredentialsClass not provided")
        }
    }

    private fun getFunctions(): FirebaseFunctions {
        return FirebaseFunctions.getInstance()
    }

    private fun getAnalytics(): FirebaseAnalytics {
        return Firebase.analytics
    }
}
