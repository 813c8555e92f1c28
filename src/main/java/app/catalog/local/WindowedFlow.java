package app.catalog.local;

import app.models.MappingCollector;

/**
 * Flow that collects {@code upstream} through a {@link MappingCollector} of variant 2 or 3,
 * chosen by {@code mode}.
 */
public final class WindowedFlow implements D9.i_2 {
    public final D9.i_2 upstream;
    public final int mode;

    /**
     * Wraps the collector per call. The suspend marker is passed through, and any other upstream
     * result becomes b9.B_2.a.
     */
    @Override
    public final Object a(D9.j flowCollector, g9.d_2 continuation) {
        // Only mode 0 selects variant 2. Every other mode, including negatives, selects variant 3.
        switch (this.mode) {
            case 0:
                Object myCollect = this.upstream.a(new MappingCollector(flowCollector, 2), continuation);
                return myCollect == h9.a_2.COROUTINE_SUSPENDED ? myCollect : b9.B_2.a;
            default:
                Object myCollect2 = this.upstream.a(new MappingCollector(flowCollector, 3), continuation);
                return myCollect2 == h9.a_2.COROUTINE_SUSPENDED ? myCollect2 : b9.B_2.a;
        }
    }

    public WindowedFlow(D9.i_2 flow, int i) {
        this.mode = i;
        this.upstream = flow;
    }
}
