package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass parts that can be chosen: case, dial, needle and background
 */
public class ModeleAdapter extends PartAdapter
{
	public ModeleAdapter(Context context)
	{
		super(context, BoussoleChooser.mModeleImageIds);
	}
}
