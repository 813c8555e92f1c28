package app.consent;

import k5.h_2;

public final class ConsentFormListener implements k5.b_2 {
    public final ConsentInitializer state;

    public ConsentFormListener(ConsentInitializer initializer, androidx.navigation.internal.b_2 ignored) {
        this.state = initializer;
    }

    @Override
    public final void a(h_2 error) {
        // A null error means the form finished without failure. Only a non-null error is logged
        // and reported.
        if (error != null) {
            int code = error.a;
            String str = error.b;
            ca.b_2 logger = ca.d_2.a;
            logger.k("Consent");
            logger.b("UMP form error(%s): %s", code, str);
            state.firebaseConfig.b(new RuntimeException("UMP load/show: " + code + " - " + str));
        }
        // Cleared on both the success path and the error path.
        state.initialized.set(false);
    }
}
