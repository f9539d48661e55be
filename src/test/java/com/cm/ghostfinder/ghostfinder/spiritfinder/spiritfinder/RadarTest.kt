/*
 * Drives the radar through Robolectric's sensor manager. With a magnetometer added, the start
 * button flips between Start and Stop, registers and drops the activity as a listener, and the
 * gauge shows a reading's field strength or 0. Without one, starting shows a toast and closes the
 * screen.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder

import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Button
import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.UI.RadarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RadarTest {
    @Test
    fun startMovesTheNeedleToTheFieldAndStopReturnsItToZero() {
        // Robolectric's sensor manager starts with no sensors; the magnetometer is added here
        // before the radar is built.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        sensors.addSensor(magnetometer)
        val controller = Robolectric.buildActivity(RadarActivity::class.java).setup()
        val radar = controller.get()
        val button = radar.findViewById<Button>(R.id.iv_start)
        tap(button)
        assertEquals("Stop", button.text)
        assertTrue(sensors.hasListener(radar, magnetometer))
        // Each axis is rounded first: (3, 4, 0) gives 5, where (3.4, 4.4, 0.2) would give 5.6
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(3.4f, 4.4f, 0.2f)).build())
        assertEquals(5f, radar.speedView!!.speed, 0f)

        tap(button)
        assertEquals("Start", button.text)
        // hasListener(radar) with no sensor checks every sensor, so Stop must have unregistered
        // completely.
        assertFalse(sensors.hasListener(radar))
        assertEquals(0f, radar.speedView!!.speed, 0f)

        tap(button) // leaving while it runs lets the magnetometer go
        // Destroying while started must unregister too, or the sensor manager would keep
        // delivering to the destroyed activity.
        controller.pause().stop().destroy()
        assertFalse(sensors.hasListener(radar))
    }

    @Test
    fun withoutAMagnetometerItSaysNotSupportedAndCloses() {
        val radar = open(RadarActivity::class.java)
        tap(radar, R.id.iv_start)
        assertEquals("NOT SUPPORTED", ShadowToast.getTextOfLatestToast())
        assertTrue(radar.isFinishing)
    }
}
