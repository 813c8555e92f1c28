/*
 * A collector that ignores every value and finishes each emit at once with Unit, never suspending.
 */
package app.flow.internal;

import b9.Unit;

import g9.Continuation;

public final class NoOpCollector implements D9.j {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
