/* Stand-in for Cloud Functions for Firebase's FirebaseFunctions: the callables are run in-process
 * by StubCallables (getContentFunction, validateSubscription, validateOneTimeProduct,
 * validateAdBlock, createSubscription), answering from the stand-in database and storage data. */
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {}

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
