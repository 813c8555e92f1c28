/*
 * Bundles a Context with two pieces of consent state: an AtomicBoolean for a form request, which
 * any thread can set, and a StateFlow of whether ads are ready, which collectors can observe.
 */
package app.consent;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsentState {
    public final Context context;
    /**
     * Both the request flag and the ready state start out false.
     */
    public final AtomicBoolean formRequested = new AtomicBoolean(false);
    public final MutableStateFlow<Boolean> adsReady;

    public ConsentState(Context context) {
        this.context = context;
        this.adsReady = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }
}
