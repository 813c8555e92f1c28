/*
 * Flow built in one of two ways, recorded in kind. Kind 1 wraps each collector in a g_2 that
 * carries two Strings and collects inner into it. Kind 0 passes a t_2 and inner, together with a
 * D_2 built from block, to E9.c_2.a. Either path passes the suspension marker through unchanged
 * and otherwise returns B_2.a.
 */
package app.flow2;

import java.io.Serializable;

import D9.D_2;
import D9.g_2;
import D9.i_2;
import D9.j;
import D9.t_2;

import b9.B_2;

public final class TransformFlow implements i_2 {
    public final i_2 inner;
    public final Object name;
    public final Serializable tag;
    public final int kind;

    public TransformFlow(i_2 flow, String string, String string2) {
        this.kind = 1;
        this.inner = flow;
        this.name = string;
        this.tag = string2;
    }

    /**
     * name and tag are reused per kind: they hold Strings for kind 1 and the t_2 and block for
     * kind 0. block must be an i9.i_2, or the cast throws.
     */
    public TransformFlow(t_2 transformer, i_2 flow, p9.f_2 block) {
        this.kind = 0;
        this.name = transformer;
        this.inner = flow;
        this.tag = (i9.i_2)block;
    }

    @Override
    public final Object a(j flowCollector, g9.d_2 continuation) {
        switch (this.kind) {
            default: {
                Object object = E9.c_2.a(flowCollector, continuation, new D_2((p9.f_2)((i9.i_2)this.tag), null), new i_2[]{(t_2)this.name, this.inner});
                if (object == h9.a_2.COROUTINE_SUSPENDED) {
                    return object;
                }
                return B_2.a;
            }
            case 1: 
        }
        Object object = this.inner.a(new g_2(flowCollector, (String)this.name, (String)this.tag), continuation);
        if (object == h9.a_2.COROUTINE_SUSPENDED) {
            return object;
        }
        return B_2.a;
    }
}
