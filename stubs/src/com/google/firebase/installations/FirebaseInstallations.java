/* Stand-in for Firebase Installations' FirebaseInstallations: getId() gives one random
 * installation id (22 URL-safe base64 characters) per process. */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.Base64;

public final class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private final String id;

    private FirebaseInstallations() {
        byte[] bytes = new byte[17];
        new SecureRandom().nextBytes(bytes);
        bytes[0] = (byte) (0x70 | (bytes[0] & 0x0f));  // ids start with c, d, e or f
        id = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes).substring(0, 22);
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}
