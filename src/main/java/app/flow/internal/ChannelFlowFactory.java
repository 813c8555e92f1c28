/*
 * Marks a flow that can produce a copy of itself fused with a new coroutine context, buffer
 * capacity and overflow policy.
 */
package app.flow.internal;

import C9.BufferOverflow;

import g9.CoroutineContext;

public interface ChannelFlowFactory extends D9.i_2 {
    D9.i_2 adapt(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow);
}
