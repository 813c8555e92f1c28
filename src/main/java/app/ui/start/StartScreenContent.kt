/*
 * Returns the start screen as a composable value. It reads the hosting activity from the
 * composition and fills the sign-in options with the version label and the actions. The anonymous
 * sign-in runs in the activity's lifecycle scope, so it ends with the activity. The cast means any
 * host other than StartActivity throws.
 */
package app.ui.start

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.lifecycleScope
import app.core.SignInOptions
import app.theme.AppTheme
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import kotlinx.coroutines.launch

/**
 * The start screen: the sign-in choices. Google and Facebook are handed in by StartActivity; the
 * anonymous choice signs in anonymously and opens MainActivity, or shows the failure toast and
 * stays.
 */
fun startScreenContent(onTapFacebook: () -> Unit, onTapGoogle: () -> Unit): @Composable () -> Unit = {
    val activity = LocalContext.current as StartActivity
    AppTheme.apply {
        // A null versionName shows as an empty label instead of failing.
        SignInOptions(
            appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "",
            signInWithGoogle = onTapGoogle,
            signInWithFacebook = onTapFacebook,
            signInAnonymously = {
                activity.lifecycleScope.launch {
                    // runCatching routes any exception thrown by the sign-in into the failure
                    // branch, so the screen stays.
                    runCatching { activity.authRepository.signInAnonymously() }
                        .onSuccess {
                            // Reached only when the sign-in returned without throwing.
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            // Finishing after the start removes this screen from the back stack,
                            // so Back does not return to it.
                            activity.finish()
                        }
                        .onFailure { Toast.makeText(activity, activity.getString(R.string.persiska), Toast.LENGTH_SHORT).show() }
                }
            },
            termsAndConditions = {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/")))
            },
        )
    }
}
