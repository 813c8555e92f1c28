/*
 * ContainerMarkerBase subclass exposing one shared constant, Nullable, built with argument 6.
 */
package app.descriptors;

public final class NullableMarker extends ContainerMarkerBase {
    public static final NullableMarker Nullable = new NullableMarker(6);

    public NullableMarker(int i) {
        super(i);
    }
}
