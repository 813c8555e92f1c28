/*
 * Handles the open-with-coins click. It records an analytics event and raises the shared coins
 * flag. It then hands a ManualActionCoroutine, built from the captured launcher, request code,
 * completion callback, context and that same flag, to I_2.x together with the rewardedLauncher
 * scope and the default dispatcher.
 */
package app.dispatch;

import app.analytics.AnalyticsLogger;

import A9.I_2;

import android.content.Context;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Click action that logs the event, sets the state flag and launches
 * {@link ManualActionCoroutine} on the default dispatcher.
 */
public final class OpenWithCoinsAction implements Function0 {

    public final AnalyticsLogger analytics;
    public final CoroutineScope rewardedLauncher;
    public final MutableState coins;
    public final PageLoaderViewModel launcher;
    public final int requestCode;
    public final Function0 onComplete;
    public final Context context;

    public OpenWithCoinsAction(
            AnalyticsLogger analytics,
            CoroutineScope rewardedLauncher,
            MutableState coins,
            PageLoaderViewModel launcher,
            int requestCode,
            Function0 onComplete,
            Context context) {
        this.analytics = analytics;
        this.rewardedLauncher = rewardedLauncher;
        this.coins = coins;
        this.launcher = launcher;
        this.requestCode = requestCode;
        this.onComplete = onComplete;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        this.analytics.logEvent("open_manual_with_coins", "", "manuals_screen");
        // The coins flag is raised before the coroutine is created, and the same MutableState is
        // also passed into the coroutine.
        this.coins.setValue(Boolean.TRUE);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        ManualActionCoroutine coro = new ManualActionCoroutine(this.launcher, this.requestCode, this.onComplete, this.context, this.coins, null);
        // The captured scope, the default dispatcher from above and the coroutine are passed to
        // I_2.x along with the constant 2.
        I_2.x(this.rewardedLauncher, dispatcher, coro, 2);
        return Unit.INSTANCE;
    }
}
