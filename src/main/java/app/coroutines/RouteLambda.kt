/*
 * Packs three one-argument callbacks into one class. A private primary constructor stores a kind
 * and seven untyped slots, which the public constructors fill. invoke casts the slots back to
 * their constructor's types and forwards them, with p0, through a new CredentialTask to I_2.x, to
 * HostKt.buildNavGraph, or to NavHostKt.d.
 */
package app.coroutines

import A9.F_2
import A9.I_2

import android.app.Activity
import android.content.Context

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHostKt

import c0.W0_2
import c0.d0_2

import com.pelnelia.manualsapp.ui.navigation.HostKt

/**
 * kind is only ever 0, 1 or 2, because the primary constructor is private and only the three
 * secondary constructors call it.
 */
class RouteLambda private constructor(val kind: Int, val scope: Any?, val host: Any?, val model: Any?, val handler: Any?, val action: Any?, val state: d0_2?, val otherState: Any?) : Function1<Any?, Any?> {

  constructor(scope: F_2?, host: Activity?, model: T7.f_2?, handler: N7.b_2?, action: Context?, state: d0_2?, otherState: d0_2?) : this(0, scope, host, model, handler, action, state, otherState)

  /**
   * Parameter order differs from slot order here: state, the third argument, goes into the state
   * slot, and model into the model slot.
   */
  constructor(scope: e8.b_2?, host: NavHostController?, state: d0_2?, model: V7.b_2?, handler: Function1<*, *>?, action: Function0<*>?, otherState: Function0<*>?) : this(1, scope, host, model, handler, action, state, otherState)

  constructor(scope: u.B_2?, host: ComposeNavigator?, model: Function1<*, *>?, handler: Function1<*, *>?, action: Function1<*, *>?, otherState: W0_2?, state: d0_2?) : this(2, scope, host, model, handler, action, state, otherState)

  override fun invoke(p0: Any?): Any? {
    if (this.kind == 0) {
      val credential: D5.c_2 = p0 as D5.c_2
      // The task is passed to I_2.x with null and 3, and this branch always returns Unit.
      I_2.x(this.scope as F_2?, null, CredentialTask(this.host as Activity?, this.model as T7.f_2?, credential, this.handler as N7.b_2?, this.action as Context?, this.state, this.otherState as d0_2?, null), 3)
      return Unit
    } else {
      if (this.kind == 1) {
        val builder: NavGraphBuilder? = p0 as NavGraphBuilder?
        return HostKt.buildNavGraph(this.scope as e8.b_2?, this.host as NavHostController?, this.state, this.model as V7.b_2?, this.handler as Function1<*, *>?, this.action as Function0<*>?, this.otherState as Function0<*>?, builder)
      } else {
        // Kind 2 lands here. p0 is cast to w.k_2? and the result of NavHostKt.d is returned.
        return NavHostKt.d(this.scope as u.B_2?, this.host as ComposeNavigator?, this.model as Function1<*, *>?, this.handler as Function1<*, *>?, this.action as Function1<*, *>?, this.otherState as W0_2?, this.state, p0 as w.k_2?)
      }
    }
  }
}
