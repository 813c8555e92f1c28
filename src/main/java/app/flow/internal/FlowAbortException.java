package app.flow.internal;

import java.util.concurrent.CancellationException;

/**
 * Cancellation raised to stop a flow early once no more elements are needed. It carries the
 * collector that asked for the stop.
 */
public final class FlowAbortException extends CancellationException {
    /**
     * Transient, so the collector is never serialized with the exception.
     */
    public final transient Object result;

    public FlowAbortException(D9.j flowCollector) {
        super("Flow was aborted, no more elements needed");
        this.result = flowCollector;
    }

    // Used for control flow only, so no stack trace is captured.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
