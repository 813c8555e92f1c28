/*
 * Runs tasks on dispatcher d while at most e of them hold a worker slot at once. Both dispatch
 * methods queue the task in f and then try to reserve a slot with D(). A reserved slot takes a
 * task with C() and passes a wrapper of it, built with this dispatcher, to d. C() gives the slot
 * back when the queue runs dry, the count is changed through x under lock w, and delay calls go
 * straight to c.
 */
package F9;

import A9.B_2;

import A9.K_2;

import A9.N_2;

import A9.V_2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends B_2 implements N_2 {
    public static final AtomicIntegerFieldUpdater x = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers$volatile");
    private volatile int runningWorkers$volatile;
    public final N_2 c;
    public final B_2 d;
    public final int e;
    public final LockFreeTaskQueue f;
    public final Object w;

    /**
     * c is the wrapped dispatcher itself when it implements N_2, otherwise K_2.a.
     */
    public LimitedDispatcher(B_2 dispatcher, int parallelism) {
        N_2 delay = null;
        if (dispatcher instanceof N_2) {
            delay = (N_2) dispatcher;
        }
        this.c = delay == null ? K_2.a : delay;
        this.d = dispatcher;
        this.e = parallelism;
        this.f = new LockFreeTaskQueue();
        this.w = new Object();
    }

    // Takes the next queued task; gives up the worker slot when the queue is empty.
    public final Runnable C() {
        while (true) {
            Runnable runnable = (Runnable) this.f.d();
            if (runnable != null) {
                return runnable;
            }
            // The slot is released and the size rechecked under the same lock D() uses, so a task
            // queued after the poll above is not left without a worker; if one arrived, the slot
            // is retaken and the loop polls again.
            synchronized (this.w) {
                x.decrementAndGet(this);
                if (this.f.c() == 0) {
                    return null;
                }
                x.incrementAndGet(this);
            }
        }
    }

    public final boolean D() {
        synchronized (this.w) {
            if (x.get(this) >= this.e) {
                return false;
            }
            x.incrementAndGet(this);
            return true;
        }
    }

    @Override
    public final V_2 c(long timeMillis, Runnable runnable, g9.i_2 coroutineContext) {
        return this.c.c(timeMillis, runnable, coroutineContext);
    }

    @Override
    public final void n(g9.i_2 coroutineContext, Runnable runnable) {
        this.f.a(runnable);
        // The unlocked read skips the lock when all e slots are taken; D() repeats the check under
        // the lock.
        if (x.get(this) < this.e && D()) {
            Runnable task = C();
            if (task == null) {
                return;
            }
            try {
                b_2.i(this.d, this, new n5.a_2(7, this, task, false));
            } catch (Throwable th) {
                // If d throws, the slot reserved by D() is returned before the error propagates.
                x.decrementAndGet(this);
                throw th;
            }
        }
    }

    @Override
    public final void s(g9.i_2 coroutineContext, Runnable runnable) {
        this.f.a(runnable);
        if (x.get(this) < this.e && D()) {
            Runnable task = C();
            if (task == null) {
                return;
            }
            try {
                this.d.s(this, new n5.a_2(7, this, task, false));
            } catch (Throwable th) {
                x.decrementAndGet(this);
                throw th;
            }
        }
    }

    @Override
    public final void d(long timeMillis, A9.n_2 continuation) {
        this.c.d(timeMillis, continuation);
    }

    @Override
    public final String toString() {
        return com.google.android.gms.internal.mlkit_common.a_2.p(new StringBuilder().append(this.d).append(".limitedParallelism("), this.e, ')');
    }
}
