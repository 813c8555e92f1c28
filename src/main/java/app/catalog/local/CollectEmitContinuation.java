package app.catalog.local;

import app.flow2.FlowEmitter;

/**
 * Continuation of {@link FlowEmitter#emit}; the sign bit of {@code label} marks a resumed call.
 */
public final class CollectEmitContinuation extends i9.c_2 {
    public Object result;
    public int label;
    public final FlowEmitter collector;

    public CollectEmitContinuation(FlowEmitter collector, g9.d_2 completion) {
        super(completion);
        this.collector = collector;
    }

    /**
     * Re-enters emit with this continuation, so it resumes from label rather than starting over.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Set before calling emit, so emit sees this as a resumed call.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
