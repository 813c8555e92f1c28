/*
 * Presents a g0_2 as an e0_2: getValue and collection go to source, and b either returns this
 * wrapper or passes it to o_2.l.
 */
package app.flow2;

import D9.e0_2;
import D9.g0_2;
import D9.i_2;
import D9.j;
import D9.o_2;

public final class StateFlowWrapper
implements e0_2,
i_2,
E9.r_2 {
    public final g0_2 source;

    public StateFlowWrapper(g0_2 stateFlow) {
        this.source = stateFlow;
    }

    @Override
    public final Object a(j flowCollector, g9.d_2 continuation) {
        this.source.a(flowCollector, continuation);
        // Whatever source.a returns is dropped; COROUTINE_SUSPENDED is returned every time.
        return h9.a_2.COROUTINE_SUSPENDED;
    }

    @Override
    public final i_2 b(g9.i_2 context, int n, C9.a_2 bufferOverflow) {
        // The wrapper is kept only when bufferOverflow is DROP_OLDEST and n is 0, 1 or -2. For
        // example, n = 1 with DROP_OLDEST returns this, while n = 3, or any other overflow mode,
        // goes to o_2.l.
        boolean bl = (n < 0 || n >= 2) && n != -2 || bufferOverflow != C9.a_2.DROP_OLDEST;
        if (bl) {
            return o_2.l(this, context, n, bufferOverflow);
        }
        return this;
    }

    @Override
    public final Object getValue() {
        return this.source.getValue();
    }
}
