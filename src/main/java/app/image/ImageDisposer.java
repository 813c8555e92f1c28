/*
 * Disposal action whose work is chosen by kind, fixed at construction, and applied to three
 * untyped references.
 */
package app.image;

import A9.l0_2;

import c0.J_2;

import c0.d0_2;

import java.util.Map;

public final class ImageDisposer implements J_2 {
    public final int kind;
    public final Object firstRef;
    public final Object secondRef;
    public final Object thirdRef;

    public ImageDisposer(Object firstRef, Object secondRef, Object thirdRef, int kind) {
        this.kind = kind;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.thirdRef = thirdRef;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            // Cancels every non-null job held by the three d0_2 values, each one independently of
            // the others.
            case 0:
                l0_2 job = (l0_2) ((d0_2) this.firstRef).getValue();
                if (job != null) {
                    job.cancel(null);
                }
                l0_2 job2 = (l0_2) ((d0_2) this.secondRef).getValue();
                if (job2 != null) {
                    job2.cancel(null);
                }
                l0_2 job3 = (l0_2) ((d0_2) this.thirdRef).getValue();
                if (job3 != null) {
                    job3.cancel(null);
                    return;
                }
                return;
            case 1:
                l0.c_2 holder = (l0.c_2) this.firstRef;
                // Acts only when the entry found for key secondRef is this same g_2 instance, so a
                // replaced entry is left alone; its d() map is then stored under the key, or the
                // key is removed when that map is empty.
                if (holder.b.k(this.secondRef) == ((l0.g_2) this.thirdRef)) {
                    Map states = holder.a;
                    Object key = this.secondRef;
                    Map map = ((l0.g_2) this.thirdRef).d();
                    if (map.isEmpty()) {
                        states.remove(key);
                        return;
                    } else {
                        states.put(key, map);
                        return;
                    }
                }
                return;
            // Removes secondRef from firstRef and passes it to k on thirdRef's d.
            default:
                ((m0.p_2) this.firstRef).remove(this.secondRef);
                ((w.p_2) this.thirdRef).d.k(this.secondRef);
                return;
        }
    }
}
