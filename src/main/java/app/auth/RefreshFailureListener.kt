/*
 * Handles a failed task in one of two ways picked by kind. With kind 0 and an o5.j exception, it
 * logs and reschedules a refresh through h_2 with a growing delay. Any other kind fails the
 * continuation held in target.
 */
package app.auth

import E5.h_2
import O0.M_2
import com.google.android.gms.tasks.OnFailureListener

class RefreshFailureListener(
    val kind: Int,
    val target: Runnable
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                // Kind 0 with any other exception type does nothing.
                if (e is o5.j) {
                    val logger = h_2.f
                    logger.e("Failure to refresh token; scheduling refresh after failure")

                    val refresher: h_2 = (target as n5.a_2).c as h_2
                    // Retry with exponential backoff: 30s, 60s, 120s, 240s, 480s, 960s (max 16 minutes)
                    refresher.b = when (refresher.b.toInt()) {
                        30, 60, 120, 240, 480 -> 2L * refresher.b
                        // Once the delay reaches 960 it stays there, and any value outside the
                        // chain starts again at 30.
                        960 -> 960L
                        else -> 30L
                    }
                    // a is the absolute due time in ms, e.g. b=60 gives now+60000; postDelayed
                    // below waits the same relative b*1000.
                    refresher.a = System.currentTimeMillis() + (refresher.b * 1000L)
                    logger.e(M_2.j(refresher.a, "Scheduling refresh for "))

                    refresher.d.postDelayed(refresher.e, refresher.b * 1000L)
                }
            }

            else -> {
                (target as A9.n_2<Any?>).resumeWith(Result.failure(e))
            }
        }
    }
}
