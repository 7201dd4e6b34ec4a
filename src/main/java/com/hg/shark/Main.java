/*
 * Hosts the game as an Android activity. onCreate sets up configuration, a GL surface with its
 * renderer, a loading overlay and a top-centred banner ad. applicationDidFinishLaunching then
 * configures the cocos2d director, screen scaling, input mode and texture quality before starting
 * the main menu scene. onPause and onResume are paired through isPaused, so the GL view and
 * director are resumed only after a pause. The static instance lets other classes reach the
 * activity, and showInputDialog passes its callback and name through static fields to
 * onCreateDialog and onPrepareDialog on the UI thread.
 */
package com.hg.shark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.DebugLog;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.Cocos2D;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.support.GLRenderer;
import com.hg.android.cocos2d.support.GLSurfaceView;
import com.hg.android.cocos2d.support.IApplication;
import com.hg.android.mg.MoreGames;
import com.hg.shark.game.AudioBundle;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.ui.InputDialog;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Android application implementation of the game.
 * 
 */
public class Main extends Activity implements IApplication
{
	
	/**
	 * Set by onPause and cleared by onResume, so the resume work runs only after a real pause.
	 */
	private boolean isPaused;
	
	private Cocos2D.LoaderView loader;

	private GLRenderer renderer;
	
	private GLSurfaceView  glView;
    
    /**
     * Read by onPause: when true the keyguard is disabled; otherwise it is re-enabled.
     */
    public boolean isFinishing = false;
    
    /**
     * Set in onCreate, so static helpers such as showInputDialog and the click listener need
     * onCreate to have run first.
     */
    public static Main instance;
    
    /**
     * Held between showInputDialog and onCreateDialog, which clears it once the dialog has taken
     * it.
     */
    private static Object inputCallback;
    
	private static final int DIALOG_ID_INPUT = 0;

	/**
	 * Static, so a single lock outlives activity re-creation within the process.
	 */
	public static volatile KeyguardManager.KeyguardLock keyGuard;
  	    
    /**
     * Name written into the input field each time onPrepareDialog runs.
     */
    private static String oldname;

	private static Hashtable<String, Typeface> fontTable = new Hashtable<String, Typeface>();
	
    public static float scaleValue = 1f;
    
    AdView adView;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		
        // Published first so that later setup steps, such as instance.findViewById, can use it.
        instance = this;
        
        Configuration.init(this);
        MoreGames.init(this);
        MoreGames.Notifications.updateCounters();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        DebugLog.setLogLevel(Log.WARN);
        
        DebugLog.i("CC", "Create");
 
        ResHandler.setup(this, getApplication().getPackageName());        
                
        createFonts(getAssets());        
      
        // Because the lock is static, only the first creation in a process builds it.
        if (keyGuard == null)
        {
        	KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        	keyGuard = keyguardManager.newKeyguardLock("com.hg.panzerpanic");
        }
        
