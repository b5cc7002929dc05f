package com.calrorex.boussole;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.calrorex.boussole.util.ModeBoussole;
import com.calrorex.boussole.util.ObjectType3D;

/**
 * Renderer of the compass chooser's preview: the compass of OpenGLRenderer in MODE_NEW_CAPOT,
 * skinned with the four chosen resources
 */
public class OpenGLRendererChooser extends OpenGLRenderer
{
	public int mRessourceCapot;
	public int mRessourceInterieur;
	public int mRessourceAiguille;
	public int mRessourceLandscape;

	/**
	 * Set once the four resources are given; no part is drawn before
	 */
	public boolean isTextureLoaded = false;

	public OpenGLRendererChooser(BoussoleChooser chooser)
	{
		super(chooser);
		setMode(ModeBoussole.MODE_NEW_CAPOT);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if (isTextureLoaded)
		{
			postloadGLTexture(ObjectType3D.CAPOT, mRessourceCapot);
			postloadGLTexture(ObjectType3D.INTERIEUR, mRessourceInterieur);
			postloadGLTexture(ObjectType3D.AIGUILLE, mRessourceAiguille);
			postloadGLTexture(ObjectType3D.LANDSCAPE, mRessourceLandscape);
		}
		super.onSurfaceCreated(gl, config);
	}
}
