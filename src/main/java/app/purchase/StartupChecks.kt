package app.purchase

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.util.getVersionParts
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * The update check: Remote Config min_version (once the start's fetch has ended) against the app's
 * version; without an update the open count goes up and the app opens.
 */
suspend fun checkForUpdate(activity: MainActivity, viewModel: MainViewModel, update: MutableState<Boolean>) {
    val configRepo = activity.configRepository
    runCatching { configRepo.fetched.await() }
    val minVersion = configRepo.remoteConfig.getString("min_version").trim()
    val currentVersion = getVersionParts(activity).joinToString(".")

    val needUpdate: Boolean
    if (!minVersion.isBlank() && !currentVersion.isBlank()) {
        val currVerParts = currentVersion.split('.').map { it.toIntOrNull() ?: 0 }
        val minVerParts = minVersion.split('.').map { it.toIntOrNull() ?: 0 }

        val maxLen = max(currVerParts.size, minVerParts.size)
        var comparison = 0

        for (i in 0 until maxLen) {
            val currPart = currVerParts.getOrElse(i) { 0 }
            val minPart = minVerParts.getOrElse(i) { 0 }

            if (currPart != minPart) {
                comparison = currPart.compareTo(minPart)
                break
            }
        }

        needUpdate = comparison < 0
    } else {
        Timber.tag("ConfigRepo").e("Invalid version string: min='$minVersion', current='$currentVersion'")
        configRepo.crashReporter.reportMessage("Invalid version string: min='$minVersion', current='$currentVersion'")
        needUpdate = false
    }

    update.value = needUpdate

    if (!update.value) {
        val prefs = viewModel.prefs
        val openAppJob = viewModel.openAppJob

        if (openAppJob == null || !openAppJob.isActive) {
            viewModel.uiState.compareAndSet(viewModel.uiState.value, MainUiState())
            val openAppCount = (prefs.getString("key_open_app", 0.toString()).toIntOrNull() ?: 0) + 1
            if (!viewModel.openAppCounted) {
                prefs.putString("key_open_app", openAppCount.toString())
                viewModel.openAppCounted = true
            }
            viewModel.openAppJob = viewModel.openApp(openAppCount)
        }
    }
}

/**
 * The in-app review: on every tenth launch, unless the user already reviewed, three seconds after
 * the start.
 */
suspend fun requestReview(viewModel: MainViewModel, activity: MainActivity, uiState: State<MainUiState>) {
    // Requests the in-app review flow when the counter is a positive multiple of ten.
    if (uiState.value.launchCount <= 0 || uiState.value.launchCount % 10 != 0 || viewModel.prefs.getBoolean("key_qualify_app")) {
        return
    }
    // Waits 3000 ms before requesting; the state is not checked again after the delay.
    delay(3000L)
    val reviewManager = activity.reviewManager
    reviewManager.requestReviewFlow().addOnCompleteListener { task ->
        // A failed request does nothing; a ReviewInfo starts the flow, whose end is recorded either
        // way (as PurchaseAndReviewHandler does for a ReviewInfo).
        val reviewInfo = if (task.isSuccessful) task.result else null
        if (reviewInfo != null) {
            val onComplete = ExitOrReviewAction(activity, viewModel)
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { onComplete() }
        }
    }
}
