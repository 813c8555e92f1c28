/*
 * On each auth state change, a non-null user sets the repository's user id; the user then goes to
 * the state.
 */
package app.auth2

import C9.v_2
import C9.w_2

import com.google.firebase.auth.FirebaseAuth

class AuthStateObserver(val state: w_2, val repository: AuthRepository) {

    fun onAuthStateChanged(auth: FirebaseAuth) {
        val user = auth.f
        if (user != null) repository.setUserId((user as E5.e_2).b.a)
        (state as v_2).d.l(user)
    }
}
