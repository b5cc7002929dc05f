package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass backgrounds
 */
public class PartAdapter4 extends PartAdapter
{
	public PartAdapter4(Context context)
	{
		super(context, BoussoleChooser.mLandscapeImageIds);
	}
}
