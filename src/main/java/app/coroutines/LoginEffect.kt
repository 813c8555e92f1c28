package app.coroutines

import android.app.Activity
import android.content.Context
import app.auth2.AuthRepository
import app.auth2.FacebookLoginHelper
import app.cache.MessageHost
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Registers the login callbacks when the effect starts; the returned result unregisters them. */
class LoginEffect(
    val facebookLoginHelper: FacebookLoginHelper,
    val coroutineScope: CoroutineScope,
    val activity: Activity?,
    val authRepository: AuthRepository,
    val messageHost: MessageHost,
    val context: Context,
    val loadingState: MutableState<Boolean>,
    val signingInState: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Registers every time the effect starts. The returned result unregisters the same
     * helper, so each start is paired with exactly one dispose.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        facebookLoginHelper.registerLoginCallback(
            onSuccess = FacebookCredentialLinker(coroutineScope, activity, authRepository, messageHost, context, loadingState, signingInState),
            onCancel = { signingInState.value = false },
            onError = { error ->
                signingInState.value = false
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            },
        )
        return scope.onDispose { facebookLoginHelper.unregisterLoginCallback() }
    }
}
