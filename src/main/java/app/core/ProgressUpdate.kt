package app.core

/** Posts [progress] to the download's callbacks. */
class ProgressUpdate(private val callbacks: (Int) -> Unit, private val progress: Int, private val kind: Int) : () -> Unit {
    override fun invoke() = callbacks(progress)
}
