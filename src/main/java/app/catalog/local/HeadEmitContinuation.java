package app.catalog.local;

import app.models.MappingCollector;

/**
 * Continuation of {@link MappingCollector#emit}; the sign bit of {@code label} marks a resumed call.
 */
public final class HeadEmitContinuation extends i9.c_2 {
    public Object result;
    public int label;
    public final MappingCollector head;

    public HeadEmitContinuation(MappingCollector head, g9.d_2 completion) {
        super(completion);
        this.head = head;
    }

    /**
     * Re-enters emit with this continuation, so it resumes from label rather than starting over.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Set before calling emit, so emit sees this as a resumed call.
        this.label |= Integer.MIN_VALUE;
        return head.emit(null, this);
    }
}
