/*
 * Handles the dismissal of a consent form. If the form reports an error, it logs the code and
 * message under the tag Consent and sends a RuntimeException to the initializer's error reporter.
 */
package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import timber.log.Timber;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentInitializer initializer;

    /**
     * The second argument is accepted but never stored.
     */
    public ConsentFormListener(ConsentInitializer initializer, Object ignored) {
        this.initializer = initializer;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        if (error != null) {
            int code = error.getErrorCode();
            String message = error.getMessage();
            Timber.Forest logger = Timber.Forest;
            logger.tag("Consent");
            logger.e("UMP form error(%s): %s", code, message);
            initializer.getErrorReporter().report(new RuntimeException("UMP load/show: " + code + " - " + message));
        }
        // This runs after every dismissal, with or without an error, so the initialized flag is
        // always false afterwards.
        initializer.getInitialized().set(false);
    }
}
