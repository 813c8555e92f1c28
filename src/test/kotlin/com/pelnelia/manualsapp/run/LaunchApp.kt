package com.pelnelia.manualsapp.run

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.storage.FirebaseStorage
import com.pelnelia.manualsapp.services.PushNotifications
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Starts the app as a user would: the launcher activity under Robolectric, its screen printed
 * (the semantics tree) and saved as a PNG; then the steps of system property `steps`, separated
 * by ';', each followed by the screen:
 *   tap:TEXT          click the node whose text or content description is TEXT, else one that
 *                     contains it (the last one: a dialog's over the screen's); a list scrolls
 *                     to it only when none is on the screen; a node as large as its window (a
 *                     sheet's scrim, "Close sheet") is tapped at its top
 *   type:FIELD=VALUE  type VALUE into the text field showing FIELD (type:VALUE: the first field)
 *   enter             the keyboard's action key (search, done...) on the focused text field
 *                     (enter:FIELD: the text field showing FIELD)
 *   back              the back key (to an open sheet or dialog, else to the activity)
 *   wait:SECONDS      let that much time pass (the app's looper and the Compose clock)
 *   restart           end the app's activities and start it again from the launcher
 *   grant:PERMISSION  the user grants a permission (e.g. grant:android.permission.POST_NOTIFICATIONS)
 *   push:TITLE|BODY[|IMAGE]  a push message with a notification payload; IMAGE an https URL or
 *                     storage:PATH (the Storage stand-in's URL of that file)
 *   pushdata:TITLE|BODY  a push message with only data keys title and body
 * It plays the device and the user: an activity the app starts is started, as the system would.
 * When the app's last activity ends, that is printed and the steps up to a `restart` are skipped;
 * the run still ends with success.
 * Run: mvn -q test-compile exec:exec -Dsteps="tap:Sign in with Google"  (PNGs in target/screenshots/)
 */
fun main() {
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        // the device has no framework credential service: androidx.credentials uses its provider
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        // the device's keystore, which EncryptedPrefs uses
        AndroidKeyStoreStandIn.install()
        // native graphics set up their JNI references on first use: make that the main thread,
        // before the app decodes images on background threads
        val pixels = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        pixels.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(pixels.byteCount))
        val png = java.io.ByteArrayOutputStream().also { pixels.compress(Bitmap.CompressFormat.PNG, 100, it) }
        android.graphics.BitmapFactory.decodeStream(png.toByteArray().inputStream())
        val device = Device(compose)
        device.start()
        device.show("start")
        System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, step ->
                if (device.ended && step != "restart") {
                    println(">>> step ${i + 1}: $step: skipped, the app has ended")
                    return@forEachIndexed
                }
                println(">>> step ${i + 1}: $step")
                device.step(step)
                device.show("step${i + 1}")
            }
        device.close()
    }
}

/** The device and the user: starts activities, performs the steps, prints and saves screens. */
class Device(private val compose: ComposeTestRule) {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scenarios = mutableListOf<ActivityScenario<Activity>>()

    /** The app's last activity has ended (until a restart). */
    val ended get() = scenarios.isEmpty()

