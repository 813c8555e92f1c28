/*
 * Draws the store header as a padded, full-width column. The column holds a section heading and a
 * body text, then either a purchasable product entry or, for subscribers, a note. invoke runs with
 * the composer cast to u_2, and the flag test chooses between emitting this content and calling Q.
 * The product is read from a shared Ref when invoke runs. Its click action is kept in a composer
 * slot and rebuilt only when analytics, the launcher or the product check reports a change.
 */
package app.store

import I.g_2
import app.billing2.Product
import app.core.AnalyticsLogger
import app.theme.StoreColors
import app.ui.heading.SectionHeading
import app.ui.items.ClickableListItem
import app.ui.text.BodyText
import app.util.AppUtils
import c0.p_2
import c0.u_2
import kotlin.jvm.internal.Ref

/**
 * productRef is a Ref shared with the caller. The product shown is whatever element it holds when
 * invoke runs, not the one present at construction.
 */
class StoreHeaderItemKt(
    val hasSubscription: Boolean,
    val productRef: Ref.ObjectRef<Product?>,
    val analytics: AnalyticsLogger,
    val launchBillingFlow: (Z2.i_2) -> Unit
) : Function3<g_2, p_2, Int, Unit> {

    override fun invoke(
        scope: g_2,
        composer: p_2,
        flags: Int
    ) {
        val composerState = composer as u_2

        // The second argument is false only when bit 0x10 is set and bit 0x01 is clear. For
        // example, flags 16 gives false, while 17 or 0 give true.
        if (composerState.N(flags and 1, (flags and 0x11) != 16)) {
            val modifierCompanion = o0.m_2.a
            val fillWidth = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
            // The same 8-unit spacing pads the column, the product entry and the subscriber note.
            val spacing = 8f
            val columnPadding = androidx.compose.foundation.layout.a_2.j(fillWidth, 0.0f, spacing, 1)

            // Column layout node holding the header texts and the product entry
            val measurePolicy = E.s_2.a(E.i_2.b, o0.c_2.B, composerState, 0)
            val keyHash = composerState.T.hashCode()
            val localMap = composerState.l()
            val columnModifier = o0.a_2.c(composerState, columnPadding)
            val constructor = N0.h_2.b
            composerState.Z()
            if (composerState.S) {
                composerState.k(constructor)
            } else {
                composerState.j0()
            }
            c0.b_2.x(composerState, measurePolicy, N0.h_2.e)
            c0.b_2.x(composerState, localMap, N0.h_2.d)
            val setKeyHash = N0.h_2.f
            if (composerState.S || composerState.K() != keyHash) {
                f6.e_2.s(keyHash, composerState, keyHash, setKeyHash)
            }
            c0.b_2.x(composerState, columnModifier, N0.h_2.c)

            SectionHeading(AppUtils.getRequiredString(composerState, 2131755048), null, 0, StoreColors.titleColor, 0, true, composerState, 199680, 22)
            BodyText(AppUtils.getRequiredString(composerState, 2131755051), null, 0, 0L, 0, false, composerState, 0, 62)

            // Both branches keep V and p calls paired. The non-subscriber path calls V twice and
            // p(false) twice whatever the product value; the subscriber path calls each once.
            if (!hasSubscription) {
                composerState.V(-1590839690)
                val product = productRef.element
                // A null product draws nothing, yet it still gets its own V key, distinct from the
                // key used for a non-null product.
                if (product == null) {
                    composerState.V(-1590737918)
                } else {
                    composerState.V(-1590737917)
                    val itemModifier = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f),
                        0.0f, spacing, 1
                    )
                    val title = AppUtils.getRequiredString(composerState, 2131755050)
                    val priceText = product.price
                    val color = StoreColors.highlightColor
                    // Kotlin's infix or does not short-circuit, so all three checks run on every
                    // pass even when an earlier one is already true.
                    val invalid = composerState.h(analytics) or composerState.f(launchBillingFlow) or composerState.f(product)
                    var onClickAction = composerState.K()
                    if (invalid || onClickAction === c0.o_2.a) {
                        onClickAction = ProductClickActionKt(analytics, launchBillingFlow, product)
                        composerState.g0(onClickAction)
                    }

                    ClickableListItem(
                        itemModifier,
                        title,
                        0,
                        priceText,
                        null,
                        null,
                        color,
                        false,
                        onClickAction as () -> Any?,
                        composerState,
                        1572870,
                        180
                    )
                }
                composerState.p(false)
                composerState.p(false)
            } else {
                composerState.V(-1589824626)
                val noteModifier = androidx.compose.foundation.layout.a_2.k(modifierCompanion, 0.0f, spacing, 0.0f, 0.0f, 13)
                BodyText(AppUtils.getRequiredString(composerState, 2131755049), noteModifier, 0, 0L, 0, true, composerState, 196656, 28)
                composerState.p(false)
            }
            composerState.p(true)
        } else {
            composerState.Q()
        }
    }
}
