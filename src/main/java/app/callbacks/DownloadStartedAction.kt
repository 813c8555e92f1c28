package app.callbacks

/** The download has started: its progress is 0. */
class DownloadStartedAction(private val onProgress: (Int) -> Unit) : () -> Unit {
    override fun invoke() = onProgress(0)
}
