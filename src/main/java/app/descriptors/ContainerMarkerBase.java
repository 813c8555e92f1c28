/*
 * Abstract subclass of a_2 that passes its int argument straight to a_2's constructor.
 */
package app.descriptors;

import android.support.v4.media.session.a_2;

public abstract class ContainerMarkerBase extends a_2 {
    public ContainerMarkerBase(int i) {
        super(i);
    }
}
