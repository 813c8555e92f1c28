package app.catalog.local;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.util.List;

/** Suspend block replacing one of two list fields of {@link CatalogLocalData} with {@code items}, chosen by {@code mode}. */
public final class ListFieldUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Both branches are identical; mode only matters inside create and invokeSuspend.
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        switch (mode) {
            case 0:
                return ((ListFieldUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ListFieldUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Copies items and the mode into a fresh instance per run. Any mode other than 0 is stored as
     * 1.
     */
    @Override
    public final Continuation create(Object data, Continuation continuation) {
        switch (mode) {
            case 0: {
                ListFieldUpdate update = new ListFieldUpdate(items, continuation, 0);
                update.scope = data;
                return update;
            }
            default: {
                ListFieldUpdate update = new ListFieldUpdate(items, continuation, 1);
                update.scope = data;
                return update;
            }
        }
    }

    public final List items;
    public final int mode;
    public Object scope;

    /**
     * Finishes without suspending and returns a copy of data in which a single argument
     * replaces its field.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0: {
                CatalogLocalData data = (CatalogLocalData) scope;
                ResultKt.throwOnFailure(result);
                // Only the first field, brands, takes items.
                return data.copy(items, data.models, data.manuals, data.categories, data.specials, data.specialLinks, data.manualsById, data.timestamps);
            }
            default: {
                CatalogLocalData data = (CatalogLocalData) scope;
                ResultKt.throwOnFailure(result);
                // Only the fourth field, categories, takes items.
                return data.copy(data.brands, data.models, data.manuals, items, data.specials, data.specialLinks, data.manualsById, data.timestamps);
            }
        }
    }

    public ListFieldUpdate(List items, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.items = items;
    }
}
