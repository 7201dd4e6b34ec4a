package com.hg.shark.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.hg.android.CoreGraphics.DebugLog;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.shark.Main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Plays music loops and one-shot sounds through MediaPlayer. The sound flag is static, so it is
 * shared by every instance.
 */
public class AudioBundle
{
	Hashtable<String, MediaPlayer> sounds;
	
	MediaPlayer loop;
	String loopkey;
	String lastLoopkey;
	
	NSDictionary loops;
	
	static boolean sound;
	
	
	/**
	 * Probes basename1, basename2 and so on until a resource id is 0. With menuloop_1 and
	 * menuloop_2 present and menuloop_3 missing, two entries are added. A gap stops the scan, and
	 * a missing _1 leaves the list empty.
	 */
	private void sequentiallyFillSoundArray(ArrayList<LoopObject> array, String basename)
	{
		int num = 1;
		int resID = ResHandler.getResID((basename + num), "raw");
		while (resID != 0)
		{
			array.add(new LoopObject(resID));
			num++;
			resID = ResHandler.getResID((basename + num), "raw");
		}
	}
	
	/**
	 *  Loads a sound file and stores it under its resource id.
	 */
	private void loadSound(int key) {
		Context c = ResHandler.getContext();
		// Stored under the resource id as a string, which playSound uses as its lookup key.
		MediaPlayer p = MediaPlayer.create(c, key);
		sounds.put("" + key, p);
	}
	
	public void init() {
		// define loop names
		loops = new NSDictionary();

		ArrayList<LoopObject> ingame_hunt = new ArrayList<LoopObject>();
		sequentiallyFillSoundArray(ingame_hunt, "ingameloop_jagd_");
		loops.setObject("ingame_hunt", ingame_hunt);
		
		ArrayList<LoopObject> ingame_enrage = new ArrayList<LoopObject>();
		sequentiallyFillSoundArray(ingame_enrage, "ingameloop_enrage_");
		loops.setObject("ingame_enrage", ingame_enrage);
		
		ArrayList<LoopObject> ingame_idle = new ArrayList<LoopObject>();
		sequentiallyFillSoundArray(ingame_idle, "ingameloop_idle_");
		loops.setObject("ingame_idle", ingame_idle);
		
		ArrayList<LoopObject> menu = new ArrayList<LoopObject>();
		sequentiallyFillSoundArray(menu, "menuloop_");
		loops.setObject("menu", menu);
		
		ArrayList<LoopObject> levelend = new ArrayList<LoopObject>();
		sequentiallyFillSoundArray(levelend, "level_end_");
		loops.setObject("level_end", levelend);
		
		ArrayList<LoopObject> rushes = new ArrayList<LoopObject>();
		sequentiallyFillSoundArray(rushes, "adrenaline_rush_");
		loops.setObject("adrenaline_rush", rushes);
		
		/// init sound hashtable, contains all not-terminated sounds
		sounds = new Hashtable<String,MediaPlayer>();
	}
	
	public void dealloc() {
	}

	public void stopLoop() {
		lastLoopkey = null;
		// Clearing lastLoopkey first means playLastLoop will not restart this loop.
		stopLoopFromOptions();
	}
	
	public void stopLoopFromOptions() {
		/// stop the current music loop but remember the key for later restart
		if (loop != null && loop.isPlaying()) {
			try {
				loop.stop();
			} catch (Exception e) {
				DebugLog.w("rbft","AudioBundle::stopLoop Stop loop failed");
			}
			loop = null;
			loopkey = null;
		}
	}
	
	public void playLoop(String key) {
		/// Start a random loop of the given key after stopping the old loop. If sound is 'off' the loop is only
		/// remembered as the last one.
		lastLoopkey = key;
		// lastLoopkey is already stored at this point, so the loop can start later when sound is
		// switched on.
		if (sound == false) {
			return;

		} else if (loopkey != null && loopkey.equals(key)) {
			/// loop is already playing
			return;

		}
		// Set before starting, so a failed start still counts as the current loop for this key.
		loopkey = key;

		if (loop != null && loop.isPlaying()) {
			try {
				loop.stop();
			} catch (Exception e) {
				DebugLog.i("rbft", "AudioBundle::playLoop Stop loop failed");
			}
		}

		ArrayList<LoopObject> loopArray = (ArrayList<LoopObject>)loops.objectForKey(key);
		try {
			// An unknown key or an empty list throws here and is only logged by the catch below.
			loop = loopArray.get(Globals.rand.nextInt(loopArray.size())).player();
			// Rewinds a reused player, which may have played before.
			loop.seekTo(0);
			loop.setLooping(true);
			
			loop.start();
		} catch (Exception e) {
			DebugLog.i("rbft", "AudioBundle::playLoop start loop failed");
		}
	}
	
