package com.pelnelia.manualsapp

import android.app.Application
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.HiltAndroidApp

// Without the Hilt Gradle plugin: the base class is named and the generated Hilt_ class extended.
@HiltAndroidApp(Application::class)
class ManualsApplication : Hilt_ManualsApplication() {
    override fun onCreate() {
        super.onCreate()
        // The channel that services.PushNotifications posts on (Android 8 and later need it).
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder("MotorcycleManualsAppChannel", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(getString(R.string.app_name)).build()
        )
    }
}
