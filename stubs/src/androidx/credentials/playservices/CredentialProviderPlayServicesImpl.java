/*
 * Stand-in for the Play-services credential provider that androidx.credentials' CredentialManager
 * finds through the manifest (meta-data androidx.credentials.CREDENTIAL_PROVIDER_KEY): it answers
 * a Google ID request with an ID token for the local test account (account.json in the data
 * folder named by system property stubs.data), or cancels when a test asks it to.
 */
package androidx.credentials.playservices;

import android.content.Context;
import android.os.CancellationSignal;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import android.net.Uri;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.StubSupport;
import java.util.concurrent.Executor;
import org.json.JSONObject;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    private static volatile boolean cancel;

    /** Test-only: when true, every request ends as cancelled by the user. */
    public static void setStubCancel(boolean value) {
        cancel = value;
    }

    public CredentialProviderPlayServicesImpl(Context context) {}

    /**
     * Always true here, whereas the real provider answers from whether Google Play services is
     * available on the device.
     */
    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        // The CancellationSignal is never consulted.
        executor.execute(() -> {
            if (cancel) {
                callback.onError(new GetCredentialCancellationException("cancelled"));
                return;
            }
            JSONObject account = StubSupport.readJsonObject("account.json");
            String uid = account.optString("uid");
            String photo = account.optString("photoUrl", "");
            // The id token is plain text, not the signed JWT that a real Google sign-in returns.
            GoogleIdTokenCredential credential = new GoogleIdTokenCredential(account.optString("email"),
                    "google-id-token-" + uid, account.optString("displayName"), null, null,
                    photo.isEmpty() ? null : Uri.parse(photo), null);
            callback.onResult(new GetCredentialResponse(credential));
        });
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal signal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // Every create fails as unsupported here, while the real provider creates passwords and
        // passkeys.
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("not offered")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal signal, Executor executor,
            CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
