package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass dials
 */
public class PartAdapter2 extends PartAdapter
{
	public PartAdapter2(Context context)
	{
		super(context, BoussoleChooser.mInterieurImageIds);
	}
}
