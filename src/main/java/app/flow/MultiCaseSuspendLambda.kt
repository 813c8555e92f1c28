package app.flow

import app.billing2.SubscriptionModel
import app.store.StoreViewModel
import app.store.resetFreeCoinsSuspend
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The reward of a watched ad: the free-coins ad's coins (3 with a subscription, else 1, as the
 * view-ad sheet says) are added to [coins] in the user's node, and the day's ad count goes up.
 */
class MultiCaseSuspendLambda(
    val viewModel: StoreViewModel,
    val coins: Int,
    val subscription: SubscriptionModel?,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.userRepository.updateCoins(coins + if (subscription != null) 3 else 1)
        resetFreeCoinsSuspend(viewModel)
    }
}
