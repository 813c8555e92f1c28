/*
 * Checks the processes that ActivityManager reports in an error state for an ANR belonging to this
 * app's own uid, ignoring crashes. It captures the main thread's current stack as a JSON array
 * string and submits a report only when that string differs from the last one sent. reportAnr is
 * the entry point, and lastStackTrace carries the deduplication state between calls. Any throwable
 * goes to CrashGuard, and the whole check is skipped while CrashGuard disables this class.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.util.AppUtils
import crash.CrashGuard
import helpers.Helpers
import org.json.JSONArray
import tasks.MonitorTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrReporter {
    // 防止检测到已发送过的 ANR
    @JvmField
    var lastStackTrace = ""

    @JvmField
    val uid = Process.myUid()

    @JvmField
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @JvmField
    val monitor = MonitorTask(0x11)

    @JvmStatic
    fun reportAnr(manager: ActivityManager) {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) return
        try {
            manager.processesInErrorState?.forEach {
                // 我们只关心 ANR，而不是 CRASH。我们也忽略来自外部应用的 ANR。
                if (it.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING ||
                    it.uid != uid) {
                    return@forEach
                }
                val thread = Looper.getMainLooper().thread
                val array = JSONArray()
                for (element in thread.stackTrace) {
                    array.put(element.toString())
                }
                val stInfo = array.toString()
                if (stInfo != lastStackTrace) {
                    if (Helpers.isRelevantThread(thread)) {
                        // This is recorded only after the relevance check passes, so a skipped
                        // stack does not block a later report of the same stack.
                        lastStackTrace = stInfo
                        AppUtils.createAnrReport(it.shortMsg, stInfo).submit()
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handle(AnrReporter::class.java, e)
        }
    }
}
