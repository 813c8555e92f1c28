/*
 * Final a_2 subclass exposing one shared constant, Array, built with argument 6.
 */
package app.descriptors;

import android.support.v4.media.session.a_2;

public final class ListMarker extends a_2 {
    public static final ListMarker Array = new ListMarker(6);

    public ListMarker(int i) {
        super(i);
    }
}
