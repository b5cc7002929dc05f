package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass needles
 */
public class PartAdapter3 extends PartAdapter
{
	public PartAdapter3(Context context)
	{
		super(context, BoussoleChooser.mAiguilleImageIds);
	}
}
