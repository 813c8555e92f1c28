package app.store

import android.content.Context
import app.billing.ui.ScreenLambda
import app.billing2.BillingInfo
import app.billing2.Product
import app.billing2.SubscriptionModel
import app.cache.MessageHost
import app.models.ContentItemRenderer
import k0.c_2
import kotlin.jvm.internal.Ref

/**
 * Emits the store's grid items in a fixed order on the given UiState; each call appends items, so
 * the order of calls is the on-screen order.
 */
class StoreListContent(
    val layout: BillingInfo,
    val resources: AnalyticsLogger,
    val sectionState: MutableState<Any?>,
    val navigator: MutableStateHolder<Any?>,
    val cartState: MutableState<Any?>,
    val context: Context,
    val viewModelScope: (Any?) -> Unit,
    val viewModel: StoreViewModel,
    val position: Int,
    val price: Long,
    val discountPrice: Long,
    val selectedState: MutableState<Any?>,
    val messageHost: MessageHost,
    val subscribed: MutableState<Any?>,
    val hasSubscription: Boolean,
    val subscription: SubscriptionModel?,
) : (UiState) -> Unit {
    override fun invoke(uiState: UiState) {
        gridItem(uiState, null, c_2(-368749111, ContentItemRenderer(resources, sectionState, navigator, cartState), true), 3)
        val oneTimeProducts = layout.oneTimeProducts
        if (oneTimeProducts != null) {
            // A null or empty list skips the header, items and the two items that follow;
            // subscriptions are still checked when the list is empty.
            if (!oneTimeProducts.isEmpty()) {
                gridItem(uiState, null, StoreComposables.oneTimeProductsHeader, 3)
                // The ad_block product is not listed; it is handed to the header item instead.
                val secretProduct = Ref.ObjectRef<Product?>()
                // If several items have the ad_block id the last one wins; if none has it, the
                // header receives a Ref whose element stays null.
                oneTimeProducts.forEach { item ->
                    if (item.productDetails.productId == "ad_block") {
                        secretProduct.element = item
                    } else {
                        // The product id serves as the item key, so ids must be unique within the
                        // grid.
                        gridItem(uiState, item.productDetails.productId, c_2(1666700624, ContentItemRenderer(item, context, resources, viewModelScope), true), 6)
                    }
                }

                gridItem(
                    uiState,
                    null,
                    c_2(-1014602860, StoreItemContent(position, price, discountPrice, messageHost, viewModel, resources, context, selectedState, subscribed), true),
                    7
                )
                // Built after the loop, so secretProduct already holds the ad_block item or null.
                gridItem(
                    uiState,
                    null,
                    c_2(567749205, StoreHeaderItem(hasSubscription, secretProduct, resources, viewModelScope), true),
                    3
                )
            }
            // Nested under the oneTimeProducts null check, so a null oneTimeProducts also hides
            // every subscription item.
            val subscriptions = layout.subscriptions
            if (subscriptions != null) {
                if (!subscriptions.isEmpty()) {
                    gridItem(uiState, null, c_2(-1364785234, ScreenLambda(subscription, context, resources, 2), true), 3)
                    // The subscriptions header is always shown for a non-empty list; the
                    // individual plans appear only when no subscription is held.
                    if (subscription == null) {
                        subscriptions.forEachIndexed { _, item ->
                            val title = Ref.ObjectRef<Any?>()
                            title.element = ""
                            val description = Ref.ObjectRef<Any?>()
                            description.element = ""
                            val value = Ref.ObjectRef<Any?>()
                            value.element = ""
                            when (item.productDetails.productId) {
                                "1_suscripcion" -> {
                                    title.element = context.getString(2131755426)
                                    description.element = context.getString(2131755425)
                                    value.element = context.getString(2131755424)
                                }
                                "2_suscripcion_3_meses" -> {
                                    title.element = context.getString(2131755429)
                                    description.element = context.getString(2131755428)
                                    value.element = context.getString(2131755427)
                                }
                                "3_suscripcion_6_meses" -> {
                                    title.element = context.getString(2131755432)
                                    description.element = context.getString(2131755431)
                                    value.element = context.getString(2131755430)
                                }
                                "4_suscripcion_1_year" -> {
                                    title.element = context.getString(2131755435)
                                    description.element = context.getString(2131755434)
                                    value.element = context.getString(2131755433)
                                }
                            }
                            gridItem(
                                uiState,
                                item.productDetails.productId,
                                c_2(733629787, StoreSubscriptionItem(title, description, value, item, resources, viewModelScope), true),
                                6
                            )
                        }
                    }
                }
            }
        }
    }
}
