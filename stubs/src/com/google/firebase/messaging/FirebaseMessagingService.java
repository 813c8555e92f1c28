/* Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service; nothing
 * calls onMessageReceived unless a test (or the start command) does so itself. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
