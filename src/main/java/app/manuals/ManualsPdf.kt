package app.manuals

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.dispatch.ManualActionHandler
import app.manuals.ui2.ManualEntry
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.coroutines.flow.update

/** Downloads the PDF of [manual] through ManualActionHandler, then offers it to share. */
fun ManualsViewModel.downloadManual(context: Context, storage: ManualStorage, manual: Manual) {
    ManualActionHandler(mutableStateOf(ManualEntry(manual)), context, storage.analytics, this, storage.messageHost).invoke()
}

/**
 * The download is flagged as cancelled, its
 * call and its job are cancelled, and the progress dialog closes.
 */
fun ManualsViewModel.cancelDownload() {
    pdfManager.cancelled.set(true)
    pdfManager.activeCall?.cancel()
    pdfManager.job?.cancel()
    _state.update { it.withProgress(-1) }
}
