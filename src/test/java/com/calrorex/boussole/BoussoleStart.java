package com.calrorex.boussole;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calrorex.boussole.util.ObjectType3D;

/**
 * The start: launches Boussole under Robolectric, its host here, hands it the orientation given as
 * -Dorientation=yaw,pitch,roll in degrees, plays about a second of the GL thread with the GL
 * stand-in and prints what the screen then shows. Left out of the plain test run:
 * mvn test -Dtest=BoussoleStart -Dorientation=123,10,-5
 */
@RunWith(RobolectricTestRunner.class)
public class BoussoleStart
{
	@Test
	public void start()
	{
		Boussole boussole = Robolectric.buildActivity(Boussole.class).setup().get();
		String[] angles = System.getProperty("orientation", "0,0,0").split(",");
		Host host = new Host(boussole.mGLRenderer);
		Host.orient(Float.parseFloat(angles[0]), Float.parseFloat(angles[1]), Float.parseFloat(angles[2]));
		host.frames(1000);
		System.out.println("Heading: " + boussole.mHeadingTextView.getText());
		for (Map.Entry<ObjectType3D, Float> turn : host.turns().entrySet())
		{
			System.out.println(turn.getKey() + " turned by " + Math.round(turn.getValue()) + "°");
		}
	}
}
