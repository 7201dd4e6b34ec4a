package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.hg.android.R;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.TutorialScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * JOBS.md §1.3: the tutorial a new game opens with (START on the main menu, first game).
 */
@RunWith(RobolectricTestRunner.class)
public class JobTutorialTest
{
	/** Main to the tutorial: START on a fresh install (no saved wave, tutorial still due). */
	private static GameHost openTutorial()
	{
		GameHost game = GameHost.launch();
		game.touch(Config.CANVAS_W_2, 64);
		game.run(2);
		assertEquals(TutorialScene.class, game.scene().getClass());
		return game;
	}

	@Test
	public void helpTilesOpenAndCloseThenConfirmScrollsToTheInstinctChoice()
	{
		GameHost game = openTutorial();

		// the hunger tile opens its box; any key closes it
		game.touch(69, 125);
		game.run(0.6);
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_TUTORIAL_HUNGER)));
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.run(0.6);
		assertFalse(game.texts().contains(game.string(R.string.T_TUTORIAL_HUNGER)));

		// the meat-pack tile (sixth, the pack is unlocked) opens its box; a tap closes it
		game.touch(374, 97);
		game.run(0.6);
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_TUTORIAL_PREY_2_TEXT)));
		game.touch(374, 97);
		game.run(0.6);
		assertFalse(game.texts().contains(game.string(R.string.T_TUTORIAL_PREY_2_TEXT)));

		// confirm scrolls the beach, then fades to the instinct choice
		game.touch(Config.CANVAS_W - 45, 43.5f);
		MediaPlayer confirm = GameHost.sound(R.raw.navigation_confirm);
		assertTrue(confirm.isPlaying());
		game.run(1);
		// the one-shot sound has ended and given its player back
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(confirm).getState());
		assertEquals(TutorialScene.class, game.scene().getClass());
		assertTrue(game.scene().position.x > 0);
		game.run(4);
		assertEquals(AchievementScene.class, game.scene().getClass());
		assertEquals(Globals.eGameState.stateChooseInstinct, Globals.gameState());
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_CHOOSE_INSTINCT)));
	}

	/** Back leads to the menu; the activity does not close. */
	@Test
	public void backKeyLeavesTheTutorialForTheMenu()
	{
		GameHost game = openTutorial();

		game.key(KeyEvent.KEYCODE_BACK);
		game.run(2);

		assertEquals(MenuMainScene.class, game.scene().getClass());
		assertFalse(game.main.isFinishing());
	}

	/**
	 * With a hardware keyboard the tiles and the confirm button are reached by cursor keys.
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
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_TUTORIAL_PREY_2_TEXT)));
		game.key(KeyEvent.KEYCODE_ENTER);
		game.run(0.6);
		assertFalse(game.texts().contains(game.string(R.string.T_TUTORIAL_PREY_2_TEXT)));

		game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		game.key(KeyEvent.KEYCODE_ENTER);
		game.run(5);
		assertEquals(AchievementScene.class, game.scene().getClass());
	}

	/** A long frame (5 s) that scrolls all the way at once still ends in the instinct choice. */
	@Test
	public void aLongFrameDuringTheScrollStillEndsInTheInstinctChoice()
	{
		GameHost game = openTutorial();
		game.tap("confirm");
		game.run(0.5);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		game.run(3);
		assertEquals(AchievementScene.class, game.scene().getClass());
	}
}
