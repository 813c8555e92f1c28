/*
 * A channel-flow operator that collects the upstream flow straight into the downstream collector
 * without changing any element. Reconfiguring it only produces a copy with a new context, capacity
 * and overflow policy around the same upstream.
 */
package app.flow.internal;

import C9.BufferOverflow;

import b9.Unit;

import g9.Continuation;
import g9.CoroutineContext;
import g9.EmptyCoroutineContext;

import h9.CoroutineSingletons;

public final class ChannelFlowCollect extends ChannelFlowOperator {
    /**
     * Bits of i2 pick defaults, and the context is always empty. Bit 4 replaces the capacity with
     * -3, and bit 8 replaces the overflow policy with SUSPEND. For example, i2 = 12 gives -3 and
     * SUSPEND whatever i and bufferOverflow were.
     */
    public ChannelFlowCollect(D9.i_2 flow, int i, BufferOverflow bufferOverflow, int i2) {
        this(flow, EmptyCoroutineContext.INSTANCE, (i2 & 4) != 0 ? -3 : i, (i2 & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    @Override
    public final ChannelFlow withContextAndCapacity(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return new ChannelFlowCollect(this.flow, coroutineContext, i, bufferOverflow);
    }

    @Override
    public final D9.i_2 getUpstream() {
        return this.flow;
    }

    @Override
    public final Object collectImpl(D9.j flowCollector, Continuation continuation) {
        // A suspension marker is handed back unchanged so the caller suspends too. Any other
        // completed result is reported as Unit.
        Object collected = this.flow.a(flowCollector, continuation);
        if (collected == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collected;
        }
        return Unit.INSTANCE;
    }

    public ChannelFlowCollect(D9.i_2 flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, i, bufferOverflow);
    }
}
