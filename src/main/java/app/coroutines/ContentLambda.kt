/*
 * Implements one three-argument function whose behaviour is set by the integer kind fixed at
 * construction, so a single class covers many lambdas. Kinds 0 through 16 ignore p0, treat p1 as
 * the composer and p2 as the changed-bits integer, and emit content only when the N check passes;
 * otherwise they call Q. Kinds 3 to 7 and 15 open a node inline and set its measure policy,
 * locals, key hash and modifier in a fixed order. They then emit children and end with p(true).
 * Any other kind takes the layout branch, which measures p1 under rebuilt constraints and returns
 * the result of v0 instead of Unit.
 */
package app.coroutines

import A9.z_2

import E.P_2
import E.s_2

import L0.L_2
import L0.O_2
import L0.X_2

import Y.g0_2

import androidx.compose.foundation.layout.FillElement

import c0.r0_2
import c0.u_2

import app.util.t_2

/**
 * kind is read on every invoke and never changes, so one instance always follows the same branch.
 * Values 0 to 16 select a composable body, and every other value, negative ones included, falls
 * through to the layout branch at the end of the chain.
 */
class ContentLambda(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Branches are tested in the order 0, 1, 2 up to 14, then 15 by inequality, then 16. Each
   * composable branch returns Unit, while the layout branch returns whatever scope.v0 yields.
   * Arguments are cast without checks, so a non-Int p2 or a composer of another type in p1 throws
   * ClassCastException before anything is emitted.
   */
  override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
    if (this.kind == 0) {
      val composer: c0.p_2 = p1 as c0.p_2
      val changed: Int = p2 as Int
      // The second cast requires p1 to be a u_2 instance; any other c0.p_2 implementation fails
      // here rather than inside the calls below.
      val composerImpl: u_2 = composer as u_2
      // N receives bit 0 of changed and whether the bits masked by 0x11 differ from 16. With
      // changed = 16, 16 and 17 gives 16, so the second argument is false. With changed = 17 the
      // masked value is 17, and with changed = 0 it is 0, so both give true. When N returns false,
      // the else branch calls Q and none of the calls in the if branch run.
      if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
        // The two calls run in a fixed order: r7.b_2.e first, then q3.e_2.c. Each takes a value
        // resolved by r7.b_2.X from the composer, so swapping them changes the emitted order.
        r7.b_2.e(r7.b_2.X(composerImpl, 2131755087), null, 0, 0L, null, composerImpl, 0, 30)
        q3.e_2.c(r7.b_2.X(composerImpl, 2131755088), null, 0, 0L, 0, false, composerImpl, 0, 62)
      } else {
        composerImpl.Q()
      }
      return Unit
    } else {
      // Kind 1 repeats the kind 0 body exactly; only the two ids passed to r7.b_2.X differ.
      if (this.kind == 1) {
        val composer: c0.p_2 = p1 as c0.p_2
        val changed: Int = p2 as Int
        val composerImpl: u_2 = composer as u_2
        if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
          r7.b_2.e(r7.b_2.X(composerImpl, 2131755154), null, 0, 0L, null, composerImpl, 0, 30)
          q3.e_2.c(r7.b_2.X(composerImpl, 2131755155), null, 0, 0L, 0, false, composerImpl, 0, 62)
        } else {
          composerImpl.Q()
        }
        return Unit
      } else {
        // Kind 2 has the same two-call shape, again with its own pair of ids.
        if (this.kind == 2) {
          val composer: c0.p_2 = p1 as c0.p_2
          val changed: Int = p2 as Int
          val composerImpl: u_2 = composer as u_2
          if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
            r7.b_2.e(r7.b_2.X(composerImpl, 2131755158), null, 0, 0L, null, composerImpl, 0, 30)
            q3.e_2.c(r7.b_2.X(composerImpl, 2131755160), null, 0, 0L, 0, false, composerImpl, 0, 62)
          } else {
            composerImpl.Q()
          }
          return Unit
        } else {
          // Kind 3 builds its node inline rather than through a helper, so the call sequence must
          // stay balanced. Z runs, then exactly one of k or j0, then the setters, then the
          // children, and finally p(true).
          if (this.kind == 3) {
            val composer: c0.p_2 = p1 as c0.p_2
            val changed: Int = p2 as Int
            val composerImpl: u_2 = composer as u_2
            if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
              // Column emitted inline: create or reuse the node, then set policy, locals, key hash and modifier
              val measurePolicy: E.u_2 = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
              // The key hash is computed from T before Z runs. It is compared against K further
              // down to decide whether the hash setter must run.
              val compositeKeyHash: Int = composerImpl.T.hashCode()
              val localMap: r0_2 = composerImpl.l()
              // m_2.a is held in a local because it is used twice: once materialized for this
              // node, and again as the base of the 4f modifier given to E.c_2.a between the two
              // children.
              val modifier: o0.m_2 = o0.m_2.a
              // Materialization happens before Z, so o0.a_2.c is called while the new node has not
              // yet been entered.
              val materialized: o0.p_2 = o0.a_2.c(composerImpl, modifier)
              val factory: N0.B_2 = N0.h_2.b
              composerImpl.Z()
              // S chooses how the node is entered. When S is true, k receives the factory
              // N0.h_2.b; otherwise j0 is called. Either way the same setters run afterwards.
              if (composerImpl.S) {
                composerImpl.k(factory)
              } else {
                composerImpl.j0()
              }
              // The setters go through c0.b_2.x in this order: measure policy with N0.h_2.e,
              // locals with N0.h_2.d, then the key hash, and last the materialized modifier with
              // N0.h_2.c.
              c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
              c0.b_2.x(composerImpl, localMap, N0.h_2.d)
              val setCompositeKeyHash: N0.g_2 = N0.h_2.f
              // The hash setter runs when S is true or when K differs from the fresh hash. For
              // example, with S false and both K and the new hash equal to 42, f6.e_2.s is
              // skipped. If K returned 41, f6.e_2.s would run, with 42 passed in both hash
              // positions.
              if (composerImpl.S || composerImpl.K() != compositeKeyHash) {
                f6.e_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
              }
              c0.b_2.x(composerImpl, materialized, N0.h_2.c)
              // The first child passes R8.a_2.c, true and the flag values 199680 and 22. The
              // second child uses the plain form, with 0L, false, 0 and 62.
              q3.e_2.c(r7.b_2.X(composerImpl, 2131755417), null, 0, R8.a_2.c, 0, true, composerImpl, 199680, 22)
              // E.c_2.a sits between the two children, with a modifier derived from m_2.a and 4f
              // through c_2.c.
              E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 4f))
              q3.e_2.c(r7.b_2.X(composerImpl, 2131755416), null, 0, 0L, 0, false, composerImpl, 0, 62)
              // Each pass through this branch calls Z once and p(true) once, after all children.
              // Keep the two paired and in this order when editing.
              composerImpl.p(true)
            } else {
              composerImpl.Q()
            }
            return Unit
          } else {
            // Kinds 4 through 7 copy the kind 3 sequence step for step, changing only the two ids.
            // Any change to the node-building order must be made in all five copies and in kind
            // 15.
            if (this.kind == 4) {
              val composer: c0.p_2 = p1 as c0.p_2
              val changed: Int = p2 as Int
              val composerImpl: u_2 = composer as u_2
              if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                val measurePolicy: E.u_2 = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
                val compositeKeyHash: Int = composerImpl.T.hashCode()
                val localMap: r0_2 = composerImpl.l()
                val modifier: o0.m_2 = o0.m_2.a
                val materialized: o0.p_2 = o0.a_2.c(composerImpl, modifier)
                val factory: N0.B_2 = N0.h_2.b
                composerImpl.Z()
                if (composerImpl.S) {
                  composerImpl.k(factory)
                } else {
                  composerImpl.j0()
                }
                c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
                c0.b_2.x(composerImpl, localMap, N0.h_2.d)
                val setCompositeKeyHash: N0.g_2 = N0.h_2.f
                if (composerImpl.S || composerImpl.K() != compositeKeyHash) {
                  f6.e_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                c0.b_2.x(composerImpl, materialized, N0.h_2.c)
                q3.e_2.c(r7.b_2.X(composerImpl, 2131755415), null, 0, R8.a_2.c, 0, true, composerImpl, 199680, 22)
                E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 4f))
                q3.e_2.c(r7.b_2.X(composerImpl, 2131755414), null, 0, 0L, 0, false, composerImpl, 0, 62)
                composerImpl.p(true)
              } else {
                composerImpl.Q()
              }
              return Unit
            } else {
              // Kind 5 follows the same inline node sequence as kind 3 with its own pair of ids.
              if (this.kind == 5) {
                val composer: c0.p_2 = p1 as c0.p_2
                val changed: Int = p2 as Int
                val composerImpl: u_2 = composer as u_2
                if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                  val measurePolicy: E.u_2 = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
                  val compositeKeyHash: Int = composerImpl.T.hashCode()
                  val localMap: r0_2 = composerImpl.l()
                  val modifier: o0.m_2 = o0.m_2.a
                  val materialized: o0.p_2 = o0.a_2.c(composerImpl, modifier)
                  val factory: N0.B_2 = N0.h_2.b
                  composerImpl.Z()
                  if (composerImpl.S) {
                    composerImpl.k(factory)
                  } else {
                    composerImpl.j0()
                  }
                  c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
                  c0.b_2.x(composerImpl, localMap, N0.h_2.d)
                  val setCompositeKeyHash: N0.g_2 = N0.h_2.f
                  if (composerImpl.S || composerImpl.K() != compositeKeyHash) {
                    f6.e_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                  }
                  c0.b_2.x(composerImpl, materialized, N0.h_2.c)
                  q3.e_2.c(r7.b_2.X(composerImpl, 2131755412), null, 0, R8.a_2.c, 0, true, composerImpl, 199680, 22)
                  E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 4f))
                  q3.e_2.c(r7.b_2.X(composerImpl, 2131755411), null, 0, 0L, 0, false, composerImpl, 0, 62)
                  composerImpl.p(true)
                } else {
                  composerImpl.Q()
                }
                return Unit
              } else {
                // Kind 6 is another copy of the kind 3 sequence, differing only in the ids passed
                // to r7.b_2.X.
                if (this.kind == 6) {
                  val composer: c0.p_2 = p1 as c0.p_2
                  val changed: Int = p2 as Int
                  val composerImpl: u_2 = composer as u_2
                  if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                    val measurePolicy: E.u_2 = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
                    val compositeKeyHash: Int = composerImpl.T.hashCode()
                    val localMap: r0_2 = composerImpl.l()
                    val modifier: o0.m_2 = o0.m_2.a
                    val materialized: o0.p_2 = o0.a_2.c(composerImpl, modifier)
                    val factory: N0.B_2 = N0.h_2.b
                    composerImpl.Z()
                    if (composerImpl.S) {
                      composerImpl.k(factory)
                    } else {
                      composerImpl.j0()
                    }
                    c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
                    c0.b_2.x(composerImpl, localMap, N0.h_2.d)
                    val setCompositeKeyHash: N0.g_2 = N0.h_2.f
                    if (composerImpl.S || composerImpl.K() != compositeKeyHash) {
                      f6.e_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    c0.b_2.x(composerImpl, materialized, N0.h_2.c)
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755421), null, 0, R8.a_2.c, 0, true, composerImpl, 199680, 22)
                    E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 4f))
                    q3.e_2.c(r7.b_2.X(composerImpl, 2131755420), null, 0, 0L, 0, false, composerImpl, 0, 62)
                    composerImpl.p(true)
                  } else {
                    composerImpl.Q()
                  }
                  return Unit
                } else {
                  // Kind 7 is the last of the identical inline copies; only its two ids are its
                  // own.
                  if (this.kind == 7) {
                    val composer: c0.p_2 = p1 as c0.p_2
                    val changed: Int = p2 as Int
                    val composerImpl: u_2 = composer as u_2
                    if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                      val measurePolicy: E.u_2 = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
                      val compositeKeyHash: Int = composerImpl.T.hashCode()
                      val localMap: r0_2 = composerImpl.l()
                      val modifier: o0.m_2 = o0.m_2.a
                      val materialized: o0.p_2 = o0.a_2.c(composerImpl, modifier)
                      val factory: N0.B_2 = N0.h_2.b
                      composerImpl.Z()
                      if (composerImpl.S) {
                        composerImpl.k(factory)
                      } else {
                        composerImpl.j0()
                      }
                      c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
                      c0.b_2.x(composerImpl, localMap, N0.h_2.d)
                      val setCompositeKeyHash: N0.g_2 = N0.h_2.f
                      if (composerImpl.S || composerImpl.K() != compositeKeyHash) {
                        f6.e_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                      }
                      c0.b_2.x(composerImpl, materialized, N0.h_2.c)
                      q3.e_2.c(r7.b_2.X(composerImpl, 2131755419), null, 0, R8.a_2.c, 0, true, composerImpl, 199680, 22)
                      E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 4f))
                      q3.e_2.c(r7.b_2.X(composerImpl, 2131755418), null, 0, 0L, 0, false, composerImpl, 0, 62)
                      composerImpl.p(true)
                    } else {
                      composerImpl.Q()
                    }
                    return Unit
                  } else {
                    // Kind 8 makes one r7.b_2.e call, then passes O4.b_2.a the fill modifier, the
                    // padding, the arrangement and a remembered Function1.
                    if (this.kind == 8) {
                      val composer: c0.p_2 = p1 as c0.p_2
                      val changed: Int = p2 as Int
                      val composerImpl: u_2 = composer as u_2
                      if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                        r7.b_2.e(r7.b_2.X(composerImpl, 2131755422), null, 0, 0L, null, composerImpl, 0, 30)
                        val fillModifier: FillElement = androidx.compose.foundation.layout.c_2.b
                        // The single 16f value feeds both the padding from a_2.a and the
                        // arrangement from E.i_2.g, so changing it moves both together.
                        val spacing: Float = 16f
                        val contentPadding: P_2 = androidx.compose.foundation.layout.a_2.a(spacing)
                        val arrangement: E.g_2 = E.i_2.g(spacing)
                        // Remembered list content, created once per composition slot
                        var content: Any? = composerImpl.K()
                        // The test is by identity against the sentinel c0.o_2.a, and only then is
                        // a new z_2(5) built and handed to g0. Any other value from K is used as
                        // it is and cast to Function1 at the call below, so a non-function in that
                        // slot would throw there.
                        if (content === c0.o_2.a) {
                          content = z_2(5)
                          composerImpl.g0(content)
                        }
                        O4.b_2.a(fillModifier, null, contentPadding, arrangement, null, null, false, null, content as Function1<*, *>, composerImpl, 805331334, 490)
                      } else {
                        composerImpl.Q()
                      }
                      return Unit
                    } else {
                      // Kind 9 adds a third call after the usual two, made only when the N check
                      // passes.
                      if (this.kind == 9) {
                        val composer: c0.p_2 = p1 as c0.p_2
                        val changed: Int = p2 as Int
                        val composerImpl: u_2 = composer as u_2
                        if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                          r7.b_2.e(r7.b_2.X(composerImpl, 2131755218), null, 0, 0L, null, composerImpl, 0, 30)
                          q3.e_2.c(r7.b_2.X(composerImpl, 2131755216), null, 0, 0L, 0, false, composerImpl, 0, 62)
                          // g0_2.c receives 0.0f, 0, 6, two 0L values and the composer, with a
                          // modifier built by c_2.b(m_2.a, 1.0f) as its last argument.
                          g0_2.c(0.0f, 0, 6, 0L, 0L, composerImpl, androidx.compose.foundation.layout.c_2.b(o0.m_2.a, 1.0f))
                        } else {
                          composerImpl.Q()
                        }
                        return Unit
                      } else {
                        // Kind 10 makes only the r7.b_2.e call, with no second call after it.
                        if (this.kind == 10) {
                          val composer: c0.p_2 = p1 as c0.p_2
                          val changed: Int = p2 as Int
                          val composerImpl: u_2 = composer as u_2
                          if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                            r7.b_2.e(r7.b_2.X(composerImpl, 2131755145), null, 0, 0L, null, composerImpl, 0, 30)
                          } else {
                            composerImpl.Q()
                          }
                          return Unit
                        } else {
                          // Kind 11 follows the kind 0 shape with its own two ids.
                          if (this.kind == 11) {
                            val composer: c0.p_2 = p1 as c0.p_2
                            val changed: Int = p2 as Int
                            val composerImpl: u_2 = composer as u_2
                            if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                              r7.b_2.e(r7.b_2.X(composerImpl, 2131755199), null, 0, 0L, null, composerImpl, 0, 30)
                              q3.e_2.c(r7.b_2.X(composerImpl, 2131755211), null, 0, 0L, 0, false, composerImpl, 0, 62)
                            } else {
                              composerImpl.Q()
                            }
                            return Unit
                          } else {
                            // Kind 12 makes a single q3.e_2.c call with true, 196608 and a final
                            // 30, rather than the false, 0, 62 form used elsewhere.
                            if (this.kind == 12) {
                              val composer: c0.p_2 = p1 as c0.p_2
                              val changed: Int = p2 as Int
                              val composerImpl: u_2 = composer as u_2
                              if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                                q3.e_2.c(r7.b_2.X(composerImpl, 2131755374), null, 0, 0L, 0, true, composerImpl, 196608, 30)
                              } else {
                                composerImpl.Q()
                              }
                              return Unit
                            } else {
                              // Kinds 13 and 14 delegate all their content to SectionItems,
                              // passing the composer and 0.
                              if (this.kind == 13) {
                                val composer: c0.p_2 = p1 as c0.p_2
                                val changed: Int = p2 as Int
                                val composerImpl: u_2 = composer as u_2
                                if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                                  SectionItems.IntroSection(composerImpl, 0)
                                } else {
                                  composerImpl.Q()
                                }
                                return Unit
                              } else {
                                if (this.kind == 14) {
                                  val composer: c0.p_2 = p1 as c0.p_2
                                  val changed: Int = p2 as Int
                                  val composerImpl: u_2 = composer as u_2
                                  if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                                    SectionItems.DetailsSection(composerImpl, 0)
                                  } else {
                                    composerImpl.Q()
                                  }
                                  return Unit
                                } else {
                                  // The test is inverted here. Kind 16 is checked inside, kind 15
                                  // is handled in the outer else, and every remaining value
                                  // reaches the layout branch.
                                  if (this.kind != 15) {
                                    if (this.kind == 16) {
                                      val composer: c0.p_2 = p1 as c0.p_2
                                      val changed: Int = p2 as Int
                                      val composerImpl: u_2 = composer as u_2
                                      if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                                        r7.b_2.e(r7.b_2.X(composerImpl, 2131755469), null, 0, 0L, null, composerImpl, 0, 30)
                                        q3.e_2.c(r7.b_2.X(composerImpl, 2131755470), null, 0, 0L, 0, false, composerImpl, 0, 62)
                                      } else {
                                        composerImpl.Q()
                                      }
                                      return Unit
                                    } else {
                                      // Layout modifier: measure the child with adjusted constraints and place it
                                      val scope: O_2 = p0 as O_2
                                      // In this branch p0 is the scope, p1 the measurable and p2
                                      // the constraints, and none of them is a composer. The
                                      // branch must therefore be reached only with those three
                                      // types.
                                      val measurable: L_2 = p1 as L_2
                                      val constraints: k1.a_2 = p2 as k1.a_2
                                      // The rebuilt constraints take their first value from
                                      // k1.a_2.i and their third from k1.a_2.j. The second and
                                      // fourth values both come from k1.a_2.g of the same packed
                                      // long.
                                      val minWidth: Int = k1.a_2.i(constraints.a)
                                      val packed: Long = constraints.a
                                      // C measures the child once with the rebuilt constraints.
                                      // The placeable's b and a become the reported width and
                                      // height.
                                      val placeable: X_2 = measurable.C(k1.b_2.a(minWidth, k1.a_2.g(packed), k1.a_2.j(packed), k1.a_2.g(packed)))
                                      val width: Int = placeable.b
                                      val height: Int = placeable.a
                                      val place: E.j = E.j(placeable, 8)
                                      // v0 receives the placeable's size, t_2.a and the E.j
                                      // placement built from the placeable with 8. Its result is
                                      // returned in place of Unit.
                                      return scope.v0(width, height, t_2.a, place)
                                    }
                                  } else {
                                    // Kind 15 repeats the inline node sequence, but with its own
                                    // modifier and a different first child.
                                    val composer: c0.p_2 = p1 as c0.p_2
                                    val changed: Int = p2 as Int
                                    val composerImpl: u_2 = composer as u_2
                                    if (composerImpl.N(changed and 1, (changed and 0x11) != 16)) {
                                      // The modifier starts from c_2.b(m_2.a, 1.0f) and is passed
                                      // to a_2.j with 0.0f, 8f and 1. Unlike kinds 3 to 7, this
                                      // node gets no E.c_2.a call between its children.
                                      val modifier: o0.p_2 = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.c_2.b(o0.m_2.a, 1.0f), 0.0f, 8f, 1)
                                      val measurePolicy: E.u_2 = s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
                                      val compositeKeyHash: Int = composerImpl.T.hashCode()
                                      val localMap: r0_2 = composerImpl.l()
                                      val materialized: o0.p_2 = o0.a_2.c(composerImpl, modifier)
                                      val factory: N0.B_2 = N0.h_2.b
                                      composerImpl.Z()
                                      if (composerImpl.S) {
                                        composerImpl.k(factory)
                                      } else {
                                        composerImpl.j0()
                                      }
                                      c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
                                      c0.b_2.x(composerImpl, localMap, N0.h_2.d)
                                      val setCompositeKeyHash: N0.g_2 = N0.h_2.f
                                      if (composerImpl.S || composerImpl.K() != compositeKeyHash) {
                                        f6.e_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                                      }
                                      c0.b_2.x(composerImpl, materialized, N0.h_2.c)
                                      // The first child goes through p3.d_2.a instead of q3.e_2.c.
                                      // It keeps the same R8.a_2.c, true, 199680 and 22 arguments
                                      // used by the first child in kinds 3 to 7.
                                      p3.d_2.a(r7.b_2.X(composerImpl, 2131755093), null, 0, R8.a_2.c, 0, true, composerImpl, 199680, 22)
                                      q3.e_2.c(r7.b_2.X(composerImpl, 2131755097), null, 0, 0L, 0, false, composerImpl, 0, 62)
                                      // This call pairs with the Z call above; every pass through
                                      // this branch reaches both.
                                      composerImpl.p(true)
                                    } else {
                                      composerImpl.Q()
                                    }
                                    return Unit
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
