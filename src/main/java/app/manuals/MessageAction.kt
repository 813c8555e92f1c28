package app.manuals

import android.content.Context
import app.cache.MessageHost
import com.pelnelia.manualsapp.R

/**
 * Tells the user how an action ended: [kind] 2 the PDF failed, 3 and 4 adding a favourite
 * succeeded or failed, 5 and 6 removing one, 7 the reading position was saved.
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
            7 -> R.string.page_saved
            else -> R.string.operation_failed
        }
        host.show(context.getString(text))
    }
}
