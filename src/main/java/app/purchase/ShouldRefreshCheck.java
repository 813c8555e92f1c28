/*
 * Computes a Boolean from four state holders and the system elapsed-time clock, reading every
 * value afresh on each invoke so that the answer tracks current state. Access is judged from the
 * account in the MainUiState, busyness from the loading and saving flags, and staleness from the
 * stored timestamp. Cases 0 and default run the same test step for step.
 */
package app.purchase;

import android.os.SystemClock;

import app.account.Account;
import app.account.Subscription;
import app.billing.AccountStatus;
import app.billing.SubscriptionStatus;
import app.functions.Function0;
import app.runtime.MutableState;
import app.runtime.State;

import com.pelnelia.manualsapp.ui.activity.main.MainActivity;

// True when there is no active access, the screen is visible, nothing is busy
// and more than a minute has passed since the stored timestamp.
public final class ShouldRefreshCheck implements Function0 {
    public final int kind;
    public final State isLoading;
    public final State isSaving;
    public final State isVisible;
    public final MutableState lastTimestamp;
    public final MutableState sessionState;

    public ShouldRefreshCheck(State isLoading, State isSaving, State isVisible, MutableState lastTimestamp, MutableState sessionState, int kind) {
        this.kind = kind;
        this.isLoading = isLoading;
        this.isSaving = isSaving;
        this.isVisible = isVisible;
        this.lastTimestamp = lastTimestamp;
        this.sessionState = sessionState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    int stable = MainActivity.stable;
                    // sessionState must hold a MainUiState; it is read once, and its account feeds
                    // the access check below.
                    MainUiState uiState = (MainUiState) this.sessionState.getValue();
                    Account account = uiState.account;
                    boolean hasActiveAccess;
                    boolean isStale = false;
                    // A null account counts as having access, so with no account the check always
                    // returns false.
                    if (account == null || account.status == AccountStatus.ACTIVE) {
                        hasActiveAccess = true;
                    } else {
                        Subscription subscription = account.subscription;
                        // A missing subscription gives a null status, which fails the ACTIVE test.
                        // For example, an account that is not ACTIVE and has no subscription has
                        // no active access.
                        SubscriptionStatus subscriptionStatus = subscription != null ? subscription.status : null;
                        if (subscriptionStatus == SubscriptionStatus.ACTIVE) {
                            hasActiveAccess = true;
                        } else {
                            hasActiveAccess = false;
                        }
                    }
                    // Both holders must contain non-null Booleans, since unboxing null throws;
                    // either one being true marks the state as busy.
                    boolean isBusy = ((Boolean) this.isLoading.getValue()).booleanValue() || ((Boolean) this.isSaving.getValue()).booleanValue();
                    boolean visible = ((Boolean) this.isVisible.getValue()).booleanValue();
                    // Both sides use the elapsedRealtime clock in milliseconds, so lastTimestamp
                    // must come from that clock too. The test is strict: a stored 1,000,000 and a
                    // current 1,060,000 differ by exactly 60000, which is not stale, while one
                    // millisecond later is.
                    if (SystemClock.elapsedRealtime() - ((Number) this.lastTimestamp.getValue()).longValue() > 60000) {
                        isStale = true;
                    }
                    // All four conditions must hold; any single one failing yields false.
                    if (!hasActiveAccess && visible && !isBusy && isStale) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            // Identical computation to case 0, so either kind gives the same answer for the same
            // state.
            default:
                {
                    int stable = MainActivity.stable;
                    MainUiState uiState = (MainUiState) this.sessionState.getValue();
                    Account account = uiState.account;
                    boolean hasActiveAccess;
                    boolean isStale = false;
                    if (account == null || account.status == AccountStatus.ACTIVE) {
                        hasActiveAccess = true;
                    } else {
                        Subscription subscription = account.subscription;
                        SubscriptionStatus subscriptionStatus = subscription != null ? subscription.status : null;
                        if (subscriptionStatus == SubscriptionStatus.ACTIVE) {
                            hasActiveAccess = true;
                        } else {
                            hasActiveAccess = false;
                        }
                    }
                    boolean isBusy = ((Boolean) this.isLoading.getValue()).booleanValue() || ((Boolean) this.isSaving.getValue()).booleanValue();
                    boolean visible = ((Boolean) this.isVisible.getValue()).booleanValue();
                    if (SystemClock.elapsedRealtime() - ((Number) this.lastTimestamp.getValue()).longValue() > 60000) {
                        isStale = true;
                    }
                    if (!hasActiveAccess && visible && !isBusy && isStale) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
        }
    }
}
