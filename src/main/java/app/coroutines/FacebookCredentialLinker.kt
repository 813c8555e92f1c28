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
 * A Facebook login result links the anonymous user with the Facebook credential, in [scope]. The loading dialog
 * shows meanwhile; a failure shows a message. Either way the sign-in buttons come back.
 */
class FacebookCredentialLinker(
    val scope: CoroutineScope,
    val activity: Activity?,
    val authRepository: AuthRepository,
    val messageHost: MessageHost,
    val context: Context,
    val loadingState: MutableState<Boolean>,
    val signingInState: MutableState<Boolean>,
) : (LoginResult) -> Unit {
    override fun invoke(credential: LoginResult) {
        scope.launch {
            loadingState.value = true
            runCatching { authRepository.linkAnonymousWithCredential(FacebookAuthProvider.getCredential(credential.accessToken.token)) }
                .onFailure { messageHost.show(context.getString(R.string.operation_failed)) }
            loadingState.value = false
            signingInState.value = false
        }
    }
}
