package app.purchase

import com.pelnelia.manualsapp.ui.activity.main.MainActivity

/**
 * Constructor argument order picks the kind. Kind 0 finishes the billing state, then closes every
 * activity in the task. Kind 1 logs the review event and stores the qualify flag.
 */
class ExitOrReviewAction private constructor(
    val kind: Int,
    val activity: MainActivity,
    val viewModel: BillingState,
) : () -> Unit {
    constructor(activity: MainActivity, viewModel: BillingState) : this(1, activity, viewModel)

    constructor(viewModel: BillingState, activity: MainActivity) : this(0, activity, viewModel)

    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.finish()
                activity.finishAffinity()
            }
            else -> {
                activity.analyticsManager.logEventWithSource("in_app_review", "", "home_screen")
                viewModel.preferences.set("key_qualify_app", "1")
            }
        }
    }
}
