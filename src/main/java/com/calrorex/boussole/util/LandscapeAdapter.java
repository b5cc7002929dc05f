/*
 * Gallery adapter over BoussoleChooser.mLandscapeImageIds, the backgrounds; PartAdapter shows each
 * drawable as an image, in order.
 */
package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass backgrounds
 */
public class LandscapeAdapter extends PartAdapter
{
	public LandscapeAdapter(Context context)
	{
		super(context, BoussoleChooser.mLandscapeImageIds);
	}
}