	// directly start again last loop
	public void playLastLoop() {
		// if music is on, will start from the beginning, otherwise on enabling music you will hear the last music
		if (lastLoopkey != null) {
			playLoop(lastLoopkey);
		}
	}
	
	public void playSound(final int key) {
		/// does not play sounds if the user has switched the sound off
		if (sound == false) {
			return;

		} 
		
		MediaPlayer player = sounds.get(""+key);
		
		if (player==null) {
			try {
				loadSound(key);
				player = sounds.get(""+key);
			} catch (Exception e) {
				/** If something goes wrong you enter this case. You will get a message in the LogCat. **/
				DebugLog.e("rbft", "AudioBundle::playSound Cannot load sound: " + key);
				return;
			}
		}
		/// remove sound from playback list as soon as it has finished
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sounds.remove(""+key);
				mp.release();
			}
		});
		
		/// start only if not already playing
		if (!player.isPlaying()) {
			player.start();
		}
	}
	
	public void stopAllSFX() {
	}

	public static void initSession(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("settings", 0);

		// Reads the "settings" preferences, which setSound(Context, boolean) writes. setup() reads
		// "options" instead.
		sound = settings.getBoolean("sound", true);
	}
	
	public void pause() {
		if ( loop != null ) loop.pause();
	}
	
	public void resume() {
		if ( sound == false )
		{
			// A stopped player can't start again unprepared, so it is dropped with its key; the
			// next resume with sound on starts a loop afresh.
			if ( loop != null ) { loop.stop(); loop = null; loopkey = null; }
		}
		else
		{
			// without a current loop, start the first menu loop
			if ( loop == null )
			{
				loopkey = "menu";
				// Always the first menu loop, not a random one, so at least one menuloop_ resource
				// must exist.
				loop = ((LoopObject)((ArrayList)loops.objectForKey("menu")).get(0)).player();
			}

			if ( !loop.isPlaying() )
			{
				loop.setLooping(true);
				loop.start();
		    }
		}
	}
	
	public void terminate() {
	}
	
	public void setSound(Context c, boolean option) {
		// The flag is set first because playLoop does nothing while sound is off.
		sound = option;
		if (sound) {
			playLoop("menu");
		} else {
			stopLoop();
		}
		
		SharedPreferences settings = c.getSharedPreferences("settings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sound", option);
		// music setting follows the sound setting
		editor.putBoolean("music", option);
		editor.commit();
	}
	public boolean sound()
	{
		return sound;
	}
	
	/**
	 * Changes only the flag; a loop that is already playing keeps playing.
	 */
	public void setSound(boolean option)
	{
		sound = option;
	}
	
	public static void setup() {
		
		if (Globals.audiobundle == null)
		{
			Globals.audiobundle = new AudioBundle();
			Globals.audiobundle.init();
			boolean sound = Main.instance.getSharedPreferences("options", 0).getBoolean("sound",  true);
			Globals.audiobundle.setSound(sound);
		}
	}
	
	public static void destroy()
	{
		Globals.audiobundle = null;
	}

	private static class LoopObject
	{
		private int resID;
		private MediaPlayer player;
		
		LoopObject(int id)
		{
			resID = id;
			player = null;
		}
		
		public MediaPlayer player()
		{
			// MediaPlayer.create returns a prepared player. A reused player that has been stopped
			// must be prepared again before start.
			if (player == null)
			{
				player = MediaPlayer.create(ResHandler.getContext(), resID);
			}
			else
			{
				try {
					player.prepare();
				} catch (IOException e) {
					DebugLog.i("rbft", "LoopObject::player Prepare loop failed");
				}
			}
			return player;
		}
	}
	
	/**
	 * True when a loop is set for this key, even if it is not currently playing.
	 */
	public boolean isLoopPlaying(String key)
	{
		if ( !sound ) return false;
		return loop != null && loopkey != null && loopkey.equals(key);
	}
}
