package app.image

import android.content.Context
import app.cache.MessageHost
import app.search.SearchActions
import java.io.File

class KeyboardActionHandler(
    val focusManager: t0.i_2,
    val file: File,
    val scope: A9.F_2,
    val repository: MessageHost,
    val context: Context,
    val loadingState: c0.d0_2,
    val onSearch: (Any?, Any?, Any?) -> Any?,
    val queryState: c0.d0_2,
    val resultState: c0.i0_2,
    val pageState: c0.d0_2,
) : (Any?) -> Any? {
    /**
     * The keyboardActions argument is ignored. focusManager is handled before the search starts,
     * and then all states are passed on unchanged.
     */
    override fun invoke(keyboardActions: Any?): Any? {
        t0.i_2.a(focusManager)
        SearchActions.startSearch(
            file,
            scope,
            repository,
            context,
            loadingState,
            onSearch,
            queryState,
            resultState,
            pageState,
        )
        return Unit
    }
}
