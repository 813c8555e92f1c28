/*
 * Builds a Credential Manager request for a Google ID token and turns the response into a Firebase
 * Google credential. signIn uses that credential to upgrade the anonymous user through
 * AuthRepository. The request is lazy and cached, so the serverClientId check and the nonce are
 * computed on the first getCredential call, and that same request, nonce included, serves every
 * later call. signIn reports any failure in the chain through the MessageHost.
 */
package app.auth2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import app.cache.MessageHost
import com.pelnelia.manualsapp.R
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GoogleCredentialProvider @Inject constructor(@ApplicationContext val context: Context) {
    /**
     * Built once from the application context; only the call in getCredential receives an
     * activity.
     */
    val credentialManager = CredentialManager.create(context)

    // Credential request, built on first use
    val credentialRequest: Lazy<GetCredentialRequest> = lazy {
        // The resource is read when value is first accessed, not when the class is built.
        val serverClientId = context.getString(R.string.default_web_client_id)
        // An empty id fails here, before any hashing happens.
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
        // The text of a random UUID is encoded as UTF-8 and hashed with SHA-256, giving 32 bytes.
        val digest = MessageDigest.getInstance("SHA-256").digest(UUID.randomUUID().toString().toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so the nonce is 64 characters long. For
        // example, byte 10 gives "0a" and byte -1 gives "ff".
        val nonce = digest.joinToString("") { "%02x".format(it) }
        // The request holds a single option: a Google ID token request for this server client id
        // and nonce.
        GetCredentialRequest(listOf(GetGoogleIdOption.Builder().setServerClientId(serverClientId).setNonce(nonce).build()))
    }

    /**
     * Suspends until the credential manager delivers a response. The returned credential carries
     * only the ID token. Any failure while reading the response is rethrown wrapped in
     * GoogleIdTokenParsingException.
     */
    suspend fun getCredential(activity: Activity): AuthCredential {
        // This call is outside the try, so its exceptions, such as a cancelled picker or no
        // available credential, propagate unwrapped.
        val response = credentialManager.getCredential(activity, credentialRequest.value)
        val data = response.credential.data
        return try {
            // getString returns null for any missing key, so absent optional fields stay null.
            val id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
            val idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
            val displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
            val familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
            val givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
            // API 33 and above read the URI through BundleCompat. Older versions use the untyped
            // getParcelable.
            val profilePictureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelable(data, "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri::class.java)
            } else {
                data.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
            }
            val phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
            // A missing id or token throws NullPointerException inside the try, so it reaches the
            // catch and is wrapped.
            id!!
            idToken!!
            // An empty string passes the null checks but fails here, and is also wrapped.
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
            GoogleAuthProvider.getCredential(idToken, null)
        } catch (e: Exception) {
            // The original exception is kept as the cause.
            throw GoogleIdTokenParsingException(e)
        }
    }

    /**
     * Settings' Google sign-in for an anonymous user: the Google credential is linked to the
     * anonymous account, which keeps its uid and data. A failure shows a message.
     */
    suspend fun signIn(activity: Activity?, authRepository: AuthRepository, messageHost: MessageHost, context: Context) {
        // requireNotNull runs inside runCatching, so a null activity shows the message instead of
        // throwing. Link failures such as a user who is not anonymous, or a collision, show the
        // same message. The context parameter is used only to read that string.
        runCatching { authRepository.linkAnonymousWithCredential(getCredential(requireNotNull(activity))) }
            .onFailure { messageHost.show(context.getString(R.string.operation_failed)) }
    }
}
