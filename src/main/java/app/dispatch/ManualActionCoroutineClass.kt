package app.dispatch

import android.content.Context
import androidx.compose.runtime.MutableState
import app.catalog.local.ServiceProvider
import app.manual.ui.ViewerViewModel
import app.manuals.MessageAction
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine the Java callers start as a class: the viewer's page save (saveManualAction) or
 * the coin spend before opening a manual (pageLoadThenShowResult), by constructor.
 */
class ManualActionCoroutine private constructor(private val body: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    constructor(
        vm: ViewerViewModel,
        manual: Manual,
        currentPage: Int,
        onSaved: MessageAction,
        result: ServiceProvider,
        completion: Continuation<Unit>?,
    ) : this({ saveManualAction(vm, manual, currentPage, onSaved, result) })

    constructor(
        loader: PageLoaderViewModel,
        currentPage: Int,
        action: () -> Unit,
        context: Context,
        progress: MutableState<Boolean>,
        completion: Continuation<Unit>?,
    ) : this({ pageLoadThenShowResult(loader, currentPage, action, context, progress) })

    override suspend fun invoke(scope: CoroutineScope) = body()
}
