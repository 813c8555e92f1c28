/*
 * Checks that PushNotifications turns an incoming Firebase RemoteMessage into a posted
 * notification under Robolectric. Each delivery creates a fresh service and calls
 * onMessageReceived on it directly. The notifications are then read back, in posting order, from
 * the shadow NotificationManager. Whether anything is posted depends on the POST_NOTIFICATIONS
 * grant, so each test sets that grant before it delivers a message.
 */
package com.pelnelia.manualsapp.services

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter rather than a stored list, so each read returns everything posted up to that
     * moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Builds and creates a new service for every message, so no service state carries over from
     * one delivery to the next.
     */
    private fun deliver(message: RemoteMessage) =
        Robolectric.buildService(PushNotifications::class.java).create().get().onMessageReceived(message)

    @Test
    fun aMessagePostsANotificationThatOpensTheApp() {
        // The grant has to be in place before the first delivery, because the second test shows
        // that nothing is posted without it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver(RemoteMessage.Builder("device").setMessageId("1").setNotification("New manuals", "Three new workshop manuals", null).build())
        // a message with only data keys uses them
        deliver(RemoteMessage.Builder("device").setMessageId("2").addData("title", "Data title").addData("body", "Data body").build())
        // Destructuring needs at least two posted notifications. The first comes from the
        // notification-payload message and the second from the data-only message.
        val (first, second) = notifications
        assertEquals("MotorcycleManualsAppChannel", first.channelId)
        assertEquals("New manuals", first.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals("Three new workshop manuals", first.extras.getCharSequence(Notification.EXTRA_TEXT))
        // The content intent's saved Intent has to name StartActivity, so tapping the notification
        // opens the app at its start screen.
        assertEquals(StartActivity::class.java.name, shadowOf(first.contentIntent).savedIntent.component?.className)
        assertEquals("Data title", second.extras.getCharSequence(Notification.EXTRA_TITLE))
        // The channel that the first notification uses must also be registered with the manager,
        // not just named on the notification.
        assertTrue(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("MotorcycleManualsAppChannel") != null)
    }

    @Test
    fun withoutThePermissionNothingIsPosted() {
        // Denying the grant is enough: a message that has both a title and a body still produces
        // nothing.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver(RemoteMessage.Builder("device").setNotification("Title", "Body", null).build())
        assertTrue(notifications.isEmpty())
    }
}
