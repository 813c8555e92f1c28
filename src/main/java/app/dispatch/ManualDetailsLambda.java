/*
 * Recomposes the manual details screen from values captured once. invoke casts its first argument
 * to a Composer, derives the change mask from the stored flags, and passes the catalog state, data
 * source and six callbacks to ResultUtils.ManualDetailsScreen in constructor order.
 */
package app.dispatch;

import app.catalog.ManualsAvailability;
import app.catalog.ManualsDataSource;
import app.util.ResultUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Lambda implementation that delegates its {@code compose} body to
 * {@link ResultUtils#ManualDetailsScreen}.
 */
public final class ManualDetailsLambda
        implements Function2 {

    public final ManualsAvailability catalogState;
    public final ManualsDataSource dataSource;
    public final Function0 onOpen;
    public final Function0 onShare;
    public final Function0 onClose;
    public final Function0 onRetry;
    public final Function0 onBack;
    public final Function0 onFavorite;
    /**
     * The caller's change flags, read only to build the mask in invoke.
     */
    public final int flags;

    public ManualDetailsLambda(
            ManualsAvailability catalogState,
            ManualsDataSource dataSource,
            Function0 onOpen,
            Function0 onShare,
            Function0 onClose,
            Function0 onRetry,
            Function0 onBack,
            Function0 onFavorite,
            int flags) {
        this.catalogState = catalogState;
        this.dataSource = dataSource;
        this.onOpen = onOpen;
        this.onShare = onShare;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.onBack = onBack;
        this.onFavorite = onFavorite;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Bit 0 is forced on before updateChangedFlags, so the screen recomposes rather than being
        // skipped as unchanged. For example, stored flags of 0 become 1.
        int mask = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ResultUtils.ManualDetailsScreen(
                catalogState,
                dataSource,
                onOpen,
                onShare,
                onClose,
                onRetry,
                onBack,
                onFavorite,
                c,
                mask);
        return Unit.INSTANCE;
    }
}
