/*
 * TypeMarkerBase subclass with two shared constants, Primary and Secondary, which are separate
 * instances built with the same argument 6.
 */
package app.descriptors;

public final class TypeMarker extends TypeMarkerBase {
    public static final TypeMarker Primary = new TypeMarker(6);
    public static final TypeMarker Secondary = new TypeMarker(6);

    public TypeMarker(int i) {
        super(i);
    }
}
