/*
 * Builds copies of CatalogLocalData that add a (key, items) pair to one keyed-list map. A call to
 * invoke goes through create, which makes a fresh instance with the same key, items and mode and
 * stores the data argument in scope. It then runs invokeSuspend at once with Unit.INSTANCE, and
 * the block returns the new copy without ever suspending, leaving the receiving instance
 * unchanged.
 */
package app.catalog.local;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.AppUtils;
import java.util.List;

/** Suspend block putting {@code items} under {@code key} in one of four keyed-list maps of {@link CatalogLocalData}, chosen by {@code mode}. */
public final class KeyedListFieldUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The four branches are identical; mode only changes behaviour inside create and
     * invokeSuspend.
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        switch (mode) {
            case 0:
                return ((KeyedListFieldUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((KeyedListFieldUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((KeyedListFieldUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((KeyedListFieldUpdate) create(data, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Key and items are handed unchanged to every instance create makes, so each run adds the same
     * pair.
     */
    public final String key;
    public final List items;

    /**
     * Picks the target map; create writes 3 for any value outside 0 to 2, so a mode of 7 or -1
     * becomes 3 in the working instance, and both end in specials.
     */
    public final int mode;
    /**
     * Set only by create; an instance built straight from the constructor holds null here, and
     * invokeSuspend would throw NullPointerException on the first field read.
     */
    public Object scope;

    /**
     * Each mode adds the pair (key, items) to one map and copies the rest of data unchanged.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0: {
                CatalogLocalData data = (CatalogLocalData) scope;
                // Rethrows when result holds a failure; the Unit.INSTANCE that invoke passes goes
                // straight through.
                ResultKt.throwOnFailure(result);
                // Mode 0 puts the pair into manuals, the third argument.
                return data.copy(data.brands, data.models, AppUtils.plusPair(data.manuals, new Pair(key, items)), data.categories, data.specials, data.specialLinks, data.manualsById, data.timestamps);
            }
            // For key "k" and items L, models gains the pair ("k", L) while the other seven fields
            // are passed as they stand.
            case 1: {
                CatalogLocalData data = (CatalogLocalData) scope;
                ResultKt.throwOnFailure(result);
                // Mode 1 puts the pair into models, the second argument.
                return data.copy(data.brands, AppUtils.plusPair(data.models, new Pair(key, items)), data.manuals, data.categories, data.specials, data.specialLinks, data.manualsById, data.timestamps);
            }
            case 2: {
                CatalogLocalData data = (CatalogLocalData) scope;
                ResultKt.throwOnFailure(result);
                // Mode 2 puts the pair into specialLinks, the sixth argument.
                return data.copy(data.brands, data.models, data.manuals, data.categories, data.specials, AppUtils.plusPair(data.specialLinks, new Pair(key, items)), data.manualsById, data.timestamps);
            }
            // Any mode outside 0 to 2, negatives included, puts the pair into specials,
            // the fifth argument.
            default: {
                CatalogLocalData data = (CatalogLocalData) scope;
                ResultKt.throwOnFailure(result);
                return data.copy(data.brands, data.models, data.manuals, data.categories, AppUtils.plusPair(data.specials, new Pair(key, items)), data.specialLinks, data.manualsById, data.timestamps);
            }
        }
    }

    /**
     * Binds a new instance to the given continuation, so each run owns its own scope and the
     * template instance is never written to.
     */
    @Override
    public final Continuation create(Object data, Continuation continuation) {
        switch (mode) {
            case 0: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 0);
                update.scope = data;
                return update;
            }
            case 1: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 1);
                update.scope = data;
                return update;
            }
            case 2: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 2);
                update.scope = data;
                return update;
            }
            default: {
                KeyedListFieldUpdate update = new KeyedListFieldUpdate(key, items, continuation, 3);
                update.scope = data;
                return update;
            }
        }
    }

    public KeyedListFieldUpdate(String key, List items, Continuation continuation, int mode) {
        // Arity 2 matches Function2: the data value and the continuation.
        super(2, continuation);
        this.mode = mode;
        this.key = key;
        this.items = items;
    }
}
