/*
 * Final a_2 subclass exposing one shared constant, Object, built with argument 6.
 */
package app.descriptors;

import android.support.v4.media.session.a_2;

public final class ObjectMarker extends a_2 {
    public static final ObjectMarker Object = new ObjectMarker(6);

    public ObjectMarker(int i) {
        super(i);
    }
}
