/*
 * Draws a full-width column holding AppSingletons.topBarContent, then a row of six menu items
 * spaced by 8. The first item calls onBack; each of the other five gets a NavigateAction built
 * from navigateTo and a fixed number from 15 to 19. Click handlers are cached with K and g0 and
 * rebuilt only when the matching dirty bits show a change. After drawing, or after Q, an
 * ActionInvoker kind 2 holding both callbacks and the original changed is stored on the scope from
 * r().
 */
package app.billing.ui

import E.U_2
import E.X_2
import E.s_2
import app.billing.ui.ActionInvoker
import app.dispatch.NavigateAction
import app.ui.menu.MenuItems
import app.ui.theme.AppSingletons
import c0.o_2
import c0.p_2
import c0.u_2
import c0.w0_2

object SupportMenu {
    @JvmStatic
    fun showSupportMenu(changed: Int, composer: p_2, onBack: () -> Unit, navigateTo: (screen: Int) -> Unit) {
        val composerImpl: u_2 = composer as u_2
        composerImpl.X(2015027300)

        var dirty: Int
        // onBack adds its 4 or 2 bit only when changed has neither bit 2 nor bit 4; otherwise the
        // caller's bits are kept as given.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.h(onBack)) 4 else 2) or changed
        } else {
            dirty = changed
        }

