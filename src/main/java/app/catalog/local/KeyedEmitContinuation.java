package app.catalog.local;

/**
 * Continuation of {@link FlowTransformer#transform}, keeping its key and timestamp across
 * suspension; the sign bit of {@code label} marks a resumed call.
 */
public final class KeyedEmitContinuation extends i9.c_2 {
    public String key;
    public long timestamp;
    public Object result;
    public int label;
    public final FlowTransformer owner;

    public KeyedEmitContinuation(FlowTransformer owner, i9.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Re-enters transform with this continuation; key and timestamp are read back from here, not
     * from the null argument.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }
}
