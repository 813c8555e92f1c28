/*
 * Handles a purchase result. It clears the loading flag, then either launches a
 * MultiCaseSuspendLambda on the given scope on success or shows a string-resource message on
 * failure.
 */
package app.store

import android.content.Context
import app.billing2.SubscriptionModel
import androidx.compose.runtime.MutableState
import app.cache.MessageHost
import app.flow.MultiCaseSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PurchaseCallback(
    val scope: CoroutineScope,
    val messenger: MessageHost,
    val context: Context,
    val loading: MutableState<Boolean>,
    val viewModel: StoreViewModel,
    val coins: Int,
    val purchase: SubscriptionModel?,
) : (Any?) -> Unit {
    override fun invoke(success: Any?) {
        // An argument that is not a Boolean throws ClassCastException here.
        success as Boolean
        loading.value = false
        if (success) {
            scope.launch(block = MultiCaseSuspendLambda(viewModel, coins, purchase, null))
        } else {
            messenger.show(context.getString(2131755046))
        }
    }
}
