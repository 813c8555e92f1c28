package app.manual.ui;

import app.dispatch.ManualActionCoroutine;
import app.manuals.MessageAction;
import app.catalog.local.ServiceProvider;
import app.cache.MessageHost;

import A9.I_2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

import c0.d0_2;

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual;

/**
 * Saves reading progress only when the owner pauses and a manual is loaded. Other lifecycle events
 * and a null manual do nothing.
 */
public final class ManualPauseObserver implements LifecycleEventObserver {
    public final d0_2 manualState;
    public final MessageHost repository;
    public final ViewerViewModel viewModel;
    public final d0_2 pageState;
    public final Context context;

    public ManualPauseObserver(d0_2 manualState, ViewerViewModel viewModel, d0_2 pageState, MessageHost repository, Context context) {
        this.manualState = manualState;
        this.viewModel = viewModel;
        this.pageState = pageState;
        this.repository = repository;
        this.context = context;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            Manual manual = ((ViewerViewState) manualState.getValue()).manual;
            if (manual != null) {
                // The page is read at the moment of pause, so the saved page matches what was on
                // screen.
                int intValue = ((Number) pageState.getValue()).intValue();
                MessageAction messageAction = new MessageAction(repository, context, 7);
                ServiceProvider provider = new ServiceProvider(25);

                ManualActionCoroutine manualActionCoroutine = new ManualActionCoroutine(viewModel, manual, intValue, messageAction, provider, null);
                // Launched in the ViewModel's scope, so the save is not cancelled with the pausing
                // owner. It ends only when the ViewModel is cleared.
                I_2.x(ViewModelKt.getViewModelScope(viewModel), null, manualActionCoroutine, 3);
            }
        }
    }
}
