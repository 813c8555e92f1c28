/* Stand-in for Firebase Realtime Database's FirebaseDatabase: every instance, whatever its URL,
 * reads and writes one in-process JSON tree, loaded once per process from <stubs.data>/database.json
 * (system property "stubs.data", default "stubs/data") and kept in memory; writes are not saved.
 * Test controls (not in the SDK):
 *   FirebaseDatabase.setStubFailure(true)  - get(), writes and listeners fail with DatabaseError
 *                                            PERMISSION_DENIED (listeners get onCancelled and are
 *                                            dropped) until setStubFailure(false);
 *   FirebaseDatabase.resetStub()           - forget the tree, its listeners and the failure flag;
 *                                            the next use reloads database.json. */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final String DEFAULT_URL = "https://stub-default-rtdb.firebaseio.com";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(DEFAULT_URL);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return INSTANCES.computeIfAbsent(key, FirebaseDatabase::new);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return StubTree.segments(path).length == 0 ? getReference() : getReference().child(path);
    }

    /** No effect: the stand-in keeps everything in memory. */
    public void setPersistenceEnabled(boolean isEnabled) {}

    /** No effect: the stand-in keeps everything in memory. */
    public void setPersistenceCacheSizeBytes(long cacheSizeInBytes) {}

    String getUrl() {
        return url;
    }

    public static void setStubFailure(boolean fail) {
        StubTree.get().setFailing(fail);
    }

    public static void resetStub() {
        StubTree.reset();
    }
}
