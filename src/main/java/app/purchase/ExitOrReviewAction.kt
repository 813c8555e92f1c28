/*
 * Runs one of two follow-up actions, picked by which constructor built it: kind 0 finishes the
 * view model and then calls finishAffinity on the activity, while any other kind logs an in-app
 * review event and stores the qualify flag.
 */
package app.purchase

import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel

class ExitOrReviewAction private constructor(
    val kind: Int,
    val activity: MainActivity,
    val viewModel: MainViewModel,
) : () -> Unit {
    /**
     * Argument order alone picks the kind: (activity, viewModel) gives 1.
     */
    constructor(activity: MainActivity, viewModel: MainViewModel) : this(1, activity, viewModel)

    constructor(viewModel: MainViewModel, activity: MainActivity) : this(0, activity, viewModel)

    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.finish()
                activity.finishAffinity()
            }
            else -> {
                activity.analyticsLogger.logEvent("in_app_review", "", "home_screen")
                viewModel.prefs.putString("key_qualify_app", "1")
            }
        }
    }
}
