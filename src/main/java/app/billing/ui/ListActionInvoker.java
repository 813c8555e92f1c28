/*
 * Captures the inputs for the purchases dialog. When invoked with a Composer, it calls
 * SubscriptionScreens.showPurchasesDialog with them and a fixed value from c0.b_2.A, then returns
 * Unit.
 */
package app.billing.ui;

import b9.Unit;

import c0.Composer;

import p9.Function2;

import java.util.List;

public final class ListActionInvoker implements Function2 {
    public final List actionItems;
    public final boolean enabled;
    public final p9.a_2 onDismiss;

    public ListActionInvoker(boolean z, List list, p9.a_2 dismissAction, int i) {
        this.enabled = z;
        this.actionItems = list;
        this.onDismiss = dismissAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        SubscriptionScreens.showPurchasesDialog(this.enabled, this.actionItems, this.onDismiss, (Composer) obj, c0.b_2.A(385));
        return Unit.INSTANCE;
    }
}
