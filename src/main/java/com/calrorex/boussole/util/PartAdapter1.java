package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass cases
 */
public class PartAdapter1 extends PartAdapter
{
	public PartAdapter1(Context context)
	{
		super(context, BoussoleChooser.mCapotsImageIds);
	}
}
