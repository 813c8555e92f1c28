/*
 * Task queue built from n_2 segments, the current one held in _cur, first created as n_2(8, false)
 * and swapped by compare-and-set. Each operation works on the current segment and, when that
 * segment reports it is closed, moves _cur to current.c() and retries. The inner loop stops as
 * soon as any thread has moved _cur.
 */
package F9;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeTaskQueue {
    public static final AtomicReferenceFieldUpdater a = AtomicReferenceFieldUpdater.newUpdater(LockFreeTaskQueue.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile = new n_2(8, false);

    public final boolean a(Runnable runnable) {
        while (true) {
            n_2 current = (n_2) a.get(this);
            int status = current.a(runnable);
            if (status == 0) {
                return true;
            }
            if (status != 1) {
                if (status == 2) {
                    return false;
                }
            } else {
                n_2 next = current.c();
                while (!a.compareAndSet(this, current, next) && a.get(this) == current) {
                }
            }
        }
    }

    public final void b() {
        while (true) {
            n_2 current = (n_2) a.get(this);
            if (current.b()) {
                return;
            }
            n_2 next = current.c();
            while (!a.compareAndSet(this, current, next) && a.get(this) == current) {
            }
        }
    }

    /**
     * The high index minus the low one, kept to 30 bits so wrap-around still counts right: low
     * 0x3ffffffe and high 1 give 3.
     */
    public final int c() {
        n_2 current = (n_2) a.get(this);
        current.getClass();
        long state = n_2.f.get(current);
        // Difference of the two 30-bit indices packed into the state word.
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state) & 0x3fffffff;
    }

    public final Object d() {
        while (true) {
            n_2 current = (n_2) a.get(this);
            Object element = current.d();
            if (element != n_2.g) {
                return element;
            }
            n_2 next = current.c();
            while (!a.compareAndSet(this, current, next) && a.get(this) == current) {
            }
        }
    }
}
