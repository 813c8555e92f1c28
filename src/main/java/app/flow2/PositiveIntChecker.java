/*
 * Suspend predicate that tells whether an integer is positive. invoke unboxes the Number, create
 * stores it in a fresh copy, and invokeSuspend on that copy returns true only for values above
 * zero.
 */
package app.flow2;

import b9.B_2;

public final class PositiveIntChecker
extends i9.i_2
implements p9.e_2 {
    public int value;

    public PositiveIntChecker(int n, g9.d_2 continuation) {
        super(n, continuation);
    }

    @Override
    public final g9.d_2 create(Object object, g9.d_2 continuation) {
        PositiveIntChecker positiveIntChecker = new PositiveIntChecker(2, continuation);
        positiveIntChecker.value = ((Number)object).intValue();
        return positiveIntChecker;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = ((Number)object).intValue();
        g9.d_2 continuation = (g9.d_2)object2;
        return ((PositiveIntChecker)this.create(Integer.valueOf(n), continuation)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        h9.a_2 suspended = h9.a_2.COROUTINE_SUSPENDED;
        Q4.h_2.q(object);
        // For example, 3 gives true, while 0 and -5 both give false.
        return (Boolean)((this.value <= 0 ? 0 : 1) != 0);
    }
}
