/*
 * Holds the arguments for one view-ad dialog. When invoked with a Composer and an int, it passes
 * them to SubscriptionScreens.showViewAdDialog and returns Unit.
 */
package app.billing.ui;

import b9.Unit;

import c0.Composer;

import p9.Function2;

public final class ActionInvoker implements Function2 {
    public final boolean enabled;
    public final boolean selected;
    public final int index;
    public final p9.a_2 onConfirm;
    public final p9.a_2 onDismiss;

    public ActionInvoker(boolean z, boolean z2, int i, p9.a_2 confirmAction, p9.a_2 dismissAction, int i2) {
        this.enabled = z;
        this.selected = z2;
        this.index = i;
        this.onConfirm = confirmAction;
        this.onDismiss = dismissAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        SubscriptionScreens.showViewAdDialog(this.enabled, this.selected, this.index, this.onConfirm, this.onDismiss, (Composer) obj, c0.b_2.A(24577));
        return Unit.INSTANCE;
    }
}
