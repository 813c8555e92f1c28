package app.image

/**
 * Both kinds store the same masked value into target, so kind does not change the result.
 */
class OffsetCallback(
    val target: c0.i0_2,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        val coordinates = result as L0.v_2
        when (kind) {
            0 -> {
                // the low 32 bits of the packed size hold the height
                target.f((coordinates.r() and 0xffffffffL).toInt())
            }

            else -> {
                target.f((coordinates.r() and 0xffffffffL).toInt())
            }
        }
        return Unit
    }
}
