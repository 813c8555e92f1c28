package F9;

import A9.F_2;

/**
 * Scope that only wraps a fixed coroutine context, shown by toString.
 */
public final class d_2 implements F_2 {
    public final g9.i_2 a;

    public d_2(g9.i_2 coroutineContext) {
        this.a = coroutineContext;
    }

    @Override
    public final g9.i_2 v() {
        return this.a;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + v() + ')';
    }
}
