/* Stand-in for Firebase Auth's FirebaseUser: an anonymous user or the test account of
 * <stubs.data>/account.json, as FirebaseAuth made it; kept in the app's SharedPreferences. */
package com.google.firebase.auth;

import android.content.SharedPreferences;
import android.net.Uri;
import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String displayName;
    private String photoUrl;
    private boolean anonymous;
    private boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, String photoUrl,
                 boolean anonymous, boolean emailVerified) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.anonymous = anonymous;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized Uri getPhotoUrl() {
        return photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl);
    }

    public synchronized boolean isAnonymous() {
        return anonymous;
    }

    public synchronized boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * Always succeeds here, clearing only local state, while Firebase can fail, for example when a
     * recent sign-in is required.
     */
    public Task<Void> delete() {
        return auth.delete(this);
    }

    /**
     * The credential is never read, so any provider's credential turns this user into the one test
     * account, unlike Firebase, which links that provider.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    /** Turns this (anonymous) user into the test account, keeping its uid. */
    synchronized void becomeAccount(String email, String displayName, String photoUrl, boolean emailVerified) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
        this.anonymous = false;
    }

    synchronized void save(SharedPreferences.Editor out) {
        out.putString("uid", uid).putString("email", email).putString("displayName", displayName)
                .putString("photoUrl", photoUrl).putBoolean("anonymous", anonymous)
                .putBoolean("emailVerified", emailVerified);
    }

    static FirebaseUser load(FirebaseAuth auth, SharedPreferences in) {
        String uid = in.getString("uid", null);
        if (uid == null) return null;
        return new FirebaseUser(auth, uid, in.getString("email", null), in.getString("displayName", null),
                in.getString("photoUrl", null), in.getBoolean("anonymous", false), in.getBoolean("emailVerified", false));
    }
}
