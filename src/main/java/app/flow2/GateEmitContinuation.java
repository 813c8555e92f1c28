/*
 * Resume object for emit on a g_2. On resume it saves the result, ORs Integer.MIN_VALUE into label
 * so 1 becomes Integer.MIN_VALUE + 1, and calls flow.emit with null and itself.
 */
package app.flow2;

import D9.g_2;

public final class GateEmitContinuation extends i9.c_2 {
    public g_2 owner;
    public final g_2 flow;
    public Object value;
    public Object result;
    public int label;

    public GateEmitContinuation(g_2 flowEmitter, g9.d_2 continuation) {
        super(continuation);
        this.flow = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
