/*
 * Drives the Boussole activity under Robolectric through its views, keys, preferences and
 * lifecycle, and checks what it shows, what it starts and what the renderer draws. Host feeds
 * orientation readings to the sensor listeners and plays GL frames on the activity's renderer, so
 * the heading text and each part's turn come from the same path as on a device. Frames are 20 ms
 * apart, so host.frames(1000) is 50 frames.
 */
package com.calrorex.boussole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.calrorex.boussole.util.MySmoothTouchListener;
import com.calrorex.boussole.util.ObjectType3D;

@RunWith(RobolectricTestRunner.class)
public class BoussoleTest
{
	private static Boussole launch()
	{
		return Robolectric.buildActivity(Boussole.class).setup().get();
	}

	private static String text(TextView view)
	{
		return view.getText().toString();
	}

	private static void assertIcon(int expected, ImageView view)
	{
		// Two drawables loaded from the same resource share one ConstantState, so comparing these
		// tells which icon the view shows.
		assertSame(view.getContext().getDrawable(expected).getConstantState(), view.getDrawable().getConstantState());
	}

	@Test
	public void launchesOnItsMainScreen()
	{
		Boussole boussole = launch();
		Typeface font = Typeface.createFromAsset(boussole.getAssets(), "Lcdd.ttf");
		assertEquals(Typeface.create(font, Typeface.BOLD), boussole.mHeadingTextView.getTypeface());
		assertFalse(boussole.mSlidingDrawer.isOpened());
		assertTrue(((ViewFlipper) boussole.findViewById(R.id.pub)).isFlipping());
	}

	@Test
	public void headingTextFollowsTheSensor()
	{
		Boussole boussole = launch();
		Host host = new Host(boussole.mGLRenderer);
		Host.orient(123, 0, 0);
		// Fifty frames let the smoothed angle settle and run well past the 500 ms the heading text
		// waits between refreshes.
		host.frames(1000);
		assertEquals("123°", text(boussole.mHeadingTextView));
		Host.orient(250, 0, 0);
		host.frames(1000);
		assertEquals("250°", text(boussole.mHeadingTextView));
	}

	@Test
	public void sensorsStopWithTheScreenAndStartAgain()
	{
		ActivityController<Boussole> controller = Robolectric.buildActivity(Boussole.class).setup();
		// One sensor listener while resumed, none after pause and stop, and one again after
		// restart and resume.
		assertEquals(1, Host.listeners());
		controller.pause().stop();
		assertEquals(0, Host.listeners());
		controller.restart().resume();
		assertEquals(1, Host.listeners());
	}

	@Test
	public void dialTurnsInHeadingModeAndNeedleInNorthMode()
	{
		Boussole boussole = launch();
		Host host = new Host(boussole.mGLRenderer);
		Host.orient(90, 0, 0);
		host.frames(500);
		assertEquals(4, host.turns().size());
		// In heading mode the dial is turned by the negated yaw and the needle stays at 0, so a
		// yaw of 90 gives -90 for INTERIEUR.
		assertEquals(-90f, host.turns().get(ObjectType3D.INTERIEUR), 0.01f);
		assertEquals(0f, host.turns().get(ObjectType3D.AIGUILLE), 0f);
		// conf1 switches to north mode, where the two turns swap: the dial stays at 0 and the
		// needle takes -90.
		boussole.findViewById(R.id.conf1).performClick();
		host.frames(100);
		assertEquals(0f, host.turns().get(ObjectType3D.INTERIEUR), 0f);
		assertEquals(-90f, host.turns().get(ObjectType3D.AIGUILLE), 0.01f);
	}

