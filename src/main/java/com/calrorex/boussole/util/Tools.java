package com.calrorex.boussole.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calrorex.boussole.Boussole;
import com.calrorex.boussole.BoussoleChooser;
import com.calrorex.boussole.R;

/**
 * Dialogs and screens that Boussole and BoussoleChooser open
 */
public class Tools
{
	/**
	 * Show how to calibrate the compass
	 */
	public static void displayCalibration(Activity activity)
	{
		new AlertDialog.Builder(activity).setTitle(R.string.calibration).setMessage(R.string.calibration_help)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Open the compass chooser on the parts that Boussole is skinned with, in place of Boussole
	 */
	public static void displayConfiguration(Boussole boussole)
	{
		boussole.stop();
		Intent intent = new Intent(boussole, BoussoleChooser.class);
		for (ObjectType3D part : ObjectType3D.values())
		{
			intent.putExtra(part + "_RSC_ID", boussole.mGLRenderer.mResources[part.ordinal()]);
		}
		boussole.startActivity(intent);
		boussole.finish();
	}

	/**
	 * Tell that changing the compass parts needs the pro version, and offer its store page
	 */
	public static void displayUpgrade(final Activity activity)
	{
		new AlertDialog.Builder(activity).setMessage(R.string.upgrade)
				.setPositiveButton(R.string.upgrade_yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// A failed launch, when no app handles market URIs, is swallowed.
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://search?q=pname:com.calrorex.boussolepro")));
						} catch (Exception e) {
						}
					}
				})
				.setNegativeButton(R.string.upgrade_no, null).show();
	}
}
