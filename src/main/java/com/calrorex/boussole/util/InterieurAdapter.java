/*
 * Gallery adapter over BoussoleChooser.mInterieurImageIds, the dials; PartAdapter shows each
 * drawable as an image, in order.
 */
package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass dials
 */
public class InterieurAdapter extends PartAdapter
{
	public InterieurAdapter(Context context)
	{
		super(context, BoussoleChooser.mInterieurImageIds);
	}
}
