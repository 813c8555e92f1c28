/*
 * A coroutine context that keeps a Throwable beside another context. Its fold, get, minusKey and
 * plus all delegate to the wrapped context, so the stored cause plays no part in lookups.
 */
package app.flow.internal;

import g9.CoroutineContext;

import p9.Function2;

public final class DownstreamExceptionContext implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable cause;

    public DownstreamExceptionContext(CoroutineContext coroutineContext, Throwable th) {
        this.delegate = coroutineContext;
        this.cause = th;
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        return this.delegate.fold(obj, function2);
    }

    @Override
    public final g9.g_2 get(g9.h_2 key) {
        return this.delegate.get(key);
    }

    @Override
    public final CoroutineContext minusKey(g9.h_2 key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.delegate.plus(coroutineContext);
    }
}
