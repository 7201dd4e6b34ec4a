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
import android.view.Window;
import android.widget.EditText;

import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.shark.game.AudioBundle;
import com.hg.shark.game.Globals;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.TutorialScene;
import com.hg.shark.ui.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * JOBS.md §1.1, the app shell: Main's lifecycle, keys, options menu, banner and input dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class JobShellTest
{
	/**
	 * Starts Main and lets the loader's 3 s pass. Statics live on between the test methods, so a
	 * later launch finds Globals made and nothing hides its loader: hide it as a fresh process's
	 * Globals.init does.
	 */
	static GameHost launch()
	{
		GameHost game = GameHost.start();
		game.main.setLoaderVisibility(false);
		game.run(3);
		return game;
	}

	/** The on-screen point of the menu item labelled text in the running scene (menus at 0,0). */
	static CGPoint itemAt(GameHost game, String text)
	{
		CCMenuItem item = find(game.scene(), text);
		if (item == null)
			throw new AssertionError("no item " + text + " in " + game.texts());
		return CGGeometry.CGPointMake(item.position.x + item.parent().position.x, item.position.y + item.parent().position.y);
	}

	private static CCMenuItem find(CCNode node, String text)
	{
		if (node instanceof CCLabelBMFont && text.equals(((CCLabelBMFont)node).string()) && node.parent() instanceof CCMenuItem)
			return (CCMenuItem)node.parent();
		if (node.children() != null)
			for (CCNode child : node.children())
			{
				CCMenuItem found = find(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void pauseSavesTheGameAndResumeRunsOn()
	{
		GameHost game = launch();
		Globals.wave = 4;
		new Instrumentation().callActivityOnPause(game.main);
		assertEquals(4, game.main.getSharedPreferences("savegame", 0).getInt("wave", -1));
		assertTrue(CCDirector.sharedDirector().isPaused());

		new Instrumentation().callActivityOnResume(game.main);
		game.run(1);
		assertFalse(CCDirector.sharedDirector().isPaused());
		assertTrue(Globals.audiobundle.isLoopPlaying("menu"));
		Globals.wave = 0;
	}

	@Test
	public void keysAreConsumedBackLeavesTheTutorialWithoutClosing()
	{
		GameHost game = launch();
		assertFalse(game.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(game.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)));

		Globals.isShowTutorial = true;
		CGPoint start = itemAt(game, game.main.getString(R.string.T_MENU_IPHONE_START));
		game.touch(start.x, start.y);
		game.run(2);
		assertEquals(TutorialScene.class, game.scene().getClass());
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
		assertFalse(game.main.isFinishing());
	}

	/** Opens the options menu as the system does and clicks the item. */
	static Menu clickOption(GameHost game, int id)
	{
		Menu menu = new RoboMenu(game.main);
		game.main.onCreateOptionsMenu(menu);
		game.main.onPrepareOptionsMenu(menu);
		assertTrue(game.main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id)));
		game.main.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void optionsMenuSoundSwitchesTheMusicAndIsStored()
	{
		GameHost game = launch();
		Menu menu = clickOption(game, R.id.sound);
		assertFalse(game.main.getSharedPreferences("options", 0).getBoolean("sound", true));
		assertFalse(Globals.audiobundle.isLoopPlaying("menu"));
		assertEquals(game.main.getString(R.string.T_MENU_OPTIONS_SOUND_NONE), menu.findItem(R.id.sound).getTitle().toString());

		menu = clickOption(game, R.id.sound);
		assertTrue(game.main.getSharedPreferences("options", 0).getBoolean("sound", false));
		assertTrue(Globals.audiobundle.isLoopPlaying("menu"));
		assertEquals(game.main.getString(R.string.T_MENU_OPTIONS_SOUND), menu.findItem(R.id.sound).getTitle().toString());
	}

	@Test
	public void optionsMenuInfoShowsTheCopyrightUntilOk() throws Exception
	{
		GameHost game = launch();
		clickOption(game, R.id.info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(info).getMessage().toString();
		String version = game.main.getPackageManager().getPackageInfo(game.main.getPackageName(), 0).versionName;
		assertEquals(game.main.getString(R.string.T_COPYRIGHT_01) + "2010 " + game.main.getString(R.string.T_VENDOR) + "\n"
			+ game.main.getString(R.string.T_APPNAME_FREE) + "\n" + version, message);
		assertTrue(info.isShowing());
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.run(0.1);
		assertFalse(info.isShowing());
	}

	@Test
	public void profileAsksForTheNameInTheInputDialog()
	{
		GameHost game = launch();
		Globals.profileName = game.main.getString(R.string.T_NAME_DEFAULT);
		CGPoint profile = itemAt(game, game.main.getString(R.string.T_MENU_IPHONE_PROFILE));
		game.touch(profile.x, profile.y);
		game.run(2);
		assertEquals(AchievementScene.class, game.scene().getClass());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InputDialog && dialog.isShowing());
		EditText text = dialog.findViewById(R.id.inputString);
		assertEquals(game.main.getString(R.string.T_NAME_DEFAULT), text.getText().toString());
		text.setText("  Bruce ");
		dialog.findViewById(R.id.dialog_ok).performClick();
		game.run(0.5);
		assertFalse(dialog.isShowing());
		assertEquals("Bruce", Globals.profileName);
		assertEquals("Bruce", game.main.getSharedPreferences("savegame", 0).getString("profilename", null));
		assertTrue(game.texts().toString(), game.texts().contains("Bruce"));
	}

	@Test
	public void destroyStopsTheMusicAndEndsTheProcess()
	{
		GameHost game = launch();
		new Instrumentation().callActivityOnPause(game.main);
		new Instrumentation().callActivityOnDestroy(game.main);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(null, Globals.audiobundle);
		// The next process starts afresh; the other tests of this class share these statics.
		AudioBundle.setup();
		CCDirector.sharedDirector().resume();
	}
}
