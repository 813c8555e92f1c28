/*
 * Handles a timeout by closing the held socket, logging a failed close instead of letting it
 * escape. toTimeoutException builds a SocketTimeoutException with message "timeout", chaining the
 * given exception as its cause when one is passed.
 */
package app.net;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketTimeoutHandler extends Z9.e_2 {
    public final Socket socket;

    public SocketTimeoutHandler(Socket socket2) {
        this.socket = socket2;
    }

    public final IOException toTimeoutException(IOException iOException) {
        SocketTimeoutException interruptedIOException = new SocketTimeoutException("timeout");
        // A null argument leaves the new exception without a cause.
        if (iOException != null) {
            interruptedIOException.initCause(iOException);
        }
        return interruptedIOException;
    }

    /** Closes the socket when the timeout fires; failures to close are logged. */
    @Override
    public final void j() {
        try {
            this.socket.close();
        } catch (Exception e) {
            SocketLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError e2) {
            // Only assertion errors accepted by isExpectedAssertion are logged and swallowed; any
            // other is rethrown to the caller.
            if (SocketLogger.isExpectedAssertion(e2)) {
                SocketLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e2);
                return;
            }
            throw e2;
        }
    }
}
