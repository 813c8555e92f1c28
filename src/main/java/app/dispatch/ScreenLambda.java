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

    public final boolean flag;
    /**
     * A plain ManualEntry value, not a Compose state holder.
     */
    public final ManualEntry state;
    public final boolean enabled;
    public final Function0 onA;
    public final Function0 onB;
    public final Function0 onC;
    public final Function0 onD;
    public final Function0 onE;
    public final Function0 onF;
    public final Function0 onG;
    public final int index;

    public ScreenLambda(
            boolean flag,
            ManualEntry state,
            boolean enabled,
            Function0 onA,
            Function0 onB,
            Function0 onC,
            Function0 onD,
            Function0 onE,
            Function0 onF,
            Function0 onG,
            int index) {
        this.flag = flag;
        this.state = state;
        this.enabled = enabled;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.onD = onD;
        this.onE = onE;
        this.onF = onF;
        this.onG = onG;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The captured index serves as the change flags, with bit 0 set to force recomposition.
        int mask = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
        AppUtils.showActionSheet(
                this.flag,
                this.state,
                this.enabled,
                this.onA,
                this.onB,
                this.onC,
                this.onD,
                this.onE,
                this.onF,
                this.onG,
                c,
                mask);
        return Unit.INSTANCE;
    }
}
