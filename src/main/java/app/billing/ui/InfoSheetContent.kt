/*
 * Draws a title line and a formatted text line, or calls Q instead when N returns false.
 */
package app.billing.ui

import E.v_2
import c0.p_2
import c0.u_2

class InfoSheetContent(
    val isEnabled: Boolean,
    val count: Int
) : (v_2, p_2, Int) -> Unit {
    override fun invoke(scope: v_2, composer: p_2, changed: Int) {
        val composerImpl: u_2 = composer as u_2
        if (composerImpl.N(changed and 1, (changed and 17) != 16)) {
            r7.b_2.e(r7.b_2.X(composerImpl, 2131755095), null, 0, 0L, null, composerImpl, 0, 30)
            // isEnabled picks 3, otherwise 1; with count 5 the format arguments are (3, 5).
            val quantity: Int = if (isEnabled) 3 else 1
            val formatArgs: Array<Any?> = arrayOf(quantity, count)
            q3.e_2.c(r7.b_2.W(2131755096, formatArgs, composerImpl), null, 0, 0L, 0, false, composerImpl, 0, 62)
        } else {
            composerImpl.Q()
        }
    }

}
