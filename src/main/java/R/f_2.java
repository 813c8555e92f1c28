/*
 * Registers itself as G.b from A0 until B0 clears it, and answers position queries through the
 * rectProvider J. s0 caches each result of J in M and returns M unchanged when D_3 is false; k0
 * takes c() of whatever s0 returns. K reads L, built from an h0_2 over this node.
 */
package R;

import A9.G0_2;

import B.h0_2;

import B0.C_2;

import L.t_2;

import L0.v_2;

import N0.j;
import N0.l;

import W.L_2;
import W.M_2;

import c0.H_2;

public final class f_2 extends l implements j, S.e_2 {
    public G0_2 K;
    public C_2 G;
    public L_2 H;
    public M_2 I;
    public t_2 J;
    public final H_2 L;
    public u0.c_2 M;

    public f_2(C_2 registry, L_2 state, M_2 selection, t_2 rectProvider) {
        G = registry;
        H = state;
        I = selection;
        J = rectProvider;
        L = c0.b_2.p(new h0_2(this, 15));
        // M starts as u0.c_2.e, and s0 returns that value until J has run once while D_3 is true.
        M = u0.c_2.e;
    }

    @Override
    public final void A0() {
        G.b = this;
    }

    @Override
    public final void B0() {
        G.b = null;
    }

    @Override
    public final O.c_2 K() {
        return (O.c_2) L.getValue();
    }

    @Override
    public final long k0(v_2 coordinates) {
        return s0(coordinates).c();
    }

    // Returns the last known rect while detached, otherwise recomputes and caches it
    @Override
    public final u0.c_2 s0(v_2 coordinates) {
        if (!D_3) {
            return M;
        }
        return M = (u0.c_2) J.invoke(coordinates);
    }
}
