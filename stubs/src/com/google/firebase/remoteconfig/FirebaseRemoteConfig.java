/* Stand-in for Firebase Remote Config's FirebaseRemoteConfig: nothing is active until the app calls
 * fetchAndActivate, so until then the getters give setDefaultsAsync's values, else "", 0, false.
 * fetchAndActivate fetches <stubs.data>/remote-config.json ({"key": value, ...}; objects and arrays
 * become their JSON text) and activates it; the activated values stay for the process (as the SDK
 * keeps them across sessions) until resetStub. A key missing there falls back as above. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;
    private static final Map<String, String> stubValues = new HashMap<>();

    private volatile Map<String, String> active = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Test-only: later fetches see remote-config.json with [key] set to [value]. */
    public static synchronized void setStubValue(String key, String value) {
        stubValues.put(key, value);
    }

    /** Test-only: as on a fresh install, nothing activated and no values set by setStubValue. */
    public static synchronized void resetStub() {
        stubValues.clear();
        getInstance().active = new HashMap<>();
    }

    /** Fetches remote-config.json and activates it; true when that changed the active values. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = readFile();
        synchronized (FirebaseRemoteConfig.class) {
            fetched.putAll(stubValues);
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            if (e.getValue() != null) defaults.put(e.getKey(), e.getValue().toString());
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        String v = value(key);
        return v != null ? v : "";
    }

    public long getLong(String key) {
        for (String v : new String[] {active.get(key), defaultValue(key)}) {
            if (v == null) continue;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                // not a whole number: try the next source
            }
        }
        return 0L;
    }

    public double getDouble(String key) {
        Double d = number(active.get(key));
        if (d == null) d = number(defaultValue(key));
        return d != null ? d : 0.0;
    }

    public boolean getBoolean(String key) {
        for (String v : new String[] {active.get(key), defaultValue(key)}) {
            if (v == null) continue;
            if (TRUE.matcher(v).matches()) return true;
            if (FALSE.matcher(v).matches()) return false;
        }
        return false;
    }

    private String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaultValue(key);
    }

    private synchronized String defaultValue(String key) {
        return defaults.get(key);
    }

    private static Double number(String v) {
        if (v == null) return null;
        try {
            return Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> readFile() {
        Map<String, String> values = new HashMap<>();
        JSONObject json = StubSupport.readJsonObject("remote-config.json");
        if (json == null) return values;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object v = json.opt(key);
            if (v != null && v != JSONObject.NULL) values.put(key, v.toString());
        }
        return values;
    }
}
