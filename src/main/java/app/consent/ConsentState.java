package app.consent;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsentState {
    public final Context context;
    /**
     * Both the request flag and the loading state start out false.
     */
    public final AtomicBoolean formRequested = new AtomicBoolean(false);
    public final MutableStateFlow<Boolean> loadingState;

    public ConsentState(Context context) {
        this.context = context;
        this.loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }
}
