/*
 * One invoke body serves many small callbacks over a single d0_2 holder, with kind picking the
 * action. Most kinds write false or true into the holder and return B_2.a. The rest read the
 * holder and return its value, a wrapper around it, or the result of calling it. So the type the
 * holder must contain depends on kind, and a mismatch fails with a ClassCastException at invoke
 * time.
 */
package app.coroutines;

import A9.x_2;

import H.w_2;

import L0.v_2;

import b9.B_2;

import c0.d0_2;

public final class ToggleStateAction implements p9.a_2 {
    public final int kind;
    public final d0_2 stateHolder;

    public ToggleStateAction(d0_2 mutableState, int n) {
        this.kind = n;
        this.stateHolder = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 3, 5, 6, 7, 12 to 17, 20 and 21 write false; kinds 1, 2 and 4 write true.
        switch (this.kind) {
            default: {
                // Kinds 18 and 19, and any kind not listed, such as 22 or -1, return the stored
                // v_2. A null value is first passed to D.a_2.d and then an x_2 is thrown, so these
                // kinds need the holder filled before invoke.
                v_2 value = (v_2)this.stateHolder.getValue();
                if (value == null) {
                    D.a_2.d("Required value was null.");
                    throw new x_2();
                }
                return value;
            }
            case 21: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 20: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 19: {
                v_2 value = (v_2)this.stateHolder.getValue();
                if (value == null) {
                    D.a_2.d("Required value was null.");
                    throw new x_2();
                }
                return value;
            }
            case 18: {
                v_2 value = (v_2)this.stateHolder.getValue();
                if (value == null) {
                    D.a_2.d("Required value was null.");
                    throw new x_2();
                }
                return value;
            }
            case 17: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 16: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 15: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 14: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 13: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 12: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 11: {
                // Kind 11 returns the stored Boolean as it is, which may be null.
                Boolean value = (Boolean)this.stateHolder.getValue();
                return value;
            }
            case 10: 
                // Kinds 10 and 8 wrap the stored p9.c_2 in a new I.e_2 or G.i_2 on every call;
                // kind 9 calls the stored p9.a_2 and returns its result as a w_2.
                return new I.e_2((p9.c_2)this.stateHolder.getValue());
            case 9: 
                return (w_2)((p9.a_2)this.stateHolder.getValue()).invoke();
            case 8: 
                return new G.i_2((p9.c_2)this.stateHolder.getValue());
            case 7: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 6: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 5: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 4: 
                this.stateHolder.setValue(Boolean.TRUE);
                return B_2.a;
            case 3: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
            case 2: 
                this.stateHolder.setValue(Boolean.TRUE);
                return B_2.a;
            case 1: 
                this.stateHolder.setValue(Boolean.TRUE);
                return B_2.a;
            case 0: 
                this.stateHolder.setValue(Boolean.FALSE);
                return B_2.a;
        }
    }
}
