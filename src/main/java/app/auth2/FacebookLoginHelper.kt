package app.auth2

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FacebookLoginHelper @Inject constructor() {
    val callbackManager = CallbackManager.Factory.create()
    val loginManager: LoginManager

    init {
        // The shared LoginManager instance, created on first use and reused afterwards.
        loginManager = LoginManager.getInstance()
    }

    val permissions: List<String> = listOf("email", "public_profile")

    fun registerLoginCallback(
        onSuccess: (LoginResult) -> Unit,
        onCancel: () -> Unit,
        onError: (FacebookException) -> Unit
    ) {
        val callback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = onSuccess(result)
            override fun onCancel() = onCancel()
            override fun onError(error: FacebookException) = onError(error)
        }
        // Registering and unregistering use the same callback manager, so a second registration
        // replaces the first callback.
        loginManager.registerCallback(callbackManager, callback)
    }

    fun unregisterLoginCallback() {
        loginManager.unregisterCallback(callbackManager)
    }
}
