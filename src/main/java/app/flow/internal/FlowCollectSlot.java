/*
 * A suspension frame for SlotOwner.emit that keeps the resume result and label so the owner can
 * continue its state machine.
 */
package app.flow.internal;

import i9.ContinuationImpl;

import g9.Continuation;

public final class FlowCollectSlot extends ContinuationImpl {
    public final SlotOwner owner;
    public Object result;
    public int label;

    public FlowCollectSlot(SlotOwner slotOwner, Continuation continuation) {
        super(continuation);
        this.owner = slotOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering owner.emit with a null value and this same
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
