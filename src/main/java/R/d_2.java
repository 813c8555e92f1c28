/*
 * Places content relative to the anchor that an e_2 node last stored in its H state, applying
 * offset a. k0 logs a message and throws x_2 if no anchor has been stored yet. s0 passes the k0
 * result with 0L to z_2.d.
 */
package R;

import A9.x_2;

import L0.v_2;

import app.util.z_2;

import d3.k_2;

public final class d_2 implements S.e_2 {
    public final e_2 b;
    public final long a;

    public d_2(e_2 b, long a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public final O.c_2 K() {
        return k_2.j(b);
    }

    @Override
    public final long k0(v_2 coordinates) {
        v_2 anchor = (v_2) b.H.getValue();
        if (anchor == null) {
            D.a_2.d("Tried to open context menu before the anchor was placed.");
            throw new x_2();
        }
        return coordinates.j(anchor, a);
    }

    @Override
    public final u0.c_2 s0(v_2 coordinates) {
        return z_2.d(k0(coordinates), 0L);
    }
}
