package app.catalog.local;

import app.paths.PathBuilder;
import app.result.ResultUtils;
import app.util.AppUtils;
import java.util.Map;

/** Suspend block storing {@code timestamp} under {@code "ts_" + key} in the timestamps map of {@link CatalogLocalData}. */
public final class TimestampMetadataUpdate extends i9.i_2 implements p9.e_2 {
    public final FlowTransformer owner;

    public final String key;

    public final long timestamp;

    /**
     * Each run gets a fresh instance holding the same owner, key and timestamp, so scope is never
     * shared between runs.
     */
    @Override
    public final g9.d_2 create(Object obj, g9.d_2 continuation) {
        TimestampMetadataUpdate update = new TimestampMetadataUpdate(this.owner, this.key, this.timestamp, continuation);
        update.scope = obj;
        return update;
    }

    public Object scope;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimestampMetadataUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
    }

    /**
     * Finishes without suspending, and returns a copy of data as the new value.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CatalogLocalData data = (CatalogLocalData) scope;
        h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        Map timestamps = data.timestamps;
        // The stored key is the prefixed one, so key "42" is stored as "ts_42".
        String prefixedKey = PathBuilder.withPrefix("ts_", this.key);
        Long boxedTimestamp = new Long(this.timestamp);
        // Mask 127 is 0b0111_1111. Only bit 7 is clear, so only the eighth argument, the
        // timestamps map, replaces its field; the others keep data's values.
        return CatalogLocalData.copy$default(data, null, null, null, null, null, null, null, AppUtils.plusPair(timestamps, new b9.k_2(prefixedKey, boxedTimestamp)), 127);
    }

    public TimestampMetadataUpdate(FlowTransformer moviesFlowDeclaration, String str, long j, g9.d_2 continuation) {
        super(2, continuation);
        this.owner = moviesFlowDeclaration;
        this.key = str;
        this.timestamp = j;
    }
}
