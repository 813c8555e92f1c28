package app.catalog.local;

import app.models.MappingCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that collects {@code upstream} through a {@link MappingCollector} of variant 2 or 3,
 * chosen by {@code mode}.
 */
public final class StoredListFlow<T> implements Flow<T> {
    public final Flow<CatalogLocalData> upstream;
    public final int mode;

    /**
     * Wraps the collector per call. The suspend marker is passed through, and any other upstream
     * result becomes Unit.
     */
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Only mode 0 selects variant 2. Every other mode, including negatives, selects variant 3.
        switch (this.mode) {
            case 0:
                Object myCollect = this.upstream.collect(new MappingCollector(flowCollector, 2), continuation);
                return myCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? myCollect : Unit.INSTANCE;
            default:
                Object myCollect2 = this.upstream.collect(new MappingCollector(flowCollector, 3), continuation);
                return myCollect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? myCollect2 : Unit.INSTANCE;
        }
    }

    public StoredListFlow(Flow<CatalogLocalData> upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }
}