        // glView is null on each new activity object, so this block builds the view tree once per
        // creation.
        if (glView == null)
        {
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Screens at least 1000 pixels wide get hunger lowered to 0.75 and kill spree raised
	        // to 1.5. For example, a 1280-wide display takes these values, while an 800-wide one
	        // keeps 1.
	        if (dm.widthPixels >= 1000)
	        {
	        	DeviceConfig.HUNGER_MODIFIER = 0.75f;
	        	DeviceConfig.KILL_SPREE_MODIFIER = 1.5f; 
	        }
	        
	        // Full display rectangle in pixels, handed to the renderer.
	        Rect r = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	        
	        setContentView(R.layout.main);
	        glView = (GLSurfaceView)findViewById(R.id.GLSurface);
	        
	        loader = Cocos2D.createLoaderView(this, R.drawable.loader, -1);
	        setLoaderVisibility(true);
	        renderer = new GLRenderer(this, r, glView);
	        
	        glView.setEventDelegate(renderer);
	        
	        RelativeLayout layout = (RelativeLayout)instance.findViewById(R.id.rootView);
	                
	        // A feature-config publisher id for the configured ad distributor takes priority;
	        // otherwise the manifest meta-data ADMOB_PUBLISHER_ID is read. If the package lookup
	        // fails, publisherID stays null.
	        String publisherID = null;
	        try
	        {
	        	String customPublisherId = Configuration.getFeatureConfigString(Configuration.getConfigString("ad.distributor"), "publisher.id");
	        	if (customPublisherId != null)
	        	{
	        		publisherID = customPublisherId;
	        	}
	        	else
	        	{
		        	Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		        	publisherID = metaData.getString("ADMOB_PUBLISHER_ID");
	        	}
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {}
	        
	        //create the advertising view
	        adView = new AdView(this, AdSize.BANNER, publisherID);
	        // Given this id so that the findViewById lookup below can find it after it is added to
	        // the layout.
	        adView.setId(R.id.ad);
	
	        // Banner of 320 by 50 density-independent pixels; on a density 1.5 screen this becomes
	        // 480 by 75 pixels.
	        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(Math.round(320 * getResources().getDisplayMetrics().density), Math.round(50 * getResources().getDisplayMetrics().density));
	        ap.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        ap.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        
	        adView.setLayoutParams(ap);
	        adView.setBackgroundColor(Color.BLACK);
	        adView.setFocusable(false);
	        
	        // Hidden until AdListener reports a received ad.
	        adView.setVisibility(View.INVISIBLE);

	        layout.addView(adView);
	        
	        //register the listeners
	        AdView adRef = (AdView)instance.findViewById(R.id.ad);        
	        // Attaches the listener only if the lookup found the view.
	        if (adRef != null)
	        {
	        	adRef.setAdListener(new AdListener(adView));
	        }
        }
        
        isPaused = false;
    }
	
	@Override
	protected void onPause()
	{
		// Saves when allowed and pauses the game scene unless it is already paused in game, all
		// before the director, GL view and audio stop.
		if (Globals.allowSaveGame)
			Globals.saveGame();
		if (Globals.gameScene != null && (!Globals.isIngamePause))
		   Globals.gameScene.pauseIngame();
		// A normal pause re-enables the keyguard, while a finishing activity disables it.
		if (keyGuard != null)
		{
			if (!isFinishing)
			    keyGuard.reenableKeyguard();
			else 
				keyGuard.disableKeyguard();
		}		
		isPaused = true;
		DebugLog.i("CC", "Paused");
		// The director is paused first, then the GL surface, then the audio.
		CCDirector.sharedDirector().pause();
	   
		glView.onPause();
		if (Globals.audiobundle != null)
		{
		  Globals.audiobundle.pause();
        }

		super.onPause();
	}

