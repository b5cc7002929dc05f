package com.calrorex.boussole;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.widget.TextView;

import com.calrorex.boussole.util.ModeBoussole;
import com.calrorex.boussole.util.ObjectType3D;

/**
 * Draws the compass, each part a textured square turned by the smoothed sensor angles
 * @see GLSurfaceView.Renderer
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Context that gives the textures and the sensors
	 */
	private Context mContext;

	/**
	 * Smoothed sensor angles, built with the heading view when one is given, else when the surface
	 * is created
	 */
	private AngleSmoother mAngleSmoother;

	/**
	 * Drawable that skins each part, by ObjectType3D ordinal, 0 for none
	 */
	public int[] mResources = new int[ObjectType3D.values().length];

	/**
	 * GL texture of each part, by ObjectType3D ordinal, 0 until loaded
	 */
	int[] mTextures = new int[ObjectType3D.values().length];

	/**
	 * True when the needle points north, false when the dial turns to show the heading at the top
	 */
	private boolean mLeadingNorth = false;

	/**
	 * While locked the angles are not updated
	 */
	private boolean mLocked = false;

	private ModeBoussole mMode = ModeBoussole.MODE_OLD;

	/**
	 * Heading chosen by touch, in degrees clockwise, that turns the case
	 */
	private float mWantedHeading = 0;

	/**
	 * Corners of the square that each part is drawn on, and their texture coordinates
	 */
	private FloatBuffer mVertices = buffer(new float[] {-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
	private FloatBuffer mTexCoords = buffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});

	public OpenGLRenderer(Context context)
	{
		mContext = context;
	}

	private static FloatBuffer buffer(float[] values)
	{
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void setLeadingNorth(boolean leadingNorth)
	{
		mLeadingNorth = leadingNorth;
	}

	public boolean getLeadingNorth()
	{
		return mLeadingNorth;
	}

	public void setLock(boolean locked)
	{
		mLocked = locked;
	}

	public void setMode(ModeBoussole mode)
	{
		mMode = mode;
	}

	public void setWantedHeading(float wantedHeading)
	{
		mWantedHeading = wantedHeading;
	}

	/**
	 * The frames refresh the heading in this view
	 */
	public void setHeadingView(TextView headingView)
	{
		mAngleSmoother = new AngleSmoother(mContext, headingView);
	}

	/**
	 * Stop the sensors of the smoother, if one was built
	 */
	public void stopListening()
	{
		if (mAngleSmoother != null)
		{
			mAngleSmoother.stopListening();
		}
	}

	/**
	 * Skin a part with a drawable; it becomes a texture when the surface is created
	 */
	public void postloadGLTexture(ObjectType3D part, int resource)
	{
		mResources[part.ordinal()] = resource;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if (mAngleSmoother == null)
		{
			mAngleSmoother = new AngleSmoother(mContext);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
		for (int i = 0; i < mResources.length; i++)
		{
			mTextures[i] = 0;
			if (mResources[i] != 0)
			{
				gl.glGenTextures(1, mTextures, i);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextures[i]);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mResources[i]);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				bitmap.recycle();
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45f, (float) width / height, 1f, 10f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		if (!mLocked)
		{
			mAngleSmoother.updateAngle();
		}
		mAngleSmoother.updateOrientationValue();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		// At this depth the square fills the height of the 45 degree view.
		gl.glTranslatef(0f, 0f, -2.4f);
		drawPart(gl, ObjectType3D.LANDSCAPE, 0f, 1f);
		if (mMode != ModeBoussole.MODE_OLD)
		{
			gl.glRotatef(mAngleSmoother.getAngleY(), 1f, 0f, 0f);
			gl.glRotatef(mAngleSmoother.getAngleZ(), 0f, 1f, 0f);
		}
		if (mMode != ModeBoussole.MODE_NEW)
		{
			drawPart(gl, ObjectType3D.CAPOT, -mWantedHeading, 0.55f);
		}
		float yaw = -mAngleSmoother.getAngleX();
		drawPart(gl, ObjectType3D.INTERIEUR, mLeadingNorth ? 0f : yaw, 0.45f);
		drawPart(gl, ObjectType3D.AIGUILLE, mLeadingNorth ? yaw : 0f, 0.45f);
	}

	/**
	 * Draw a part turned about the view axis by turn degrees, if its texture is loaded
	 */
	private void drawPart(GL10 gl, ObjectType3D part, float turn, float size)
	{
		int texture = mTextures[part.ordinal()];
		if (texture != 0)
		{
			gl.glPushMatrix();
			gl.glRotatef(turn, 0f, 0f, 1f);
			gl.glScalef(size, size, 1f);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glPopMatrix();
		}
	}
}
