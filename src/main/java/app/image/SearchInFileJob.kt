/*
 * Runs one of two jobs chosen by kind, keeping each job's inputs in shared untyped fields that
 * invokeSuspend casts back according to kind. Kind 0 scans a text file for a query and records
 * each page that has a matching line. It then reports the count through a message and selects the
 * first hit through onSearch. Kind 1 reacts to the main screen state: it raises a flag when an
 * update is pending. When that flag is already set and loading has finished, it resets the dialog
 * states, clears the view model and closes the activity stack. Neither branch has a suspension
 * point.
 */
package app.image

import android.app.Activity
import android.content.Context
import app.main.MainState
import app.main.MainViewModel
import app.cache.MessageHost
import app.search.SearchActions
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class SearchInFileJob :
    i9.i_2,
    (Any?, Any?) -> Any? {
    val kind: Int
    val pageState: c0.d0_2
    val queryState: c0.d0_2
    /**
     * callback, activity, matchState, onResult and context hold different types for each kind.
     * create and invokeSuspend must cast them with the same mapping the constructors use.
     */
    val callback: Any?
    val activity: Any?
    val matchState: Any?
    val onResult: Any?
    val context: Any?
    val resultState: c0.d0_2

    /**
     * Kind 1 form: callback holds the view model and activity holds the activity. matchState,
     * onResult, context and resultState hold the show, text, open and exit states.
     */
    constructor(
        pageState: c0.d0_2,
        queryState: c0.d0_2,
        viewModel: MainViewModel,
        activity: MainActivity,
        showState: c0.d0_2,
        textState: c0.d0_2,
        openState: c0.d0_2,
        exitState: c0.d0_2,
        completion: g9.d_2?,
    ) : super(2, completion) {
        this.kind = 1
        this.pageState = pageState
        this.queryState = queryState
        this.callback = viewModel
        this.activity = activity
        this.matchState = showState
        this.onResult = textState
        this.context = openState
        this.resultState = exitState
    }

    /**
     * Kind 0 form: callback holds onSearch, activity holds the file, matchState holds the query
     * and onResult holds the message host.
     */
    constructor(
        onSearch: (Any?, Any?, Any?) -> Any?,
        sourceFile: File,
        query: String,
        repository: MessageHost,
        context: Context,
        pageState: c0.d0_2,
        resultState: c0.i0_2,
        queryState: c0.d0_2,
        completion: g9.d_2?,
    ) : super(2, completion) {
        this.kind = 0
        this.callback = onSearch
        this.activity = sourceFile
        this.matchState = query
        this.onResult = repository
        this.context = context
        this.pageState = pageState
        this.resultState = resultState
        this.queryState = queryState
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(
        value: Any?,
        completion: g9.d_2?,
    ): g9.d_2 =
        if (kind == 0) {
            SearchInFileJob(
                callback as (Any?, Any?, Any?) -> Any?,
                activity as File,
                matchState as String,
                onResult as MessageHost,
                context as Context,
                pageState,
                resultState as c0.i0_2,
                queryState,
                completion,
            )
        } else {
            SearchInFileJob(
                pageState,
                queryState,
                callback as MainViewModel,
                activity as MainActivity,
                matchState as c0.d0_2,
                onResult as c0.d0_2,
                context as c0.d0_2,
                resultState,
                completion,
            )
        }

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        // The result of invokeSuspend is not returned; both branches finish with Unit.
        val job = create(value as A9.F_2, completion as g9.d_2) as SearchInFileJob
        job.invokeSuspend(Unit)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Any?): Any? {
        if (kind == 0) {
            val repository = onResult as MessageHost
            val context2 = context as Context
            val query = matchState as String
            val resultState2 = resultState as c0.i0_2
            Q4.h_2.q(result)
            val onSearch = callback as (Any?, Any?, Any?) -> Any?
            val noPages = c9.s_2.a
            // onSearch is called with an empty query, page 0 and noPages before scanning, so this
            // reset happens even when nothing matches.
            onSearch.invoke("", 0, noPages)
            val sourceFile = activity as File
            // FileInputStream is opened here, outside use, so a missing file throws before the
            // reader exists. use then closes the reader even if a read throws.
            val reader =
                BufferedReader(
                    InputStreamReader(
                        FileInputStream(sourceFile),
                        x9.a_2.a,
                    ),
                    8192,
                )
            val pages = ArrayList<Int>()
            // Starts at -1 so that the first page marker line makes it 0; matching lines before
            // any marker are recorded as page -1.
            var currentPage = -1
            var pageWithMatches = 0
            var totalMatches = 0
            reader.use {
                var line = reader.readLine()
                while (line != null) {
                    // A marker line only advances the page and is never itself tested against the
                    // query.
                    if (x9.n_2.Q(line, "--> Page", false)) {
                        currentPage++
                    } else if (x9.n_2.Q(line, query, true)) {
                        // totalMatches always equals pages.size, so add(totalMatches, …) appends.
                        // Each page is stored once, in file order, while pageWithMatches counts
                        // every matching line. Matching lines on pages 2, 2 and 5 give pages [2,
                        // 5], totalMatches 2 and pageWithMatches 3.
                        if (!pages.contains(currentPage)) {
                            pages.add(totalMatches, currentPage)
                            totalMatches++
                        }
                        pageWithMatches++
                    }
                    line = reader.readLine()
                }
            }
            if (pages.isEmpty()) {
                val message = context2.getString(R.string.message_no_search_result)
                MessageHost.showMessage(repository, message, 0L, 6)
                pageState.setValue(noPages)
                SearchActions.setPageIndex(resultState2, 0)
            } else {
                // The count in the message is pageWithMatches, the number of matching lines, not
                // the number of pages.
                val message = context2.getString(R.string.message_search_result, pageWithMatches)
                MessageHost.showMessage(repository, message, 0L, 6)
                // The query and pages are stored and the index reset to 0 before onSearch is
                // called. onSearch then receives them read back from the states, with the page at
                // index resultState2.e().
                queryState.setValue(query)
                pageState.setValue(pages)
                SearchActions.setPageIndex(resultState2, 0)
                onSearch.invoke(
                    queryState.getValue() as String,
                    (pageState.getValue() as List<*>)[resultState2.e()],
                    pageState.getValue() as List<*>,
                )
            }
            return Unit
        } else {
            Q4.h_2.q(result)
            // The first check sets the flag whenever an update is pending. The closing branch runs
            // only on a later pass, once the flag is true, no update is pending and loading is
            // false.
            if ((pageState.getValue() as MainState).update != null) {
                queryState.setValue(true)
            } else if (queryState.getValue() as Boolean && !(pageState.getValue() as MainState).loading) {
                val viewModel = callback as MainViewModel
                val activity2: Activity = activity as MainActivity
                val showState = matchState as c0.d0_2
                val textState = onResult as c0.d0_2
                val openState = context as c0.d0_2
                // The dialog states and the exit flag are set before viewModel.clear and
                // finishAffinity, so they are in place when the activity stack closes.
                MainActivity.setShowState(showState, false)
                textState.setValue("")
                MainActivity.setOpenState(openState, false)
                resultState.setValue(true)
                viewModel.clear()
                activity2.finishAffinity()
            }
            return Unit
        }
    }
}
