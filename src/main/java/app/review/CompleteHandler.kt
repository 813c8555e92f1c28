/*
 * Acts as a single completion listener for Google Play services tasks, where kind decides how
 * target is cast and what completion does. The five cases finish an intent, complete a pending
 * request's source, cancel a scheduled future, deliver review info, or log and run a callback.
 */
package app.review

import android.content.Intent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.ScheduledFuture

class CompleteHandler(
    val target: Any?,
    val kind: Int,
) : OnCompleteListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> ImageUtils.completeIntent(target as Intent)
            // trySetResult does not throw if the source was already completed, so a repeated
            // completion is ignored.
            1 -> (target as PendingRequest).completionSource.trySetResult(null)
            // cancel(false) stops a future that has not yet run but does not interrupt one that is
            // already running.
            2 -> (target as ScheduledFuture<*>).cancel(false)
            3 -> {
                val onReviewInfoReady = target as (g5.a_2?) -> Any?
                if (task.isSuccessful) {
                    onReviewInfoReady.invoke(task.result as g5.a_2?)
                } else {
                    val logger = ca.d_2.a
                    logger.k("MainActivity")
                    logger.b("Error requesting review flow: ${task.exception?.message}")
                    onReviewInfoReady.invoke(null)
                }
            }

            else -> {
                // This callback runs whether or not the task succeeded.
                val onComplete = target as () -> Any?
                val logger = ca.d_2.a
                logger.k("MainActivity")
                logger.a("In-app review flow completed.")
                onComplete.invoke()
            }
        }
    }
}
