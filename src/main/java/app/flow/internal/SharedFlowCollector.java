/*
 * A collector that forwards every emitted value to a send channel.
 */
package app.flow.internal;

import b9.Unit;

import g9.Continuation;

import h9.CoroutineSingletons;

public final class SharedFlowCollector implements D9.j {
    public final C9.z_2 sink;

    public SharedFlowCollector(C9.w_2 sendScope) {
        this.sink = sendScope;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Sending can suspend while the channel cannot take the value, and that marker is passed
        // up. A completed send is reported as Unit.
        Object sent = this.sink.f(continuation, obj);
        if (sent == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return sent;
        }
        return Unit.INSTANCE;
    }
}
