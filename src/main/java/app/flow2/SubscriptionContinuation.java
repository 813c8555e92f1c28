/*
 * Resume object for W_2.k. It stores the result, sets the sign bit of label, and calls W_2.k with
 * source, null and itself, then returns COROUTINE_SUSPENDED whatever k gave back.
 */
package app.flow2;

import A9.l0_2;

import D9.W_2;
import D9.j;

public final class SubscriptionContinuation extends i9.c_2 {
    public final W_2 source;
    public l0_2 slot;
    public j collector;
    public W_2 owner;
    public SubscriptionAllocator allocation;
    public Object result;
    public int label;

    public SubscriptionContinuation(W_2 sharedFlow, g9.d_2 continuation) {
        super(continuation);
        this.source = sharedFlow;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        W_2.k(this.source, null, this);
        return h9.a_2.COROUTINE_SUSPENDED;
    }
}
