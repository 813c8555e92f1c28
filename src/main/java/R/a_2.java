/*
 * Returns the shared constant c_2.a from i() and carries one mutable x_2 field, E.
 */
package R;

import B.x_2;

import N0.F0_2;

import o0.o_2;

public final class a_2 extends o_2 implements F0_2 {
    public x_2 E;

    @Override
    public final Object i() {
        return c_2.a;
    }
}
