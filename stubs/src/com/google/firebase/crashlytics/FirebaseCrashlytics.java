/* Stand-in for Firebase Crashlytics' FirebaseCrashlytics: records what it is given in RECORDED
 * (e.g. "recordException java.io.IOException: x", "setCustomKey auth_provider=google.com") and
 * sends nothing. */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps only the throwable's toString and drops its stack trace and cause, while Crashlytics
     * reports the stack.
     */
    public void recordException(Throwable throwable) {
        RECORDED.add("recordException " + throwable);
    }

    public void log(String message) {
        RECORDED.add("log " + message);
    }

    public void setUserId(String identifier) {
        RECORDED.add("setUserId " + identifier);
    }

    public void setCustomKey(String key, String value) {
        RECORDED.add("setCustomKey " + key + "=" + value);
    }

    public void setCustomKey(String key, boolean value) {
        setCustomKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, long value) {
        setCustomKey(key, String.valueOf(value));
    }

    public void setCustomKey(String key, double value) {
        setCustomKey(key, String.valueOf(value));
    }
}
