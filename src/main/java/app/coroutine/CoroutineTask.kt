/*
 * Runs one of three suspending routines chosen by kind, and each casts function to the type it
 * expects, so kind and function must agree or the cast fails. Kind 0 passes a refreshed snapshot's
 * version to a callback. Kind 1 reports, for each envelope, whether loading has finished. Any
 * other kind keeps a Selection pointed at a selected snapshot.
 */
package app.coroutine

import app.flow.Switcher
import events.Dispatch
import events.FlowTransformer
import events.Scope
import events.Snapshot
import flowutils.FlowUtils
import loader.Loader
import selection.Selection
import text.TextRange

class CoroutineTask(
    val kind: Int,
    val function: Any?
) {

    suspend fun run(scope: Scope) {
        when (kind) {
            0 -> runFirst(scope)
            1 -> runSecond(scope)
            else -> runThird(scope)
        }
    }

    private suspend fun runFirst(scope: Scope) {
        val snapshot = Loader.awaitSnapshot(scope)
        snapshot.refresh()
        val version = snapshot.version
        (function as (TextRange) -> Unit)(version)
        Switcher.awaitEnd(scope, Dispatch.Main)?.refresh()
    }

    private suspend fun runSecond(scope: Scope) {
        val function = function as ((Boolean) -> Unit)
        while (true) {
            // This loop has no normal exit; it ends only when next throws or the coroutine is
            // cancelled.
            val envelope = scope.next(Dispatch.Initial)
            function(!FlowUtils.isLoading(envelope))
        }
    }

    private suspend fun runThird(scope: Scope) {
        val selection = function as Selection
        val first = Switcher.awaitFirst(scope)
        selection.id = first.id
        selection.index = first.version
        while (true) {
            val snapshot = scope.next(Dispatch.Main)
            val selectedSnapshots = snapshot.value.filter(Snapshot::selected)
            // Prefers the selected snapshot that FlowTransformer.isSame pairs with the current id,
            // and otherwise falls back to the first selected snapshot.
            val match = selectedSnapshots.firstOrNull { selectedSnapshot ->
                FlowTransformer.isSame(selectedSnapshot.id, selection.id)
            } ?: selectedSnapshots.firstOrNull()
            if (match != null) {
                selection.id = match.id
                selection.index = match.version
            }
            // When no snapshot is selected, id is set to -1 and the routine ends; index keeps its
            // last value.
            if (selectedSnapshots.isEmpty()) {
                selection.id = -1L
                return
            }
        }
    }
}
