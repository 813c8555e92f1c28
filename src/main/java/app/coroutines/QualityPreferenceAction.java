package app.coroutines;

import b9.B_2;

import c0.i0_2;

import app.analytics.AnalyticsLogger;

import app.prefs.EncryptedPrefs;
import app.prefs.TextSizePreferences;

/**
 * Quality levels are 0 for low, 1 for medium and 2 for high. Any kind other than 0 or 1 gives
 * high.
 */
public final class QualityPreferenceAction implements p9.a_2 {
    public final AnalyticsLogger analytics;
    public final TextSizePreferences qualityPrefs;
    public final i0_2 player;
    public final int kind;

    public QualityPreferenceAction(AnalyticsLogger analyticsLogger, TextSizePreferences textSizePreferences, i0_2 intState, int n) {
        this.kind = n;
        this.analytics = analyticsLogger;
        this.qualityPrefs = textSizePreferences;
        this.player = intState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                this.analytics.logEvent("quality_high", "", "settings_screen");
                // The in-memory state changes before the value is saved.
                this.player.f(2);
                EncryptedPrefs prefs = this.qualityPrefs.prefs;
                // The level is stored as text, for example "2", so readers must parse it back.
                prefs.putString("quality", String.valueOf(2));
                return B_2.a;
            }
            case 1: {
                this.analytics.logEvent("quality_medium", "", "settings_screen");
                this.player.f(1);
                EncryptedPrefs prefs = this.qualityPrefs.prefs;
                prefs.putString("quality", String.valueOf(1));
                return B_2.a;
            }
            case 0: 
        }
        this.analytics.logEvent("quality_low", "", "settings_screen");
        this.player.f(0);
        EncryptedPrefs prefs = this.qualityPrefs.prefs;
        prefs.putString("quality", String.valueOf(0));
        return B_2.a;
    }
}
