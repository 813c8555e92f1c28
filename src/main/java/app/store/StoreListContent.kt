/*
 * Builds the store screen's lazy list: an info section, the one-time products followed by a
 * StoreItemContent item and an ad-block header, and then the subscription offers. It reads
 * billingInfo's one-time products and subscriptions and wraps each one in a content object that
 * receives the analytics logger and the billing-flow launcher. The dialog-visibility states and
 * the ad timing values are only passed through to those items.
 */
package app.store

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.analytics.AnalyticsLogger
import app.billing.ui.SubscriptionInfoItem
import app.billing2.BillingInfo
import app.billing2.Product
import app.billing2.SubscriptionModel
import app.cache.MessageHost
import app.models.ProductItemContent
import app.models.StoreInfoSectionContent
import kotlin.jvm.internal.Ref
import com.pelnelia.manualsapp.R

/**
 * Emits the store's grid items in a fixed order on the given list scope; each call appends items, so
 * the order of calls is the on-screen order.
 */
class StoreListContent(
    val billingInfo: BillingInfo,
    val analytics: AnalyticsLogger,
    val infoDialogVisible: MutableState<Boolean>,
    val uiState: State<StoreViewState>,
    val purchasesDialogVisible: MutableState<Boolean>,
    val context: Context,
    val launchBillingFlow: (String) -> Unit,
    val viewModel: StoreViewModel,
    val adCount: Int,
    val endTime: Long,
    val startTime: Long,
    val adsUsedUp: MutableState<Boolean>,
    val messageHost: MessageHost,
    val confirmDialogVisible: MutableState<Boolean>,
    val hasSubscription: Boolean,
    val subscription: SubscriptionModel?,
) : (LazyListScope) -> Unit {
    /**
     * Nothing after the info section is emitted when oneTimeProducts is null, because the
     * subscription block sits inside that null check. An empty non-null list skips the product
     * items but still reaches the subscriptions.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.item(content = StoreInfoSectionContent(analytics, infoDialogVisible, uiState, purchasesDialogVisible))
        val oneTimeProducts = billingInfo.oneTimeProducts
        if (oneTimeProducts != null) {
            if (!oneTimeProducts.isEmpty()) {
                listScope.item(content = oneTimeProductsHeader)
                // The ad_block product is not listed; it is handed to the header item instead.
                val adBlockProduct = Ref.ObjectRef<Product?>()
                oneTimeProducts.forEach { item ->
                    if (item.productDetails.productId == "ad_block") {
                        adBlockProduct.element = item
                    } else {
                        // Each product uses its productId as its item key, and Compose requires
                        // keys to be unique within the list, so duplicate ids would clash.
                        listScope.item(item.productDetails.productId, content = ProductItemContent(item, context, analytics, launchBillingFlow))
                    }
                }

                // This item receives the ad count and the start and end times. It is emitted
                // whenever the product list is non-empty, even if every entry was ad_block.
                listScope.item(content = StoreItemContent(adCount, endTime, startTime, messageHost, viewModel, analytics, context, adsUsedUp, confirmDialogVisible))
                // Built after the loop, so adBlockProduct already holds the ad_block item or null.
                listScope.item(content = StoreHeaderItem(hasSubscription, adBlockProduct, analytics, launchBillingFlow))
            }
            val subscriptions = billingInfo.subscriptions
            if (subscriptions != null) {
                if (!subscriptions.isEmpty()) {
                    listScope.item(content = SubscriptionInfoItem(subscription, context, analytics))
                    // Subscription offers are listed only when no current subscription is known;
                    // when one exists, only the info item appears.
                    if (subscription == null) {
                        subscriptions.forEachIndexed { _, item ->
                            val title = Ref.ObjectRef<String>()
                            title.element = ""
                            val description = Ref.ObjectRef<String>()
                            description.element = ""
                            val value = Ref.ObjectRef<String>()
                            value.element = ""
                            // Maps each known subscription id to its localized title, description
                            // and billing text.
                            when (item.productDetails.productId) {
                                "1_suscripcion" -> {
                                    title.element = context.getString(R.string.subscription_1_month_title)
                                    description.element = context.getString(R.string.subscription_1_month_description)
                                    value.element = context.getString(R.string.subscription_1_month_billing)
                                }
                                "2_suscripcion_3_meses" -> {
                                    title.element = context.getString(R.string.subscription_3_months_title)
                                    description.element = context.getString(R.string.subscription_3_months_description)
                                    value.element = context.getString(R.string.subscription_3_months_billing)
                                }
                                "3_suscripcion_6_meses" -> {
                                    title.element = context.getString(R.string.subscription_6_months_title)
                                    description.element = context.getString(R.string.subscription_6_months_description)
                                    value.element = context.getString(R.string.subscription_6_months_billing)
                                }
                                "4_suscripcion_1_year" -> {
                                    title.element = context.getString(R.string.subscription_annual_title)
                                    description.element = context.getString(R.string.subscription_annual_description)
                                    value.element = context.getString(R.string.subscription_annual_billing)
                                }
                            }
                            // Keyed by productId like the one-time products, so a subscription id
                            // equal to a product id would share that key.
                            listScope.item(item.productDetails.productId, content = StoreSubscriptionItem(title, description, value, item, analytics, launchBillingFlow))
                        }
                    }
                }
            }
        }
    }
}
