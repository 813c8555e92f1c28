/*
 * Resume object for a suspending owner.e call. invokeSuspend saves the resume result, sets the
 * sign bit of label without touching its other bits, and calls owner.e again with a null first
 * argument and itself.
 */
package app.flow2;

import C9.w_2;

import D9.c_2;

public final class ChannelContinuation extends i9.c_2 {
    public final c_2 owner;
    public w_2 state;
    public Object result;
    public int label;

    public ChannelContinuation(c_2 channelFlow, i9.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = channelFlow;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.e(null, this);
    }
}
