/*
 * Runs one of two suspend bodies on a ViewerViewModel, chosen by kind. Kind 0 starts a
 * ManualLoader job unless one is still active and publishes the loading state to viewState. Any
 * other kind reads the text size and stored quality and returns them as a Pair. create builds a
 * fresh instance for each run, and invoke then calls invokeSuspend on it. Neither body has a
 * suspension point, so each finishes in one call.
 */
package app.manual.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.lifecycle.ViewModelKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import app.prefs.EncryptedPrefs;
import app.prefs.TextSizePreferences;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LoadManualCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ViewerViewModel viewModel;
    /**
     * Zero starts a load. Any other value reads the settings.
     */
    public final int kind;

    public LoadManualCoroutine(ViewerViewModel viewModel, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every non-zero kind becomes 1 in the copy. invokeSuspend handles all non-zero kinds
        // alike, so the behavior is kept.
        switch (kind) {
            case 0:
                return new LoadManualCoroutine(viewModel, continuation, 0);
            default:
                return new LoadManualCoroutine(viewModel, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                // Kind 0 drops the result of invokeSuspend and always returns Unit. That body
                // itself only ever returns Unit.
                LoadManualCoroutine coroutine = (LoadManualCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            default:
                // Kind 1 passes the Pair built by invokeSuspend straight back to the caller.
                return ((LoadManualCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 0:
                // Starts loading unless a load is already running
                ResultKt.throwOnFailure(obj);
                MutableStateFlow mutableStateFlow = viewModel.viewState;
                Job job = viewModel.loadJob;
                // A null or finished loadJob lets a new load begin. An active one makes this call
                // do nothing, so repeated calls during a load do not start a second job.
                if (job == null || !job.isActive()) {
                    ViewerViewState loadingState = new ViewerViewState(true);
                    mutableStateFlow.setValue(loadingState);
                    // When fullId is blank, loading ends at once with a non-loading state
                    // and no job is started.
                    if (StringsKt.isBlank(viewModel.fullId)) {
                        ViewerViewState idleState = new ViewerViewState(false);
                        mutableStateFlow.setValue(idleState);
                    } else {
                        ManualLoader loader = new ManualLoader(viewModel);
                        // The job is kept in loadJob so the next call can see it is active. It
                        // runs in viewModelScope, so clearing the ViewModel cancels it.
                        viewModel.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> loader.load(scope, continuation));
                    }
                }
                return Unit.INSTANCE;
            default:
                // Reads the text size and the stored quality, falling back to 2
                ResultKt.throwOnFailure(obj);
                TextSizePreferences settings = viewModel.settingsRepository;
                float currentTextSize = settings.getTextSize();
                EncryptedPrefs prefs = settings.getPrefs();
                // The default given to getString is "2", and toIntOrNull maps a non-numeric string
                // to null, which also becomes 2. For example, "5" gives 5 and "abc" gives 2.
                Integer parsedQuality = StringsKt.toIntOrNull(prefs.getString("quality", String.valueOf(2)));
                int quality = parsedQuality != null ? parsedQuality.intValue() : 2;
                Float textSize = new Float(currentTextSize);
                Integer integer = new Integer(quality);
                // The text size comes first in the pair and the quality second.
                return new Pair(textSize, integer);
        }
    }
}
