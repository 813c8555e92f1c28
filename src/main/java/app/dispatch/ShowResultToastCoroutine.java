/*
 * Finishes a load in one of two ways: it runs the success callback, or, when the flag is false,
 * shows a toast built from a string resource. In both cases it then clears the loading state.
 * create copies the four captured values into a new instance for each start, invoke builds that
 * instance and runs its body at once with Unit, and the body never suspends.
 */
package app.dispatch;

import android.content.Context;
import android.widget.Toast;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

/**
 * Coroutine that runs the success callback when the flag is set, otherwise
 * shows a toast, then clears the loading flag.
 */
public final class ShowResultToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean flag;
    public final Function0 onSuccess;
    public final Context context;
    public final MutableState loading;

    public ShowResultToastCoroutine(
            boolean flag,
            Function0 onSuccess,
            Context context,
            MutableState loading,
            Continuation completion) {
        super(2, completion);
        this.flag = flag;
        this.onSuccess = onSuccess;
        this.context = context;
        this.loading = loading;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowResultToastCoroutine(this.flag, this.onSuccess, this.context, this.loading, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowResultToastCoroutine) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons marker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failed result, this rethrows; neither branch runs
        // and the loading flag keeps its value.
        ResultKt.throwOnFailure(result);
        if (this.flag) {
            // If onSuccess throws, the exception leaves invokeSuspend before the loading flag is
            // reset.
            this.onSuccess.invoke();
        } else {
            Context ctx = this.context;
            Toast.makeText(ctx, ctx.getString(2131755092), 0).show();
        }
        // The flag is cleared on both branches, so the toast path and the success path both end
        // with loading set to false.
        this.loading.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
