package com.calrorex.boussole.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrorex.boussole.OpenGLRenderer;

/**
 * Sets the wanted heading from a finger on the compass view: the angle of the finger round the
 * view's centre, clockwise from the top
 */
public class MySmoothTouchListener implements View.OnTouchListener
{
	/**
	 * Renderer that turns the case to the wanted heading
	 */
	private OpenGLRenderer mRenderer;

	/**
	 * View that shows the wanted heading
	 */
	private TextView mWantedView;

	public MySmoothTouchListener(OpenGLRenderer renderer, TextView wantedView)
	{
		mRenderer = renderer;
		mWantedView = wantedView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
		{
			double angle = Math.toDegrees(Math.atan2(event.getX() - v.getWidth() / 2f, v.getHeight() / 2f - event.getY()));
			int heading = ((int) Math.round(angle) + 360) % 360;
			mRenderer.setWantedHeading(heading);
			mWantedView.setText(heading + "°");
			mWantedView.setVisibility(View.VISIBLE);
		}
		return true;
	}
}
