/*
 * Subclass of k_2 that only stores one fixed int, d.
 */
package F9;

public final class i_2 extends k_2 {
    public final int d;

    public i_2(int d) {
        this.d = d;
    }
}
