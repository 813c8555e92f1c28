/*
 * ContainerMarkerBase subclass with two shared constants, Map and MapEntry, which are separate
 * instances built with the same argument 6.
 */
package app.descriptors;

public final class MapMarker extends ContainerMarkerBase {
    public static final MapMarker Map = new MapMarker(6);
    public static final MapMarker MapEntry = new MapMarker(6);

    public MapMarker(int i) {
        super(i);
    }
}
