/*
 * Publishes whether mobile ads are usable into the shared consent state and logs each mediation
 * adapter's result once SDK initialization completes. The SDK calls onInitializationComplete,
 * which delegates to logAdapterStatuses, so the same work can also be run directly with a status
 * object.
 */
package app.consent

import timber.log.Timber
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.AdapterStatus.State
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdapterStatusLogger(
    private val consentState: ConsentState
) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) = logAdapterStatuses(status)

    fun logAdapterStatuses(status: InitializationStatus) {
        val states: Collection<AdapterStatus> =
            status.adapterStatusMap.values

        // Ready once any adapter reports READY, or when no adapters are registered
        val anyReady = states.any { it.getInitializationState() == State.READY } ||
            status.adapterStatusMap.isEmpty()

        // This overwrites any earlier value, so an empty adapter map sets it to true.
        consentState.adsReady.value = anyReady

        // One debug line per adapter under a single tag, for example "Adapter=X, state=READY,
        // latency=120ms, desc=...".
        status.adapterStatusMap.forEach { (name, adapterStatus) ->
            Timber.tag("AdsRepo").also { l ->
                l.d(
                    "Adapter=%s, state=%s, latency=%dms, desc=%s",
                    name,
                    adapterStatus.getInitializationState(),
                    adapterStatus.getLatency(),
                    adapterStatus.getDescription()
                )
            }
        }
    }
}
