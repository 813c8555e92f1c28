/*
 * Per-subscriber slot for a W_2. a claims it while count is negative, copying the flow's y into
 * count. b releases it, resetting count to -1 and slot to null, and returns sharedFlow.u applied
 * to the old count.
 */
package app.flow2;

import A9.n_2;

import D9.W_2;

public final class SubscriptionAllocator
extends E9.d_2 {
    public long count;
    public n_2 slot;

    @Override
    public final boolean a(E9.b_2 flow) {
        W_2 sharedFlow = (W_2)flow;
        long l = this.count;
        // Example: count -1, y 7 and z 9 give z 7, count 7 and true; a second call then returns
        // false.
        if (l >= 0L) {
            return false;
        }
        l = sharedFlow.y;
        if (l < sharedFlow.z) {
            sharedFlow.z = l;
        }
        this.count = l;
        return true;
    }

    @Override
    public final g9.d_2[] b(E9.b_2 flow) {
        W_2 sharedFlow = (W_2)flow;
        long l = this.count;
        this.count = -1L;
        this.slot = null;
        return sharedFlow.u(l);
    }
}