        // navigateTo follows the same rule with bits 16 and 32.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composerImpl.h(navigateTo)) 32 else 16)
        }

        // Masked by 19, only 18 (bit 0 clear, bits 2 and 16 set) leads to Q; e.g. dirty 6 gives 2,
        // so the menu is drawn.
        if (composerImpl.N(dirty and 1, (dirty and 19) != 18)) {
            val modifierCompanion = o0.m_2.a

            // Outer column: header followed by the row of menu entries
            val columnModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0F)
            // Column setup order: policy, Z, then k with the node constructor when S is true or j0
            // otherwise, then x writes policy and locals. f6.e_2.s writes the key hash only when S
            // is true or K differs, and the modifier is written last.
            val columnPolicy = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
            val columnKeyHash: Int = composerImpl.T.hashCode()
            val columnLocals = composerImpl.l()
            val columnMaterialized = o0.a_2.c(composerImpl, columnModifier)
            val nodeConstructor = N0.h_2.b
            composerImpl.Z()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.j0()
            }

            val setMeasurePolicy = N0.h_2.e
            c0.b_2.x(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = N0.h_2.d
            c0.b_2.x(composerImpl, columnLocals, setLocals)
            val setKeyHash = N0.h_2.f
            if (composerImpl.S || composerImpl.K() != columnKeyHash) {
                f6.e_2.s(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }

            val setModifier = N0.h_2.c
            c0.b_2.x(composerImpl, columnMaterialized, setModifier)
            // The top bar content is the column's first child and is placed before the row.
            r7.b_2.b(6, 0, AppSingletons.topBarContent, composerImpl)

            // Row holding the menu entries
            val rowWidth = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0F)
            val spacing = 8.0F
            val rowModifier = androidx.compose.foundation.layout.a_2.h(rowWidth, spacing)
            // The row policy uses 8 spacing between items and flag 54; the row reuses the column's
            // node constructor and setter references in the same setup order.
            val rowPolicy = U_2.a(E.i_2.g(spacing), o0.c_2.A, composerImpl, 54)
            val rowKeyHash: Int = composerImpl.T.hashCode()
            val rowLocals = composerImpl.l()
            val rowMaterialized = o0.a_2.c(composerImpl, rowModifier)
            composerImpl.Z()
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.j0()
            }

            c0.b_2.x(composerImpl, rowPolicy, setMeasurePolicy)
            c0.b_2.x(composerImpl, rowLocals, setLocals)
            if (composerImpl.S || composerImpl.K() != rowKeyHash) {
                f6.e_2.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }

            c0.b_2.x(composerImpl, rowMaterialized, setModifier)

            val backModifier = X_2.a()
            val backLabel: String = r7.b_2.X(composerImpl, 2131755076)
            // 14 covers bits 2, 4 and 8, and the result equals 4 only when bit 4 is set and the
            // others are clear. For example, dirty 5 gives 4 and rebuilds the lambda, while dirty
            // 6 gives 6 and keeps the stored one.
            val onBackChanged: Boolean = (dirty and 14) == 4
            var backClick: Any? = composerImpl.K()
            // empty holds o_2.a, so all six cache checks compare against the same value.
            val empty = o_2.a
            if (onBackChanged || backClick === empty) {
                backClick = {
                    onBack()
                }

                composerImpl.g0(backClick)
            }

            MenuItems.MenuItem(2131230868, 0, 2, composerImpl, backLabel, backModifier, backClick as () -> Unit, false)

            // 112 covers bits 16, 32 and 64, and all five navigation items test this one value
            // against 32, so they rebuild their handlers together. For example, dirty 32 gives 32
            // and rebuilds, while dirty 48 gives 48 and reuses.
            val navigateBits: Int = dirty and 112

            val secondModifier = X_2.a()
            val secondLabel: String = r7.b_2.X(composerImpl, 2131755205)
            val secondChanged: Boolean = navigateBits == 32
            var secondClick: Any? = composerImpl.K()
            if (secondChanged || secondClick === empty) {
                // NavigateAction gets 15 here and 16 to 19 in the items below, each paired with
                // the same navigateTo.
                secondClick = NavigateAction(15, navigateTo)
                composerImpl.g0(secondClick)
            }

            MenuItems.MenuItem(2131230884, 0, 2, composerImpl, secondLabel, secondModifier, secondClick as () -> Unit, false)

            val thirdModifier = X_2.a()
            val thirdLabel: String = r7.b_2.X(composerImpl, 2131755180)
            val thirdChanged: Boolean = navigateBits == 32
            var thirdClick: Any? = composerImpl.K()
            if (thirdChanged || thirdClick === empty) {
                thirdClick = NavigateAction(16, navigateTo)
                composerImpl.g0(thirdClick)
            }

            MenuItems.MenuItem(2131230881, 0, 2, composerImpl, thirdLabel, thirdModifier, thirdClick as () -> Unit, false)

            val fourthModifier = X_2.a()
            val fourthLabel: String = r7.b_2.X(composerImpl, 2131755204)
            val fourthChanged: Boolean = navigateBits == 32
            var fourthClick: Any? = composerImpl.K()
            if (fourthChanged || fourthClick === empty) {
                fourthClick = NavigateAction(17, navigateTo)
                composerImpl.g0(fourthClick)
            }

            MenuItems.MenuItem(2131230883, 0, 2, composerImpl, fourthLabel, fourthModifier, fourthClick as () -> Unit, false)

            val fifthModifier = X_2.a()
            val fifthLabel: String = r7.b_2.X(composerImpl, 2131755345)
            val fifthChanged: Boolean = navigateBits == 32
            var fifthClick: Any? = composerImpl.K()
            if (fifthChanged || fifthClick === empty) {
                fifthClick = NavigateAction(18, navigateTo)
                composerImpl.g0(fifthClick)
            }

            MenuItems.MenuItem(2131230895, 0, 2, composerImpl, fifthLabel, fifthModifier, fifthClick as () -> Unit, false)

            val sixthModifier = X_2.a()
            val sixthLabel: String = r7.b_2.X(composerImpl, 2131755388)
            val sixthChanged: Boolean = navigateBits == 32
            var sixthClick: Any? = composerImpl.K()
            if (sixthChanged || sixthClick === empty) {
                sixthClick = NavigateAction(19, navigateTo)
                composerImpl.g0(sixthClick)
            }

            MenuItems.MenuItem(2131230901, 0, 2, composerImpl, sixthLabel, sixthModifier, sixthClick as () -> Unit, false)
            // The two p(true) calls match the two Z calls made for the column and the row.
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.Q()
        }

        val scope: w0_2? = composerImpl.r()
        if (scope != null) {
            // ActionInvoker kind 2 keeps onBack, navigateTo and the original changed, not dirty.
            scope.d = ActionInvoker(onBack, navigateTo, changed, 2)
        }
    }
}
