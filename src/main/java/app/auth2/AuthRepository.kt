/*
 * Signs users in to Firebase Auth anonymously, with a Facebook or Google credential, or by linking
 * a credential to the current anonymous user. After a sign-in succeeds, it sets the user id in
 * Crashlytics and Analytics, logs a login event, and writes account data through UserCloudStore.
 * The suspend methods log every failure with Timber and Crashlytics, then rethrow it. The Facebook
 * and Google entry points run signInWithCredential on the activity's lifecycle scope and swallow
 * failures, so their onSuccess callback runs only after Firebase accepts the credential.
 */
package app.auth2

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.firebase.FirebaseClient
import app.user.UserCloudStore
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * auth and analytics are read through value once, when the repository is built, and every method
 * below uses those same instances.
 */
@Singleton
class AuthRepository @Inject constructor(
    firebaseClient: FirebaseClient,
    private val facebookLoginHelper: FacebookLoginHelper,
    private val googleCredentialProvider: GoogleCredentialProvider,
    private val userCloudStore: UserCloudStore,
) {
    val auth: FirebaseAuth = firebaseClient.auth.value
    val logger: FirebaseCrashlytics = firebaseClient.crashlytics
    val analytics: FirebaseAnalytics = firebaseClient.analytics.value

    /**
     * Returns the current anonymous user if there is one, otherwise creates one. In both cases
     * saveAccount runs afterwards.
     */
    suspend fun signInAnonymously(): FirebaseUser {
        return try {
            val user = auth.currentUser
            // The reuse branch wraps the user in an already-completed Task, so await below returns
            // at once without a network call.
            val result: Task<AuthResult> = if (user != null && user.isAnonymous) {
                // Already anonymous: reuse the current user instead of creating a new one
                Tasks.forResult(object : AuthResult { override fun getUser() = user })
            } else {
                auth.signInAnonymously()
            }
            // A null user becomes an exception here, so it goes through the same catch as a failed
            // call: logged, recorded and rethrown.
            val signedInUser = result.await().user ?: throw IllegalArgumentException("User is null after signInAnonymously")
            Timber.tag("FirebaseAuth").d("User: ${signedInUser.uid}")
            saveAccount(signedInUser)
            signedInUser
        } catch (e: Exception) {
            Timber.tag("FirebaseAuth").e(e, "signInAnonymously failed")
            logger.recordException(e)
            // Callers receive the original exception, not a wrapped one.
            throw e
        }
    }

    suspend fun signInWithCredential(credential: AuthCredential): FirebaseUser {
        return try {
            val user = auth.signInWithCredential(credential).await().user ?: throw IllegalArgumentException("User is null after signInWithCredential")
            // The provider id is used both as the Crashlytics key and as the Analytics "method"
            // parameter, so the two reports match for each login.
            logger.setCustomKey("auth_provider", credential.provider)
            setUserId(user.uid)
            val bundle = Bundle().apply {
                putString("method", credential.provider)
            }
            analytics.logEvent("login", bundle)
            Timber.tag("FirebaseAuth").d("User: ${user.uid}")
            saveAccount(user)
            user
        } catch (e: Exception) {
            Timber.tag("FirebaseAuth").e(e, "signInWithCredential failed")
            // The key is set again here because the assignment above is skipped when the sign-in
            // or the await throws.
            logger.setCustomKey("auth_provider", credential.provider)
            logger.recordException(e)
            throw e
        }
    }

    suspend fun linkAnonymousWithCredential(credential: AuthCredential): FirebaseUser {
        // These two checks are outside the try, so their exceptions skip the Timber and
        // Crashlytics logging below.
        val currentUser = auth.currentUser ?: throw IllegalStateException("User null")
        if (!currentUser.isAnonymous) throw IllegalArgumentException("Not anonymous")
        return try {
            checkNotNull(credential)
            val upgraded = currentUser.linkWithCredential(credential).await().user ?: throw IllegalArgumentException("User null after linkWithCredential")
            logger.setCustomKey("auth_link_provider", credential.provider)
            setUserId(upgraded.uid)
            val bundle = Bundle().apply {
                putString("method", credential.provider)
                putString("upgrade", "true")
            }
            analytics.logEvent("login", bundle)
            Timber.tag("FirebaseAuth").d("Anonymous upgraded → uid=%s (same UID)", upgraded.uid)
            // The user's fields are recorded (coins and manuals stay); the account shown follows the node.
            userCloudStore.saveDeviceInfo(upgraded)
            upgraded
        } catch (e: FirebaseAuthUserCollisionException) {
            Timber.tag("FirebaseAuth").w(e, "Collision: credential already in use")
            logger.setCustomKey("auth_link_collision", true.toString())
            logger.recordException(e)
            throw e
        } catch (e: Exception) {
            Timber.tag("FirebaseAuth").e(e, "linkAnonymousWithCredential failed")
            logger.setCustomKey("auth_link_provider", credential.provider)
            logger.recordException(e)
            throw e
        }
    }

    /**
     * Keeps Crashlytics and Analytics on the same id. It is called after sign-in and linking, and
     * by AuthStateObserver.
     */
    fun setUserId(userId: String) {
        logger.setUserId(userId)
        analytics.setUserId(userId)
    }

    /** A first sign-in creates the user's account record; each sign-in ties this installation to it. */
    private suspend fun saveAccount(user: FirebaseUser) {
        // With no database node, the method does nothing: no account record is written and no
        // installation id is written.
        val node = userCloudStore.database ?: return
        // Repeated sign-ins find userData already present and so do not overwrite the stored
        // account.
        if (!node.child("userData").get().await().exists()) userCloudStore.saveUserAccount(user)
        userCloudStore.saveInstallationId()
    }

    /**
     * Facebook sign-in: the login result's token becomes a Firebase credential. [onSuccess] runs
     * only when Firebase accepts it; a cancelled or failed login leaves the caller's screen up.
     */
    fun authenticate(context: Context, onSuccess: () -> Unit) {
        // Any context that is not a ComponentActivity, such as the application context, throws
        // ClassCastException here.
        val activity = context as ComponentActivity
        // Each of the three outcomes unregisters the callback, so the next call to authenticate
        // starts from a fresh registration.
        facebookLoginHelper.registerLoginCallback(
            onSuccess = { result: LoginResult ->
                facebookLoginHelper.unregisterLoginCallback()
                activity.lifecycleScope.launch {
                    // signInWithCredential has already logged any failure, so runCatching drops it
                    // and onSuccess is simply not called.
                    runCatching { signInWithCredential(FacebookAuthProvider.getCredential(result.accessToken.token)) }
                        .onSuccess { onSuccess() }
                }
            },
            onCancel = { facebookLoginHelper.unregisterLoginCallback() },
            onError = { _: FacebookException -> facebookLoginHelper.unregisterLoginCallback() },
        )
        // The login starts only after the callback is registered, so the result has a receiver.
        facebookLoginHelper.loginManager.logIn(activity, facebookLoginHelper.callbackManager, facebookLoginHelper.permissions)
    }

    /** Google sign-in: the Google ID token from the credential manager becomes a Firebase credential. */
    fun authenticateGoogle(context: Context, onSuccess: () -> Unit) {
        val activity = context as ComponentActivity
        activity.lifecycleScope.launch {
            // getCredential runs as the argument, before signInWithCredential's try, so a failed
            // or cancelled Google picker is swallowed here without being logged to Crashlytics.
            runCatching { signInWithCredential(googleCredentialProvider.getCredential(activity)) }
                .onSuccess { onSuccess() }
        }
    }
}
