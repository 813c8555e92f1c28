/* Part of the Firebase stand-ins, with no counterpart in the SDKs: where their data lives (system
 * property "stubs.data", default "stubs/data" relative to the working directory), reading its JSON
 * files, and handing callbacks to the main thread as the SDKs do. */
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubSupport {
    private StubSupport() {}

    /** The data folder named by the system property "stubs.data". */
    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    public static File dataFile(String relativePath) {
        return new File(dataDir(), relativePath);
    }

    /** The JSON object in a data file, or null when the file is missing. */
    public static JSONObject readJsonObject(String relativePath) {
        File file = dataFile(relativePath);
        if (!file.isFile()) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** Runs r later on the main thread when there is a main looper (Robolectric), else at once. */
    public static void postToMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) r.run();
        else new Handler(main).post(r);
    }
}
