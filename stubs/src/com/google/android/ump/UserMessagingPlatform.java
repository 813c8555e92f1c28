/* Stand-in for Google UMP's UserMessagingPlatform: one consent state per process, consent already
 * obtained; forms load at once and dismiss at once with no error, on the main thread. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ConsentInformation INFO = new ConsentInformation() {
        private volatile int status = ConsentStatus.OBTAINED;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            // Every request succeeds here: the status is set to OBTAINED and onFailure is never
            // called, while the real SDK asks its server and can report failure.
            status = ConsentStatus.OBTAINED;
            MAIN.post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override public boolean canRequestAds() {
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override public int getConsentStatus() { return status; }

        // Always true here, but the real SDK returns false when no form is set up.
        @Override public boolean isConsentFormAvailable() { return true; }

        @Override public void reset() { status = ConsentStatus.UNKNOWN; }
    };

    private static final ConsentForm FORM =
            (activity, listener) -> MAIN.post(() -> listener.onConsentFormDismissed(null));

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        MAIN.post(() -> onSuccess.onConsentFormLoadSuccess(FORM));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        MAIN.post(() -> listener.onConsentFormDismissed(null));
    }
}
