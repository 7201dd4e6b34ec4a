package com.hg.shark;

import static com.hg.shark.JobHighscoreTest.row;
import static com.hg.shark.JobHighscoreTest.tap;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.hg.android.R;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Globals.eGameState;
import com.hg.shark.game.HungerCounter;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.GameOverScene;
import com.hg.shark.scenes.GameScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.ViewScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobGameOverTest
{
	static void until(GameHost game, java.util.function.BooleanSupplier done, double seconds)
	{
		for (double t = 0; t < seconds && !done.getAsBoolean(); t += 0.25)
			game.run(0.25);
		assertTrue(game.scene() + " " + Globals.gameState(), done.getAsBoolean());
	}

	/** From the main menu through the tutorial and the instinct choice to a hunting shark. */
	static HungerCounter play(GameHost game) throws Exception
	{
		tap(game, "startGameSelected");
		game.run(2);
		tap(game, "confirm");
		until(game, () -> game.scene() instanceof AchievementScene, 15);
		game.run(2);
		tap(game, "nextScene");
		until(game, () -> Globals.gameState() == eGameState.stateIdle, 10);
		game.touch(240, 100);
		game.run(0.2);
		assertEquals(eGameState.stateHunt, Globals.gameState());
		return Globals.hunters.get(0).getHungerCounter();
	}

	/** Hunger brought below 2 %: the shark starves, the game ends, and "next" is tapped. */
	static void starveAndGoOn(GameHost game, HungerCounter hunger)
	{
		hunger.setMeat(1);
		until(game, () -> Globals.gameState() == eGameState.stateOver, 8);
		assertTrue(game.texts().contains(game.main.getString(R.string.T_GAME_OVER)));
	}

	@Test
	public void gameOverStoresTheScoreThenContinueScreenCancelAndContinue() throws Exception
	{
		GameHost game = GameHost.start();
		game.run(3);
		HungerCounter hunger = play(game);
		hunger.addBonusScore(3000);
		int score = Globals.score;
		starveAndGoOn(game, hunger);

		// Game over: the score goes to the top of the local list, which is shown with it highlighted
		{
			com.hg.android.CoreTypes.NSDictionary top = row("hslocal.plist", 0);
			assertEquals(Globals.profileName, top.getStringValue("name"));
			assertEquals(score, top.getIntValue("score"));
			assertEquals(1, top.getIntValue("mapsPlayed"));
		}
		assertTrue(game.texts().contains(score + " " + game.main.getString(R.string.T_GAME_SCORE)));
		game.run(3);
		ViewScore shown = null;
		for (CCNode n : game.scene().children())
			if (n instanceof ViewScore)
				shown = (ViewScore)n;
		assertNotNull(shown);
		assertNotNull(shown.table().get(0).getChildByTag(10));
		assertNull(shown.table().get(1).getChildByTag(10));

		// Next after game over: a continue is left, so the continue screen shows and saves
		tap(game, "nextGameOver");
		game.run(2);
		assertEquals(GameOverScene.class, game.scene().getClass());
		assertTrue(game.texts().contains(game.main.getString(R.string.T_GAME_CONTINUE)));
		SharedPreferences saved = game.main.getSharedPreferences("savegame", 0);
		assertFalse(saved.getBoolean("isContinuePossible", true));
		assertEquals(0, Globals.score);

		// Cancel: to the menu with the savegame cleared
		game.run(2.5);
		tap(game, "cancel");
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
		assertFalse(saved.getBoolean("activeSaveGame", true));
		assertEquals(0, saved.getInt("wave", -1));

		// A new game, over again; continue replays the same wave from score 0
		game.run(1);
		hunger = play(game);
		starveAndGoOn(game, hunger);
		game.run(3);
		tap(game, "nextGameOver");
		game.run(4.5);
		assertEquals(GameOverScene.class, game.scene().getClass());
		int wave = Globals.wave;
		tap(game, "confirm");
		game.run(2);
		assertEquals(GameScene.class, game.scene().getClass());
		assertEquals(wave, Globals.wave);
		assertEquals(0, Globals.score);
	}
}
