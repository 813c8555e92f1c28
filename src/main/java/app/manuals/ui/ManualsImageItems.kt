/*
 * Supplies item content for placeholder lists and a font lookup, picked by kind. Kinds 0 to 2 are
 * lazy-item lambdas taking scope, index, composer and change flags, and each draws one full-width
 * rounded box whose modifier takes field b, e or h of the x8.a_2 target; ManualsGridContent uses
 * kinds 0 and 2. Any other kind treats target as g1.c_2 and resolves a Typeface from family,
 * weight, style and synthesis.
 */
package app.manuals.ui

import android.graphics.Typeface

import b9.B_2

import c0.p_2
import c0.u_2

import c1.q_2
import c1.t_2

import kotlin.jvm.functions.Function4

class ManualsImageItems(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val spec = target as x8.a_2
                val scope = p1 as I.g_2
                val intValue = (p2 as Int)
                val composer = p3 as p_2
                val intValue1 = p4 as Int
                var dirty = intValue1
                // When bits 0x30 of the flags are clear, the index's change state comes from the
                // composer: 32 if d reports a change, 16 if not.
                if ((intValue1 and 0x30) == 0) {
                    dirty = intValue1 or (if ((composer as u_2).d(intValue)) 32 else 16)
                }
                // Skipping needs the flags masked by 0x91 (128+16+1) to equal 144, meaning bits
                // 128 and 16 set and bit 1 clear; with flags 0 and an unchanged index dirty is 16,
                // so drawing goes ahead.
                val shouldCompose = (dirty and 0x91) != 144
                val forceFlag = dirty and 1
                val impl = composer as u_2
                if (impl.N(forceFlag, shouldCompose)) {
                    val modifier = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(o0.m_2.a, 1.0f), spec.b)
                    val shape = K.e_2.a(8)
                    val color = R8.a_2.f
                    // The sixth argument is (index % 8) * 80, so it repeats every eight items:
                    // index 11 gives 240. Shape and color are the same for every item.
                    d3.g_2.c(modifier, shape, color, null, 0, (intValue % 8) * 80, impl, 384)
                } else {
                    impl.Q()
                }
                return B_2.a
            }
            1 -> {
                val spec = target as x8.a_2
                val scope = p1 as I.g_2
                val intValue = (p2 as Int)
                val composer = p3 as p_2
                val intValue1 = p4 as Int
                var dirty = intValue1
                if ((intValue1 and 0x30) == 0) {
                    dirty = intValue1 or (if ((composer as u_2).d(intValue)) 32 else 16)
                }
                val shouldCompose = (dirty and 0x91) != 144
                val forceFlag = dirty and 1
                val impl = composer as u_2
                if (impl.N(forceFlag, shouldCompose)) {
                    // Same as kind 0 except the modifier takes spec.e.
                    val modifier = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(o0.m_2.a, 1.0f), spec.e)
                    val shape = K.e_2.a(8)
                    val color = R8.a_2.f
                    d3.g_2.c(modifier, shape, color, null, 0, (intValue % 8) * 80, impl, 384)
                } else {
                    impl.Q()
                }
                return B_2.a
            }
            2 -> {
                val spec = target as x8.a_2
                val scope = p1 as I.g_2
                val intValue = (p2 as Int)
                val composer = p3 as p_2
                val intValue1 = p4 as Int
                var dirty = intValue1
                if ((intValue1 and 0x30) == 0) {
                    dirty = intValue1 or (if ((composer as u_2).d(intValue)) 32 else 16)
                }
                val shouldCompose = (dirty and 0x91) != 144
                val forceFlag = dirty and 1
                val impl = composer as u_2
                if (impl.N(forceFlag, shouldCompose)) {
                    // Same as kind 0 except the modifier takes spec.h.
                    val modifier = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(o0.m_2.a, 1.0f), spec.h)
                    val shape = K.e_2.a(8)
                    val color = R8.a_2.f
                    d3.g_2.c(modifier, shape, color, null, 0, (intValue % 8) * 80, impl, 384)
                } else {
                    impl.Q()
                }
                return B_2.a
            }
            else -> {
                val intrinsics = target as g1.c_2
                val family = p1 as q_2
                val weight = p2 as c1.k_2
                val style = p3 as c1.i_2
                val synthesis = p4 as c1.j
                val resolver = intrinsics.e
                val styleValue = style.a
                val synthesisValue = synthesis.a
                // A t_2 result yields its a directly; any other result is wrapped in a d6.i_2 with
                // the previous intrinsics.z, that wrapper replaces z, and its d is returned.
                val result = (resolver as c1.e_2).b(family, weight, styleValue, synthesisValue)
                return if (result !is t_2) {
                    val tracker = d6.i_2(result, intrinsics.z)
                    intrinsics.z = tracker
                    tracker.d as Typeface
                } else {
                    val resolved = result.a
                    resolved as Typeface
                }
            }
        }
    }

}
