package app.manuals

import android.content.Context
import app.cache.MessageHost
import com.pelnelia.manualsapp.R

/** A message for the user, chosen by [kind]; kind 7 follows a saved reading position. */
class MessageAction(val host: MessageHost, val context: Context, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> host.show(context.getString(R.string.page_saved))
            else -> throw UnsupportedOperationException("kind $kind")
        }
    }
}
