package app.auth2

import D3.A_2
import D3.D_2

import c3.p_2

class FacebookLoginHelper {
    val callbackManager = v3.f_2()
    val loginManager: D_2

    init {
        // Creates the shared D_2 instance on first use and reuses it afterwards.
        if (D_2.d == null) {
            synchronized(D_2.b) {
                D_2.d = D_2()
            }
        }
        loginManager = D_2.d ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    val permissions: List<String> = listOf("email", "public_profile")

    fun registerLoginCallback(
        onSuccess: p9.c_2,
        onCancel: p9.a_2,
        onError: p9.c_2
    ) {
        val callback = B1.a_2(onSuccess, onCancel, onError, 16)
        val manager = loginManager
        // Only the factory-provided callback manager is accepted
        if (callbackManager == null) {
            throw p_2("Unexpected CallbackManager, please use the provided Factory.")
        }
        // Registering and unregistering use the same key, so a second registration replaces the
        // first callback.
        callbackManager.a.put(f6.e_2.b(1), A_2(manager, callback))
    }

    fun unregisterLoginCallback() {
        if (callbackManager == null) {
            throw p_2("Unexpected CallbackManager, please use the provided Factory.")
        }
        callbackManager.a.remove(f6.e_2.b(1))
    }
}
