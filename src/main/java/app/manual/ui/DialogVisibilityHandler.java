/*
 * Serves as a one-argument callback in two modes, fixed by the constructor used. Mode 0 turns a
 * Boolean into writes on two d0_2 states. Mode 1 forwards a navigation entry, the dismissable
 * flag, a list and the call's argument to DialogHostKt.a and returns its result.
 */
package app.manual.ui;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.DialogHostKt;

import kotlin.Unit;

import c0.K_2;
import c0.d0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DialogVisibilityHandler implements Function1 {
    public final boolean dismissable;
    /**
     * 0 comes from the d0_2 constructor and 1 from the NavBackStackEntry one; invoke treats any
     * value other than 0 as mode 1.
     */
    public final int kind;
    public final Object secondary;
    public final Object target;

    public DialogVisibilityHandler(boolean dismissable, d0_2 target, d0_2 secondary) {
        this.kind = 0;
        this.dismissable = dismissable;
        this.target = target;
        this.secondary = secondary;
    }

    public DialogVisibilityHandler(NavBackStackEntry navBackStackEntry, List list, boolean dismissable) {
        this.kind = 1;
        this.target = navBackStackEntry;
        this.dismissable = dismissable;
        this.secondary = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                d0_2 targetState = (d0_2) target;
                d0_2 secondaryState = (d0_2) secondary;
                // True sets target when not dismissable and secondary when dismissable. False only
                // clears secondary and leaves target as it was. Example with dismissable false:
                // true and then false leave target TRUE and secondary FALSE.
                if (((Boolean) obj).booleanValue()) {
                    if (!dismissable) {
                        targetState.setValue(Boolean.TRUE);
                    } else {
                        secondaryState.setValue(Boolean.TRUE);
                    }
                } else {
                    secondaryState.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            default:
                // In this mode the argument must be a K_2, or the cast fails.
                return DialogHostKt.a(
                        (NavBackStackEntry) target,
                        dismissable,
                        (List) secondary,
                        (K_2) obj);
        }
    }
}
