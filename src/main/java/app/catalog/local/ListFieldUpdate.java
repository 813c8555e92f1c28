package app.catalog.local;

import app.result.ResultUtils;
import java.util.List;

/** Suspend block replacing one of two list fields of {@link CatalogLocalData} with {@code items}, chosen by {@code mode}. */
public final class ListFieldUpdate extends i9.i_2 implements p9.e_2 {
    /**
     * Both branches are identical; mode only matters inside create and invokeSuspend.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                return ((ListFieldUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
            default:
                return ((ListFieldUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
        }
    }

    /**
     * Copies items and the mode into a fresh instance per run. Any mode other than 0 is stored as
     * 1.
     */
    @Override
    public final g9.d_2 create(Object obj, g9.d_2 continuation) {
        switch (mode) {
            case 0: {
                ListFieldUpdate update = new ListFieldUpdate(items, continuation, 0);
                update.scope = obj;
                return update;
            }
            default: {
                ListFieldUpdate update = new ListFieldUpdate(items, continuation, 1);
                update.scope = obj;
                return update;
            }
        }
    }

    public final List items;
    public final int mode;
    public Object scope;

    /**
     * Finishes without suspending and returns a copy of data. Each mask has one clear bit, marking
     * the single argument that replaces its field.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0: {
                CatalogLocalData data = (CatalogLocalData) scope;
                h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Mask 254 is 0b1111_1110, so bit 0 is clear and only the first field takes items.
                return CatalogLocalData.copy$default(data, items, null, null, null, null, null, null, null, 254);
            }
            default: {
                CatalogLocalData data = (CatalogLocalData) scope;
                h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Mask 247 is 0b1111_0111, so bit 3 is clear and only the fourth field takes
                // items.
                return CatalogLocalData.copy$default(data, null, null, null, items, null, null, null, null, 247);
            }
        }
    }

    public ListFieldUpdate(List list, g9.d_2 continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.items = list;
    }
}
