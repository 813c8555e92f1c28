/*
 * Click handler for the start screen whose behavior is chosen by the index given at construction;
 * each path updates the shared state holder first and returns the unit result.
 */
package ui.start;

import android.widget.Toast;

import androidx.lifecycle.T_2;

import app.lambda.Launcher;

import com.pelnelia.manualsapp.R;
import com.pelnelia.manualsapp.ui.activity.start.StartActivity;

import core.VoidResult;

import functions.Invokable;

import state.StateHolder;

public final class StartClickAction implements Invokable {
  public final StartActivity activity;
  public final int index;
  public final StateHolder state;

  public StartClickAction(StartActivity activity, StateHolder stateHolder, int index) {
    this.index = index;
    this.activity = activity;
    this.state = stateHolder;
  }

  @Override
  public final Object invoke() {
    int index = this.index;
    VoidResult unit = VoidResult.INSTANCE;
    StateHolder state = this.state;
    StartActivity activity = this.activity;
    // Indices 0 and 1 set the state to true and launch a StartTask carrying that same index
    // through Launcher; any other index sets the state to false and shows a short toast.
    switch (index) {
      case 0:
        int i = StartActivity.STATE_FLAGS;
        state.setValue(Boolean.TRUE);
        Launcher.launch(T_2.f(activity), null, new StartTask(activity, state, null, 0), 3);
        return unit;
      case 1:
        int i2 = StartActivity.STATE_FLAGS;
        state.setValue(Boolean.TRUE);
        Launcher.launch(T_2.f(activity), null, new StartTask(activity, state, null, 1), 3);
        return unit;
      default:
        int i3 = StartActivity.STATE_FLAGS;
        state.setValue(Boolean.FALSE);
        Toast.makeText(activity, activity.getString(R.string.persiska), 0).show();
        return unit;
    }
  }
}
