package app.ads

import app.analytics.AnalyticsLogger
import app.firebase.ErrorReporter
import app.firebase.FirebaseClient
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton

/** The app-open ad: the loaded ad, when it was loaded, and the callers waiting for a load. */
@Singleton
class Waiter @Inject constructor(val analytics: AnalyticsLogger, firebaseClient: FirebaseClient) {
    val errorReporter: ErrorReporter = firebaseClient.errorReporter()
    var ad: AppOpenAd? = null
    val lastLoadedAt = AtomicLong(0L)
    val pending: MutableList<(Boolean) -> Unit> = mutableListOf()

    companion object {
        /** Reports the show's result once, whichever callback arrives first. */
        @JvmStatic
        fun finishShow(handled: AtomicBoolean, waiter: Waiter, onResult: (Boolean) -> Unit, shown: Boolean) {
            if (handled.compareAndSet(false, true)) onResult(shown)
        }
    }
}
