/*
 * Draws one subscription offer row from texts held in shared Refs, colouring the yearly product
 * differently. Its click action is built through ProductClickActionKt and kept in a composer slot.
 * That action is rebuilt only when analytics, the product or the purchase callback check reports a
 * change, or when the slot holds c0.o_2.a.
 */
package app.store

import I.g_2
import app.billing2.Product
import app.core.AnalyticsLogger
import app.theme.StoreColors
import app.ui.items.ClickableListItem
import c0.p_2
import c0.u_2
import kotlin.jvm.internal.Ref

/**
 * The three Refs are read when invoke runs, so the caller can change their elements after
 * construction.
 */
class StoreSubscriptionItemKt(
    val titleRef: Ref.ObjectRef<String>,
    val subtitleRef: Ref.ObjectRef<String>,
    val priceText: Ref.ObjectRef<String>,
    val product: Product,
    val analytics: AnalyticsLogger,
    val onPurchaseClick: (Z2.i_2) -> Unit
) : Function3<g_2, p_2, Int, Unit> {

    override fun invoke(
        scope: g_2,
        composer: p_2,
        flags: Int
    ) {
        val composerState = composer as u_2

        val canRecompose = composerState.N(flags and 1, (flags and 0x11) != 16)

        if (canRecompose) {
            val titleText = titleRef.element
            val description = subtitleRef.element
            val priceDisplay = priceText.element
            val price = product

            // Only a productDetails.c exactly equal to "4_suscripcion_1_year" gets the highlight
            // colour; every other id uses the default colour.
            val isYearly = price.productDetails.c == "4_suscripcion_1_year"
            val buttonColor = if (isYearly) StoreColors.highlightColor else StoreColors.defaultColor

            // The Ref texts are not among these checks. They are passed straight to the row on
            // every pass that draws.
            val invalid = composerState.h(analytics) or composerState.f(price) or composerState.f(onPurchaseClick)
            var onClickAction = composerState.K()
            if (invalid || onClickAction === c0.o_2.a) {
                onClickAction = ProductClickActionKt(analytics, price, onPurchaseClick, 0)
                composerState.g0(onClickAction)
            }

            ClickableListItem(
                null,
                titleText,
                0,
                description,
                priceDisplay,
                price.price,
                buttonColor,
                false,
                onClickAction as () -> Any?,
                composerState,
                0,
                0x85
            )
        } else {
            composerState.Q()
        }
    }
}
