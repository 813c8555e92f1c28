/* Stand-in for Google Analytics for Firebase's FirebaseAnalytics: records what it is given in
 * RECORDED (e.g. "logEvent login {method=google.com}", "setUserId abc") and sends nothing. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) for (String key : params.keySet()) sorted.put(key, params.get(key));
        RECORDED.add("logEvent " + name + " " + sorted);
    }

    public void setUserId(String id) {
        RECORDED.add("setUserId " + id);
    }
}
