/*
 * Serves a fixed array of drawable ids to a list widget: the count is the array length, the item
 * is the id at the position, the item id is the position itself, and each view is an ImageView
 * showing that drawable.
 */
package com.calrorex.boussole.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Gallery adapter over a list of drawables, each shown as an image
 */
public class PartAdapter extends BaseAdapter
{
	private Context mContext;

	/**
	 * Drawables shown, in order
	 */
	private Integer[] mImageIds;

	public PartAdapter(Context context, Integer[] imageIds)
	{
		mContext = context;
		mImageIds = imageIds;
	}

	@Override
	public int getCount()
	{
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mImageIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is reused only when it is an ImageView; any other kind is dropped and a
		// new ImageView is made.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		image.setImageResource(mImageIds[position]);
		return image;
	}
}
