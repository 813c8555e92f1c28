/*
 * Renders the body of the manual details sheet as a lambda that receives a scope, a composer and
 * bit flags. It shows a title and then, in portrait with a loaded manual, a row holding a
 * thumbnail and a weighted column of facts, and finally a closing text. The column lists name,
 * year, language, page count, a price line for unpurchased non-Special manuals, the update date,
 * and a note for Special manuals without a discount. On every path through invoke, each V call is
 * matched by exactly one p(false) and each Z by one p(true), so any new branch must keep those
 * pairs balanced.
 */
package app.dispatch

import E.U_2
import E.W_2
import N0.B_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.components.InfoText
import app.details.ManualEntry
import app.model.ManualType
import app.resources.ResourceText
import app.text.TextFormat
import app.theme.AppColors
import app.util.AppUtils
import app.widgets.HeadlineText
import c0.r0_2
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual

/** Content of the manual details bottom sheet. */
class ManualDetailSheet(
    val isLandscape: Boolean,
    val manualState: ManualEntry?,
    val discounted: Boolean
) : (E.v_2, c0.p_2, Int) -> Unit {

    /**
     * When N returns false for the flags, the else branch at the end calls Q and nothing below is
     * emitted.
     */
    override fun invoke(scope: E.v_2, composer: c0.p_2, changed: Int) {
        // The expression is false only when the 0x01 and 0x10 bits leave exactly 16. For example,
        // changed 16 or 18 gives false, while 17 or 0 gives true.
        val shouldCompose = (changed and 0x11) != 16
        val composerImpl = composer as c0.u_2
        if (composerImpl.N(changed and 1, shouldCompose)) {
            // The title is emitted in both orientations; in landscape it and the closing text are
            // all that appear.
            ResourceText.title(ResourceText.string(composerImpl, 2131755319), null, 0, 0L, null, composerImpl, 0, 30)
            if (!isLandscape) {
                composerImpl.V(444969431)
                val entry = this.manualState
                // manual ends up null both when there is no entry and when the entry holds no
                // manual; either way only the title and closing text are shown.
                val manual: Manual?
                if (entry != null) {
                    manual = entry.manual
                } else {
                    manual = null
                }
                if (manual == null) {
                    composerImpl.V(909212629)
                } else {
                    composerImpl.V(909212630)
                    val modifier = o0.m_2.a
                    val rowModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                    val spacing = 8f
                    // The same 8f spacing value feeds this row policy, the thumbnail modifier and
                    // the top padding of the Special note further down.
                    val rowPolicy: W_2 = U_2.a(E.i_2.g(spacing), o0.c_2.z, composerImpl, 54)
                    val rowKeyHash = composerImpl.T.hashCode()
                    val rowLocals: r0_2 = composerImpl.l()
                    val rowMaterialized = o0.a_2.c(composerImpl, rowModifier)
                    val nodeFactory: B_2 = N0.h_2.b
                    // The column below repeats this sequence with the same nodeFactory and
                    // setters: Z, then k or j0, then measure policy, locals, key hash and
                    // modifier, in that order.
                    composerImpl.Z()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    val setMeasurePolicy = N0.h_2.e
                    c0.b_2.x(composerImpl, rowPolicy, setMeasurePolicy)
                    val setLocals = N0.h_2.d
                    c0.b_2.x(composerImpl, rowLocals, setLocals)
                    val setKeyHash = N0.h_2.f
                    // The key hash is set again only when S is true or K() differs from the hash
                    // read above.
                    if (composerImpl.S || composerImpl.K() != rowKeyHash) {
                        f6.e_2.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    val setModifier = N0.h_2.c
                    c0.b_2.x(composerImpl, rowMaterialized, setModifier)
                    val thumbnailModifier = ba.b_2.h(
                        androidx.compose.foundation.layout.c_2.h(modifier, 110f, 140f),
                        K.e_2.a(spacing)
                    )
                    android.support.v4.media.session.a_2.b(
                        thumbnailModifier, null, 0L, L0.i_2.a, manual.name, manual.thumbnail, 480, 800, true,
                        false, composerImpl, 114822144, 518
                    )
                    if (!(1.0f > 0.0)) {
                        F.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1.0 with fill set lets the column take the row space left beside the
                    // fixed 110 by 140 thumbnail.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = E.s_2.a(E.i_2.c, o0.c_2.B, composerImpl, 6)
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals: r0_2 = composerImpl.l()
                    val columnMaterialized = o0.a_2.c(composerImpl, weightElement)
                    composerImpl.Z()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.j0()
                    }
                    c0.b_2.x(composerImpl, columnPolicy, setMeasurePolicy)
                    c0.b_2.x(composerImpl, columnLocals, setLocals)
                    if (composerImpl.S || composerImpl.K() != columnKeyHash) {
                        f6.e_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    c0.b_2.x(composerImpl, columnMaterialized, setModifier)
                    val title = TextFormat.capitalize(manual.name)
                    val accent = AppColors.accent
                    HeadlineText.render(title, null, 3, accent, 0, true, composerImpl, 200064, 18)
                    // Years of 1900 or less, such as 0, hide the year line; 1901 and later are
                    // shown.
                    if (manual.year > 1900) {
                        composerImpl.V(1077508413)
                        HeadlineText.render(manual.year.toString(), null, 0, accent, 0, true, composerImpl, 199680, 22)
                    } else {
                        composerImpl.V(1071645879)
                    }
                    composerImpl.p(false)
                    E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 4f))
                    InfoText.render(
                        ResourceText.format(
                            2131755215,
                            arrayOf<Any>(ResourceText.string(composerImpl, AppUtils.languageNameRes(manual.lan))),
                            composerImpl
                        ),
                        null,
                        0, 0L, 0, false, composerImpl, 0, 62
                    )
                    InfoText.render(
                        ResourceText.format(2131755328, arrayOf<Any>(manual.pages), composerImpl),
                        null,
                        0, 0L, 0, false, composerImpl, 0, 62
                    )
                    // A price row needs all three of these: a type other than Special, purchase
                    // info that is missing or not purchased, and a list price below 1000.
                    val type = manual.type
                    val special = ManualType.Special
                    if (type != special) {
                        // entry!! cannot throw here, because manual is only non-null when it was
                        // read from a non-null entry.
                        val purchaseInfo = entry!!.purchaseInfo
                        if (purchaseInfo == null || !purchaseInfo.purchased) {
                            composerImpl.V(1078303718)
                            if (manual.price < 1000) {
                                composerImpl.V(1078355767)
                                val price = manual.price
                                // Discounted price is 75% of the list price
                                val shownPrice = if (discounted) (price * 0.75).toInt() else price
                                InfoText.render(
                                    ResourceText.format(
                                        2131755332,
                                        arrayOf<Any>(
                                            ResourceText.formatCount(manual.price, arrayOf<Any>(shownPrice), composerImpl)
                                        ),
                                        composerImpl
                                    ),
                                    null, 0, 0L, 0, false, composerImpl, 0, 62
                                )
                                // The extra accent-coloured line appears only alongside a
                                // discounted price.
                                if (discounted) {
                                    composerImpl.V(1078719056)
                                    InfoText.render(
                                        ResourceText.string(composerImpl, 2131755164),
                                        null, 0, accent, 0, true, composerImpl, 199680, 22
                                    )
                                } else {
                                    composerImpl.V(1071645879)
                                }
                                composerImpl.p(false)
                            } else {
                                composerImpl.V(1071645879)
                            }
                            composerImpl.p(false)
                        } else {
                            composerImpl.V(1071645879)
                        }
                    } else {
                        composerImpl.V(1071645879)
                    }
                    composerImpl.p(false)
                    // The update date row is shown for every loaded manual, whatever its type or
                    // purchase state.
                    InfoText.render(
                        ResourceText.format(2131755477, arrayOf<Any>(AppUtils.formatDate(manual.updatedAt)), composerImpl),
                        null, 0, 0L, 0, false, composerImpl, 0, 62
                    )
                    // Special manuals skip the price block above and get this note instead, but
                    // only when discounted is false.
                    if (manual.type == special) {
                        composerImpl.V(1079360508)
                        if (!discounted) {
                            composerImpl.V(1079414479)
                            InfoText.render(
                                ResourceText.string(composerImpl, 2131755460),
                                androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, spacing, 0.0f, 0.0f, 13),
                                0, 0L, 0, true, composerImpl, 196656, 28
                            )
                        } else {
                            composerImpl.V(1071645879)
                        }
                        composerImpl.p(false)
                    } else {
                        composerImpl.V(1071645879)
                    }
                    composerImpl.p(false)
                    // These two p(true) calls close the column and then the row, matching the two
                    // Z calls above.
                    composerImpl.p(true)
                    composerImpl.p(true)
                }
                composerImpl.p(false)
            } else {
                composerImpl.V(904533087)
            }
            composerImpl.p(false)
            // The closing text is shown in both orientations and whether or not a manual is
            // loaded.
            InfoText.render(ResourceText.string(composerImpl, 2131755318), null, 0, 0L, 0, false, composerImpl, 0, 62)
        } else {
            composerImpl.Q()
        }
    }
}
