package app.dispatch

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.manuals.ManualsViewModel
import com.pelnelia.manualsapp.R
import kotlinx.coroutines.flow.update

/**
 * What runs when an action of the manuals list fails: [kind] 0 the rewarded ad could not be shown
 * ([first] the Activity, [second] the loading flag), 8 the PDF download failed ([first] the view
 * model, [second] the message to the user).
 */
class ManualsFailureAction(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                (second as MutableState<Boolean>).value = false
                val context = first as Context
                Toast.makeText(context, context.getString(R.string.unable_to_send_ota_files_shutting_down), Toast.LENGTH_SHORT).show()
            }
            else -> {
                (first as ManualsViewModel)._state.update { it.withProgress(-1) }
                (second as () -> Unit).invoke()
            }
        }
    }
}
