package app.catalog.local;

import app.result.ResultUtils;
import app.util.AppUtils;
import java.util.List;

/** Suspend block putting {@code items} under {@code key} in one of four keyed-list maps of {@link CatalogLocalData}, chosen by {@code mode}. */
public final class KeyedListFieldUpdate extends i9.i_2 implements p9.e_2 {
    /**
     * Every branch is identical; mode only matters inside create and invokeSuspend.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                return ((KeyedListFieldUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
            case 1:
                return ((KeyedListFieldUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
            case 2:
                return ((KeyedListFieldUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
            default:
                return ((KeyedListFieldUpdate) create((CatalogLocalData) obj, (g9.d_2) obj2)).invokeSuspend(b9.B_2.a);
        }
    }

    public final String key;
    public final List items;

    public final int mode;
    public Object scope;

    /**
     * Each mode adds the pair (key, items) to one map and copies the rest of data unchanged. The
     * mask has exactly one clear bit, at the index of the argument that replaces its field.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode) {
            case 0: {
                CatalogLocalData data = (CatalogLocalData) scope;
                h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Mode 0 puts the pair into manuals. Mask 251 is 0b1111_1011, so only bit 2, the
                // third argument, is clear.
                return CatalogLocalData.copy$default(data, null, null, AppUtils.plusPair(data.manuals, new b9.k_2(key, items)), null, null, null, null, null, 251);
            }
            case 1: {
                CatalogLocalData data = (CatalogLocalData) scope;
                h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Mode 1 puts the pair into models. Mask 253 is 0b1111_1101, so only bit 1, the
                // second argument, is clear.
                return CatalogLocalData.copy$default(data, null, AppUtils.plusPair(data.models, new b9.k_2(key, items)), null, null, null, null, null, null, 253);
            }
            case 2: {
                CatalogLocalData data = (CatalogLocalData) scope;
                h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Mode 2 puts the pair into specialLinks. Mask 223 is 0b1101_1111, so only bit 5,
                // the sixth argument, is clear.
                return CatalogLocalData.copy$default(data, null, null, null, null, null, AppUtils.plusPair(data.specialLinks, new b9.k_2(key, items)), null, null, 223);
            }
            // Any mode outside 0 to 2, negatives included, puts the pair into specials. Mask 239
            // is 0b1110_1111, so only bit 4, the fifth argument, is clear.
            default: {
                CatalogLocalData data = (CatalogLocalData) scope;
                h9.a_2 coroutineSingletons = h9.a_2.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                return CatalogLocalData.copy$default(data, null, null, null, null, AppUtils.plusPair(data.specials, new b9.k_2(key, items)), null, null, null, 239);
            }
        }
    }

    /**
     * A fresh instance per run keeps key, items and mode. Out-of-range modes are stored as 3,
     * which behaves the same.
     */
    @Override
    public final g9.d_2 create(Object obj, g9.d_2 continuation) {
        switch (mode) {
            case 0: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 0);
                update.scope = obj;
                return update;
            }
            case 1: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 1);
                update.scope = obj;
                return update;
            }
            case 2: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 2);
                update.scope = obj;
                return update;
            }
            default: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 3);
                update.scope = obj;
                return update;
            }
        }
    }

    public KeyedListFieldUpdate(String str, List list, g9.d_2 continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.key = str;
        this.items = list;
    }
}
