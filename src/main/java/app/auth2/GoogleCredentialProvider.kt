package app.auth2

import A9.n_2

import B.h0_2

import C4.r_2

import H1.j
import H1.l

import O5.v0_2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal

import b9.p_2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class GoogleCredentialProvider(val context: Context) {
    val credentialManager = L6.b_2(4)

    // Credential request, built on first use
    val credentialRequest: p_2 = v0_2.q(h0_2(this, 16))

    /**
     * Suspends until the callback delivers a response. The returned credential carries only the ID
     * token. Any failure while reading the response is rethrown wrapped in r_2.
     */
    suspend fun getCredential(activity: Activity): D5.p_2 {
        val request = credentialRequest.value as l
        val response = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val cancellable = n_2(1, a.a_2.r(continuation))
            cancellable.s()
            val signal = CancellationSignal()
            cancellable.u(H1.d_2(signal, 0))
            val callback = H1.e_2(cancellable)
            val executor = H1.c_2(0)
            val factory = H1.h_2(activity)
            // Pick the framework provider on API 34+ when available, otherwise the fallback provider
            val provider: H1.g_2? = if (request.equals("androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL")) {
                factory.b()
            } else {
                for (option in request.a as List<e5.a_2>) {
                }
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 34) {
                    val frameworkProvider = j(factory.a)
                    if (frameworkProvider.isAvailableOnDevice()) frameworkProvider else factory.b()
                } else if (sdk <= 33) {
                    factory.b()
                } else {
                    null
                }
            }
            // With no provider, the error still goes through the callback, so the suspended call
            // does not wait forever.
            if (provider == null) {
                callback.a(
                    I1.b_2(
                        "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                        2
                    )
                )
            } else {
                provider.onGetCredential(activity, request, signal, executor, callback)
            }
            cancellable.r()
        }
        val data = (response as H1.m_2).a.a_3 as Bundle
        return try {
            val id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
            val idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
            val displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
            val familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
            val givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
            // API 33 and above read the URI through D1.c_2.t. Older versions use the untyped
            // getParcelable.
            val profilePictureUri = if (Build.VERSION.SDK_INT >= 33) {
                D1.c_2.t(data) as Uri?
            } else {
                data.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
            }
            val phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
            // A missing id or token throws here, before the emptiness checks. That exception, like
            // a failed require, is wrapped by the catch below.
            id!!
            idToken!!
            // Present but empty strings are rejected as well. For example, an id of "" fails with
            // "id should not be empty".
            require(!id.isNullOrEmpty()) { "id should not be empty" }
            require(!idToken.isNullOrEmpty()) { "idToken should not be empty" }
            val bundle = Bundle().apply {
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID", id)
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", idToken)
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME", displayName)
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME", familyName)
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME", givenName)
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER", phoneNumber)
                putParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", profilePictureUri)
            }
            // Display name, phone number and picture are read, but only the ID token reaches the
            // result.
            D5.p_2(idToken, null)
        } catch (e: Exception) {
            throw r_2(e)
        }
    }
}
