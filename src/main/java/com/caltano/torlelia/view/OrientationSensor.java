/*
 * Reads the system orientation sensor and passes its first value to an OrientationListener,
 * dropping small changes; start registers the listener and stop unregisters it.
 */
package com.caltano.torlelia.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private Context context;

    private float lastX;

    public OrientationSensor(Context context){
        this.context=context;
    }

    public void start(){
        sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager!=null){
            sensor=sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if(sensor!=null){
            sensorManager.registerListener(this,sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Relies on start having assigned sensorManager.
     */
    public void stop(){
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType()==Sensor.TYPE_ORIENTATION){
            float x=event.values[SensorManager.DATA_X];
            // Compares with the previous event, not the last reported value: lastX 10.0, then 10.6
            // and 11.5, are each within 1.0 of the value before, so no callback fires.
            if(Math.abs(x-lastX)>1.0){
                listener.onOrientationChanged(x);
            }
            lastX=x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private OrientationListener listener;
    /**
     * Must be set before large changes arrive, since onSensorChanged calls the listener without a
     * null check.
     */
    public void setOnOrientationListener(OrientationListener onOrientationListener){
            listener=onOrientationListener;
    }
    public interface OrientationListener{
        void onOrientationChanged(float x);
    }
}
