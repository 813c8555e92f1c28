/* Stand-in for Firebase's FirebaseApp: holds the application Context for the other stand-ins.
 * Like the SDK's start-up provider it initializes itself from the running Application when the app
 * never calls initializeApp; a new Application (a new Robolectric test) gets a new FirebaseApp. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new FirebaseApp(app);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        Context current = currentApplication();
        if (current != null && (instance == null || instance.context != current)) {
            instance = new FirebaseApp(current);
        }
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** A component of this app, e.g. get(FirebaseCrashlytics.class): the class's getInstance(). */
    public <T> T get(Class<T> type) {
        try {
            return type.cast(type.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
