/* Stand-in for Firebase Auth's FacebookAuthProvider: makes the credential of a Facebook login. */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {}

    public static AuthCredential getCredential(String accessToken) {
        if (accessToken == null) throw new IllegalArgumentException("Must specify an accessToken.");
        return new AuthCredential(PROVIDER_ID);
    }
}
