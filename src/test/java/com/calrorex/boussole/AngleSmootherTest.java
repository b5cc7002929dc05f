/*
 * Checks AngleSmoother on its own, fed readings through Host.orient and updated as frames would
 * be, 20 ms of main looper time apart: a heading turn across north goes the short way,
 * out-of-range pitch and roll are dropped, and the heading text refreshes at most every 500 ms.
 */
package com.calrorex.boussole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AngleSmootherTest
{
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Update the angles after 20 ms, as a frame does, the given number of times
	 */
	private static void frames(AngleSmoother smoother, int count)
	{
		for (int i = 0; i < count; i++)
		{
			// Moving the clock first puts each update 20 ms after the last one.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			smoother.updateAngle();
		}
	}

	@Test
	public void aTurnAcrossNorthGoesTheShortWay()
	{
		AngleSmoother smoother = new AngleSmoother(mActivity);
		Host.orient(350, 0, 0);
		frames(smoother, 25);
		assertEquals(350f, smoother.getAngleX(), 0.01f);
		Host.orient(10, 0, 0);
		// Going from 350 to 10, the angle must climb past 360 to 370 and never fall below 350,
		// rather than turn back 340 degrees.
		for (int i = 0; i < 25 && smoother.getAngleX() < 369.99f; i++)
		{
			frames(smoother, 1);
			assertTrue(smoother.getAngleX() >= 349.99f);
		}
		assertEquals(370f, smoother.getAngleX(), 0.01f);
	}

	@Test
	public void pitchOrRollOf90OrMoreIsIgnored()
	{
		AngleSmoother smoother = new AngleSmoother(mActivity);
		Host.orient(0, 30, -20);
		frames(smoother, 25);
		Host.orient(0, -95, 90);
		// Pitch -95 and roll 90 are both out of range, so the settled 30 and -20 must hold.
		frames(smoother, 25);
		assertEquals(30f, smoother.getAngleY(), 0.01f);
		assertEquals(-20f, smoother.getAngleZ(), 0.01f);
	}

	@Test
	public void headingTextIsRefreshedOnlyOnce500msHavePassed()
	{
		TextView heading = new TextView(mActivity);
		mActivity.setContentView(heading);
		AngleSmoother smoother = new AngleSmoother(mActivity, heading);
		// After 480 ms nothing is shown; 20 ms more refreshes the text, then the next 480 ms do not.
		String[] shown = {"", "77°", "77°", "88°"};
		for (int i = 0; i < shown.length; i++)
		{
			Host.orient(i < 2 ? 77 : 88, 0, 0);
			// Even steps play 24 frames and odd steps one; the reading stays 77 through step 1,
			// turns to 88 at step 2, and shows only at step 3.
			for (int t = 0; t < (i % 2 == 0 ? 24 : 1); t++)
			{
				frames(smoother, 1);
				smoother.updateOrientationValue();
			}
			// Runs what was posted to the main thread, so the text is read after any pending
			// update.
			ShadowLooper.idleMainLooper();
			assertEquals(shown[i], heading.getText().toString());
		}
	}
}
