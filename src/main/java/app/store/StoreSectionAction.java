package app.store;

import app.analytics.AnalyticsLogger;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One class serves two store buttons, picked by $kind. Both set the same visible flag to
 * true, so only the logged event tells them apart.
 */
public final class StoreSectionAction implements Function0<Unit> {
    public final int $kind;
    public final AnalyticsLogger $analytics;
    public final MutableState $visibleState;

    public StoreSectionAction(AnalyticsLogger analyticsLogger, MutableState state, int kind) {
        this.$kind = kind;
        this.$analytics = analyticsLogger;
        this.$visibleState = state;
    }

    @Override
    public final Unit invoke() {
        // 0 is store info, and any other value, including negative ones, is purchase history.
        switch (this.$kind) {
            case 0: {
                this.$analytics.logEvent("store_info", "", "store_screen");
                this.$visibleState.setValue(Boolean.TRUE);
                break;
            }
            default: {
                this.$analytics.logEvent("purchases_history", "", "store_screen");
                this.$visibleState.setValue(Boolean.TRUE);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
