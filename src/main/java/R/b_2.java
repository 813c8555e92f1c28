/*
 * Node type with no behavior of its own that carries one mutable A.d_2 field, G.
 */
package R;

import N0.j;
import N0.l;

public final class b_2 extends l implements j {
    public A.d_2 G;
}
