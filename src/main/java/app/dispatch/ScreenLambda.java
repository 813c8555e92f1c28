/*
 * Replays an action sheet composable. The constructor captures the pending flag, the selected
 * entry, an enabled flag, seven callbacks and the caller's change flags. invoke casts its first
 * argument to a Composer and passes everything to AppUtils.showActionSheet. None of the callbacks
 * is called here; they are only forwarded to the sheet.
 */
package app.dispatch;

import app.catalog.ManualEntry;

import app.manuals.ui2.AppUtils;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Lambda implementation that delegates its {@code compose} body to
 * {@link AppUtils#showActionSheet}.
 */
public final class ScreenLambda implements Function2 {

    public final boolean isActionPending;
    public final ManualEntry data;
    public final boolean enabled;
    public final Function0 onOpen;
    public final Function0 onGoStore;
    public final Function0 onShareManual;
    public final Function0 onPurchaseManual;
    public final Function0 onFavorite;
    public final Function0 onReport;
    public final Function0 onDismiss;
    /**
     * Used only as the source of the change mask in invoke.
     */
    public final int index;

    public ScreenLambda(
            boolean isActionPending,
            ManualEntry data,
            boolean enabled,
            Function0 onOpen,
            Function0 onGoStore,
            Function0 onShareManual,
            Function0 onPurchaseManual,
            Function0 onFavorite,
            Function0 onReport,
            Function0 onDismiss,
            int index) {
        this.isActionPending = isActionPending;
        this.data = data;
        this.enabled = enabled;
        this.onOpen = onOpen;
        this.onGoStore = onGoStore;
        this.onShareManual = onShareManual;
        this.onPurchaseManual = onPurchaseManual;
        this.onFavorite = onFavorite;
        this.onReport = onReport;
        this.onDismiss = onDismiss;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Bit 0 is set before updateChangedFlags turns the value into the mask passed last to
        // showActionSheet. For example, stored flags of 4 become 5.
        int mask = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
        AppUtils.showActionSheet(
                this.isActionPending,
                this.data,
                this.enabled,
                this.onOpen,
                this.onGoStore,
                this.onShareManual,
                this.onPurchaseManual,
                this.onFavorite,
                this.onReport,
                this.onDismiss,
                c,
                mask);
        return Unit.INSTANCE;
    }
}
