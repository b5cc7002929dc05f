package com.calrorex.boussole;

import static org.robolectric.Shadows.shadowOf;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import com.calrorex.boussole.util.ObjectType3D;

/**
 * The host's part for the tests and the start: the orientation sensor through Robolectric's sensor
 * manager, and the GL thread played on a renderer with the GL stand-in
 */
public class Host
{
	private final GL10StandIn mGL = new GL10StandIn();
	private final OpenGLRenderer mRenderer;

	/**
	 * Create and size the surface, as the GL thread does first
	 */
	public Host(OpenGLRenderer renderer)
	{
		mRenderer = renderer;
		renderer.onSurfaceCreated(mGL.mGL, null);
		renderer.onSurfaceChanged(mGL.mGL, 480, 800);
	}

	/**
	 * Send an orientation reading in degrees
	 */
	public static void orient(float yaw, float pitch, float roll)
	{
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[] {yaw, pitch, roll}).build());
	}

	/**
	 * The number of listeners on the sensors
	 */
	public static int listeners()
	{
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getListeners().size();
	}

	/**
	 * Draw a frame every 20 ms for ms while the clock advances, then run what the frames posted
	 */
	public void frames(long ms)
	{
		for (long t = 0; t < ms; t += 20)
		{
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			mRenderer.onDrawFrame(mGL.mGL);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The calls of the last frame, from its glClear on
	 */
	public List<Object[]> lastFrame()
	{
		int start = mGL.mCalls.size() - 1;
		while (!mGL.mCalls.get(start)[0].equals("glClear"))
		{
			start--;
		}
		return mGL.mCalls.subList(start, mGL.mCalls.size());
	}

	/**
	 * The turn about the view axis of each part drawn in the last frame
	 */
	public Map<ObjectType3D, Float> turns()
	{
		Map<ObjectType3D, Float> turns = new EnumMap<ObjectType3D, Float>(ObjectType3D.class);
		Object texture = null;
		Float turn = null;
		for (Object[] call : lastFrame())
		{
			if (call[0].equals("glRotatef") && call[4].equals(1f))
			{
				turn = (Float) call[1];
			}
			else if (call[0].equals("glBindTexture"))
			{
				texture = call[2];
			}
			else if (call[0].equals("glDrawArrays"))
			{
				for (ObjectType3D part : ObjectType3D.values())
				{
					if (texture.equals(mRenderer.mTextures[part.ordinal()]))
					{
						turns.put(part, turn);
					}
				}
			}
		}
		return turns;
	}
}
