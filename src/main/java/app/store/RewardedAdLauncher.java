/*
 * Action that shows a rewarded ad from the store screen. It reads the current StoreViewState and
 * stops when no ads remain. Otherwise, if the captured context is an Activity, it sets the loading
 * flag to true and calls RewardedController.showAd. That call gets a lambda which clears the flag
 * and shows a message, and a PurchaseCallback built from the same scope, message host, context,
 * loading state, view model, coin count and subscription.
 */
package app.store;

import android.app.Activity;
import android.content.Context;

import app.ads.RewardedController;
import app.billing2.SubscriptionModel;
import app.cache.MessageHost;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.pelnelia.manualsapp.R;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardedAdLauncher implements Function0 {
    public final Context $context;
    public final State $viewState;
    public final RewardedController $adManager;
    public final MutableState $loadingState;
    public final CoroutineScope $scope;
    public final MessageHost $messageHost;
    public final StoreViewModel $viewModel;
    public final int $coins;
    public final SubscriptionModel $subscription;

    public RewardedAdLauncher(Context context, State viewState, RewardedController rewardedController, MutableState loadingState, CoroutineScope scope, MessageHost messageHost, StoreViewModel storeViewModel, int coins, SubscriptionModel subscriptionModel) {
        this.$context = context;
        this.$viewState = viewState;
        this.$adManager = rewardedController;
        this.$loadingState = loadingState;
        this.$scope = scope;
        this.$messageHost = messageHost;
        this.$viewModel = storeViewModel;
        this.$coins = coins;
        this.$subscription = subscriptionModel;
    }

    @Override
    public final Object invoke() {
        StoreViewState viewState = (StoreViewState) this.$viewState.getValue();
        // When the remaining count is 0 or below, for example 0, invoke returns before any state
        // changes and showAd is not called.
        if (viewState.getRemainingAds() <= 0) return Unit.INSTANCE;
        Context context = this.$context;
        Activity activity;
        // A context that is not an Activity, such as an application context, leaves activity null,
        // and the click then does nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity != null) {
            MutableState loadingState = this.$loadingState;
            // The flag is set before showAd is called. The lambda below resets it to false, and
            // the same MutableState goes to PurchaseCallback.
            loadingState.setValue(Boolean.TRUE);
            PurchaseCallback purchaseCallback = new PurchaseCallback(this.$scope, this.$messageHost, context, loadingState, this.$viewModel, this.$coins, this.$subscription);
            // This lambda captures the local loadingState and context, so it writes to the same
            // holder that was set to true above.
            Function0<Unit> onFailure = () -> {
                loadingState.setValue(false);
                this.$messageHost.show(context.getString(R.string.unable_to_send_ota_files_shutting_down), 0L);
                return Unit.INSTANCE;
            };
            this.$adManager.showAd(activity, onFailure, purchaseCallback);
        }
        return Unit.INSTANCE;
    }
}
