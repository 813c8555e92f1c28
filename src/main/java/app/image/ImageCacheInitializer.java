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
 * Callback with no arguments that first clears the focus of the store, then loads the cache with
 * every captured state and callback. The store call runs before loading; keep that order when
 * changing it.
 */
public final class ImageCacheInitializer implements Function0 {
    public final FocusManager store;
    public final File cacheDir;
    public final CoroutineScope scope;
    public final MessageHost settings;
    public final Context context;
    public final MutableState loadingState;
    public final Function3 onLoaded;
    public final MutableState imageState;
    public final MutableIntState position;
    public final MutableState selectedState;

    public ImageCacheInitializer(FocusManager store, File cacheDir, CoroutineScope scope, MessageHost settings, Context context, MutableState loadingState, Function3 onLoaded, MutableState imageState, MutableIntState position, MutableState selectedState) {
        this.store = store;
        this.cacheDir = cacheDir;
        this.scope = scope;
        this.settings = settings;
        this.context = context;
        this.loadingState = loadingState;
        this.onLoaded = onLoaded;
        this.imageState = imageState;
        this.position = position;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke() {
        this.store.clearFocus(false);
        SearchActions.startSearch(this.cacheDir, this.scope, this.settings, this.context, this.loadingState, this.onLoaded, this.imageState, this.position, this.selectedState);
        return Unit.INSTANCE;
    }
}
