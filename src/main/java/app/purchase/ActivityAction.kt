package app.purchase

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.pelnelia.manualsapp.ui.activity.main.MainActivity

/** The main screen's activity actions: 0 update the app, 1 ask for the notification permission, 2 leave the app. */
class ActivityAction(val activity: MainActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            else -> FinishAffinityAction(activity, 0).invoke()
        }
    }
}
