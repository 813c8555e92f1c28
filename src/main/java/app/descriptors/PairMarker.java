/*
 * ContainerMarkerBase subclass exposing one shared constant, Pair, built with argument 6.
 */
package app.descriptors;

public final class PairMarker extends ContainerMarkerBase {
    public static final PairMarker Pair = new PairMarker(6);

    public PairMarker(int i) {
        super(i);
    }
}
