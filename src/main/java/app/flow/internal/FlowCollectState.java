/*
 * A suspension frame for FlowSink.emit. It records the resume result and label and has fields for
 * a collector and a value. On resumption it re-enters the owner's emit with this frame.
 */
package app.flow.internal;

import g9.Continuation;

import i9.ContinuationImpl;

public final class FlowCollectState extends ContinuationImpl {
    public FlowSink collector;
    public final FlowSink owner;
    public Object result;
    public int label;
    public Object value;

    public FlowCollectState(FlowSink flowSink, Continuation continuation) {
        super(continuation);
        this.owner = flowSink;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before emit is re-entered with null as the value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
