/*
 * Serves as the resume point for a suspended collector.emit call. invokeSuspend saves the result,
 * sets the sign bit of label, then re-enters emit with this continuation.
 */
package app.manual.ui;

import D9.x_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final x_2 collector;
    public int label;
    public Object result;

    public EmitContinuation(x_2 collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
