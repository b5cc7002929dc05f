/*
 * Hosts the 3D compass screen: the renderer is built once in onCreate, and each onStart inflates
 * the layout and binds the config buttons, heading text views, touch handling and store-link
 * panels to it. The heading-follow choice is read from activity-private preferences and written
 * back on each toggle and in onStop. onPause and onResume are forwarded to the GL view. The menu
 * key toggles the sliding drawer, and the back key closes the drawer first and only finishes the
 * activity when the drawer is already closed.
 */
package com.calrorex.boussole;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrorex.boussole.util.ModeBoussole;
import com.calrorex.boussole.util.MySmoothTouchListener;
import com.calrorex.boussole.util.ObjectType3D;
import com.calrorex.boussole.util.Tools;

/**
 * Main class for the Compass application
 * @see Activity
 */
public class Boussole extends Activity 
{
	/**
	 * Preferences of the Compass application
	 */
	public SharedPreferences mPreferences;
	
	/**
	 * View
	 */
	public GLSurfaceView mGLView;
	
	/**
	 * Renderer of the Compass application
	 */
	public OpenGLRenderer mGLRenderer;
	
	/**
	 * Name of the Compass application's mode
	 */
	public static final String MODE_BOUSSOLE = "mode";
	
	/**
	 * Sliding drawer bar
	 */
	public SlidingDrawer mSlidingDrawer;
	private ImageView mModeFollowConfView;
	private ImageView mCalibrationConfView;
	private ImageView mChooseBoussoleConfView;
	private ImageView mLockConfView;
	
	private LinearLayout pubPodo;
	private LinearLayout pubTraduction;
	private LinearLayout pubGPS;
	
	private LinearLayout pubSpeedo;
	private LinearLayout pubAlti;
	private LinearLayout pubPhone;
	
	private LinearLayout pubFindCar;
	private LinearLayout pubCompassPro;
	private LinearLayout pubHiking;
	
	private LinearLayout pubPOI;
	private LinearLayout pubCalculMental;
	public TextView mHeadingTextView;
	private static final int DEFAULT_DIRECTION = 1;

	private static final int DEFAULT_ORIENTATION = 1;
	private static final int DEFAULT_OFFSET = 0;
	

	private static final String DIRECTION = "DIRECTION";

	private static final int DIRECTION_NORD = 0;
	private static final int DIRECTION_HEADING = 1;

	private int mDirectionNordMode;

	private static final int CHOOSER = 1;

	private boolean mIsLocked = false;

	public TextView mWantedTextView;

	private int mLandscapePortraitMode;

	private static final String ORIENTATION = "ORIENTATION";

	private static final int ORIENTATION_LANDSCAPE = 0;

	private static final int ORIENTATION_PORTRAIT = 1;

