package app.consent;

import D9.g0_2;
import D9.o_2;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsentState {
    public final Context context;
    /**
     * Both the request flag and the loading state start out false.
     */
    public final AtomicBoolean formRequested = new AtomicBoolean(false);
    public final g0_2 loadingState;

    public ConsentState(Context context) {
        this.context = context;
        this.loadingState = o_2.b(Boolean.FALSE);
    }
}
