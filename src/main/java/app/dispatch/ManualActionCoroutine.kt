/*
 * Two suspend helpers for the manual viewer. The first asks the page loader for the page before
 * the current one, then switches to the main dispatcher and hands a success flag to
 * ShowResultToastCoroutine. The second stores the manual's last page and runs the callback only on
 * success.
 */
package app.dispatch

import android.content.Context
import app.catalog.local.ServiceProvider
import app.manual.ui.ViewerViewModel
import app.manuals.MessageAction
import androidx.compose.runtime.MutableState
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pageLoadThenShowResult(
    loader: PageLoaderViewModel,
    currentPage: Int,
    action: () -> Unit,
    context: Context,
    progress: MutableState<Boolean>,
) {
    // Given currentPage 5, page 4 is requested. A null result counts as failure, the same as an
    // unsuccessful one.
    val result = loader.fetchPage(currentPage - 1)
    withContext(Dispatchers.Main) {
        @Suppress("UNCHECKED_CAST")
        (ShowResultToastCoroutine(result?.isSuccess == true, action, context, progress, null) as suspend CoroutineScope.() -> Any?)(this)
    }
}

suspend fun saveManualAction(
    vm: ViewerViewModel,
    manual: Manual,
    currentPage: Int,
    onSaved: MessageAction,
    result: ServiceProvider,
) {
    val res = vm.userRepository.saveLastPage(
        brandName = manual.brandName,
        modelName = manual.modelName,
        fullId = manual.fullId,
        manualName = manual.name,
        lastPage = currentPage,
    )
    // A null or failed save result skips onSaved silently.
    if (res?.isSuccess == true) onSaved.invoke()
}