	/**
	 * The renderer becomes the director's GL view before the window size and GL handle are read
	 * from it, so setOpenGLView must come before those reads.
	 */
	@Override
	public void applicationDidFinishLaunching()
	{
		AudioBundle.initSession(this);
		
        // Falls back to the timer director type when the display-link type cannot be set.
        if (!CCDirector.setDirectorType(CCDirector.ccDirectorType.CCDirectorTypeDisplayLink)) 
        {
             CCDirector.setDirectorType(CCDirector.ccDirectorType.CCDirectorTypeNSTimer);
        }         
        // Targets 30 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 30.0f);
        
        CCDirector.sharedDirector().setOpenGLView(renderer);

        CCDirector.sharedDirector().setDisplayFPS(false);
                      
        GL10 gl = CCDirector.sharedDirector().openGLView().gl();    
        
        Globals.screen = CGGeometry.CGSizeMake(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
        CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
        // Scale factors against a 480 by 320 layout; an 800 by 480 window gives 1.667 horizontally
        // and 1.5 vertically.
        ResHandler.aspectScaleX = winSize.width / 480.0f;
        ResHandler.aspectScaleY = winSize.height / 320.0f;   
        
        // Small version when the window is under 480 pixels wide.
        Globals.SMALL_VERSION = (CCDirector.sharedDirector().winSizeInPixels().width < 480);
        
        try
        {
			// Key control is forced on for a device that CCDeviceConfig recognizes, forced off for
			// the listed models, and otherwise on only when a hardware keyboard is reported. Any
			// exception leaves whatever values were already set.
			Config.XPERIA_PLAY_CONTROL = false;
			if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay())
			{
				Config.XPERIA_PLAY_CONTROL = true;
				Config.KEY_CONTROL = true;
			}			
			else if (Build.MODEL.startsWith("folio 100") || Build.MODEL.startsWith("TOSHIBA_FOLIO_AND_A") || Build.MODEL.startsWith("SGH-T849")) // these devices never use key control
			{
				Config.KEY_CONTROL = false;
			}
			else
			{
				if ((instance.getResources().getConfiguration().keyboard != android.content.res.Configuration.KEYBOARD_NOKEYS)
			       && (instance.getResources().getConfiguration().keyboard != android.content.res.Configuration.KEYBOARD_UNDEFINED))
				{
					Config.KEY_CONTROL = true;
				}
				else
				{
					Config.KEY_CONTROL = false;
				}
			}
		}
		catch (Exception e)
		{
		}
                
		// Matching renderer strings mark low-performance GPUs. These get 16-bit RGBA4444 textures
		// instead of 32-bit RGBA8888, which halves texture memory.
		Config.LOW_PERFORMANCE = gl.glGetString(GL10.GL_RENDERER).equals("Q3Dimension MSM7500 01.02.08 0 4.0.0") || gl.glGetString(GL10.GL_RENDERER).startsWith("Android PixelFlinger");
	    if (Config.LOW_PERFORMANCE)
	    {
	    	CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
	    }
	    else
	    {
	    	CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
	    }	    
        // The Globals singleton is created before the main menu scene is built.
        Globals.sharedInstance();
        CCDirector.sharedDirector().setAnimationInterval(1.0f / (Config.LOW_PERFORMANCE ? 30.0f : 30.0f));
        	        
        CCDirector.sharedDirector().runWithScene(MenuMainScene.scene());

	}

	@Override
	public void onContextLost(GL10 gl)
	{
		// Textures are reloaded because their GL objects are lost along with the context.
		CCDirector.sharedDirector().reloadTextures();

	}
	
	@Override
	public void onResume()
	{	  
	   super.onResume();
	   		
	   // The keyguard is disabled on every resume, before the pause check.
	   if (keyGuard != null)
		   keyGuard.disableKeyguard();

	  // Skips the first resume after onCreate, since isPaused starts as false.
	  if (isPaused)
	  {
		   isPaused = false;
		   DebugLog.i("CC", "Resume");
	       glView.onResume();
	       CCDirector.sharedDirector().resume();
	  }
	  

	}
	
