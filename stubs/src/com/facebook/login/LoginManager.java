/* Stand-in for the Facebook SDK's LoginManager: a login shows nothing and ends at once, on the
 * main thread, with onSuccess for the local test account (<stubs.data>/account.json, system
 * property stubs.data, default "stubs/data"; token "fb-token-" + uid, all asked permissions
 * granted). It goes to the FacebookCallback registered for the CallbackManager given.
 * Test-only statics: LoginManager.setStubCancel(true) makes logins end with onCancel;
 * LoginManager.setStubError("message") makes them end with onError(FacebookException(message))
 * (null turns it off). Cancel wins over error. */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import org.json.JSONObject;

public class LoginManager {
    private static volatile LoginManager instance;
    private static volatile boolean stubCancel;
    private static volatile String stubError;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks =
            Collections.synchronizedMap(new WeakHashMap<>());

    LoginManager() {}

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) instance = new LoginManager();
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    public void logIn(ActivityResultRegistryOwner activityResultRegistryOwner,
                      CallbackManager callbackManager, Collection<String> permissions) {
        deliver(callbackManager, permissions);
    }

    /** Nothing is kept between logins, so there is nothing to clear. */
    public void logOut() {}

    /** The login contract: launching it delivers the login result at once, with no activity. */
    public class FacebookLoginActivityResultContract
            extends ActivityResultContract<Collection<String>, CallbackManager.ActivityResultParameters> {
        private final CallbackManager callbackManager;

        public FacebookLoginActivityResultContract(CallbackManager callbackManager) {
            this.callbackManager = callbackManager;
        }

        @Override
        public SynchronousResult<CallbackManager.ActivityResultParameters> getSynchronousResult(
                Context context, Collection<String> permissions) {
            deliver(callbackManager, permissions);
            return new SynchronousResult<>(
                    new CallbackManager.ActivityResultParameters(64206, Activity.RESULT_OK, null));
        }

        @Override
        public Intent createIntent(Context context, Collection<String> permissions) {
            return new Intent(); // never used: getSynchronousResult always answers
        }

        @Override
        public CallbackManager.ActivityResultParameters parseResult(int resultCode, Intent intent) {
            return new CallbackManager.ActivityResultParameters(64206, resultCode, intent);
        }
    }

    /** Stand-in only (tests). */
    public static void setStubCancel(boolean cancel) { stubCancel = cancel; }

    /** Stand-in only (tests). */
    public static void setStubError(String message) { stubError = message; }

    private void deliver(CallbackManager callbackManager, Collection<String> permissions) {
        Set<String> granted = permissions == null ? new HashSet<>() : new HashSet<>(permissions);
        boolean cancel = stubCancel;
        String error = stubError;
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
            if (callback == null) return;
            if (cancel) {
                callback.onCancel();
            } else if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                try {
                    String uid = accountUid();
                    AccessToken token = new AccessToken("fb-token-" + uid, "stand-in-app", uid, granted);
                    callback.onSuccess(new LoginResult(token, granted, new HashSet<>()));
                } catch (Exception e) {
                    callback.onError(new FacebookException("Facebook login stand-in: " + e, e));
                }
            }
        });
    }

    private static String accountUid() throws Exception {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "account.json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text).getString("uid");
    }
}
