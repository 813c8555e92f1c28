/* Stand-in for Firebase Auth's AuthCredential: names the provider only, since every credential
 * signs in the stand-in's one test account (see FirebaseAuth). */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    /** "google.com" or "facebook.com". */
    public String getProvider() {
        return provider;
    }
}
