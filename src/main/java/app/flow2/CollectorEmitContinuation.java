/*
 * Resume object for flow.emit. On resume it stores the result and sets label's sign bit while
 * keeping its low bits, so 2 becomes Integer.MIN_VALUE + 2. It then calls emit again with null and
 * itself.
 */
package app.flow2;

import D9.x_2;

public final class CollectorEmitContinuation extends i9.c_2 {
    public x_2 owner;
    public final x_2 flow;
    public Object value;
    public Object result;
    public int label;

    public CollectorEmitContinuation(x_2 collector, g9.d_2 continuation) {
        super(continuation);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
