/*
 * Holds one injected singleton through which the app reaches Firebase services. Each service is
 * built only when a caller first reads it: ServiceProvider is asked by a number, and its result is
 * cast to the service's type. ErrorReporter wraps the crash reporter so callers can record
 * throwables, log lines and custom keys through one small class.
 */
package app.firebase

import app.catalog.local.ServiceProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import javax.inject.Inject
import javax.inject.Singleton

/** The app's one entry to Firebase: each service built on first use by ServiceProvider. */
@Singleton
class FirebaseClient @Inject constructor() {
    /**
     * These are exposed as Lazy, not delegated, so callers read .value; Kotlin's default lazy is
     * synchronized, so concurrent first reads build one instance.
     */
    val app: Lazy<FirebaseApp> = lazy { ServiceProvider(5)() as FirebaseApp }
    val database: Lazy<FirebaseDatabase> = lazy { ServiceProvider(6)() as FirebaseDatabase }
    val functions: Lazy<FirebaseFunctions> = lazy { ServiceProvider(7)() as FirebaseFunctions }
    val storage: Lazy<FirebaseStorage> = lazy { ServiceProvider(8)() as FirebaseStorage }
    val remoteConfig: Lazy<FirebaseRemoteConfig> = lazy { ServiceProvider(9)() as FirebaseRemoteConfig }
    val auth: Lazy<FirebaseAuth> = lazy { ServiceProvider(10)() as FirebaseAuth }
    val analytics: Lazy<FirebaseAnalytics> = lazy { ServiceProvider(12)() as FirebaseAnalytics }

    /** The crash reporter. */
    val crashlytics: FirebaseCrashlytics by lazy { ServiceProvider(11)() as FirebaseCrashlytics }

    /**
     * Returns this same singleton.
     */
    fun client(): FirebaseClient = this

    /**
     * Builds a new ErrorReporter on each call; the first call also builds the crash reporter.
     */
    fun errorReporter(): ErrorReporter = ErrorReporter(crashlytics)
}

/** Reports errors and keys to the crash reporter. */
class ErrorReporter(private val crashlytics: FirebaseCrashlytics) {
    /**
     * report, recordException and recordError all make the same recordException call.
     */
    fun report(t: Throwable) = crashlytics.recordException(t)

    fun reportMessage(message: String) = crashlytics.log(message)

    fun recordException(t: Throwable) = crashlytics.recordException(t)

    fun recordError(t: Throwable) = crashlytics.recordException(t)

    /**
     * A later value for the same key replaces the earlier one on later reports.
     */
    fun setKey(key: String, value: String) = crashlytics.setCustomKey(key, value)
}
