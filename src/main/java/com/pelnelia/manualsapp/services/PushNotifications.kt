package com.pelnelia.manualsapp.services

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import java.net.HttpURLConnection
import java.net.URL
import timber.log.Timber

class PushNotifications : FirebaseMessagingService() {

    /**
     * Firebase calls this on a background thread, not the main thread, so the blocking image
     * download below can run inline.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        //  Texto base desde notification | data
        val title = message.notification?.title
            ?: message.data["title"]
            ?: getString(R.string.app_name)
        // The body falls back to "" so the content text and BigTextStyle never get null.
        val body = message.notification?.body
            ?: message.data["body"]
            ?: ""

        // URL de imagen (si viene)
        val imageUrl = message.notification?.imageUrl?.toString()
            ?: message.data["image"]
            ?: message.data["imageUrl"]

        // Permiso POST_NOTIFICATIONS (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.tag("MessagingService").w("POST_NOTIFICATIONS not granted")
            // Without the permission the message is dropped and only logged. Nothing is queued to
            // post later.
            return
        }

        // PendingIntent al StartActivity
        val tapIntent = Intent(this, StartActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12+.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, tapIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        //  Builder base
        val builder = NotificationCompat.Builder(this, "MotorcycleManualsAppChannel")
            .setSmallIcon(R.drawable.appicon)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        // solo se usa la URL si no está vacía
        val finalImageUrl = imageUrl?.takeIf { it.isNotBlank() }

        // helper local para descargar el bitmap (función anidada de Kotlin)
        fun fetchBitmap(url: String): android.graphics.Bitmap? = try {
            // Connect and each read may each wait up to 6 s, which delays posting the notification
            // by that long.
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 6000; readTimeout = 6000; instanceFollowRedirects = true; doInput = true
            }
            conn.connect()
            // A non-2xx status gives null, so the notification is posted with text only.
            // decodeStream also returns null for data it cannot decode. The connection is
            // released either way.
            try {
                if (conn.responseCode !in 200..299) null
                else conn.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                conn.disconnect()
            }
        } catch (t: Throwable) {
            // Catching Throwable means a bad URL, an I/O error or an out-of-memory decode all fall
            // back to the text-only notification.
            Timber.tag("MessagingService").w(t, "fetchBitmap falló")
            null
        }

        // descargar y adjuntar
        finalImageUrl?.let { url ->
            fetchBitmap(url)?.let { bmp ->
                builder.setLargeIcon(bmp) // visible también en colapsada (ImageView pequeño)
                // This replaces the BigTextStyle set earlier. When expanded, the picture shows
                // instead of the long body.
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bmp)
                        .bigLargeIcon(null as Bitmap?) // al expandir, que deje solo la imagen grande
                )
            }
        }

        // disparar (NotificationManagerCompat usa el SideChannel si la notificación lo solicita)
        val notificationId = message.messageId?.hashCode() ?: (SystemClock.uptimeMillis() and 0x7fffffff).toInt()
        // The id is the messageId hash, so a message with the same id replaces its earlier
        // notification. With no messageId, uptime masked to a non-negative Int is used. The tag is
        // null.
        NotificationManagerCompat.from(this).notify(null, notificationId, builder.build())
    }

    /**
     * The refreshed token is only logged here and is not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
        Timber.tag("MessagingService").d("Refreshed token: %s", token)
    }
}
