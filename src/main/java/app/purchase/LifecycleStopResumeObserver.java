/*
 * Watches the main activity's lifecycle to tell a real stop apart from one caused by a
 * configuration change, and on the first resume after such a stop launches a ResumeRefreshTask.
 * The resumedState holder acts as a one-shot flag: it is written true on a real stop, then read
 * and reset to false on resume. Every other field is only carried through to the task, which is
 * launched in a scope obtained from the lifecycle owner.
 */
package app.purchase;

import app.lambda.BuildersKt;
import app.runtime.MutableState;
import app.runtime.State;
import app.runtime.TrackedState;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.T_2;

import com.pelnelia.manualsapp.ui.activity.main.MainActivity;

public final class LifecycleStopResumeObserver implements LifecycleEventObserver {
    public final MainActivity activity;
    public final State dialogVisible;
    public final boolean isFirstLaunch;
    public final MutableState resumedState;
    public final TrackedState pagerState;
    public final MutableState sessionState;
    public final MutableState navState;
    public final MutableState loadingState;
    public final MutableState syncState;
    public final MutableState errorState;
    public final MutableState retryState;
    public final State menuVisible;
    public final State sheetVisible;
    public final LifecycleOwner lifecycleOwner;

    public LifecycleStopResumeObserver(LifecycleOwner lifecycleOwner, MutableState resumedState, MutableState navState, MutableState loadingState, MutableState syncState, MutableState errorState, MutableState retryState, MutableState sessionState, TrackedState pagerState, State dialogVisible, State sheetVisible, State menuVisible, MainActivity activity, boolean isFirstLaunch) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.resumedState = resumedState;
        this.dialogVisible = dialogVisible;
        this.sheetVisible = sheetVisible;
        this.menuVisible = menuVisible;
        this.navState = navState;
        this.isFirstLaunch = isFirstLaunch;
        this.loadingState = loadingState;
        this.syncState = syncState;
        this.errorState = errorState;
        this.retryState = retryState;
        this.sessionState = sessionState;
        this.pagerState = pagerState;
    }

    // Marks a real stop (not a configuration change) and relaunches the refresh on the next resume.
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int stable = MainActivity.stable;
        Lifecycle.Event stopEvent = Lifecycle.Event.ON_STOP;
        MutableState resumedState = this.resumedState;
        MainActivity mainActivity = this.activity;
        // isChangingConfigurations is true while the activity is torn down for a configuration
        // change such as rotation, so that stop leaves the flag untouched and the recreated
        // activity does not refresh on its resume.
        if (event == stopEvent && !mainActivity.isChangingConfigurations()) {
            resumedState.setValue(Boolean.TRUE);
        }
        // Trace: a real ON_STOP sets the flag, and the next ON_RESUME sees true, clears it and
        // launches one task. A further ON_RESUME with no stop in between sees false and launches
        // nothing.
        if (event == Lifecycle.Event.ON_RESUME && ((Boolean) resumedState.getValue()).booleanValue()) {
            // The flag is cleared before the launch, so each real stop leads to at most one task
            // however many resumes follow it.
            resumedState.setValue(Boolean.FALSE);
            LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            // The scope comes from T_2.f applied to this observer's lifecycle owner, and the task
            // receives every held state holder plus the activity and the owner.
            BuildersKt.launch(T_2.f(lifecycleOwner), null, new ResumeRefreshTask(this.dialogVisible, this.sheetVisible, this.menuVisible, this.navState, this.isFirstLaunch, mainActivity, lifecycleOwner, this.loadingState, this.syncState, this.errorState, this.retryState, this.sessionState, this.pagerState, null), 3);
        }
    }
}
