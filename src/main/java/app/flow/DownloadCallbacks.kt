package app.flow

import app.manuals.ManualsViewModel
import kotlinx.coroutines.flow.update

/** The PDF download's progress (0 to 100, or -1 for none) into the manuals list's state. */
class DownloadCallbacks(private val viewModel: ManualsViewModel) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        viewModel._state.update { it.withProgress(progress) }
    }
}
