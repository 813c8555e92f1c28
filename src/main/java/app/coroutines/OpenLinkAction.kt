package app.coroutines

import android.app.Activity
import android.content.Context
import app.cache.MessageHost
import app.analytics.AnalyticsLogger

/** Opens the given URL, or shows a message when it is not configured. Logs `open_<network>` first. */
class OpenLinkAction(
    val analytics: AnalyticsLogger,
    val url: String,
    val context: Context,
    val snackbar: MessageHost,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Each kind logs its own event name.
        val event = when (kind) {
            // Any kind other than 0, 1 or 2 logs open_youtube.
            0 -> "open_tiktok"
            1 -> "open_facebook"
            2 -> "open_instagram"
            else -> "open_youtube"
        }
        // The event is logged before the URL check, so it is recorded even when nothing opens.
        analytics.logEvent(event, "", "settings_screen")
        // A non-Activity context opens nothing and shows no message.
        if (url.isNotEmpty()) {
            (context as? Activity)?.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        } else {
            snackbar.show(context.getString(com.pelnelia.manualsapp.R.string.link_not_configured))
        }
    }
}
