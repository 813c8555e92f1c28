package app.dispatch

import android.content.Context
import app.catalog.local.ServiceProvider
import app.manual.ui.ViewerViewModel
import app.manuals.MessageAction
import c0.d0_2
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun pageLoadThenShowResult(
    loader: PageLoaderViewModel,
    currentPage: Int,
    action: () -> Unit,
    context: Context,
    progress: d0_2,
) {
    // fetchPage receives the page one lower than currentPage, so currentPage 5 passes 4.
    val result = loader.fetchPage(currentPage - 1)
    // The toast is shown on the main dispatcher, whichever dispatcher the fetch returned on.
    withContext(Dispatchers.Main) {
        showResultToastCoroutine(
            isSuccess = result.isSuccess,
            action = action,
            context = context,
            progress = progress,
        )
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
        vendorName = manual.brandName,
        modelName = manual.modelName,
        manualId = manual.fullId,
        manualName = manual.name,
        lastPage = currentPage,
    )
    // onSaved runs only when saving succeeds; a failed save is silently dropped.
    if (res.isSuccess) onSaved.invoke()
}
