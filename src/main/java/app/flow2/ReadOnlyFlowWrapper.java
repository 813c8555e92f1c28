/*
 * Exposes a StateFlowBase only as a ReadOnlyFlow. a passes each collector straight to the
 * delegate, and b hands this wrapper, not the delegate, to o_2.l with the given context, int and
 * bufferOverflow.
 */
package app.flow2;

import D9.i_2;
import D9.j;
import D9.o_2;

public final class ReadOnlyFlowWrapper
implements ReadOnlyFlow,
i_2,
E9.r_2 {
    public final ReadOnlyFlow delegate;

    public ReadOnlyFlowWrapper(StateFlowBase flow) {
        this.delegate = flow;
    }

    @Override
    public final Object a(j flowCollector, g9.d_2 continuation) {
        return this.delegate.a(flowCollector, continuation);
    }

    @Override
    public final i_2 b(g9.i_2 context, int n, C9.a_2 bufferOverflow) {
        return o_2.l(this, context, n, bufferOverflow);
    }
}
