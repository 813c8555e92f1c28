/*
 * Handles two kinds of call, chosen by constructor argument order. The purchase kind takes a
 * product id, finds its ProductDetails in the billing repository's current state and starts the
 * Play Billing flow when the client is ready. Otherwise it logs, reports and refreshes the billing
 * data in the view model scope. The review kind takes a ReviewInfo, launches the Play in-app
 * review flow and, once that task completes, runs the review ExitOrReviewAction.
 */
package app.purchase

import com.android.billingclient.api.BillingFlowParams
import com.google.android.play.core.review.ReviewInfo
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

class PurchaseAndReviewHandler private constructor(
    val kind: Int,
    val activity: MainActivity,
    val viewModel: MainViewModel,
) : (Any?) -> Unit {
    /**
     * (activity, viewModel) selects kind 1, the review path; the other order selects kind 0, the
     * purchase path.
     */
    constructor(activity: MainActivity, viewModel: MainViewModel) : this(1, activity, viewModel)

    constructor(viewModel: MainViewModel, activity: MainActivity) : this(0, activity, viewModel)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Host hands over the product's id; its ProductDetails come from the billing state.
                val billingRepository = viewModel.billingRepository
                val billing = billingRepository.state.value
                // value must be a String id. One-time products are searched before subscriptions
                // and the first matching id wins; an unknown id or empty lists end the call with
                // no flow and no error.
                val productDetails = (billing.oneTimeProducts.orEmpty() + billing.subscriptions.orEmpty())
                    .firstOrNull { it.productDetails.productId == value as String }?.productDetails ?: return
                // An uninitialized billing client counts as not ready
                val billingClient =
                    try {
                        billingRepository.billingClient
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                // Either the repository's own connected flag or the client's isReady is enough to
                // launch.
                if (billingClient != null && (billingRepository.connected || billingClient.isReady)) {
                    val productDetailsParamsList =
                        buildList {
                            if (productDetails.productType == "inapp") {
                                add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build(),
                                )
                            } else {
                                // Subscriptions use the first offer's token; with no offers the
                                // token is empty and is left unset on the builder.
                                val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
                                val paramsBuilder =
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                if (offerToken.length > 0) {
                                    paramsBuilder.setOfferToken(offerToken)
                                }
                                add(paramsBuilder.build())
                            }
                        }
                    val billingFlowParams =
                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                    return
                }
                Timber.tag("BillingRepo").e("Billing client is not ready")
                billingRepository.errorReporter.reportMessage("Billing client is not ready")
                // The refresh runs asynchronously, and this call ends without retrying the
                // purchase.
                viewModel.viewModelScope.launch { billingRepository.refreshAll() }
            }
            else -> {
                val reviewInfo = value as ReviewInfo?
                if (reviewInfo != null) {
                    val reviewManager = activity.reviewManager
                    val onComplete = ExitOrReviewAction(activity, viewModel)
                    val task = reviewManager.launchReviewFlow(activity, reviewInfo)
                    // The listener fires on success and failure alike, so the review event is
                    // logged and key_qualify_app stored either way; a null ReviewInfo does
                    // nothing.
                    task.addOnCompleteListener { onComplete() }
                }
            }
        }
    }
}
