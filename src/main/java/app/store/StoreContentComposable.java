package app.store;

import androidx.compose.runtime.Composer;

import app.billing2.BillingInfo;
import app.billing2.SubscriptionModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for the store screen. When Compose calls it with a Composer, it calls StoreScreen
 * again with the ten values captured at construction, and a changed mask obtained from
 * c0.b_2.A(1).
 */
public final class StoreContentComposable implements Function2 {
    public final BillingInfo $billingInfo;
    public final boolean $enabled;
    public final SubscriptionModel $subscription;
    public final int $coins;
    public final int $adCount;
    public final long $startTime;
    public final long $endTime;
    public final Function1 $onItemClick;
    public final Function1 $onResult;
    public final Function0 $onDismiss;

    public StoreContentComposable(BillingInfo billingInfo, boolean z, SubscriptionModel subscriptionModel, int i, int i2, long j, long j2, Function1 function1, Function1 function12, Function0 function0, int i3) {
        this.$billingInfo = billingInfo;
        this.$enabled = z;
        this.$subscription = subscriptionModel;
        this.$coins = i;
        this.$adCount = i2;
        this.$startTime = j;
        this.$endTime = j2;
        this.$onItemClick = function1;
        this.$onResult = function12;
        this.$onDismiss = function0;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // The input is the constant 1, not a captured mask, so every restart passes the same input
        // to c0.b_2.A.
        int changed = c0.b_2.A(1);
        // The arguments are passed in the same order as the constructor's first ten, so
        // StoreScreen sees the values the lambda was built with.
        StoreScreenKt.StoreScreen(this.$billingInfo, this.$enabled, this.$subscription, this.$coins, this.$adCount, this.$startTime, this.$endTime, this.$onItemClick, this.$onResult, this.$onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
