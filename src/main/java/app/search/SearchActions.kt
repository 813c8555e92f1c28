package app.search

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.cache.MessageHost
import com.pelnelia.manualsapp.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The search in a manual's text file, started by the search button and the keyboard's search action. */
object SearchActions {
    /**
     * Searches [file] for the typed [inputState]:
     * the file is read by "--> Page" markers; a hit sets [queryState], the hit pages [pagesState]
     * and [indexState] to 0, and [onSearch] gets the first hit page. A blank query only asks for a word.
     */
    @JvmStatic
    fun startSearch(
        file: File,
        scope: CoroutineScope,
        messageHost: MessageHost,
        context: Context,
        inputState: MutableState<String>,
        onSearch: (Any?, Any?, Any?) -> Any?,
        queryState: MutableState<String>,
        indexState: MutableIntState,
        pagesState: MutableState<List<Int>>,
    ) {
        val query = inputState.value.trim()
        if (query.isEmpty()) {
            messageHost.show(context.getString(R.string.search_hint))
            return
        }
        scope.launch {
            // The result is reset to an empty query, page 0 and no pages before the scan, and this
            // remains the result when nothing matches.
            onSearch("", 0, emptyList<Int>())
            val pages = ArrayList<Int>()
            var matchingLines = 0
            withContext(Dispatchers.IO) {
                // Starting at -1 makes the first page marker give page 0.
                var currentPage = -1
                file.bufferedReader(Charsets.UTF_8).useLines { lines ->
                    for (line in lines) {
                        // Marker lines only advance the page count and are never checked against the query.
                        if (line.contains("--> Page")) {
                            currentPage++
                        } else if (line.contains(query, ignoreCase = true)) {
                            // Each page is added once and in scan order.
                            if (!pages.contains(currentPage)) pages.add(currentPage)
                            matchingLines++
                        }
                    }
                }
            }
            if (pages.isEmpty()) {
                messageHost.show(context.getString(R.string.message_no_search_result))
                pagesState.value = emptyList()
                setPageIndex(indexState, 0)
            } else {
                // The message reports matching lines, not matching pages.
                messageHost.show(context.getString(R.string.message_search_result, matchingLines))
                queryState.value = query
                pagesState.value = pages
                setPageIndex(indexState, 0)
                onSearch(queryState.value, pagesState.value[indexState.intValue], pagesState.value)
            }
        }
    }

    @JvmStatic
    fun setPageIndex(state: MutableIntState, index: Int) {
        state.intValue = index
    }
}
