/*
 * Starts a Waiter at most once while doneState stays false, and only when an activity is present.
 * It sets doneState true first, so a second invoke returns early, then sets busyState true. It
 * then builds the Waiter from the stored dependencies and both states and hands it, with scope, to
 * I_2.x. Both d0_2 states come from the caller and are passed on to the Waiter, so this action and
 * the Waiter share the same flags. Every path returns B_2.a.
 */
package app.coroutines;

import A9.F_2;
import A9.I_2;

import android.app.Activity;
import android.content.Context;

import app.auth2.AuthRepository;
import app.auth2.GoogleCredentialProvider;
import app.cache.MessageHost;

import b9.B_2;

import c0.d0_2;

public final class ConsentCheckAction implements p9.a_2 {
    public final F_2 scope;
    public final GoogleCredentialProvider consentRepository;
    public final MessageHost billingClient;
    public final Context appContext;
    public final AuthRepository consentFlag;
    public final d0_2 doneState;
    public final Activity activity;
    public final d0_2 busyState;

    /**
     * Parameter order differs from field order: the first d0_2 becomes busyState and the second
     * becomes doneState, so swapping them at a call site swaps the two flags.
     */
    public ConsentCheckAction(Activity activity, F_2 coroutineScope, d0_2 mutableState, d0_2 mutableState2, GoogleCredentialProvider googleCredentialProvider, AuthRepository authRepository, MessageHost messageHost, Context context) {
        this.scope = coroutineScope;
        this.appContext = context;
        this.consentRepository = googleCredentialProvider;
        this.consentFlag = authRepository;
        this.billingClient = messageHost;
        this.activity = activity;
        this.busyState = mutableState;
        this.doneState = mutableState2;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.activity;
        if (activity != null) {
            d0_2 mutableState = this.doneState;
            if (!((Boolean)mutableState.getValue()).booleanValue()) {
                mutableState.setValue(Boolean.TRUE);
                // busyState is set only when a Waiter starts, as the Waiter is what clears it.
                this.busyState.setValue(Boolean.TRUE);
                Waiter waiter = new Waiter(this.consentRepository, activity, this.consentFlag, this.billingClient, this.appContext, this.doneState, this.busyState, null);
                F_2 coroutineScope = this.scope;
                I_2.x(coroutineScope, null, waiter, 3);
            }
        }
        return B_2.a;
    }
}
