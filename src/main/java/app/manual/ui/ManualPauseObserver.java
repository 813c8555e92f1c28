/*
 * Saves reading progress when the lifecycle pauses. On ON_PAUSE it reads the manual from viewState
 * and the current page from pageState at that moment. If a manual is loaded, it launches a
 * ManualActionCoroutine in the ViewModel's scope with a MessageAction built from messageHost and
 * context.
 */
package app.manual.ui;

import app.dispatch.ManualActionCoroutine;
import app.manuals.MessageAction;
import app.catalog.local.ServiceProvider;
import app.cache.MessageHost;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

import androidx.compose.runtime.State;

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual;

public final class ManualPauseObserver implements LifecycleEventObserver {
    public final State viewState;
    public final MessageHost messageHost;
    public final ViewerViewModel viewModel;
    public final State pageState;
    public final Context context;

    public ManualPauseObserver(State viewState, ViewerViewModel viewModel, State pageState, MessageHost messageHost, Context context) {
        this.viewState = viewState;
        this.viewModel = viewModel;
        this.pageState = pageState;
        this.messageHost = messageHost;
        this.context = context;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_PAUSE) {
            Manual manual = ((ViewerViewState) viewState.getValue()).getManual();
            // If no manual is loaded yet, nothing is launched.
            if (manual != null) {
                // The page is read at the moment of the pause, so later page changes do not affect
                // this launch.
                int page = ((Number) pageState.getValue()).intValue();
                MessageAction messageAction = new MessageAction(messageHost, context, 7);
                ServiceProvider provider = new ServiceProvider(25);

                ManualActionCoroutine manualActionCoroutine = new ManualActionCoroutine(viewModel, manual, page, messageAction, provider, null);
                // The job runs in viewModelScope rather than the lifecycle owner's scope, so the
                // pause does not cancel it. It ends when it completes or when the ViewModel is
                // cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, manualActionCoroutine);
            }
        }
    }
}
