package app.manuals

import android.content.Context
import app.cache.MessageHost
import com.pelnelia.manualsapp.R

/**
 * Tells the user how an action of the manuals list ended: [kind] 2 the PDF failed, 3 and 4 adding
 * a favourite succeeded or failed, 5 and 6 removing one.
 */
class MessageAction(
    private val host: MessageHost,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val text = when (kind) {
            2 -> R.string.pdf_download_failed
            3 -> R.string.added_to_favorites
            5 -> R.string.removed_from_favorites
            else -> R.string.operation_failed
        }
        host.show(context.getString(text))
    }
}
