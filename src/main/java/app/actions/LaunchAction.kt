package app.actions

import com.pelnelia.manualsapp.ui.activity.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reloads the account into the main screen's state. */
class LaunchAction(val kind: Int, val scope: CoroutineScope, val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        scope.launch { viewModel.refresh() }
    }
}
