/*
 * Builds a copy of CatalogLocalData whose timestamps map gains one entry. Invoke passes the data
 * through create into a fresh instance's scope and runs invokeSuspend at once, which returns the
 * copy without suspending.
 */
package app.catalog.local;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.AppUtils;

/** Suspend block storing {@code timestamp} under {@code "ts_" + key} in the timestamps map of {@link CatalogLocalData}. */
public final class TimestampMetadataUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheStore owner;

    public final String key;

    public final long timestamp;

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        TimestampMetadataUpdate update = new TimestampMetadataUpdate(this.owner, this.key, this.timestamp, continuation);
        update.scope = data;
        return update;
    }

    /**
     * Set only by create; invokeSuspend casts it to CatalogLocalData and reads every field from
     * it.
     */
    public Object scope;

    @Override
    public final Object invoke(Object data, Object continuation) {
        return ((TimestampMetadataUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CatalogLocalData data = (CatalogLocalData) scope;
        // Rethrows a failed result; the Unit.INSTANCE passed by invoke goes through.
        ResultKt.throwOnFailure(result);
        // Key "abc" gives entry key "ts_abc"; a null key becomes "ts_null" through string
        // concatenation.
        String prefixedKey = "ts_" + this.key;
        // The pair holds objects, so the long is boxed before it goes into the map.
        Long boxedTimestamp = new Long(this.timestamp);
        // Only the eighth argument, the timestamps map, replaces its field; the others keep data's values.
        return data.copy(data.brands, data.models, data.manuals, data.categories, data.specials, data.specialLinks, data.manualsById, AppUtils.plusPair(data.timestamps, new Pair(prefixedKey, boxedTimestamp)));
    }

    public TimestampMetadataUpdate(CacheStore owner, String key, long timestamp, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.key = key;
        this.timestamp = timestamp;
    }
}
