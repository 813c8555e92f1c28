package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import timber.log.Timber;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentInitializer state;

    public ConsentFormListener(ConsentInitializer initializer, Object ignored) {
        this.state = initializer;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        // A null error means the form finished without failure. Only a non-null error is logged
        // and reported.
        if (error != null) {
            int code = error.getErrorCode();
            String str = error.getMessage();
            Timber.Forest logger = Timber.Forest;
            logger.tag("Consent");
            logger.e("UMP form error(%s): %s", code, str);
            state.getFirebaseConfig().report(new RuntimeException("UMP load/show: " + code + " - " + str));
        }
        // Cleared on both the success path and the error path.
        state.getInitialized().set(false);
    }
}
