/*
 * Gallery adapter over BoussoleChooser.mCapotsImageIds, the cases; PartAdapter shows each drawable
 * as an image, in order.
 */
package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass cases
 */
public class CapotAdapter extends PartAdapter
{
	public CapotAdapter(Context context)
	{
		super(context, BoussoleChooser.mCapotsImageIds);
	}
}
