/*
 * Adapts a one-argument delegate to one of four calling conventions picked by kind. The argument
 * is cast first, so a wrong type throws ClassCastException before the delegate runs.
 */
package app.image

class CallbackWrapper(
    val kind: Int,
    val delegate: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val value = argument as Float
                delegate.invoke(value)
                return Unit
            }

            1 -> {
                val update = delegate.invoke(argument as m0.j) as m0.f_2
                // The read of m0.l.d and its replacement by m0.l.d.y(update.g()) happen under the
                // m0.l.c lock, so concurrent callers holding that lock do not lose each other's
                // writes.
                synchronized(m0.l.c) {
                    m0.l.d = m0.l.d.y(update.g())
                }
                return update
            }

            2 -> {
                val input = argument as String
                // Strings of 25 characters or fewer reach the delegate; longer input is dropped,
                // and Unit is returned either way.
                if (input.length <= 25) {
                    delegate.invoke(input)
                }
                return Unit
            }

            else -> {
                val offset = argument as Long
                return delegate.invoke(offset)
            }
        }
    }
}
