package app.coroutines

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth2.AuthRepository
import app.cache.MessageHost
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import com.pelnelia.manualsapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Source form of RouteLambda kind 0 (RouteLambda.kt stays out of the compile): a Facebook login
 * result links the anonymous user with the Facebook credential, in [scope]. The loading dialog
 * shows meanwhile; a failure shows a message. Either way the sign-in buttons come back.
 */
class RouteLambda(
    val scope: CoroutineScope,
    val host: Activity?,
    val model: AuthRepository,
    val handler: MessageHost,
    val action: Context,
    val state: MutableState<Boolean>,
    val otherState: MutableState<Boolean>,
) : (LoginResult) -> Unit {
    override fun invoke(credential: LoginResult) {
        scope.launch {
            state.value = true
            runCatching { model.linkAnonymousWithCredential(FacebookAuthProvider.getCredential(credential.accessToken.token)) }
                .onFailure { handler.show(action.getString(R.string.operation_failed)) }
            state.value = false
            otherState.value = false
        }
    }
}