	@Test
	public void modePreferencePicksTheDrawing()
	{
		// For modes 0, 1 and 2: whether the case is drawn, and whether the compass tilts by the pitch
		boolean[][] drawn = {{true, false}, {false, true}, {true, true}};
		for (int mode = 0; mode < 3; mode++)
		{
			// Each pass stores the mode before a new launch; the expected rows line up with
			// ModeBoussole in ordinal order.
			RuntimeEnvironment.getApplication().getSharedPreferences("Boussole", 0).edit().putInt("mode", mode).commit();
			Host host = new Host(launch().mGLRenderer);
			Host.orient(0, 30, 0);
			host.frames(500);
			boolean tilt = false;
			for (Object[] call : host.lastFrame())
			{
				// Recorded calls are the name followed by the arguments, so for glRotatef index 1
				// is the angle and index 2 the x axis; a 30 degree turn about x is the pitch tilt.
				tilt |= call[0].equals("glRotatef") && call[2].equals(1f) && Math.abs((Float) call[1] - 30) < 0.01;
			}
			assertEquals(drawn[mode][0], host.turns().containsKey(ObjectType3D.CAPOT));
			assertEquals(drawn[mode][1], tilt);
		}
	}

	@Test
	public void northOrHeadingIsSavedForTheNextStart()
	{
		Boussole boussole = launch();
		assertFalse(boussole.mGLRenderer.getLeadingNorth());
		boussole.findViewById(R.id.conf1).performClick();
		// Switching to north stores 0 under DIRECTION and a fresh launch starts in north mode;
		// switching back stores 1 and the next launch starts in heading mode.
		assertEquals(0, boussole.mPreferences.getInt("DIRECTION", -1));
		assertTrue(launch().mGLRenderer.getLeadingNorth());
		boussole.findViewById(R.id.conf1).performClick();
		assertEquals(1, boussole.mPreferences.getInt("DIRECTION", -1));
		assertFalse(launch().mGLRenderer.getLeadingNorth());
	}

	@Test
	public void lockHoldsTheCompassAndHeading()
	{
		Boussole boussole = launch();
		ImageView lock = (ImageView) boussole.findViewById(R.id.conf3);
		assertIcon(R.drawable.lock, lock);
		Host host = new Host(boussole.mGLRenderer);
		Host.orient(123, 0, 0);
		host.frames(1000);
		// Locking swaps the icon to unlock; while locked the renderer skips the angle update, so
		// the 250 reading leaves both the text and the dial at 123.
		lock.performClick();
		assertIcon(R.drawable.unlock, lock);
		Host.orient(250, 0, 0);
		host.frames(1000);
		assertEquals("123°", text(boussole.mHeadingTextView));
		assertEquals(-123f, host.turns().get(ObjectType3D.INTERIEUR), 0.01f);
		lock.performClick();
		assertIcon(R.drawable.lock, lock);
		// Unlocking lets the next frames catch up to the 250 reading.
		host.frames(1000);
		assertEquals("250°", text(boussole.mHeadingTextView));
		assertEquals(-250f, host.turns().get(ObjectType3D.INTERIEUR), 0.01f);
	}

