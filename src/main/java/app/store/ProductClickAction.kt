/*
 * Wraps one store purchase click as a no-argument function. Calling it logs an analytics event
 * under the "store_screen" screen name, then passes the product's id to the billing launcher.
 */
package app.store

import app.billing2.Product
import app.analytics.AnalyticsLogger

// Logs the purchase click and starts the billing flow; kind 0 is a subscription, 1 ad removal, else coins
class ProductClickAction(
    val analytics: AnalyticsLogger,
    val product: Product,
    val launchBillingFlow: (String) -> Unit,
    val kind: Int
) : Function0<Unit> {

    /**
     * Fixes kind at 1, so objects made through this constructor always take the ad-removal branch.
     */
    constructor(analytics: AnalyticsLogger, launchBillingFlow: (String) -> Unit, product: Product) :
        this(analytics, product, launchBillingFlow, 1)

    /**
     * In every branch the event is logged before the billing launcher is called.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val selected = product
                val productId = selected.productDetails.productId
                analytics.logEvent("buy_sub", productId, "store_screen")
                val details = selected.productDetails
                launchBillingFlow.invoke(details.productId)
            }
            1 -> {
                // Unlike the other two branches, the event label here is an empty string rather
                // than the product id.
                analytics.logEvent("buy_adblock", "", "store_screen")
                val details = product.productDetails
                launchBillingFlow.invoke(details.productId)
            }
            else -> {
                val selected = product
                val productId = selected.productDetails.productId
                analytics.logEvent("buy_coins", productId, "store_screen")
                val details = selected.productDetails
                launchBillingFlow.invoke(details.productId)
            }
        }
    }
}
