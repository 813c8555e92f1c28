/*
 * Resume object for owner.a. invokeSuspend records the result, ORs Integer.MIN_VALUE into label
 * and calls owner.a with a null collector and this continuation; item is a public x_2 field that
 * this class never reads.
 */
package app.flow2;

import D9.x_2;
import D9.z_2;

public final class FlowCollectContinuation extends i9.c_2 {
    public final z_2 owner;
    public Object result;
    public int label;
    public x_2 item;

    public FlowCollectContinuation(z_2 flow, g9.d_2 continuation) {
        super(continuation);
        this.owner = flow;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