    fun start() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no launcher activity in the manifest")
        launch(intent)
    }

    private fun launch(intent: Intent) {
        println("Launching ${intent.component?.className}")
        scenarios += ActivityScenario.launch<Activity>(intent)
    }

    /** Lets the app run, starts what it asked the system to start, and ends finished activities. */
    fun settle() {
        repeat(20) {
            compose.waitForIdle()
            ShadowLooper.idleMainLooper()
            scenarios.removeAll { scenario ->
                var finishing = true
                runCatching { scenario.onActivity { finishing = it.isFinishing } }
                if (finishing) runCatching { scenario.close() }
                finishing
            }
            val next = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
                ?: return
            if (next.component?.packageName == context.packageName) launch(next)
            else println("(the app asked the system for: $next)")
        }
    }

    fun step(step: String) {
        val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "tap" -> {
                // the text itself first, then a text that contains it
                val exact = hasText(arg) or hasContentDescription(arg)
                val part = hasText(arg, substring = true) or hasContentDescription(arg, substring = true)
                // a list scrolls to an item that is off the screen, as the user would
                if (!shown(exact) && !shown(part)) {
                    val lists = compose.onAllNodes(hasScrollToNodeAction())
                    repeat(lists.fetchSemanticsNodes().size) {
                        runCatching { lists[it].performScrollToNode(exact) }.onFailure { _ -> runCatching { lists[it].performScrollToNode(part) } }
                    }
                }
                val matcher = if (compose.onAllNodes(exact, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()) exact else part
                // the last match: a dialog's or sheet's window comes after the screen's
                val all = compose.onAllNodes(matcher, useUnmergedTree = true)
                val node = all[all.fetchSemanticsNodes().size - 1]
                runCatching { node.performScrollTo() }
                // a node as large as its window (a sheet's scrim) is tapped at its top, above the sheet
                val semantics = node.fetchSemanticsNode()
                if (semantics.size == semantics.layoutInfo.coordinates.findRootCoordinates().size) {
                    node.performTouchInput { click(Offset(centerX, 1f)) }
                } else node.performClick()
            }
            "type" -> {
                val field = arg.substringBefore('=', "")
                val value = arg.substringAfter('=')
                val matcher = if (field.isEmpty()) hasSetTextAction() else hasSetTextAction().and(hasText(field, substring = true))
                compose.onAllNodes(matcher)[0].performTextInput(value)
            }
            "enter" -> {
                val matcher = if (arg.isEmpty()) hasSetTextAction().and(isFocused()) else hasSetTextAction().and(hasText(arg, substring = true))
                compose.onAllNodes(matcher)[0].performImeAction()
            }
            // the back key goes to the window on top: an open sheet or dialog, else the activity
            "back" -> ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed()
                ?: top()?.let { scenario -> scenario.onActivity { (it as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed() } }
            "wait" -> {
                val seconds = arg.toLongOrNull() ?: 1
                repeat(seconds.toInt() * 10) {
                    Thread.sleep(100)
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                    if (!ended) compose.mainClock.advanceTimeBy(100)
                }
            }
            "grant" -> shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(arg)
            "push", "pushdata" -> deliverPush(verb == "push", arg.split('|'))
            "restart" -> {
                close()
                start()
            }
            else -> error("unknown step: $step")
        }
        settle()
    }

    /** Hands a message to the app's messaging service as the platform would, then lists the notifications. */
    private fun deliverPush(notification: Boolean, parts: List<String>) {
        val builder = RemoteMessage.Builder("device").setMessageId("m" + System.nanoTime())
        if (notification) {
            val image = parts.getOrNull(2)?.let { image ->
                if (image.startsWith("storage:")) FirebaseStorage.getInstance().getReference(image.removePrefix("storage:")).downloadUrl.result.toString()
                else image
            }
            builder.setNotification(parts[0], parts.getOrElse(1) { "" }, image)
        } else {
            builder.addData("title", parts[0]).addData("body", parts.getOrElse(1) { "" })
        }
        val service = Robolectric.buildService(PushNotifications::class.java).create().get()
        val worker = Thread { service.onMessageReceived(builder.build()) }
        worker.start(); worker.join()
        val manager = context.getSystemService(NotificationManager::class.java)
        shadowOf(manager).allNotifications.forEach { n ->
            val extras = n.extras
            println("notification on ${n.channelId}: '${extras.getCharSequence(Notification.EXTRA_TITLE)}' / " +
                "'${extras.getCharSequence(Notification.EXTRA_TEXT)}', picture=${extras.containsKey(Notification.EXTRA_PICTURE)}, " +
                "tap -> ${shadowOf(n.contentIntent).savedIntent.component?.className}")
        }
    }

    /** Whether a node the matcher finds is on the screen. */
    private fun shown(matcher: SemanticsMatcher): Boolean {
        val nodes = compose.onAllNodes(matcher, useUnmergedTree = true)
        return (0 until nodes.fetchSemanticsNodes().size).any { runCatching { nodes[it].isDisplayed() }.getOrDefault(false) }
    }

    private fun top(): ActivityScenario<Activity>? =
        scenarios.lastOrNull { runCatching { it.state.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED) }.getOrDefault(false) }

    fun show(name: String) {
        settle()
        if (ended) {
            println("=== screen: $name: the app has ended ===")
            return
        }
        println("=== screen: $name ===")
        // every window's tree: the screen, then any dialog or sheet over it (one that closes
        // meanwhile is left out)
        val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true)
        repeat(roots.fetchSemanticsNodes().size) { i -> runCatching { roots[i].printToString() }.onSuccess { println(it) } }
        val out = File(System.getProperty("screenshots.dir", "target/screenshots"), "$name.png")
        out.parentFile.mkdirs()
        top()?.onActivity { activity ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath} (${bitmap.width}x${bitmap.height}) of ${activity.javaClass.simpleName}")
        }
    }

    fun close() {
        scenarios.forEach { runCatching { it.close() } }
        scenarios.clear()
    }
}
