/*
 * Action that logs the view_ad_for_free_coins event for store_screen, then starts the ad work in
 * the background. It wraps the message host, context and two MutableState holders in an
 * AdCallbackLambda, and launches FreeCoinsSuspend on the StoreViewModel's viewModelScope with the
 * IO dispatcher. The ad count and time window are fixed at construction, so every call of invoke
 * passes the same values to FreeCoinsSuspend.
 */
package app.store;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import app.analytics.AnalyticsLogger;
import app.cache.MessageHost;
import app.flow.AdCallbackLambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FreeCoinsAdAction implements Function0 {
    public final AnalyticsLogger $analytics;
    public final StoreViewModel $viewModel;
    public final int $adCount;
    public final long $startTime;
    public final long $endTime;
    public final MessageHost $messageHost;
    public final Context $context;
    public final MutableState $visibleState;
    public final MutableState $pendingState;

    /**
     * The order of the arguments differs from the order of the fields: i is the ad count, j the
     * start time and j2 the end time.
     */
    public FreeCoinsAdAction(int i, long j, long j2, MessageHost messageHost, StoreViewModel storeViewModel, AnalyticsLogger analyticsLogger, Context context, MutableState state, MutableState state2) {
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
        // viewModelScope belongs to the view model, so the launched job is cancelled when that
        // view model is cleared.
        CoroutineScope scope = ViewModelKt.getViewModelScope(storeViewModel);
        // launch returns at once, so invoke ends before the ad work runs; results come back only
        // through adCallbackLambda.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new FreeCoinsSuspend(storeViewModel, this.$adCount, this.$startTime, this.$endTime, adCallbackLambda, null));
        return Unit.INSTANCE;
    }
}
