/* Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient: runs the OkHttp call
 * unmeasured and records its method and URL in RECORDED. */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());

    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        RECORDED.add(call.request().method() + " " + call.request().url());
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        RECORDED.add(call.request().method() + " " + call.request().url());
        call.enqueue(callback);
    }
}
