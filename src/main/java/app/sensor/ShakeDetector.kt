/*
 * Calls the listener's onShake whenever one sensor reading's three axis values add up to more than
 * 2.3 g in total magnitude. Readings are ignored while no listener is set, and any throwable is
 * handed to CrashGuard rather than propagating.
 */
package app.sensor

import app.crash.CrashGuard
import app.shake.ShakeListener
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    var listener: ShakeListener? = null

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashGuard.isObjectCrashing(this)) {
            return
        }
        try {
            val l = listener ?: return
            // Dividing by standard gravity expresses each axis in g, so a device lying still at
            // (0, 0, 9.81) has a magnitude of about 1.0 and does not trigger.
            val gX = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val gY = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val gZ = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

            val gForce = sqrt(gX*gX + gY*gY + gZ*gZ)
            if (gForce > 2.3) {
                l.onShake()
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(this, t)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashGuard.isObjectCrashing(this)) {
            return
        }
    }
}
