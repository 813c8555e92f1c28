/*
 * Abstract rule that decides whether it accepts given FlowOptions and which continuations those
 * options allow.
 */
package app.flow.internal;

import g9.Continuation;

public abstract class ChannelFlowSpec {
    public abstract boolean accepts(FlowOptions flowOptions);

    public abstract Continuation[] getAllowed(FlowOptions flowOptions);
}
