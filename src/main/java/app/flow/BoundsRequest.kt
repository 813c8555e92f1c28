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
        // an element under this context key is not supported here
        if (pending.e.get(A9.E_2.b) != null) {
            throw ClassCastException()
        }
        return "Request@" +
            hashCode().toString(16) +
            "(currentBounds()=" +
            boundsProvider.invoke() +
            ", continuation=" +
            pending +
            ")"
    }
}
