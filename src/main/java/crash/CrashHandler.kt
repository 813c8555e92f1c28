/*
 * Acts as a thread's uncaught-exception handler. It walks the throwable's cause chain for a frame
 * AppComponents counts as the app's own. On the first match it records the crash and persists a
 * crash report, then always forwards to the wrapped handler.
 */
package crash

import common.AppComponents
import concurrent.TaskPool
import diagnostics.CrashLog
import report.ReportType
import app.util.AppUtils

class CrashHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        var cause: Throwable? = throwable
        // Holds the previous link so a throwable whose cause is itself ends the walk instead of
        // looping.
        var parentCause: Throwable? = null
        // Reports the crash once a frame of the cause chain is recognised as the app's own
        search@ while (cause != null && cause !== parentCause) {
            for (element in cause.stackTrace) {
                if (AppComponents.isAppFrame(element)) {
                    CrashLog.record(throwable)

                    val crashResult = AppUtils.createCrashReport(
                        throwable,
                        ReportType.CrashReport,
                    )
                    crashResult.persist()
                    break@search
                }
            }
            parentCause = cause
            cause = cause.cause
        }
        // Runs whether or not a report was written; a null default handler skips forwarding.
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        val pool = TaskPool(10)

        var instance: CrashHandler? = null
    }
}
