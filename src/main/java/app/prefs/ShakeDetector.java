/*
 * Reports shakes from accelerometer readings to a ShakeListener. The constructor registers for
 * SENSOR_DELAY_GAME updates right away. onSensorChanged fires immediately for a reading with z
 * below -8. Otherwise it samples at most every 50 ms and fires when the change since the last
 * sample is fast enough. lastX, lastY, lastZ and lastTime hold the previous sample between calls.
 */
package app.prefs;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener
{
    public interface ShakeListener {
        void onShake();
    }

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public ShakeListener listener;
    public Context context;
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastTime;

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Registers nothing when the device has no sensor service or no accelerometer.
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (sensorManager == null)
            return;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float maxSpeed = 5000;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // device turned face down also counts
        if (z < -8) {
            listener.onShake();
            return;
        }

        long curTime = System.currentTimeMillis();

        long diffTime = curTime - lastTime;
        // Readings inside the 50 ms window neither fire nor update the stored sample, so the next
        // comparison spans at least 50 ms.
        if (diffTime < 50) {
            // ignore too quick changes
            return;
        }
        lastTime = curTime;

        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // Change per millisecond scaled by 10000: a change of length 30 over 60 ms gives 30 / 60 ×
        // 10000 = 5000, which reaches maxSpeed. The first reading after lastTime 0 has a huge
        // diffTime, so it never counts.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / diffTime * 10000.0;
        if (speed < maxSpeed) {
            // ignore slow motion
            return;
        }

        listener.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }
}
