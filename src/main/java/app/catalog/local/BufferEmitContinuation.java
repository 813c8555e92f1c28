package app.catalog.local;

/**
 * Continuation of {@link EmitWrapper#emit}; the sign bit of {@code label} marks a resumed call.
 */
public final class BufferEmitContinuation extends i9.c_2 {
    public Object result;
    public int label;
    public final EmitWrapper source;

    public BufferEmitContinuation(EmitWrapper source, g9.d_2 completion) {
        super(completion);
        this.source = source;
    }

    /**
     * Re-enters emit with this continuation, so it resumes from label instead of restarting.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return source.emit(null, this);
    }
}
