package app.auth2

import D5.k_2

import E5.E_2

import android.os.Bundle
import android.support.v4.media.session.a_2

import com.google.android.gms.common.internal.J_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth

class AuthRepository(firebaseClient: f8.a_2) {
    val auth: FirebaseAuth = firebaseClient.e.value
    val logger: H5.d_2 = firebaseClient.a()
    val analytics: FirebaseAnalytics = firebaseClient.g.value

    /**
     * Reuses the current user when it is already anonymous and otherwise requests a new anonymous
     * sign-in. This path never calls setUserId. Every failure is logged and rethrown.
     */
    suspend fun signInAnonymously2(): E5.e_2 {
        return try {
            val user = auth.f
            val result: Task<*> = if (user != null && user.y()) {
                // Already anonymous: reuse the current user instead of creating a new one
                val anonymousUser = auth.f as E5.e_2
                anonymousUser.z = false
                Tasks.forResult(E_2(anonymousUser))
            } else {
                auth.e.zza(auth.a, D5.f_2(auth), auth.i)
            }
            // A missing user becomes an exception, so the catch below logs it like any other
            // failure.
            val user2 = (a_2.e(result) as E_2).a ?: throw IllegalArgumentException("User is null after signInAnonymously")
            ca.d_2.a.k("FirebaseAuth").a("User: ${user2.b.a}")
            user2
        } catch (e: Exception) {
            ca.d_2.a.k("FirebaseAuth").d(e, "signInAnonymously failed")
            logger.b(e)
            throw e
        }
    }

    suspend fun signInWithCredential2(credential: D5.c_2): E5.e_2 {
        return try {
            val task: Task<*> = auth.b(credential)
            val result = a_2.e(task) as E_2
            val user = result.a ?: throw IllegalArgumentException("User is null after signInWithCredential")
            // The provider is recorded on success and failure alike, so crash reports show which
            // method was in use.
            logger.c("auth_provider", credential.d())
            setUserId(user.b.a)
            val bundle = Bundle().apply {
                putString("method", credential.d())
            }
            analytics.a.zzh("login", bundle)
            ca.d_2.a.k("FirebaseAuth").a("User: ${user.b.a}")
            user
        } catch (e: Exception) {
            ca.d_2.a.k("FirebaseAuth").d(e, "signInWithCredential failed")
            logger.c("auth_provider", credential.d())
            logger.b(e)
            throw e
        }
    }

    suspend fun linkAnonymousWithCredential(credential: D5.c_2): E5.e_2 {
        // These checks run before the try, so their exceptions skip the logging in the catch
        // blocks.
        val currentUser = auth.f ?: throw IllegalStateException("User null")
        if (!currentUser.y()) throw IllegalArgumentException("Not anonymous")
        return try {
            J_2.h(credential)
            val task: Task<*> = FirebaseAuth.getInstance(o5.g_2.f((currentUser as E5.e_2).c)).d(currentUser, credential)
            val result = a_2.e(task) as E_2
            val upgraded = result.a ?: throw IllegalArgumentException("User null after linkWithCredential")
            logger.c("auth_link_provider", credential.d())
            setUserId(upgraded.b.a)
            val bundle = Bundle().apply {
                putString("method", credential.d())
                putString("upgrade", "true")
            }
            analytics.a.zzh("login", bundle)
            ca.d_2.a.k("FirebaseAuth").a("Anonymous upgraded → uid=%s (same UID)", upgraded.b.a)
            upgraded
        } catch (e: k_2) {
            ca.d_2.a.k("FirebaseAuth").j(e, "Collision: credential already in use")
            val core = logger.a
            core.o.a.a(D3.a_2(core, "auth_link_collision", true.toString(), 3))
            logger.b(e)
            throw e
        } catch (e: Exception) {
            ca.d_2.a.k("FirebaseAuth").d(e, "linkAnonymousWithCredential failed")
            logger.c("auth_link_provider", credential.d())
            logger.b(e)
            throw e
        }
    }

    /**
     * Sets the same id on both the crash logger and analytics, so their events can be matched.
     */
    fun setUserId(userId: String) {
        logger.a.o.a.a(B9.d_2(12, logger.a, userId))
        analytics.a.zzo(userId)
    }
}
