package com.calrorex.boussole;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Compute a smoothed visual transition between two angle values
 *
 */
public class AngleSmoother 
{
	/**
	 * Time of the last yaw display refresh
	 */
	private long startTime = 0;
	
	/**
	 * Current time
	 */
	private long currTime = 0;
	
	/**
	 * Time of the last sensor sample
	 */
	private long sampleTime = 0;
	
	/**
	 * Previous angle on the X axis
	 */
	private float _anglex1 = -1f;
	
	/**
	 * Current angle on the X axis
	 */
	private float _anglex2 = 0f;
	
	/**
	 * Visual smoothed angle on the X axis
	 */
	private float _anglex = 0f;
	
	/**
	 * Visual smoothed angle on the Y axis
	 */
	private float _angley = 0f;
	
	/**
	 * Visual smoothed angle on the Z axis
	 */
	private float _anglez = 0f;
	
	/**
	 * Previous angle on the Y axis
	 */
	private float _angley1 = -1f;
	
	/**
	 * Current angle on the Y axis
	 */
	private float _angley2 = 0f;
	
	/**
	 * Previous angle on the Z axis
	 */
	private float _anglez1 = -1f;
	
	/**
	 * Current angle on the Z axis
	 */
	private float _anglez2 = 0f;
	
	/**
	 * Sensors on inertial values
	 */
	private CapteursInertiels capt;

	private HeadingDisplayer mHeadingDisplayer;

	/**
	 * Constructor
	 * @param context the context used to listen to the sensors
	 */
	public AngleSmoother(Context context)
	{
		startTime = SystemClock.uptimeMillis();
		capt = new CapteursInertiels();
		capt.startListeningOrientation(context);
	}
	
	public AngleSmoother(Context context, TextView yawView)
	{
		startTime = SystemClock.uptimeMillis();
		capt = new CapteursInertiels();
		capt.startListeningOrientation(context);
		mHeadingDisplayer = new HeadingDisplayer(yawView);
	}
	
	/**
	 * Stop listening to the sensors
	 */
	public void stopListening()
	{
		capt.stopListeningOrientation();
	}

	/**
	 * Update the visual orientation of the OpenGL object
	 */
	public void updateAngle()
	{
		// currTime is also the clock updateOrientationValue checks, so the yaw text refreshes only
		// while this method keeps being called.
		currTime = SystemClock.uptimeMillis();
		// A new sensor sample is taken at most every 200 ms. On the sampling call the smoothed
		// angles stay as they are; they move only on the calls in between.
		if (currTime - sampleTime > 200)
		{
			sampleTime = currTime;
			// A target pushed past 360 by the wrap handling is brought back, so the next
			// transition starts inside 0..360.
			if (_anglex2 > 360)
				_anglex1 = _anglex2-360;
			else
				_anglex1 = _anglex2;
			_anglex2 = (float)capt.getYaw();
			// If the two angles are more than 180 apart, the smaller one gets 360 added so the
			// transition takes the short way round. Example: from 350 to 10 the target becomes
			// 370, and the next sample starts from 10.
			if ((_anglex1 +180)%360 > _anglex2)
			{
				if (_anglex1-_anglex2 > 180)
					_anglex2 = 360 + _anglex2;
			}
			else
			{
				if (_anglex2-_anglex1 > 180)
					_anglex1 = 360 + _anglex1;
			}
			if (_angley2 > 360)
				_angley1 = _angley2-360;
			else
				_angley1 = _angley2;
			// Pitch and roll readings of 90 or more in magnitude are ignored, and the previous
			// target is kept.
			if (Math.abs((float)capt.getPitch()) < 90)
				_angley2 = (float)capt.getPitch();
			if ((_angley1 +180)%360 > _angley2)
			{
				if (_angley1-_angley2 > 180)
					_angley2 = 360 + _angley2;
			}
			else
			{
				if (_angley2-_angley1 > 180)
					_angley1 = 360 + _angley1;
			}
			if (_anglez2 > 360)
				_anglez1 = _anglez2-360;
			else
				_anglez1 = _anglez2;
			if(Math.abs((float)capt.getRoll()) < 90)
				_anglez2 = (float)capt.getRoll();
			if ((_anglez1 +180)%360 > _anglez2)
			{
				if (_anglez1-_anglez2 > 180)
					_anglez2 = 360 + _anglez2;
			}
			else
			{
				if (_anglez2-_anglez1 > 180)
					_anglez1 = 360 + _anglez1;
			}
		}
		else
		{
			// pc goes from 0 to 1 over the 200 ms window. The sine eases the motion out: at 100 ms
			// pc is 0.5, giving sin(0.785), about 0.71 of the way.
			float pc = (currTime-sampleTime)/200.f;
			pc = (float)Math.sin(1.57f * pc);
			_anglex = _anglex1 + ((_anglex2-_anglex1)*pc);
			_angley = _angley1 + ((_angley2-_angley1)*pc);
			_anglez = _anglez1 + ((_anglez2-_anglez1)*pc);
		}
	}
	
	/**
	 * Update the display of yaw
	 */
	public void updateOrientationValue()
	{
		if((currTime - startTime) >= 500)
		{
			if (null != mHeadingDisplayer)
			{
				mHeadingDisplayer.displayHeading((int)capt.getYaw());
			}
			startTime = SystemClock.uptimeMillis();
		}
	}

	/**
	 * Update the display of yaw, then sleep millisec ms
	 */
	public void updateOrientationValueWithSleep(long millisec)
	{
		if((currTime - startTime) >= 500)
		{
			if (null != mHeadingDisplayer)
			{
				mHeadingDisplayer.displayHeading((int)capt.getYaw());
			}
			startTime = SystemClock.uptimeMillis();
		}
		try {
		    // An interrupt only ends the sleep early.
		    Thread.sleep(millisec);
		} catch (InterruptedException e) {
		}
	}

	
	public float getAngleX()
	{
		return _anglex;
	}
	
	public float getAngleY()
	{
		return _angley;
	}
	
	public float getAngleZ()
	{
		return _anglez;
	}

	public float getRawAngleY()
	{
		return (float) capt.getPitch();
	}

	public float getRawAngleZ()
	{
		return (float) capt.getRoll();
	}

}
