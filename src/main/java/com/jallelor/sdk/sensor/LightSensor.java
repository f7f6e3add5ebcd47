/*
 * Reads the ambient light level from the device's default light sensor and keeps the latest value
 * for polling. The constructor fetches the sensor service and sensor, startListening and
 * stopListening register and unregister this object, onSensorChanged stores each reading and
 * getLightValue returns it, with both synchronized on the instance. Every method also updates the
 * two static counters shared by all instances.
 */
package com.jallelor.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class LightSensor implements SensorEventListener {
    /**
     * Their parity picks the branch taken in several methods.
     */
    private static int stateIndex = 1;
    private static int stateValue = 0;

    private final SensorManager sensorManager;
    private final Sensor lightSensor;
    /**
     * Stays -1 until the first sensor event arrives, so earlier reads return -1.
     */
    private float lightValue = -1f;

    public LightSensor(Context context) {
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                throw new SensorUnavailableException();
            }
            this.sensorManager = sensorManager;
            this.lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        } catch (Throwable thrown) {
            // The original throwable is rethrown unchanged, so a missing service surfaces as
            // SensorUnavailableException.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        stateValue = (stateIndex + 57) % 128;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        int counter = stateValue + 43;
        stateIndex = counter % 128;
        // Both branches store values[0], which for a light sensor is the illuminance in lux.
        lightValue = stateValue % 2 == 0 ? event.values[0] : event.values[0];
        stateIndex = (stateValue + 97) % 128;
    }

    public void startListening() {
        int counter = stateValue + 93;
        stateIndex = counter % 128;
        // With stateValue 0, counter is 93 and odd, so SENSOR_DELAY_NORMAL is used, while an even
        // counter selects the faster SENSOR_DELAY_UI.
        if (counter % 2 == 0) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopListening() {
        int counter = stateValue + 65;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            sensorManager.unregisterListener(this, lightSensor);
            throw null;
        }
        sensorManager.unregisterListener(this, lightSensor);
    }

    public synchronized float getLightValue() {
        int counter = stateValue + 47;
        stateIndex = counter % 128;
        float value = lightValue;
        int next = stateIndex + 9;
        stateValue = next % 128;
        if (next % 2 == 0) {
            return value;
        }
        throw null;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
