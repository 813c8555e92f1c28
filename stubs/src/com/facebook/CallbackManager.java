/* Stand-in for the Facebook SDK's CallbackManager: the handle a login callback is registered
 * under (the stand-in's LoginManager delivers results itself, so it keeps nothing). */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }

    /** What the login activity-result contract answers. */
    final class ActivityResultParameters {
        private final int requestCode;
        private final int resultCode;
        private final Intent data;

        public ActivityResultParameters(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getRequestCode() { return requestCode; }
        public int getResultCode() { return resultCode; }
        public Intent getData() { return data; }
    }
}
