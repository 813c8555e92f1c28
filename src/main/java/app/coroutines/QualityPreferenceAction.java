/*
 * Applies one of three quality levels, chosen by kind. It logs a settings-screen analytics event,
 * sets the shared MutableIntState to the level, and stores the same level as a string under the
 * "quality" key of the preferences from qualityPrefs.
 */
package app.coroutines;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.analytics.AnalyticsLogger;

import app.prefs.EncryptedPrefs;
import app.prefs.TextSizePreferences;

public final class QualityPreferenceAction implements Function0<Unit> {
    public final AnalyticsLogger analytics;
    public final TextSizePreferences qualityPrefs;
    public final MutableIntState qualityState;
    public final int kind;

    public QualityPreferenceAction(AnalyticsLogger analyticsLogger, TextSizePreferences textSizePreferences, MutableIntState intState, int n) {
        this.kind = n;
        this.analytics = analyticsLogger;
        this.qualityPrefs = textSizePreferences;
        this.qualityState = intState;
    }

    @Override
    public final Unit invoke() {
        // Kind 0 gives level 0 (low), kind 1 gives level 1 (medium), and any other kind, such as 2
        // or 7, gives level 2 (high). For example, kind 1 sets qualityState to 1 and writes "1".
        // The state is set before the preference write, so it already holds the new level if that
        // write throws.
        switch (this.kind) {
            default: {
                this.analytics.logEvent("quality_high", "", "settings_screen");
                this.qualityState.setIntValue(2);
                EncryptedPrefs prefs = this.qualityPrefs.getPrefs();
                prefs.putString("quality", String.valueOf(2));
                return Unit.INSTANCE;
            }
            case 1: {
                this.analytics.logEvent("quality_medium", "", "settings_screen");
                this.qualityState.setIntValue(1);
                EncryptedPrefs prefs = this.qualityPrefs.getPrefs();
                prefs.putString("quality", String.valueOf(1));
                return Unit.INSTANCE;
            }
            case 0: 
        }
        this.analytics.logEvent("quality_low", "", "settings_screen");
        this.qualityState.setIntValue(0);
        EncryptedPrefs prefs = this.qualityPrefs.getPrefs();
        prefs.putString("quality", String.valueOf(0));
        return Unit.INSTANCE;
    }
}