	private static final String OFFSET = "OFFSET";
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// These preferences belong to this activity only.
		mPreferences = getPreferences(MODE_PRIVATE);
		// DIRECTION holds 0 for north-up and 1 for following the heading; the default of 1 means a
		// first launch follows the heading.
		mDirectionNordMode = mPreferences.getInt(DIRECTION, DEFAULT_DIRECTION);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mGLRenderer = new OpenGLRenderer(this);
		// Only DIRECTION_HEADING turns north-up off; 0 or any other stored value selects north-up.
		if (mDirectionNordMode == DIRECTION_HEADING) {
			mGLRenderer.setLeadingNorth(false);
		}
		else
		{
			mGLRenderer.setLeadingNorth(true);			
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// The layout is set in onStart, not onCreate, so each restart inflates fresh views and
		// binds them again to the same renderer instance.
		setContentView(R.layout.main);

		// Registers one drawable per 3D part type with the renderer before the GL view gets it.
		mGLRenderer.postloadGLTexture(ObjectType3D.CAPOT, R.drawable.metal);
		mGLRenderer.postloadGLTexture(ObjectType3D.INTERIEUR, R.drawable.interior);
		mGLRenderer.postloadGLTexture(ObjectType3D.AIGUILLE, R.drawable.aiguille3);
		mGLRenderer.postloadGLTexture(ObjectType3D.LANDSCAPE, R.drawable.background2);
		// The font from assets is applied to both the heading view and the wanted-heading view.
		Typeface font = Typeface.createFromAsset(getAssets(), "Lcdd.ttf");
				
		mModeFollowConfView = (ImageView)findViewById(R.id.conf1);
		mCalibrationConfView = (ImageView) findViewById(R.id.conf2);
		mLockConfView = (ImageView) findViewById(R.id.conf3);
		mChooseBoussoleConfView = (ImageView)findViewById(R.id.conf4); 
		
		mCalibrationConfView.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Tools.displayCalibration(Boussole.this);
					}
				});

		mChooseBoussoleConfView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Tools.displayConfiguration(Boussole.this);
			}
		});
		
		mModeFollowConfView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The renderer state is flipped first and the new value is then saved, so after
				// each tap the preference matches what is on screen.
				mGLRenderer.setLeadingNorth(!mGLRenderer.getLeadingNorth());
				if (mGLRenderer.getLeadingNorth()) {
					mPreferences.edit().putInt(DIRECTION, DIRECTION_NORD).commit();
				}
				else
				{
					mPreferences.edit().putInt(DIRECTION, DIRECTION_HEADING).commit();			
				}
			}
		});

		mLockConfView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The icon shows the opposite of the current state: while locked it shows the
				// unlock image, and a tap sets the lock image as it unlocks.
				if (mIsLocked)
				{
					mLockConfView.setImageResource(R.drawable.lock);
				}
				else
				{
					mLockConfView.setImageResource(R.drawable.unlock);
				}
				// The flag is flipped after the icon is chosen, because the test above must see
				// the state from before the tap.
				mIsLocked = !mIsLocked;
				mGLRenderer.setLock(mIsLocked);
			}
		});
		
		mHeadingTextView = (TextView) findViewById(R.id.heading);
		mHeadingTextView.setTextColor(Color.WHITE);
		mHeadingTextView.setShadowLayer(8F, 0F, 0F, Color.BLACK);
		mHeadingTextView.setTypeface(font, Typeface.BOLD);
		
		mGLView=(GLSurfaceView) findViewById(R.id.opengl);
		// Key "mode" maps 2 to MODE_NEW_CAPOT and 1 to MODE_NEW; any other value, including the
		// missing default 0, gives MODE_OLD.
		int mode = mPreferences.getInt(Boussole.MODE_BOUSSOLE, 0);
		 
		 if(mode==2) {
			 mGLRenderer.setMode(ModeBoussole.MODE_NEW_CAPOT);
		 } else if (mode == 1){
			 mGLRenderer.setMode(ModeBoussole.MODE_NEW);
		 } else {
			 mGLRenderer.setMode(ModeBoussole.MODE_OLD);
		 }
		mGLRenderer.setHeadingView(mHeadingTextView);
		// mIsLocked is not saved, so it keeps its value across onStop/onStart within one instance
		// but starts as false in a new instance.
		if (mIsLocked) {
			mLockConfView.setImageResource(R.drawable.unlock);
		}
		else
		{
			mLockConfView.setImageResource(R.drawable.lock);
		}
		mGLRenderer.setLock(mIsLocked);
		// GLSurfaceView accepts a renderer only once per view; the view inflated just above is
		// new, so this call is its first.
		mGLView.setRenderer(mGLRenderer);
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		mWantedTextView = (TextView) findViewById(R.id.heading_wanted);
		// The wanted-heading view starts hidden; it is handed to the touch listener below together
		// with the renderer.
		mWantedTextView.setVisibility(View.INVISIBLE);
		mWantedTextView.setTextColor(Color.WHITE);
		mWantedTextView.setShadowLayer(8F, 0F, 0F, Color.BLACK);
		mWantedTextView.setTypeface(font, Typeface.BOLD);
		
		
		MySmoothTouchListener mySmoothTouchListener = new MySmoothTouchListener(mGLRenderer,mWantedTextView);
		mGLView.setOnTouchListener(mySmoothTouchListener);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		
		/*
		 * Pubs
		 */
		
		ViewFlipper vf = (ViewFlipper)findViewById(R.id.pub);
		
		// The flipper cycles on its own through the store-link panels defined in the layout.
		vf.startFlipping();
		
		pubPodo = (LinearLayout)findViewById(R.id.pub_podo);
		pubPodo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each panel opens a store search for one package. startActivity throws when no
				// app handles the scheme, and the empty catch turns the tap into a no-op.
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.podometre");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		pubTraduction = (LinearLayout)findViewById(R.id.pub_trad);
		pubTraduction.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.autonomous.translator");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		pubGPS = (LinearLayout)findViewById(R.id.pub_gpsinfos);
		pubGPS.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.gpsstats");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		pubAlti = (LinearLayout)findViewById(R.id.pub_altimetre);
		pubAlti.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.altimeter");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		pubSpeedo = (LinearLayout)findViewById(R.id.pub_speedo);
		pubSpeedo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.speedometer");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		pubHiking = (LinearLayout)findViewById(R.id.pub_hiking);
		pubHiking.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.augmented");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		pubPhone = (LinearLayout)findViewById(R.id.pub_phone);
		pubPhone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.locateme");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		pubFindCar = (LinearLayout)findViewById(R.id.pub_findcar);
		pubFindCar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.retrouvervoiture");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		pubCompassPro = (LinearLayout)findViewById(R.id.pub_compass);
		pubCompassPro.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.boussolepro");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		pubPOI = (LinearLayout)findViewById(R.id.pub_poi);
		pubPOI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Uri uriUrl = Uri.parse("market://search?q=pname:com.calrorex.poi");
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView must hear about pause and resume so it can pause and restart its render
		// thread and GL context.
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Sensor listening is stopped through the renderer. The direction mode is then written
		// again so the latest renderer state is kept even if no toggle happened.
		mGLRenderer.stopListening();

		if (mGLRenderer.getLeadingNorth()) {
			mPreferences.edit().putInt(DIRECTION, DIRECTION_NORD).commit();
		}
		else
		{
			mPreferences.edit().putInt(DIRECTION, DIRECTION_HEADING).commit();			
		}
	}


	/**
	 * Restarts this activity with its own intent. Animations are suppressed by the flag and by
	 * overridePendingTransition(0, 0), called both before and after finish.
	 */
	public void reload() 
	{
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// The menu key only toggles the drawer; returning false keeps any options menu from
		// showing.
		mSlidingDrawer.animateToggle();
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean intercepte=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The back key is consumed in both branches: it closes an open drawer, and it finishes
			// the activity only when the drawer is already closed.
			if(mSlidingDrawer.isOpened()) {
				mSlidingDrawer.animateClose();
			}
			else
			{
				finish();
			}
			intercepte=true;
		}
		else
		{
			intercepte=super.onKeyDown(keyCode, event);
		}
		return intercepte;
	}

	/**
	 * Calls onStop directly, outside the lifecycle, which stops the sensors and saves the
	 * direction mode while the activity stays alive.
	 */
	public void stop() 
	{
		this.onStop();
	}
}
