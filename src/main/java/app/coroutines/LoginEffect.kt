package app.coroutines

import android.app.Activity
import android.content.Context
import app.auth2.AuthRepository
import app.auth2.FacebookLoginHelper
import app.cache.MessageHost
import app.dispatch.CaseRunner
import app.flow.LambdaDispatcher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Registers the login callbacks when the effect starts; the returned result unregisters them. */
class LoginEffect(
    val credentials: FacebookLoginHelper,
    val launcher: CoroutineScope,
    val activity: Activity,
    val loginState: AuthRepository,
    val snackbar: MessageHost,
    val context: Context,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Registers every time the effect starts. The returned kind-0 action unregisters the same
     * helper, so each start is paired with exactly one dispose.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        credentials.registerLoginCallback(
            callback = RouteLambda(launcher, activity, loginState, snackbar, context, loadingState, errorState),
            onSuccess = CaseRunner(1, context, errorState),
            onError = LambdaDispatcher(5, context, errorState),
        )
        // Kind 0 must stay paired with a FacebookLoginHelper target, because DisposableAction
        // casts by kind and a mismatch throws ClassCastException at dispose.
        return DisposableAction(credentials, 0)
    }
}
