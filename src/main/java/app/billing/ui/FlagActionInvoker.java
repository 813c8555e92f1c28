/*
 * Adapts three different composable calls to Function2, selected by variant, each taking one
 * boolean flag and one captured target. Variant 0 shows the info dialog, 1 shows the manual
 * screen, and any other value calls L.O_2.f with a selection manager. Each call passes its own
 * fixed value from c0.b_2.A and returns Unit.
 */
package app.billing.ui;

import app.manual.ui.ManualScreenContent;

import b9.Unit;

import c0.Composer;

import p9.Function2;

public final class FlagActionInvoker implements Function2 {
    public final int variant;
    public final boolean flag;
    public final Object target;

    /**
     * This constructor always selects variant 2, so target is used as a W.V_2.
     */
    public FlagActionInvoker(W.V_2 selectionManager, boolean z, int i) {
        this.variant = 2;
        this.target = selectionManager;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                SubscriptionScreens.showInfoDialog(this.flag, (p9.a_2) this.target, (Composer) obj, c0.b_2.A(49));
                break;
            case 1:
                ((Number) obj2).intValue();
                ManualScreenContent.showManualScreen(this.flag, (p9.a_2) this.target, (Composer) obj, c0.b_2.A(1));
                break;
            default:
                ((Number) obj2).intValue();
                L.O_2.f((W.V_2) this.target, this.flag, (Composer) obj, c0.b_2.A(1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The caller picks the variant through i2. Values 0 and 1 need a p9.a_2 target, because other
     * values route target to L.O_2.f as a W.V_2.
     */
    public FlagActionInvoker(boolean z, p9.a_2 action, int i, int i2) {
        this.variant = i2;
        this.flag = z;
        this.target = action;
    }
}
