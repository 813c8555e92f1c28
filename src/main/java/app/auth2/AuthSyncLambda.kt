package app.auth2

import C9.w_2

import D9.j

import d3.k_2

/** Sends the current user on every auth state change until the channel is closed. */
fun authStateUpdates(repository: AuthRepository): suspend w_2.() -> Unit = {
    val listener = AuthStateObserver(this, repository)
    val auth = repository.auth
    auth.c.add(listener)
    auth.u.execute(n5.a_2(auth, listener))
    k_2.f(this) { repository.auth.c.remove(listener) }
}

/** Emits the currently signed-in user once. */
fun currentUserUpdates(repository: AuthRepository): suspend j.() -> Unit = {
    emit(repository.auth.f)
}
