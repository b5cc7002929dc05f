package com.calrorex.boussole;

import android.widget.TextView;

/**
 * Shows the heading in degrees in a TextView, from any thread
 */
public class HeadingDisplayer
{
	/**
	 * View that shows the heading
	 */
	private TextView mView;

	public HeadingDisplayer(TextView view)
	{
		mView = view;
	}

	/**
	 * Post the heading to the view, e.g. "123°"
	 */
	public void displayHeading(final int heading)
	{
		mView.post(new Runnable()
		{
			@Override
			public void run()
			{
				mView.setText(heading + "°");
			}
		});
	}
}
