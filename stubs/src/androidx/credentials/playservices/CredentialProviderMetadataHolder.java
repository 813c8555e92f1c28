/*
 * Stand-in for the Play-services credential provider's manifest holder: the manifest's service
 * entry that names CredentialProviderPlayServicesImpl to androidx.credentials. It is never bound.
 */
package androidx.credentials.playservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class CredentialProviderMetadataHolder extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
