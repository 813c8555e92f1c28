/*
 * Resume object for owner.a on an S_2. It saves the result, ORs Integer.MIN_VALUE into label and
 * calls owner.a with a null collector and itself; slot is a public u_2 field.
 */
package app.flow2;

import D9.S_2;

import E9.u_2;

public final class SharedFlowContinuation extends i9.c_2 {
    public final S_2 owner;
    public u_2 slot;
    public Object result;
    public int label;

    public SharedFlowContinuation(S_2 sharedFlow, g9.d_2 continuation) {
        super(continuation);
        this.owner = sharedFlow;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
