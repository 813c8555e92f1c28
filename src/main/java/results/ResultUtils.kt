package results

import com.google.firebase.crashlytics.FirebaseCrashlytics

object ResultUtils {
    /** Reports a failure that is handled where it happened. */
    fun reportError(error: Throwable) = FirebaseCrashlytics.getInstance().recordException(error)
}
