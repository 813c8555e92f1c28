package app.flow.internal;

import java.util.concurrent.CancellationException;

/**
 * Cancellation with a message, used for control flow only.
 */
public final class FlowCancellationException extends CancellationException {
    // Used for control flow only, so no stack trace is captured.
    @Override
    public final Throwable fillInStackTrace() {
        // Skipping the stack trace keeps frequent throws cheap.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public FlowCancellationException(String str) {
        super(str);
    }
}
