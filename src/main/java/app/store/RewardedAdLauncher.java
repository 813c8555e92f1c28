package app.store;

import A9.F_2;

import android.app.Activity;
import android.content.Context;

import app.ads.RewardedController;
import app.billing2.SubscriptionModel;
import app.cache.MessageHost;
import app.flow.TaskRunner;

import c0.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a rewarded ad. It does nothing when no ads remain or when the context is not an Activity.
 */
public final class RewardedAdLauncher implements Function0 {
    public final Context $context;
    public final d0_2 $viewState;
    public final RewardedController $adManager;
    public final d0_2 $loadingState;
    public final F_2 $scope;
    public final MessageHost $messageHost;
    public final StoreViewModel $viewModel;
    public final int $rewardAmount;
    public final SubscriptionModel $subscription;

    public RewardedAdLauncher(Context context, d0_2 viewState, RewardedController rewardedController, d0_2 loadingState, F_2 scope, MessageHost messageHost, StoreViewModel storeViewModel, int i, SubscriptionModel subscriptionModel) {
        this.$context = context;
        this.$viewState = viewState;
        this.$adManager = rewardedController;
        this.$loadingState = loadingState;
        this.$scope = scope;
        this.$messageHost = messageHost;
        this.$viewModel = storeViewModel;
        this.$rewardAmount = i;
        this.$subscription = subscriptionModel;
    }

    @Override
    public final Object invoke() {
        StoreViewState viewState = (StoreViewState) this.$viewState.getValue();
        // Zero or a negative count means the limit is reached, so no ad is shown and the loading
        // flag is not touched.
        if (viewState.remainingAds <= 0) return Unit.INSTANCE;
        Context context = this.$context;
        Activity activity;
        // Showing an ad needs an Activity. Any other Context skips the ad silently and leaves
        // loading false.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity != null) {
            Boolean value = Boolean.TRUE;
            d0_2 loadingState = this.$loadingState;
            // Loading is set before showAd is called, and both callbacks receive this same loading
            // state object.
            loadingState.setValue(value);
            MessageHost messageHost;
            PurchaseCallback purchaseCallback = new PurchaseCallback(this.$scope, messageHost = this.$messageHost, context, loadingState, this.$viewModel, this.$rewardAmount, this.$subscription);
            TaskRunner taskRunner = new TaskRunner(messageHost, context, loadingState, 8);
            this.$adManager.showAd(activity, taskRunner, purchaseCallback);
        }
        return Unit.INSTANCE;
    }
}
