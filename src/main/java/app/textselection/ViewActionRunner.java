/*
 * Each instance holds its FloatingToolbarHost and works on that host's view, actionMode or
 * contentSource, so the current state of the host decides what a call does.
 */
package app.textselection;

import O0.x_2;

import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One class for four actions, picked by $kind. 0 runs an action on the view's thread, 1 and
 * 2 invalidate the action mode, and any other value reads contentSource.
 */
public final class ViewActionRunner implements Function1 {
    public final int $kind;
    public final FloatingToolbarHost this$0;

    public ViewActionRunner(FloatingToolbarHost floatingToolbarHost, int kind) {
        this.$kind = kind;
        this.this$0 = floatingToolbarHost;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$kind) {
            case 0: {
                Function0 action = (Function0) obj;
                View view = this.this$0.view;
                Handler handler = view.getHandler();
                // Run directly on the view's thread, otherwise post to its handler.
                if ((handler != null ? handler.getLooper() : null) == Looper.myLooper()) {
                    action.invoke();
                } else {
                    // The handler is read again; if it is null by now, the action is dropped
                    // without running.
                    Handler handler2 = view.getHandler();
                    if (handler2 != null) {
                        handler2.post(new x_2(action, 1));
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The field is copied into a local once, so the null check and the call see the
                // same ActionMode.
                ActionMode actionMode = this.this$0.actionMode;
                if (actionMode != null) {
                    actionMode.invalidate();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ActionMode actionMode2 = this.this$0.actionMode;
                if (actionMode2 != null) {
                    actionMode2.invalidateContentRect();
                }
                return Unit.INSTANCE;
            }
            default: {
                FloatingToolbarHost floatingToolbarHost = this.this$0;
                // contentSource.d() is called for its effect before a new D8.i_2 wrapping the host
                // is returned. This is the only branch that does not return Unit.
                floatingToolbarHost.contentSource.d();
                return new D8.i_2(floatingToolbarHost, 6);
            }
        }
    }
}
