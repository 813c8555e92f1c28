/*
 * Implements S.f_2 for one View. Method a runs a ScrollLambda for the given request through d1_2
 * together with the U_2 field, inside I_2.i, and returns Unit unless that call suspends. The
 * constructor creates three ViewActionRunner instances bound to this host. Kind 0 is wrapped in an
 * m0.s_2 as contentSource, and kinds 1 and 2 invalidate the current actionMode or its content
 * rect.
 */
package app.textselection;

import A9.I_2;

import O0.d1_2;

import android.view.ActionMode;
import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import z.U_2;

public final class FloatingToolbarHost implements S.f_2 {
    public final View view;
    public final Function1 onSelection;
    public final Function0 onReady;
    public final U_2 mutex;
    public final m0.s_2 contentSource;
    /**
     * Read by the ViewActionRunner kinds 1 and 2, which do nothing while this field is null.
     */
    public ActionMode actionMode;
    public D3.a_2 callback;
    public final ViewActionRunner invalidateAction;
    public final ViewActionRunner invalidateContentRectAction;

    public FloatingToolbarHost(View view, Function1 onSelection, Function0 onReady) {
        this.view = view;
        this.onSelection = onSelection;
        this.onReady = onReady;
        this.mutex = new U_2();
        this.contentSource = new m0.s_2(new ViewActionRunner(this, 0));
        this.invalidateAction = new ViewActionRunner(this, 1);
        this.invalidateContentRectAction = new ViewActionRunner(this, 2);
    }

    @Override
    public final Object a(S.e_2 request, i9.i_2 continuation) {
        Object result = I_2.i(new d1_2(this.mutex, new ScrollLambda(this, request, null, 0), null), continuation);
        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other result is
        // replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
