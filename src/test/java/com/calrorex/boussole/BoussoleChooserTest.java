/*
 * Launches BoussoleChooser under Robolectric, with or without the four part extras that Boussole
 * sends, and checks the preview renderer, the galleries, the upgrade prompt, the sensor lifecycle
 * and the back key. Host creates the preview's GL surface and plays its frames, 20 ms apart.
 */
package com.calrorex.boussole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BoussoleChooserTest
{
	/**
	 * Listed in ObjectType3D order (CAPOT, INTERIEUR, AIGUILLE, LANDSCAPE), so the array compares
	 * directly with mResources, which is indexed by ordinal.
	 */
	private static final int[] PARTS = {R.drawable.metal, R.drawable.interior, R.drawable.aiguille2, R.drawable.background2};

	private static BoussoleChooser launch(boolean withParts)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoussoleChooser.class);
		if (withParts)
		{
			// Keys are the part name followed by _RSC_ID, as Tools.displayConfiguration writes
			// them.
			intent.putExtra("CAPOT_RSC_ID", PARTS[0]).putExtra("INTERIEUR_RSC_ID", PARTS[1])
					.putExtra("AIGUILLE_RSC_ID", PARTS[2]).putExtra("LANDSCAPE_RSC_ID", PARTS[3]);
		}
		return Robolectric.buildActivity(BoussoleChooser.class, intent).setup().get();
	}

	@Test
	public void previewDrawsTheGivenParts()
	{
		BoussoleChooser chooser = launch(true);
		OpenGLRendererChooser renderer = chooser.mGLRenderer;
		assertArrayEquals(PARTS, new int[] {renderer.mRessourceCapot, renderer.mRessourceInterieur,
				renderer.mRessourceAiguille, renderer.mRessourceLandscape});
		Host host = new Host(renderer);
		host.frames(100);
		// Creating the surface with the resources given copies each one into mResources at its
		// part's ordinal before the textures are made.
		assertArrayEquals(PARTS, renderer.mResources);
		// All four parts have a texture, so each one is drawn in the last frame.
		assertEquals(4, host.turns().size());
		assertEquals(0, chooser.mPartChooser.getSelectedItemPosition());
	}

	@Test
	public void modelShowsItsParts()
	{
		BoussoleChooser chooser = launch(true);
		// Clicking model 2 fills the part gallery with the two needle drawables.
		chooser.mModeleChooser.performItemClick(null, 2, 2);
		assertEquals(2, chooser.mPartChooser.getAdapter().getCount());
		assertEquals(R.drawable.aiguille2, chooser.mPartChooser.getAdapter().getItem(0));
		assertEquals(R.drawable.aiguille3, chooser.mPartChooser.getAdapter().getItem(1));
	}

	@Test
	public void partTapShowsTheUpgradePromptToTheProStorePage()
	{
		BoussoleChooser chooser = launch(true);
		chooser.mPartChooser.performItemClick(null, 0, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chooser.getString(R.string.upgrade), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pname:com.calrorex.boussolepro", store.getDataString());
		// The tap only prompts; the preview keeps the case it was given.
		assertEquals(R.drawable.metal, chooser.mGLRenderer.mRessourceCapot);
	}

	@Test
	public void withoutPartsItLogsAndDrawsNoPart()
	{
		BoussoleChooser chooser = launch(false);
		// Index 1 is the second message under the Boussole log tag.
		assertEquals("not launched by intent", ShadowLog.getLogsForTag("Boussole").get(1).msg);
		Host host = new Host(chooser.mGLRenderer);
		host.frames(100);
		// No frame draws any part, since drawPart skips every part whose texture is 0.
		assertTrue(host.turns().isEmpty());
	}

	@Test
	public void sensorsStopWhenTheScreenCloses()
	{
		ActivityController<BoussoleChooser> controller = Robolectric.buildActivity(BoussoleChooser.class).setup();
		// Creating the surface builds the renderer's smoother when none exists; one listener is
		// then counted, and none once the activity is destroyed.
		new Host(controller.get().mGLRenderer);
		assertEquals(1, Host.listeners());
		controller.pause().stop().destroy();
		assertEquals(0, Host.listeners());
	}

	@Test
	public void backReturnsToBoussole()
	{
		BoussoleChooser chooser = launch(true);
		// Back starts Boussole and finishes the chooser.
		chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Boussole.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(chooser.isFinishing());
	}
}