	@Test
	public void dragShowsTheWantedHeadingAndTurnsTheCase()
	{
		Boussole boussole = launch();
		Host host = new Host(boussole.mGLRenderer);
		assertEquals(View.INVISIBLE, boussole.mWantedTextView.getVisibility());
		// A press at the right edge, halfway down: x minus half the width is half the width and
		// half the height minus y is 0, so atan2 gives 90 degrees.
		boussole.mGLView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				boussole.mGLView.getWidth(), boussole.mGLView.getHeight() / 2f, 0));
		assertEquals(View.VISIBLE, boussole.mWantedTextView.getVisibility());
		assertEquals("90°", text(boussole.mWantedTextView));
		host.frames(100);
		// The case is drawn turned by the negated wanted heading, so 90 becomes -90.
		assertEquals(-90f, host.turns().get(ObjectType3D.CAPOT), 0f);
	}

	@Test
	public void touchAngleIsClockwiseFromTheTop()
	{
		Boussole boussole = launch();
		MySmoothTouchListener listener = new MySmoothTouchListener(boussole.mGLRenderer, boussole.mWantedTextView);
		View view = new View(boussole);
		view.layout(0, 0, 200, 200);
		// The top, right, bottom and left midpoints of a 200 by 200 view give 0, 90, 180 and 270;
		// atan2 returns -90 for the left one, and (-90 + 360) % 360 is 270.
		float[][] sides = {{100, 0}, {200, 100}, {100, 200}, {0, 100}};
		for (int i = 0; i < sides.length; i++)
		{
			assertTrue(listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, sides[i][0], sides[i][1], 0)));
			assertEquals(i * 90 + "°", text(boussole.mWantedTextView));
		}
	}

	@Test
	public void menuKeyTogglesTheDrawerAndBackClosesItThenFinishes()
	{
		Boussole boussole = launch();
		boussole.openOptionsMenu();
		// The drawer animates, so the clock is moved on a second before it is checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(boussole.mSlidingDrawer.isOpened());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back closes the open drawer and keeps the activity; only a second back, with
		// the drawer closed, finishes it.
		boussole.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(boussole.mSlidingDrawer.isOpened());
		assertFalse(boussole.isFinishing());
		boussole.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(boussole.isFinishing());
	}

	@Test
	public void reloadRestartsWithItsOwnIntentUnanimated()
	{
		Boussole boussole = launch();
		boussole.reload();
		assertTrue(boussole.isFinishing());
		Intent restart = shadowOf(boussole).getNextStartedActivity();
		assertSame(boussole.getIntent(), restart);
		// The restart reuses the same Intent object, carries FLAG_ACTIVITY_NO_ANIMATION and has no
		// enter transition.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, restart.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
		assertEquals(0, shadowOf(boussole).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void calibrationShowsItsHelp()
	{
		Boussole boussole = launch();
		boussole.findViewById(R.id.conf2).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(boussole.getString(R.string.calibration_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void chooseCompassOpensTheChooserOnTheCurrentParts()
	{
		Boussole boussole = launch();
		// conf4 finishes Boussole and starts the chooser with one extra per part, keyed by the
		// part name plus _RSC_ID and holding that part's drawable.
		boussole.findViewById(R.id.conf4).performClick();
		Intent chooser = shadowOf(boussole).getNextStartedActivity();
		assertEquals(BoussoleChooser.class.getName(), chooser.getComponent().getClassName());
		assertEquals(R.drawable.metal, chooser.getIntExtra("CAPOT_RSC_ID", 0));
		assertEquals(R.drawable.interior, chooser.getIntExtra("INTERIEUR_RSC_ID", 0));
		assertEquals(R.drawable.aiguille3, chooser.getIntExtra("AIGUILLE_RSC_ID", 0));
		assertEquals(R.drawable.background2, chooser.getIntExtra("LANDSCAPE_RSC_ID", 0));
		assertTrue(boussole.isFinishing());
	}

	@Test
	public void eachBannerOpensItsStorePage()
	{
		Boussole boussole = launch();
		// Banners and store package suffixes pair by index.
		int[] banners = {R.id.pub_podo, R.id.pub_trad, R.id.pub_gpsinfos, R.id.pub_altimetre, R.id.pub_speedo,
				R.id.pub_hiking, R.id.pub_phone, R.id.pub_findcar, R.id.pub_compass, R.id.pub_poi};
		String[] apps = {"podometre", "autonomous.translator", "gpsstats", "altimeter", "speedometer",
				"augmented", "locateme", "retrouvervoiture", "boussolepro", "poi"};
		for (int i = 0; i < banners.length; i++)
		{
			boussole.findViewById(banners[i]).performClick();
			Intent store = shadowOf(boussole).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://search?q=pname:com.calrorex." + apps[i], store.getDataString());
		}
		// With activity resolution checked, nothing handles market URIs, so the tap must start
		// nothing and leave Boussole open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		boussole.findViewById(R.id.pub_poi).performClick();
		assertNull(shadowOf(boussole).getNextStartedActivity());
		assertFalse(boussole.isFinishing());
	}
}
