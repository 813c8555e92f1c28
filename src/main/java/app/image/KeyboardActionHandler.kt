/*
 * Acts as a keyboard action callback that clears focus and then starts a search over the given
 * file. It passes the captured scope, message host, context, states and onSearch callback to
 * SearchActions.startSearch unchanged.
 */
package app.image

import android.content.Context
import app.cache.MessageHost
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.search.SearchActions
import kotlinx.coroutines.CoroutineScope
import java.io.File

class KeyboardActionHandler(
    val focusManager: FocusManager,
    val file: File,
    val scope: CoroutineScope,
    val messageHost: MessageHost,
    val context: Context,
    val inputState: MutableState<String>,
    val onSearch: (Any?, Any?, Any?) -> Any?,
    val queryState: MutableState<String>,
    val indexState: MutableIntState,
    val pagesState: MutableState<List<Int>>,
) : (Any?) -> Any? {
    /**
     * The argument is never read; every call clears focus before the search begins.
     */
    override fun invoke(keyboardActions: Any?): Any? {
        focusManager.clearFocus()
        SearchActions.startSearch(
            file,
            scope,
            messageHost,
            context,
            inputState,
            onSearch,
            queryState,
            indexState,
            pagesState,
        )
        return Unit
    }
}
