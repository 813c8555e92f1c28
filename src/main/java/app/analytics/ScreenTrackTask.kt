/*
 * Runs one screen-tracking step chosen by kind; target is a LogRecorder for kinds 0 and 1 and a
 * Context otherwise. Every kind-2 task reads and replaces the session held in p3.c_2.g and uses
 * p3.c_2.i as the app id, so the order in which these tasks run decides which session each event
 * joins.
 */
package app.analytics

import N0.z0_2
import android.content.Context

class ScreenTrackTask private constructor(
    @JvmField val target: Any,
    @JvmField val timestamp: Long,
    @JvmField val screenName: String,
    @JvmField val kind: Int,
) : Runnable 
{

    constructor(timestamp: Long, screenName: String, context: Context) :
        this(context, timestamp, screenName, 2)

    constructor(recorder: LogRecorder, timestamp: Long, screenName: String, kind: Int) :
        this(recorder as Any, timestamp, screenName, kind)

    override fun run() {
        // kind 0 hands the log write to the worker as kind 1; kind 2 tracks the session for the given context.
        val timestamp = timestamp
        val screenName = screenName
        when (kind) {
            0 -> {
                val recorder = target as LogRecorder
                recorder.workers.common.submit(ScreenTrackTask(recorder, timestamp, screenName, 1))
                return
            }
            1 -> {
                val recorder = target as LogRecorder
                val controller = recorder.controller
                val crashHandler = controller.crashHandler
                // The write is skipped while the crash handler reports a crash in progress; with
                // no crash handler it always happens.
                if (crashHandler == null || !crashHandler.crashInProgress.get()) {
                    (controller.logFiles.store as N5.d_2).g(timestamp, screenName)
                }
                return
            }
            else -> {
                val context = target as Context
                val session = p3.c_2.g
                val lastEventTime = if (session != null) session.c as Long? else null
                // Without a session, a new z0_2 starting at timestamp is created and p3.m_2.b is
                // called for this screen.
                if (p3.c_2.g == null) {
                    p3.c_2.g = z0_2(timestamp, null)
                    val appId = p3.c_2.i
                    p3.m_2.b(context, screenName, appId)
                } else if (lastEventTime != null) {
                    val elapsed = timestamp - lastEventTime
                    val tag = p3.c_2.a
                    val settings = v3.x_2.b(c3.v_2.b())
                    // The limit is settings.b times 1000, or 60,000 with no settings: then a gap
                    // of 90,000 ends the session through p3.m_2.d and starts a new one, a gap of
                    // 5,000 only increments the session's a, and gaps up to 1000 change nothing.
                    if (elapsed > (if (settings == null) 60 else settings.b) * 1000) {
                        p3.m_2.d(screenName, p3.c_2.g, p3.c_2.i)
                        val appId = p3.c_2.i
                        p3.m_2.b(context, screenName, appId)
                        p3.c_2.g = z0_2(timestamp, null)
                    } else if (elapsed > 1000L) {
                        p3.c_2.g?.let { it.a++ }
                    }
                }
                // Every path ends by stamping the session's c with timestamp and calling g, even
                // when c was null and no branch above ran.
                p3.c_2.g?.c = timestamp
                p3.c_2.g?.g()
                return
            }
        }
    }
}
