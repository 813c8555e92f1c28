/*
 * Resume object for owner.emit. invokeSuspend keeps the result, sets the sign bit of label, and
 * calls emit with null and itself; collector and value are public fields that this class never
 * reads.
 */
package app.flow2;

import D9.j;
import D9.x_2;

public final class SharedEmitContinuation extends i9.c_2 {
    public j collector;
    public final x_2 owner;
    public Object value;
    public Object result;
    public int label;

    public SharedEmitContinuation(x_2 flowCollector, g9.d_2 continuation) {
        super(continuation);
        this.owner = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
