package com.calrorex.boussole;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Inertial sensors: keeps the latest reading of the orientation sensor, in degrees
 */
public class CapteursInertiels implements SensorEventListener
{
	/**
	 * Azimuth, 0 to 360
	 */
	private double mYaw = 0;

	/**
	 * Pitch
	 */
	private double mPitch = 0;

	/**
	 * Roll
	 */
	private double mRoll = 0;

	/**
	 * SensorManager listened to
	 */
	private SensorManager mSensorManager;

	/**
	 * Register with the SensorManager for the orientation sensor
	 * @param context the context that gives the SensorManager
	 */
	public void startListeningOrientation(Context context)
	{
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stopListeningOrientation()
	{
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		mYaw = event.values[0];
		mPitch = event.values[1];
		mRoll = event.values[2];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public double getYaw()
	{
		return mYaw;
	}

	public double getPitch()
	{
		return mPitch;
	}

	public double getRoll()
	{
		return mRoll;
	}
}
