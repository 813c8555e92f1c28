package app.catalog.local;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that collects {@code upstream} through an {@link EmitWrapper} built with {@code key}
 * and {@code index}.
 */
public final class IndexedFlow<T> implements Flow<T> {
    public final Flow<CatalogLocalData> upstream;
    public final String key;
    public final int index;

    /**
     * Wraps the collector in an EmitWrapper that carries key and index. The suspend marker is
     * passed through, and any other upstream result becomes Unit.INSTANCE.
     */
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.index) {
            case 0:
                Object myCollect = this.upstream.collect(new EmitWrapper(flowCollector, this.key, 0), continuation);
                return myCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? myCollect : Unit.INSTANCE;
            case 1:
                Object myCollect2 = this.upstream.collect(new EmitWrapper(flowCollector, this.key, 1), continuation);
                return myCollect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? myCollect2 : Unit.INSTANCE;
            case 2:
                Object myCollect3 = this.upstream.collect(new EmitWrapper(flowCollector, this.key, 2), continuation);
                return myCollect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? myCollect3 : Unit.INSTANCE;
            // Any index outside 0 to 2, negatives included, builds the wrapper with 3.
            default:
                Object myCollect4 = this.upstream.collect(new EmitWrapper(flowCollector, this.key, 3), continuation);
                return myCollect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? myCollect4 : Unit.INSTANCE;
        }
    }

    public IndexedFlow(Flow<CatalogLocalData> upstream, String key, int index) {
        this.index = index;
        this.upstream = upstream;
        this.key = key;
    }
}
