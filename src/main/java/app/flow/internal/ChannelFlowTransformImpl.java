/*
 * A channel-flow operator that runs a suspending transform over its upstream flow. Collection
 * launches a TransformCollectBlock through A9.I_2.i, and reconfiguring builds a copy that shares
 * the same transform and upstream.
 */
package app.flow.internal;

import b9.Unit;

import g9.Continuation;
import g9.CoroutineContext;

import h9.CoroutineSingletons;

import i9.SuspendLambda;

import C9.BufferOverflow;

public final class ChannelFlowTransformImpl extends ChannelFlowOperator {
    public final SuspendLambda transform;

    public ChannelFlowTransformImpl(p9.f_2 transformFunction, D9.i_2 flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, i, bufferOverflow);
        // The transform must be a SuspendLambda. Any other p9.f_2 implementation fails this cast
        // at construction.
        this.transform = (SuspendLambda) transformFunction;
    }

    @Override
    public final ChannelFlow withContextAndCapacity(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return new ChannelFlowTransformImpl((p9.f_2) this.transform, this.flow, coroutineContext, i, bufferOverflow);
    }

    @Override
    public final Object collectImpl(D9.j flowCollector, Continuation continuation) {
        // The block gets this operator and the downstream collector. Collection returns the
        // suspension marker when the block suspends, and Unit otherwise.
        Object result = A9.I_2.i(new TransformCollectBlock(this, flowCollector, null), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
