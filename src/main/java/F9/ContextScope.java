/*
 * Holds one coroutine context for its whole life; the public field and getCoroutineContext return
 * the same object, and toString reads it through the getter.
 */
package F9;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.CoroutineContext;

/**
 * Scope that only wraps a fixed coroutine context, shown by toString.
 */
public final class ContextScope implements CoroutineScope {
    public final CoroutineContext context;

    public ContextScope(CoroutineContext coroutineContext) {
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + getCoroutineContext() + ')';
    }
}
