package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.hg.android.R;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.TutorialScene;

import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS.md §1.3: the tutorial a new game opens with (START on the main menu, first game).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobTutorialTest
{
	/** Main to the tutorial: START on a fresh install (no saved wave, tutorial still due). */
	private static GameHost openTutorial()
	{
		GameHost game = GameHost.start();
		game.run(3);
		// Globals' once-per-process set-up hides the loader and its Globals.init makes the
		// tutorial due; on a later start in this JVM (a device kills the process in onDestroy)
		// neither happens again, so do as that set-up does
		game.main.setLoaderVisibility(false);
		Globals.isShowTutorial = true;
		game.run(0.1);
		game.touch(Config.CANVAS_W_2, 64);
		game.run(2);
		assertEquals(TutorialScene.class, game.scene().getClass());
		return game;
	}

	private static String text(GameHost game, int id)
	{
		return game.main.getString(id);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void helpTilesOpenAndCloseThenConfirmScrollsToTheInstinctChoice()
	{
		GameHost game = openTutorial();

		// the hunger tile opens its box; any key closes it
		game.touch(69, 125);
		game.run(0.6);
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_TUTORIAL_HUNGER)));
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.run(0.6);
		assertFalse(game.texts().contains(text(game, R.string.T_TUTORIAL_HUNGER)));

		// the meat-pack tile (sixth, the pack is unlocked) opens its box; a tap closes it
		game.touch(374, 97);
		game.run(0.6);
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_TUTORIAL_PREY_2_TEXT)));
		game.touch(374, 97);
		game.run(0.6);
		assertFalse(game.texts().contains(text(game, R.string.T_TUTORIAL_PREY_2_TEXT)));

		// confirm scrolls the beach, then fades to the instinct choice
		game.touch(Config.CANVAS_W - 45, 43.5f);
		MediaPlayer confirmSound = ((Map<String, MediaPlayer>)JobProfileTest.get(Globals.audiobundle, "sounds")).get("" + R.raw.navigation_confirm);
		assertTrue(confirmSound.isPlaying());
		game.run(1);
		assertEquals(TutorialScene.class, game.scene().getClass());
		assertTrue(game.scene().position.x > 0);
		game.run(4);
		assertEquals(AchievementScene.class, game.scene().getClass());
		assertEquals(Globals.eGameState.stateChooseInstinct, Globals.gameState());
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_CHOOSE_INSTINCT)));
	}

	@Test
	public void backKeyLeavesTheTutorialForTheMenu()
	{
		GameHost game = openTutorial();

		game.key(KeyEvent.KEYCODE_BACK);
		game.run(1.5);

		assertEquals(MenuMainScene.class, game.scene().getClass());
	}

	/**
	 * With a hardware keyboard the tiles and the confirm button are reached by cursor keys. Runs
	 * first (by name): key control is decided at a launch, and on a later launch in this JVM the
	 * previous launch's menu, built without a cursor, would still get one frame.
	 */
	@Test
	public void atAKeyboardTheCursorKeysOpenATileAndConfirm()
	{
		RuntimeEnvironment.setQualifiers("+keysexposed-qwerty");
		GameHost game = openTutorial();
		assertTrue(Config.KEY_CONTROL);

		game.key(KeyEvent.KEYCODE_DPAD_UP); // from confirm up to the nearest tile, the meat pack's
		game.key(KeyEvent.KEYCODE_ENTER);
		game.run(0.6);
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_TUTORIAL_PREY_2_TEXT)));
		game.key(KeyEvent.KEYCODE_ENTER);
		game.run(0.6);
		assertFalse(game.texts().contains(text(game, R.string.T_TUTORIAL_PREY_2_TEXT)));

		game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		game.key(KeyEvent.KEYCODE_ENTER);
		game.run(5);
		assertEquals(AchievementScene.class, game.scene().getClass());
	}
}
