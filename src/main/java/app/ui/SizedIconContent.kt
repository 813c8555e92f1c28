/*
 * Composable content that draws HandleGraphic. When size holds a specified value, the graphic is
 * drawn with a null modifier inside a layout node whose modifier is the given one, sized to the
 * width and height unpacked from size. Otherwise the given modifier goes straight to the graphic.
 * p1 must be the composer and p2 the changed flags.
 */
package app.ui

class SizedIconContent(
    @JvmField val size: Long,
    @JvmField val modifier: o0.p_2
) : p9.e_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val changed = (p2 as Number).toInt()
        // Only the low two bits matter here. Example: changed 6 has low bits 2, giving false;
        // changed 7 has low bits 3, giving true.
        val mayCompose = (changed and 3) != 2
        // The lowest bit of changed is passed to the composer as the first argument of N, together
        // with mayCompose.
        val forceFlag = changed and 1
        val composer = p1 as c0.u_2

        if (composer.N(forceFlag, mayCompose)) {
            val size = this.size
            // 9205357640488583168L packs two NaN halves, i.e. an unspecified size.
            if (size != 9205357640488583168L) {
                composer.V(-1244013944)
                val width = k1.h_2.b(size)
                val height = k1.h_2.a(size)
                // Only the width and height are set from size; the two remaining size values are
                // 0.
                val sizeModifier = androidx.compose.foundation.layout.c_2.f(this.modifier, width, height, 0.0f, 0.0f, 12)
                val boxMeasurePolicy = E.o_2.d(o0.c_2.b, false)
                val currentCompositeKeyHash = composer.T.hashCode()
                val composition = composer.l()
                val materializedModifier = o0.a_2.c(composer, sizeModifier)
                val ctor = N0.h_2.b
                composer.Z()
                if (composer.S) {
                    composer.k(ctor)
                } else {
                    composer.j0()
                }

                c0.b_2.x(composer, boxMeasurePolicy, N0.h_2.e)
                c0.b_2.x(composer, composition, N0.h_2.d)
                val setCompositeKeyHash = N0.h_2.f
                if (composer.S || composer.K() != currentCompositeKeyHash) {
                    f6.e_2.s(currentCompositeKeyHash, composer, currentCompositeKeyHash, setCompositeKeyHash)
                }

                c0.b_2.x(composer, materializedModifier, N0.h_2.c)
                // Inside the sized node the graphic gets no modifier, because the size and the
                // caller's modifier are already on the node.
                HandleGraphic.draw(null, composer, 0, 1)
                composer.p(true)
                composer.p(false)
            } else {
                composer.V(-1243644858)
                // Without a specified size, no extra node is built and the caller's modifier is
                // passed to the graphic unchanged.
                HandleGraphic.draw(this.modifier, composer, 0, 0)
                composer.p(false)
            }
        } else {
            composer.Q()
        }
        return Unit
    }
}
