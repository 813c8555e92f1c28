/*
 * Writes fixed values into two Compose MutableStates each time it is invoked, and returns Unit.
 * The kind set at construction chooses between a Boolean pair and an image-state reset.
 */
package app.manual.ui;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import imageload.EmptyImageState;

import kotlin.jvm.functions.Function0;

public final class ResetStatesAction implements Function0 {
    /**
     * This is fixed at construction, so every call on the same instance writes the same values.
     */
    public final int kind;
    public final MutableState primaryState;
    public final MutableState secondaryState;

    public ResetStatesAction(MutableState primary, MutableState secondary, int kind) {
        this.kind = kind;
        this.primaryState = primary;
        this.secondaryState = secondary;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 act the same: primary becomes TRUE and secondary FALSE. Any other kind
        // stores EmptyImageState in primary and clears secondary to null.
        switch (this.kind) {
            case 0:
                Boolean boolean1 = Boolean.TRUE;
                // primary is written before secondary in both Boolean branches.
                primaryState.setValue(boolean1);
                Boolean boolean2 = Boolean.FALSE;
                secondaryState.setValue(boolean2);
                return Unit.INSTANCE;
            case 1:
                Boolean boolean3 = Boolean.TRUE;
                primaryState.setValue(boolean3);
                Boolean boolean4 = Boolean.FALSE;
                secondaryState.setValue(boolean4);
                return Unit.INSTANCE;
            default:
                // In this mode primary must accept an EmptyImageState rather than a Boolean.
                EmptyImageState value = EmptyImageState.INSTANCE;
                primaryState.setValue(value);
                // secondary is set to null, not FALSE, so in this mode it must hold a nullable
                // value.
                secondaryState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
