package app.store;

import A9.I_2;

import android.content.Context;

import androidx.lifecycle.T_2;

import app.analytics.AnalyticsLogger;
import app.cache.MessageHost;
import app.flow.AdCallbackLambda;

import c0.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler for the free-coins ad button. It always logs the tap first, then starts
 * FreeCoinsSuspend in the background, so the event is recorded even if that work later fails.
 */
public final class FreeCoinsAdAction implements Function0 {
    public final AnalyticsLogger $analytics;
    public final StoreViewModel $viewModel;
    public final int $adCount;
    public final long $startTime;
    public final long $endTime;
    public final MessageHost $messageHost;
    public final Context $context;
    public final d0_2 $visibleState;
    public final d0_2 $pendingState;

    public FreeCoinsAdAction(int i, long j, long j2, MessageHost messageHost, StoreViewModel storeViewModel, AnalyticsLogger analyticsLogger, Context context, d0_2 state, d0_2 state2) {
        this.$analytics = analyticsLogger;
        this.$viewModel = storeViewModel;
        this.$adCount = i;
        this.$startTime = j;
        this.$endTime = j2;
        this.$messageHost = messageHost;
        this.$context = context;
        this.$visibleState = state;
        this.$pendingState = state2;
    }

    @Override
    public final Object invoke() {
        this.$analytics.logEvent("view_ad_for_free_coins", "", "store_screen");
        AdCallbackLambda adCallbackLambda = new AdCallbackLambda(this.$messageHost, this.$context, this.$visibleState, this.$pendingState, 6);
        StoreViewModel storeViewModel = this.$viewModel;
        m2.a_2 scope = T_2.h(storeViewModel);
        // The ad count and time window reach FreeCoinsSuspend unchanged, and adCallbackLambda is
        // handed to it as its callback.
        I_2.x(scope, H9.d_2.c, new FreeCoinsSuspend(storeViewModel, this.$adCount, this.$startTime, this.$endTime, adCallbackLambda, null), 2);
        return Unit.INSTANCE;
    }
}
