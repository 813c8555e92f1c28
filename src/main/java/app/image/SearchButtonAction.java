/*
 * Runs the search button's click as a Java Function0. It first clears the focus, then hands the
 * captured file, scope, message host, context, states and onSearch callback to
 * SearchActions.startSearch. Every invoke reuses the same captured objects.
 */
package app.image;

import kotlinx.coroutines.CoroutineScope;

import app.cache.MessageHost;

import app.search.SearchActions;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.io.File;

/**
 * The search button's click: it first clears the focus, then starts the search with every captured
 * state and callback.
 */
public final class SearchButtonAction implements Function0 {
    /**
     * The fields are public, final and set only by the constructor; MutableState and Function3 are
     * raw types, so nothing here checks their type arguments.
     */
    public final FocusManager focusManager;
    public final File file;
    public final CoroutineScope scope;
    public final MessageHost messageHost;
    public final Context context;
    public final MutableState inputState;
    public final Function3 onSearch;
    public final MutableState queryState;
    public final MutableIntState indexState;
    public final MutableState pagesState;

    public SearchButtonAction(FocusManager focusManager, File file, CoroutineScope scope, MessageHost messageHost, Context context, MutableState inputState, Function3 onSearch, MutableState queryState, MutableIntState indexState, MutableState pagesState) {
        this.focusManager = focusManager;
        this.file = file;
        this.scope = scope;
        this.messageHost = messageHost;
        this.context = context;
        this.inputState = inputState;
        this.onSearch = onSearch;
        this.queryState = queryState;
        this.indexState = indexState;
        this.pagesState = pagesState;
    }

    /**
     * Returns Unit.INSTANCE because, seen from Java, a Kotlin () -> Unit is a Function0 whose
     * invoke returns Object.
     */
    @Override
    public final Object invoke() {
        // With force false, a focused element that refuses to give up focus keeps it; the search
        // starts after this either way.
        this.focusManager.clearFocus(false);
        // Passes every field except focusManager, in the constructor's order.
        SearchActions.startSearch(this.file, this.scope, this.messageHost, this.context, this.inputState, this.onSearch, this.queryState, this.indexState, this.pagesState);
        return Unit.INSTANCE;
    }
}
