/*
 * Runs one of several unrelated actions, picked by caseIndex, after casting payload to the type
 * that action needs. The actions are: resetting the manuals screen to a loading state, starting
 * ads SDK initialization under two locks, opening a text classification session, returning the
 * payload itself, invoking a callback, showing a review dialog, requesting a consent info update,
 * and refreshing billing. Most branches return Unit. Case 2 returns the new session and case 3
 * returns payload unchanged. A payload of the wrong type for its case fails at the cast with a
 * ClassCastException.
 */
package app.manuals

import android.os.RemoteException
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import androidx.lifecycle.viewModelScope
import app.ads.client.AdsFlagRegistry
import app.ads.client.InitializationListener
import app.ads.client.InitializationRunnable
import app.ads.client.MobileAdsInitializer
import app.ads.common.ContextPreconditions
import app.ads.util.AdsExecutors
import app.ads.util.AdsLog
import app.consent.AdapterStatusLogger
import app.consent.ConsentState
import app.manual.ui.ResetStatesAction
import app.purchase.BillingManager
import app.review.ReviewDialog
import app.util.TextClassifierHolder
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzbfc
import com.google.android.gms.internal.ads.zzbpm
import com.google.android.ump.ConsentRequestParameters
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import kotlinx.coroutines.launch

/**
 * Any caseIndex outside 0 to 7 falls through to the billing branch, so an out-of-range index still
 * casts payload to BillingManager.
 */
private class ManualsCoroutine(val caseIndex: Int, val payload: Any?) {
    suspend fun run(): Any? =
        when (caseIndex) {
        0 -> {
            val viewModel = payload as ManualsViewModel
            // This assigns a brand-new state, so every other field goes back to its default: an
            // empty manual list, progress -1 and no error message.
            viewModel._state.value = ManualsViewState(isLoading = true)
            Unit
        }
        1 -> {
            val consent = payload as ConsentState
            val context = consent.context
            val adapterStatusLogger = AdapterStatusLogger(consent)
            val initializer = MobileAdsInitializer.getInstance()
            // The run block gives the early returns a label, so they leave only this block and
            // still reach the Unit below.
            run {
                // The first lock only decides whether this call starts initialization. Callers
                // that lose the race just register or report and never reach the settings block.
                synchronized(initializer.lock) {
                    // Already running: just wait for the result
                    if (initializer.initialized) {
                        initializer.listeners.add(adapterStatusLogger)
                        return@run
                    }
                    // Already done: report the known status right away
                    if (initializer.completed) {
                        adapterStatusLogger.logAdapterStatuses(initializer.status())
                        return@run
                    }
                    // The flag is set before the lock is released, so a concurrent caller sees it
                    // and only adds its logger to the listeners.
                    initializer.initialized = true
                    initializer.listeners.add(adapterStatusLogger)
                }
                // Configuration runs under a separate lock after the first one is released, so
                // callers checking the flags are not held while it runs.
                synchronized(initializer.settingsLock) {
                    // A RemoteException here is only logged, and the code still goes on to the
                    // flag checks and start-up below.
                    try {
                        initializer.configure(context)
                        initializer.sdk.zzs(InitializationListener(initializer))
                        initializer.sdk.zzo(zzbpm())
                    } catch (e: RemoteException) {
                        AdsLog.warn("MobileAdsSettingManager initialization failed", e)
                    }
                    zzbde.zza(context)
                    // Two flag pairs choose the thread: the background executor, then the
                    // secondary executor, and otherwise initialize() runs synchronously on the
                    // calling thread.
                    if (zzbfc.zza.zze() as Boolean &&
                        AdsFlagRegistry.instance.flags.zzb(zzbde.zzlD) as Boolean
                    ) {
                        AdsLog.info("Initializing on bg thread")
                        AdsExecutors.background.execute(InitializationRunnable(initializer, 0))
                    } else if (zzbfc.zzb.zze() as Boolean &&
                        AdsFlagRegistry.instance.flags.zzb(zzbde.zzlD) as Boolean
                    ) {
                        AdsExecutors.secondary.execute(InitializationRunnable(initializer, 1))
                    } else {
                        AdsLog.info("Initializing on calling thread")
                        initializer.initialize()
                    }
                    ContextPreconditions.check(context)
                    context.applicationContext
                    ContextPreconditions.check(context)
                    context.applicationContext
                    ContextPreconditions.check(context)
                    context.applicationContext
                }
            }
            Unit
        }
        2 -> {
            val holder = payload as TextClassifierHolder
            val context = holder.context
            val kind = holder.kind
            val manager = context.getSystemService(TextClassificationManager::class.java)
            // Ordinal 0 maps to "edittext" and 1 to "textview". Any other ordinal throws, so no
            // session is created.
            val controlId = when (kind.ordinal) {
                0 -> "edittext"
                1 -> "textview"
                else -> throw NoWhenBranchMatchedException()
            }
            // The session is stored on the holder and is also returned as this branch's result.
            manager.createTextClassificationSession(
                TextClassificationContext.Builder(context.packageName, controlId).build()
            ).also { holder.session = it }
        }
        3 -> payload
        4 -> {
            (payload as ResetStatesAction).invoke()
            Unit
        }
        5 -> {
            (payload as () -> Unit).invoke()
            Unit
        }
        6 -> {
            (payload as ReviewDialog).show()
            Unit
        }
        7 -> {
            val activity = payload as MainActivity
            // Nothing happens unless the current consent information already allows ad requests.
            if (activity.adsConsent.consentInformation.canRequestAds()) {
                val adsConsent = activity.adsConsent
                val onConsentGathered: () -> Unit = {}
                // Only one consent update request at a time
                if (adsConsent.isRequesting.compareAndSet(false, true)) {
                    val requestParameters = ConsentRequestParameters.Builder().build()
                    adsConsent.consentInformation.requestConsentInfoUpdate(
                        activity,
                        requestParameters,
                        { adsConsent.onConsentInfoUpdated(activity, onConsentGathered) },
                        { formError -> adsConsent.onConsentInfoUpdateFailed(formError, onConsentGathered) }
                    )
                }
            }
            Unit
        }
        else -> {
            val billingManager = payload as BillingManager
            // The refresh is launched in the billing manager's own scope, so this branch returns
            // Unit at once without waiting for it.
            billingManager.viewModelScope.launch { billingManager.refresh() }
            Unit
        }
    }
}
