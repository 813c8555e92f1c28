/*
 * Holds the L_2 state G and an observable H that l overwrites with each coordinator it receives;
 * d_2.k0 reads H as its anchor.
 */
package R;

import B.N_2;

import H0.C_2;
import H0.H_2;
import H0.m_2;

import N0.i0_2;
import N0.j;
import N0.l;
import N0.o_2;

import W.L_2;

import c0.X_2;
import c0.l0_2;

public final class e_2 extends l implements j, o_2 {
    public L_2 G;
    public final l0_2 H;

    public e_2(L_2 state) {
        G = state;
        X_2 policy = X_2.c;
        // H starts as null, so any reader must handle the case where l has not yet run, as d_2.k0
        // does.
        H = new l0_2(null, policy);
        N_2 handler = new N_2(this, 1);
        m_2 event = C_2.a;
        I0(new H_2(null, null, handler));
    }

    // Remembers the latest coordinates so the menu can be anchored to them
    @Override
    public final void l(i0_2 coordinator) {
        H.setValue(coordinator);
    }
}
