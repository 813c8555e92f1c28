package app.consent

import app.analytics.Logging
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.AdapterStatus.State
import com.google.android.gms.ads.initialization.InitializationStatus

class AdapterStatusLogger(
    private val repo: ConsentState
) {

    fun logAdapterStatuses(status: InitializationStatus) {
        val states: Collection<AdapterStatus> =
            status.adapterStatusMap.values

        // Ready once any adapter reports READY, or when no adapters are registered
        val anyReady = states.any { it.getInitializationState() == State.READY } ||
            status.adapterStatusMap.isEmpty()

        // Set before any per-adapter logging runs, from all adapters at once.
        repo.loadingState.value = anyReady

        // Logs every adapter whatever its state; latency is printed in milliseconds.
        status.adapterStatusMap.forEach { (name, s) ->
            Logging.logger.also { l ->
                l.TAG("AdsRepo")
                l.format(
                    "Adapter=%s, state=%s, latency=%dms, desc=%s",
                    name,
                    s.getInitializationState(),
                    s.getLatency(),
                    s.getDescription()
                )
            }
        }
    }
}
