/*
 * Renders the viewer's one-line search row and routes its three kinds of input into one set of
 * shared search state. The typed text, the accepted query, the current hit index and the list of
 * hit pages are remembered here. They are passed with the untyped onHit adapter to the keyboard
 * handler, the search button action and both ItemCycler buttons, so every control reads and writes
 * the same states. Results reach the caller only through onSearch.
 */
package app.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.image.ItemCycler
import app.image.KeyboardActionHandler
import app.image.SearchButtonAction
import app.locals.LocalMessageHost
import com.pelnelia.manualsapp.R
import java.io.File

/**
 * The search bar of the viewer: the word (at most 25 characters), the search button and the
 * previous/next hit buttons, which wrap around. [onSearch] gets the query, the hit page and all hit pages.
 */
@Composable
fun SearchPanel(file: File?, onSearch: (String, Int, List<Int>) -> Unit) {
    val context = LocalContext.current
    val messageHost = LocalMessageHost.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // input changes with every keystroke, while query changes only when a search finds hits, so
    // cycling uses the last successful word rather than the one being typed.
    val input: MutableState<String> = remember { mutableStateOf("") }
    val query: MutableState<String> = remember { mutableStateOf("") }
    // This is an index into pages, not a page number; SearchActions sets it back to 0 on each
    // search.
    val index: MutableIntState = remember { mutableIntStateOf(0) }
    val pages: MutableState<List<Int>> = remember { mutableStateOf(emptyList()) }
    // The casts hold because SearchActions passes a String, an Int page and a List<Int>; a call
    // with other types would throw here.
    @Suppress("UNCHECKED_CAST")
    val onHit: (Any?, Any?, Any?) -> Any? = { q, page, all -> onSearch(q as String, page as Int, all as List<Int>) }
    // The states are remembered above this return, so they are kept while file is null and the row
    // is hidden.
    if (file == null) return
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the field whatever width the three buttons leave.
        TextField(
            value = input.value,
            // Input longer than 25 characters is dropped.
            onValueChange = { if (it.length <= 25) input.value = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text(stringResource(R.string.search_hint)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = { KeyboardActionHandler(focusManager, file, scope, messageHost, context, input, onHit, query, index, pages)(this) }
            ),
        )
        // The button and the keyboard's search action build their handler from the same states, so
        // both start the same search.
        IconButton(onClick = { SearchButtonAction(focusManager, file, scope, messageHost, context, input, onHit, query, index, pages).invoke() }) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(painterResource(R.drawable.ic_search), stringResource(R.string.search), Modifier.size(24.dp), tint = Color.Unspecified)
        }
        // The last argument picks the direction: 0 for the previous hit, 1 for the next.
        TextButton(onClick = { ItemCycler(onHit, pages, index, query, 0).invoke() },
            Modifier.semantics { contentDescription = context.getString(R.string.previous_result) }) { Text("▲") }
        TextButton(onClick = { ItemCycler(onHit, pages, index, query, 1).invoke() },
            Modifier.semantics { contentDescription = context.getString(R.string.next_result) }) { Text("▼") }
    }
}
