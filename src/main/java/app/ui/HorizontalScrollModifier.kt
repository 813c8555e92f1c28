/*
 * Measures a single child for a horizontally scrolling text input. The child may be measured with
 * an unbounded max width, while the width this layout reports is clipped to the incoming max
 * width. The clipped width, the child and this modifier go to a placement step. Equality and
 * hashing use all four constructor values, so two instances built from equal values count as the
 * same modifier.
 */
package app.ui

import kotlin.math.min

class HorizontalScrollModifier(
    @JvmField val scrollerPosition: ScrollerPosition,
    @JvmField val cursorOffset: Int,
    @JvmField val transformedText: d1.C_2,
    @JvmField val textLayoutResultProvider: p9.a_2
) : L0.x_2 {

    override fun d(scope: L0.O_2, measurable: L0.L_2, constraints: Long): L0.N_2 {
        // When the content does not fit the available width, let the child measure with an unbounded max width.
        val childConstraints = if (measurable.x(k1.a_2.g(constraints)) < k1.a_2.h(constraints)) {
            constraints
        } else {
            k1.a_2.a(constraints, 0, Int.MAX_VALUE, 0, 0, 13)
        }
        // The child is measured once, with either the original or the widened constraints.
        val placeable = measurable.C(childConstraints)
        // The width of the input is the minimum of the max width and the actual width of the
        // composable.
        val width = min(placeable.a, k1.a_2.h(constraints))
        // Height is not clipped: the child's measured height is reported unchanged.
        val height = placeable.b

        // The placement step gets the clipped width, not the child's own width, so a wider child
        // can extend past the reported bounds.
        val layoutProvider = E.V_2(this, scope, placeable, width, 1)

        return scope.v0(width, height, emptyMap(), layoutProvider)
    }

    /**
     * Fields are compared with equals, not by identity, so a new instance holding equal values is
     * equal to the old one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HorizontalScrollModifier) return false

        if (this.scrollerPosition != other.scrollerPosition) return false
        if (this.cursorOffset != other.cursorOffset) return false
        if (this.transformedText != other.transformedText) return false
        if (this.textLayoutResultProvider != other.textLayoutResultProvider) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing combines the same four fields that equals checks, in the same order, which keeps
        // equal modifiers at equal hash codes.
        var result = scrollerPosition.hashCode()
        result = 31 * result + cursorOffset.hashCode()
        result = 31 * result + transformedText.hashCode()
        result = 31 * result + textLayoutResultProvider.hashCode()
        return result
    }

    override fun toString(): String =
        "HorizontalScrollLayoutModifier(" +
            "scrollerPosition=$scrollerPosition, " +
            "cursorOffset=$cursorOffset, " +
            "transformedText=$transformedText, " +
            "textLayoutResultProvider=$textLayoutResultProvider" +
            ")"
}
