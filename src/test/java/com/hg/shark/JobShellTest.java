/*
 * Robolectric tests drive Main through GameHost. Each test launches the activity, then acts on it
 * through Instrumentation lifecycle calls, key dispatch, options-menu items or the input dialog.
 * Afterwards it reads the effects from the saved "savegame" and "options" preferences, the shared
 * director's pause flag, the audio bundle's looping music and the latest shown dialog. The state
 * passes through statics in Globals, so every check comes after the action that should have
 * changed it.
 */
package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.shark.game.Globals;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.ui.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * JOBS.md §1.1, the app shell: Main's lifecycle, keys, options menu, banner and input dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class JobShellTest
{
	@Test
	public void pauseSavesTheGameAndResumeRunsOn()
	{
		GameHost game = GameHost.launch();
		// The wave is set by hand just before pausing, so a saved 4 can only come from the pause
		// path writing Globals.wave.
		Globals.wave = 4;
		new Instrumentation().callActivityOnPause(game.main);
		assertEquals(4, GameHost.savegame().getInt("wave", -1));
		assertTrue(CCDirector.sharedDirector().isPaused());

		new Instrumentation().callActivityOnResume(game.main);
		// One second of frames runs before the checks, so the director and the menu loop have been
		// restarted by the time they are read.
		game.run(1);
		assertFalse(CCDirector.sharedDirector().isPaused());
		assertTrue(Globals.audiobundle.isLoopPlaying("menu"));
	}

	/** The keys but volume and menu are the game's (Back in a scene: JobTutorialTest). */
	@Test
	public void keysButVolumeAndMenuAreConsumed()
	{
		GameHost game = GameHost.launch();
		// Returning false leaves the volume key to the system; returning true for an ordinary key
		// such as X shows that the game consumed it.
		assertFalse(game.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(game.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)));
	}

	@Test
	public void optionsMenuSoundSwitchesTheMusicAndIsStored()
	{
		GameHost game = GameHost.launch();
		Menu menu = game.option(R.id.sound);
		// The first press switches sound off. It is read with the default true, so the check
		// passes only if false was actually stored.
		assertFalse(game.main.getSharedPreferences("options", 0).getBoolean("sound", true));
		assertFalse(Globals.audiobundle.isLoopPlaying("menu"));
		assertEquals(game.main.getString(R.string.T_MENU_OPTIONS_SOUND_NONE), menu.findItem(R.id.sound).getTitle().toString());

		// The second press switches it back. Here the default is false, so only a stored true
		// passes, and the item's title returns to the sound-on text.
		menu = game.option(R.id.sound);
		assertTrue(game.main.getSharedPreferences("options", 0).getBoolean("sound", false));
		assertTrue(Globals.audiobundle.isLoopPlaying("menu"));
		assertEquals(game.main.getString(R.string.T_MENU_OPTIONS_SOUND), menu.findItem(R.id.sound).getTitle().toString());
	}

	@Test
	public void optionsMenuInfoShowsTheCopyrightUntilOk() throws Exception
	{
		GameHost game = GameHost.launch();
		game.option(R.id.info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(info).getMessage().toString();
		String version = game.main.getPackageManager().getPackageInfo(game.main.getPackageName(), 0).versionName;
		assertEquals(game.main.getString(R.string.T_COPYRIGHT_01) + "2010 " + game.main.getString(R.string.T_VENDOR) + "\n"
			+ game.main.getString(R.string.T_APPNAME_FREE) + "\n" + version, message);
		assertTrue(info.isShowing());
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short run lets the dialog's dismissal be processed before isShowing is read.
		game.run(0.1);
		assertFalse(info.isShowing());
	}

	@Test
	public void profileAsksForTheNameInTheInputDialog()
	{
		GameHost game = GameHost.launch();
		game.tap(game.itemLabelled(game.string(R.string.T_MENU_IPHONE_PROFILE)));
		game.run(2);
		assertEquals(AchievementScene.class, game.scene().getClass());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InputDialog);
		EditText text = dialog.findViewById(R.id.inputString);
		// The dialog opens pre-filled with the default name, because the profile scene asks for a
		// name while the default is still set.
		assertEquals(game.main.getString(R.string.T_NAME_DEFAULT), text.getText().toString());
		// The spaces around the typed name are trimmed before it reaches Globals.profileName, the
		// saved "profilename" and the scene's labels.
		game.type("  Bruce ");
		game.run(0.5);
		assertEquals("Bruce", Globals.profileName);
		assertEquals("Bruce", GameHost.savegame().getString("profilename", null));
		assertTrue(game.texts().toString(), game.texts().contains("Bruce"));
	}

	@Test
	public void destroyStopsTheMusicAndEndsTheProcess()
	{
		GameHost game = GameHost.launch();
		// Pausing first follows the activity lifecycle order that onDestroy expects.
		new Instrumentation().callActivityOnPause(game.main);
		new Instrumentation().callActivityOnDestroy(game.main);
		// Destroy ends the process by its own pid, which the ShadowProcess records, and it sets
		// the audio bundle to null.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(null, Globals.audiobundle);
	}
}
