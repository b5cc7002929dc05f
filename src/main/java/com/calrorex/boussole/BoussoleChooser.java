/*
 * Lets the user browse compass parts: one gallery lists four part categories, a second lists the
 * choices for the selected category, and an OpenGL view previews the result. onCreate builds the
 * per-category adapters and resource tables in one shared order (cover, interior, needle,
 * landscape). onStart then reads the chosen resource ids from intent extras, falling back to each
 * table's first entry, and passes them to the renderer. Tapping a part opens an upgrade prompt
 * instead of applying it. Back returns to Boussole.
 */
package com.calrorex.boussole;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.calrorex.boussole.util.AiguilleAdapter;
import com.calrorex.boussole.util.CapotAdapter;
import com.calrorex.boussole.util.InterieurAdapter;
import com.calrorex.boussole.util.LandscapeAdapter;
import com.calrorex.boussole.util.ModeleAdapter;
import com.calrorex.boussole.util.PartAdapter;
import com.calrorex.boussole.util.Tools;

import java.util.ArrayList;

public class BoussoleChooser extends Activity 
{

	public Gallery mModeleChooser;
	public Gallery mPartChooser;

	/**
	 * Indexed like mPartAdapters: 0 cover, 1 interior, 2 needle, 3 landscape.
	 */
	private ArrayList<Integer[]> mIdByDatas;
	public ArrayList<Integer> mIdPointedByData;
	private ArrayList<PartAdapter> mPartAdapters = new ArrayList<PartAdapter>();
	public GLSurfaceView mGLView;
	public OpenGLRendererChooser mGLRenderer;
	
	public int mIndexModel = 0;
	
	public static Integer mAiguilleImageIds[] = {
		R.drawable.aiguille2,       // 0
		R.drawable.aiguille3
	};

	public static Integer mLandscapeImageIds[] = {
		R.drawable.background2
	};
	
	public static Integer mCapotsImageIds[] = {
		R.drawable.metal,
	};

	public static Integer mInterieurImageIds[] = {
		R.drawable.interior,       // 0
	};
	
	public static Integer mModeleImageIds[] = {
		R.drawable.capot_menu,
		R.drawable.interior_menu,
		R.drawable.aiguille_menu,
		R.drawable.background_menu
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mGLRenderer = new OpenGLRendererChooser(this);
		setContentView(R.layout.choiceboussolelayout);		

		mPartAdapters.add(new CapotAdapter(this));
		mPartAdapters.add(new InterieurAdapter(this));
		mPartAdapters.add(new AiguilleAdapter(this));
		mPartAdapters.add(new LandscapeAdapter(this));
		
		// Add all data-ressources in order to associate them with model index
		mIdByDatas = new ArrayList<Integer[]>();
		mIdByDatas.add(0,mCapotsImageIds); // order of attribution is important
		mIdByDatas.add(1,mInterieurImageIds);
		mIdByDatas.add(2,mAiguilleImageIds);
		mIdByDatas.add(3,mLandscapeImageIds);

		// Resource ids used by the compass, by model index
		mIdPointedByData = new ArrayList<Integer>();
		
		// Modele chooser
		mModeleChooser = (Gallery)findViewById(R.id.gallery_modele);
		mModeleChooser.setAdapter(new ModeleAdapter(this));
		mModeleChooser.setSelection(0);
		
		// Part chooser
		mPartChooser = (Gallery)findViewById(R.id.gallery_data);
		// The part gallery starts on the cover adapter, matching category index 0.
		mPartChooser.setAdapter(mPartAdapters.get(0));
		
		mModeleChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView parent, View v, int position, long _id)
			{
				mIndexModel = position;
				// The tapped category position is used directly as an index into mPartAdapters, so
				// both lists must keep the same order.
				mPartChooser.setAdapter(mPartAdapters.get(position));
			}
		});
		
		mPartChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long _id)
			{										
				// Every part tap shows the upgrade prompt; the choice is never passed to the
				// renderer.
				Tools.displayUpgrade(BoussoleChooser.this);
			}
		});
		
		// OpenGL view
		mGLView = (GLSurfaceView) this.findViewById(R.id.opengl_choice);
		mGLView.setRenderer(mGLRenderer);
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		Log.d("Boussole", "Start done");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mGLRenderer.stopListening();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	
		//Catch the intent in order to set the boussole id
		Intent it = this.getIntent();
		// getExtras returns null when the intent has no extras. datas.getInt then throws, the
		// catch below logs it, and the renderer resources and isTextureLoaded stay unchanged.
		Bundle datas = it.getExtras();
			
		//Set all data-ressources in order to obtain the ones used by the compass :
		try
		{
			// add(index, value) inserts rather than replaces. On a second onStart the new ids take
			// slots 0–3 and the earlier ones move to 4–7, so the reads below still get the latest
			// values.
			mIdPointedByData.add(0,datas.getInt("CAPOT_RSC_ID", mIdByDatas.get(0)[0]));
			mIdPointedByData.add(1,datas.getInt("INTERIEUR_RSC_ID", mIdByDatas.get(1)[0]));
			mIdPointedByData.add(2,datas.getInt("AIGUILLE_RSC_ID", mIdByDatas.get(2)[0]));
			mIdPointedByData.add(3,datas.getInt("LANDSCAPE_RSC_ID", mIdByDatas.get(3)[0]));
			
			mGLRenderer.mRessourceCapot = mIdPointedByData.get(0);
			mGLRenderer.mRessourceInterieur = mIdPointedByData.get(1);
			mGLRenderer.mRessourceAiguille = mIdPointedByData.get(2);
			mGLRenderer.mRessourceLandscape = mIdPointedByData.get(3);
			// The flag is set only after all four resource ids have been assigned.
			mGLRenderer.isTextureLoaded = true;

			//Set view for the selected capot
			int current = 0;
			// Selects the gallery position whose cover id matches the renderer's. With the single
			// cover entry, only position 0 can match.
			for (int id : mCapotsImageIds)
			{
				if (mGLRenderer.mRessourceCapot == id) {
					mPartChooser.setSelection(current);
				}
				current++;
			}
		}
		catch(Exception e)
		{
			Log.e("Boussole", "not launched by intent");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	  if (keyCode==KeyEvent.KEYCODE_BACK){
		// Back opens the main compass and finishes this screen; returning true skips the default
		// back handling.
		Intent it = new Intent(this, Boussole.class);
		startActivity(it);
		finish();
	  }
	  return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
