/* Stand-in for Firebase Auth's FirebaseAuth. Anonymous sign-in makes a user with a random uid (or
 * returns the current anonymous one); a Google or Facebook credential signs in the test account of
 * <stubs.data>/account.json {"uid","email","displayName","photoUrl", optional "emailVerified"
 * (default true)}. Linking an anonymous user to a credential turns it into that account under its
 * own uid; from then on the account signs in with that uid. Linking fails with
 * FirebaseAuthUserCollisionException when the account already has another user on this device
 * (it signed in before). The current user and the account's uid are kept in the SharedPreferences
 * file "stub_firebase_auth" of FirebaseApp's context, so they outlive an app restart; signOut and
 * delete clear the current user. Tasks come back finished; listeners are called on the main thread. */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.StubSupport;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String ACCOUNT_UID = "account_uid";
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.currentUser = FirebaseUser.load(this, prefs());
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser != null && currentUser.isAnonymous()) return result(currentUser);
        FirebaseUser user = new FirebaseUser(this, randomUid(), null, null, null, true, false);
        setCurrentUser(user);
        return result(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject account = StubSupport.readJsonObject("account.json");
        if (account == null) return Tasks.forException(noAccount());
        String uid = prefs().getString(ACCOUNT_UID, account.optString("uid", randomUid()));
        FirebaseUser user = new FirebaseUser(this, uid, text(account, "email"), text(account, "displayName"),
                text(account, "photoUrl"), false, account.optBoolean("emailVerified", true));
        prefs().edit().putString(ACCOUNT_UID, uid).apply();
        setCurrentUser(user);
        return result(user);
    }

    public synchronized void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        StubSupport.postToMain(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        JSONObject account = StubSupport.readJsonObject("account.json");
        if (account == null) return Tasks.forException(noAccount());
        String accountUid = prefs().getString(ACCOUNT_UID, null);
        if (accountUid != null && !accountUid.equals(user.getUid())) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account."));
        }
        if (!user.isAnonymous()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                    "User has already been linked to the given provider."));
        }
        user.becomeAccount(text(account, "email"), text(account, "displayName"), text(account, "photoUrl"),
                account.optBoolean("emailVerified", true));
        prefs().edit().putString(ACCOUNT_UID, user.getUid()).apply();
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) setCurrentUser(user);
        return result(user);
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        if (user.getUid().equals(prefs().getString(ACCOUNT_UID, null))) prefs().edit().remove(ACCOUNT_UID).apply();
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) setCurrentUser(null);
        return Tasks.forResult(null);
    }

    private void setCurrentUser(FirebaseUser user) {
        boolean changed = user != currentUser;
        currentUser = user;
        SharedPreferences.Editor edit = prefs().edit();
        for (String key : new String[] {"uid", "email", "displayName", "photoUrl", "anonymous", "emailVerified"}) edit.remove(key);
        if (user != null) user.save(edit);
        edit.apply();
        if (changed) {
            for (AuthStateListener l : listeners) StubSupport.postToMain(() -> l.onAuthStateChanged(this));
        }
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences("stub_firebase_auth", Context.MODE_PRIVATE);
    }

    private static Task<AuthResult> result(FirebaseUser user) {
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private static FirebaseAuthException noAccount() {
        return new FirebaseAuthException("ERROR_INTERNAL_ERROR", "No test account: account.json is missing from the stand-in's data folder.");
    }

    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static String randomUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(chars.charAt(random.nextInt(chars.length())));
        return uid.toString();
    }
}
