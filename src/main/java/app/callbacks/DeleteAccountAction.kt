/*
 * Invoked from the main screen, it deletes the user's cloud data and then the sign-in account in
 * one coroutine, then restarts at the start screen.
 */
package app.callbacks

import android.content.Intent
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/** Deletes the account: the user's node, then the sign-in account; the start screen comes back. */
class DeleteAccountAction(val scope: CoroutineScope, val viewModel: MainViewModel, val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        scope.launch {
            viewModel.userCloudStore.deleteAccount()
            // A failure here is swallowed, so the start screen still opens. A failure in
            // deleteAccount above instead ends the coroutine before this line.
            runCatching { viewModel.authRepository.auth.currentUser?.delete()?.await() }
            activity.startActivity(Intent(activity, StartActivity::class.java))
            activity.finishAffinity()
        }
    }
}
