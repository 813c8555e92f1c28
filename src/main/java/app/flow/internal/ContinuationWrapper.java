/*
 * Pairs a continuation with a different coroutine context. Resumption goes straight to the wrapped
 * continuation while getContext reports the substituted one, and stack-frame walking passes
 * through to the delegate.
 */
package app.flow.internal;

import g9.Continuation;
import g9.CoroutineContext;

import i9.CoroutineStackFrame;

public final class ContinuationWrapper implements Continuation, CoroutineStackFrame {
    public final CoroutineContext context;
    public final Continuation delegate;

    public ContinuationWrapper(Continuation continuation, CoroutineContext coroutineContext) {
        this.delegate = continuation;
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        // The delegate is exposed as the caller frame only when it is itself a stack frame.
        // Otherwise the frame chain stops here with null.
        Continuation continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
