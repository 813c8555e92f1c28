/*
 * Implements close() from O.g_2 by sending Unit into a signal that d3.g_2.b(0, 7, null) creates
 * when the object is built.
 */
package app.textselection;

import kotlin.Unit;

public final class CloseableSignal implements O.g_2 {
    public final C9.h_2 signal = d3.g_2.b(0, 7, null);

    @Override
    public final void close() {
        this.signal.l(Unit.INSTANCE);
    }
}
