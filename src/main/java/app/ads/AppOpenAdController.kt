package app.ads

import android.app.Activity
import android.content.Context
import app.analytics.AnalyticsLogger
import app.firebase.ErrorReporter
import app.firebase.FirebaseClient
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref

/** The app-open ad: the loaded ad, when it was loaded, and the callers waiting for a load. */
@Singleton
class AppOpenAdController @Inject constructor(val analytics: AnalyticsLogger, firebaseClient: FirebaseClient) {
    val errorReporter: ErrorReporter = firebaseClient.errorReporter()
    var ad: AppOpenAd? = null
    val lastLoadedAt = AtomicLong(0L)
    val pending: MutableList<(Boolean) -> Unit> = mutableListOf()
    private val loading = AtomicBoolean(false)

    /** Loads the app-open ad; callers that ask while a load runs wait for the same result. */
    fun load(context: Context, onResult: (Boolean) -> Unit) {
        if (!loading.compareAndSet(false, true)) {
            pending += onResult
            return
        }
        AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000002", AdRequest.Builder().build(),
            StartAppLoadCallback(this) { loaded -> loading.set(false); onResult(loaded) })
    }

    /** Shows the app-open ad (loading it first when none is ready); [onShow] learns whether it showed. */
    fun show(activity: Activity, onShow: (Boolean) -> Unit, onDismiss: () -> Unit) {
        val loaded = ad
        if (loaded == null) {
            load(activity) { ok -> if (ok) show(activity, onShow, onDismiss) else { onShow(false); onDismiss() } }
            return
        }
        loaded.setFullScreenContentCallback(StartAppShowCallback(Ref.BooleanRef(), this, AtomicBoolean(false)) { shown ->
            onShow(shown)
            onDismiss()
        })
        loaded.show(activity)
    }

    companion object {
        /** Reports the show's result once, whichever callback arrives first. */
        @JvmStatic
        fun finishShow(handled: AtomicBoolean, controller: AppOpenAdController, onResult: (Boolean) -> Unit, shown: Boolean) {
            if (handled.compareAndSet(false, true)) onResult(shown)
        }
    }
}