	@Override
	protected void onDestroy()
	{
		// Stops looping audio, drops the GL references and ends the whole process, so static state
		// such as instance and keyGuard does not carry over.
		super.onDestroy();
		
		if (Globals.audiobundle != null)
		{
			Globals.audiobundle.stopLoop();
			AudioBundle.destroy();
		}
		
		renderer = null;		
		glView = null;
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns null for unknown keys; Hashtable throws NullPointerException for a null key.
	 */
	public static Typeface getTypeface(String key)
	{
		return fontTable.get(key);
	}	
	
	@Override
	public void onAppResumed()
	{
		// Resumes audio only when the game is not paused in play, so an in-game pause stays
		// silent.
		if (Globals.audiobundle != null)
		{
			if (Globals.isIngamePause == false)
			   Globals.audiobundle.resume();
		}
	}
	
	public static void createFonts(final AssetManager am)
	{

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume and menu keys return false so the system handles them; every other key, back
		// included, is reported as handled.
		switch (keyCode)
		{
		    case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_MENU:
			    return false;
		}

		return true;
	}
	
	@Override
	public void setLoaderVisibility(boolean visible)
	{
		if (visible)
		{
			Cocos2D.displayLoader(this, (ViewGroup)findViewById(R.id.rootView), loader, 3000);
		}
		else
		{
			Cocos2D.hideLoader();
		}
	}
	
	/**
	 * Displays an input dialog.
	 * 
	 * The passed Java object will be used as a callback interface and must
	 * contain the two functions
	 * textFieldDidCancelEditing and textFieldDidEndEditing, both with a
	 * single String parameter containing the user input.
	 * 
	 * @param callback
	 *            the callback listener
	 */
	public static void showInputDialog(Object callback, String currentName)
	{
		// Stored statically because onCreateDialog runs later on the UI thread, not in this call.
		inputCallback = callback;
        oldname = currentName;

        Main.instance.runOnUiThread(new Runnable()
    	{
    	    @Override
    		public void run()
    	    {
    	    	// showDialog must run on the UI thread; the managed dialog is built by
    	    	// onCreateDialog the first time and refreshed by onPrepareDialog on each showing.
    	    	Main.instance.showDialog(DIALOG_ID_INPUT);
            }
    	});
	}

	@Override
    public Dialog onCreateDialog(int id)
    {
        InputDialog d;

        switch (id)
        {
            case DIALOG_ID_INPUT:
                // Binds the callback's two methods by name, then clears the static field because
                // the dialog now holds the callback.
                d = new InputDialog(this, R.style.Theme_InputDialog, id, inputCallback, "textFieldDidCancelEditing", "textFieldDidEndEditing");
                inputCallback = null;
                d.setContentView(R.layout.input_dialog);
                d.setDefaultListeners();
                break;
            default:
                // Unknown ids return no dialog.
                d = null;
        }

        return d;
    }

	@Override
	public void onPrepareDialog(int id, Dialog dialog)
	{
        switch (id)
        {
            case DIALOG_ID_INPUT:
            	// Refills the text field with the current name each time the dialog is shown.
            	EditText et = (EditText) dialog.findViewById(R.id.inputString);
            	et.setText(oldname);
            	break;
        }
    }

	
	/* CREATES THE OPTION MENU */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.sound);
		// Icon and title follow the current sound setting, so audiobundle must exist before the
		// menu opens.
		item.setIcon(Globals.audiobundle.sound() ? R.drawable.ic_lock_silent_mode_off : R.drawable.ic_lock_silent_mode);
		item.setTitle(Globals.audiobundle.sound() ? ResHandler.getString(R.string.T_MENU_OPTIONS_SOUND) : ResHandler.getString(R.string.T_MENU_OPTIONS_SOUND_NONE));
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Method to handle the clicks on the menu-items.
	 * 
	 * @param item
	 *            the clicked option
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.sound:
			// Turning sound off stops effects and the loop; turning it on replays the last loop.
			Globals.audiobundle.setSound(!Globals.audiobundle.sound());
			if (!Globals.audiobundle.sound())
			{
				Globals.audiobundle.stopAllSFX();
				Globals.audiobundle.stopLoopFromOptions();
			}
			else
			 Globals.audiobundle.playLastLoop();
			
			// Store in options preferences
		    SharedPreferences mPrefs = getSharedPreferences("options", 0);
		    SharedPreferences.Editor ed = mPrefs.edit();
		    ed.putBoolean("sound", Globals.audiobundle.sound());
		    ed.commit();
			break;
				
		case R.id.info:		
			Resources r = ResHandler.getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			int year = 2010;

			// Stays empty if the package info is not found.
			String versionName = "";
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = pi.versionName;
			} catch (final PackageManager.NameNotFoundException e) {
			}

			builder.setMessage(r.getString(R.string.T_COPYRIGHT_01)+ year + " " + r.getString(R.string.T_VENDOR)+"\n"+
					 r.getString(R.string.T_APPNAME_FREE)+"\n"+
					 versionName);

			// Only the OK button closes the dialog.
			builder.setCancelable(false);
			builder.setPositiveButton(r.getString(R.string.T_MENU_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.dismiss();
				}
			});
			builder.show();
			
			break;
		default:
			// Other items fall through to the default handling.
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

}
