package app.callbacks

/** The download has started: its progress is 0. */
class CallbackAction(private val callbacks: (Int) -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = callbacks(0)
}
