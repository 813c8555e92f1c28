/*
 * KindMarkerBase subclass holding nine shared constants, one for each primitive name from Unit to
 * Double. Each of them is built with the same argument 6, so that argument does not set them
 * apart; each is a separate instance, so code that compares them has to compare references.
 */
package app.descriptors;

public final class PrimitiveKindMarker extends KindMarkerBase {
    public static final PrimitiveKindMarker Unit = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Bool = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Byte = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Char = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Short = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Int = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Long = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Float = new PrimitiveKindMarker(6);
    public static final PrimitiveKindMarker Double = new PrimitiveKindMarker(6);

    public PrimitiveKindMarker(int i) {
        super(i);
    }
}
