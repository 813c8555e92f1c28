/*
 * A shared continuation with the empty context whose resumption does nothing, for callers that
 * need a continuation object but no result.
 */
package app.flow.internal;

import g9.Continuation;
import g9.CoroutineContext;
import g9.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    /**
     * The result, whether a value or a failure, is dropped.
     */
    @Override
    public final void resumeWith(Object obj) {
    }
}
