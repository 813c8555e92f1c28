package app.catalog.local;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.AppUtils;
import java.util.Map;

/** Suspend block storing {@code timestamp} under {@code "ts_" + key} in the timestamps map of {@link CatalogLocalData}. */
public final class TimestampMetadataUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheStore owner;

    public final String key;

    public final long timestamp;

    /**
     * Each run gets a fresh instance holding the same owner, key and timestamp, so scope is never
     * shared between runs.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TimestampMetadataUpdate update = new TimestampMetadataUpdate(this.owner, this.key, this.timestamp, continuation);
        update.scope = obj;
        return update;
    }

    public Object scope;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimestampMetadataUpdate) create((CatalogLocalData) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Finishes without suspending, and returns a copy of data as the new value.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CatalogLocalData data = (CatalogLocalData) scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map timestamps = data.timestamps;
        // The stored key is the prefixed one, so key "42" is stored as "ts_42".
        String prefixedKey = "ts_" + this.key;
        Long boxedTimestamp = new Long(this.timestamp);
        // Only the eighth argument, the timestamps map, replaces its field; the others keep data's values.
        return data.copy(data.brands, data.models, data.manuals, data.categories, data.specials, data.specialLinks, data.manualsById, AppUtils.plusPair(timestamps, new Pair(prefixedKey, boxedTimestamp)));
    }

    public TimestampMetadataUpdate(CacheStore moviesFlowDeclaration, String str, long j, Continuation continuation) {
        super(2, continuation);
        this.owner = moviesFlowDeclaration;
        this.key = str;
        this.timestamp = j;
    }
}
