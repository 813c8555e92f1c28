package app.catalog.local;

/**
 * Flow that collects {@code upstream} through an {@link EmitWrapper} built with {@code key}
 * and {@code index}.
 */
public final class IndexedFlow implements D9.i_2 {
    public final D9.i_2 upstream;
    public final String key;
    public final int index;

    /**
     * Wraps the collector in an EmitWrapper that carries key and index. The suspend marker is
     * passed through, and any other upstream result becomes b9.B_2.a.
     */
    @Override
    public final Object a(D9.j flowCollector, g9.d_2 continuation) {
        switch (this.index) {
            case 0:
                Object myCollect = this.upstream.a(new EmitWrapper(flowCollector, this.key, 0), continuation);
                return myCollect == h9.a_2.COROUTINE_SUSPENDED ? myCollect : b9.B_2.a;
            case 1:
                Object myCollect2 = this.upstream.a(new EmitWrapper(flowCollector, this.key, 1), continuation);
                return myCollect2 == h9.a_2.COROUTINE_SUSPENDED ? myCollect2 : b9.B_2.a;
            case 2:
                Object myCollect3 = this.upstream.a(new EmitWrapper(flowCollector, this.key, 2), continuation);
                return myCollect3 == h9.a_2.COROUTINE_SUSPENDED ? myCollect3 : b9.B_2.a;
            // Any index outside 0 to 2, negatives included, builds the wrapper with 3.
            default:
                Object myCollect4 = this.upstream.a(new EmitWrapper(flowCollector, this.key, 3), continuation);
                return myCollect4 == h9.a_2.COROUTINE_SUSPENDED ? myCollect4 : b9.B_2.a;
        }
    }

    public IndexedFlow(D9.i_2 flow, String str, int i) {
        this.index = i;
        this.upstream = flow;
        this.key = str;
    }
}
