/*
 * Draws one reward-store row whose description text and enabled state follow the subscription
 * state, with a RewardItemClickAction as its click handler. When the flag test fails, Q is called
 * instead of drawing. The action is kept in a composer slot. It is replaced only when one of its
 * checked inputs reports a change or the slot holds c0.o_2.a.
 */
package app.store

import I.g_2
import android.content.Context
import app.cache.MessageHost
import app.core.AnalyticsLogger
import app.theme.StoreColors
import app.ui.items.ClickableListItem
import app.util.AppUtils
import c0.d0_2
import c0.p_2
import c0.u_2

class StoreItemContentKt(
    val position: Int,
    val price: Long,
    val discountPrice: Long,
    val billingClient: MessageHost,
    val viewModel: StoreViewModel,
    val analytics: AnalyticsLogger,
    val context: Context,
    val isSubscribed: d0_2<Boolean>,
    val hasDiscount: d0_2<Boolean>
) : Function3<g_2, p_2, Int, Unit> {

    override fun invoke(
        scope: g_2,
        composer: p_2,
        flags: Int
    ) {
        val composerImpl = composer as u_2

        // This is the same flag test as the other store items: false only when flags has bit 0x10
        // set and bit 0x01 clear.
        val shouldRecompose = composerImpl.N(flags and 1, (flags and 0x11) != 16)
        if (shouldRecompose) {
            val titleRes = AppUtils.getRequiredString(composerImpl, 2131755095)

            // Both the text choice and btnEnabled read isSubscribed.value, so a subscribed user
            // gets the second string and a disabled row.
            val descriptionRes = AppUtils.getRequiredString(
                composerImpl,
                if (!isSubscribed.value) 2131755485 else 2131755486
            )

            val btnColors = StoreColors.highlightColor
            val btnEnabled = !isSubscribed.value

            // The click action is remembered and rebuilt only when one of its inputs changed
            val invalid = composerImpl.h(analytics) or composerImpl.h(viewModel) or composerImpl.d(position) or
                composerImpl.e(price) or composerImpl.e(discountPrice) or composerImpl.f(isSubscribed) or
                composerImpl.h(billingClient) or composerImpl.h(context)
            // hasDiscount is passed to the action but is not part of the check chain above, so a
            // different hasDiscount object alone does not cause a rebuild.
            var onClickAction = composerImpl.K()
            if (invalid || onClickAction === c0.o_2.a) {
                val action = RewardItemClickAction(
                    position, price, discountPrice, billingClient, viewModel, analytics, context, hasDiscount, isSubscribed
                )
                composerImpl.g0(action)
                onClickAction = action
            }

            ClickableListItem(
                null,
                titleRes,
                0,
                descriptionRes,
                null,
                null,
                btnColors,
                btnEnabled,
                onClickAction as () -> Any?,
                composerImpl,
                0x180000,
                0x35
            )
        } else {
            composerImpl.Q()
        }
    }
}
