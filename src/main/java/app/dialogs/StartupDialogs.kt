package app.dialogs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import account.AccountInfo

/** What the main screen asks at start: the notification permission (Android 13 and later), once. */
@Composable
fun StartupDialogs(
    context: Context,
    details: AccountInfo?,
    purchased: Boolean,
    notificationPermissionLauncher: ActivityResultLauncher<String>,
    onLaunch: () -> Unit,
    onPrompt: () -> Unit,
    onDialogAction: () -> Unit,
) {
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) onDialogAction()
    }
}
