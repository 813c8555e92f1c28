package app.flow

class BoundsRequest(
    @JvmField val boundsProvider: J.d_2,
    @JvmField val continuation: A9.n_2,
) {

    /**
     * The provider is invoked on every call, so the text shows the bounds at that moment. The hash
     * is printed in hexadecimal.
     */
    override fun toString(): String {
        val pending = continuation
        // an element under this context key (the coroutine's name) is printed in brackets
        val name = pending.e.get(A9.E_2.b)
        return "Request@" +
            hashCode().toString(16) +
            (if (name != null) "[$name](" else "(") +
            "currentBounds()=" +
            boundsProvider.invoke() +
            ", continuation=" +
            pending +
            ")"
    }
}
