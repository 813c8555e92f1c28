package app.dispatch;

import kotlin.Result;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link PageLoaderViewModel#fetchPage}: on resumption it
 * calls the method again with itself and boxes the result.
 */
public final class ResultContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final PageLoaderViewModel owner;

    public ResultContinuation(PageLoaderViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this instance as resumed and leaves the low bits free for the step
        // label.
        this.label |= Integer.MIN_VALUE;
        Object r = this.owner.fetchPage(0, this);
        if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return r;
        }
        // A value that completed without suspending is boxed in a Result before it is returned.
        return new Result(r);
    }
}
