/*
 * Gallery adapter over BoussoleChooser.mAiguilleImageIds, the needles; PartAdapter shows each
 * drawable as an image, in order.
 */
package com.calrorex.boussole.util;

import android.content.Context;

import com.calrorex.boussole.BoussoleChooser;

/**
 * Gallery of the compass needles
 */
public class AiguilleAdapter extends PartAdapter
{
	public AiguilleAdapter(Context context)
	{
		super(context, BoussoleChooser.mAiguilleImageIds);
	}
}
