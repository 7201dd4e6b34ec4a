package com.hg.shark;

import static com.hg.shark.GameHost.row;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.hg.android.R;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Globals.eGameState;
import com.hg.shark.game.HungerCounter;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.GameOverScene;
import com.hg.shark.scenes.GameScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.ViewScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JOBS.md §1.6 game over and §1.7 the continue screen, after a first game started from the main
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class JobGameOverTest
{
	/** From the main menu through the tutorial and the instinct choice to a hunting shark. */
	private static HungerCounter play(GameHost game)
	{
		game.tap("startGameSelected");
		game.run(2);
		game.tap("confirm");
		game.runUntil(15, () -> game.scene() instanceof AchievementScene);
		game.run(2);
		game.tap("nextScene");
		game.runUntil(10, () -> Globals.gameState() == eGameState.stateIdle);
		game.touch(240, 100);
		game.run(0.2);
		assertEquals(eGameState.stateHunt, Globals.gameState());
		return Globals.hunters.get(0).getHungerCounter();
	}

	/** Hunger brought below 2 %: the shark starves and the game ends. */
	private static void starve(GameHost game, HungerCounter hunger)
	{
		hunger.setMeat(1);
		game.runUntil(8, () -> Globals.gameState() == eGameState.stateOver);
		assertTrue(game.texts().contains(game.string(R.string.T_GAME_OVER)));
	}

	/** A first game over, its list shown, then "next" tapped: the continue screen. */
	private static GameHost continueScreen()
	{
		GameHost game = GameHost.launch();
		starve(game, play(game));
		game.run(3);
		game.tap("nextGameOver");
		game.run(2);
		assertEquals(GameOverScene.class, game.scene().getClass());
		return game;
	}

	/** The score goes to the top of the local list, which is shown with that row highlighted. */
	@Test
	public void gameOverStoresTheScoreAndShowsItInTheList()
	{
		GameHost game = GameHost.launch();
		HungerCounter hunger = play(game);
		hunger.addBonusScore(3000);
		int before = Globals.score;
		starve(game, hunger);

		NSDictionary top = row("hslocal.plist", 0);
		int score = top.getIntValue("score");
		assertEquals(Globals.profileName, top.getStringValue("name"));
		assertTrue(score + " < " + before, score >= before); // and whatever the shark ate meanwhile
		assertEquals(1, top.getIntValue("mapsPlayed"));
		assertTrue(game.texts().contains(score + " " + game.string(R.string.T_GAME_SCORE)));
		game.run(3);
		ViewScore shown = game.child(ViewScore.class);
		assertNotNull(shown);
		assertNotNull(shown.table().get(0).getChildByTag(10));
		assertNull(shown.table().get(1).getChildByTag(10));
	}

	/** A continue is left, so "next" after game over shows the continue screen, which saves. */
	@Test
	public void nextAfterGameOverShowsTheContinueScreen()
	{
		GameHost game = continueScreen();
		assertTrue(game.texts().contains(game.string(R.string.T_GAME_CONTINUE)));
		SharedPreferences saved = GameHost.savegame();
		assertFalse(saved.getBoolean("isContinuePossible", true));
		assertEquals(0, Globals.score);
	}

	@Test
	public void cancelGoesToTheMenuWithTheSavegameCleared()
	{
		GameHost game = continueScreen();
		game.run(2.5);
		game.tap("cancel");
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
		SharedPreferences saved = GameHost.savegame();
		assertFalse(saved.getBoolean("activeSaveGame", true));
		assertEquals(0, saved.getInt("wave", -1));
	}

	@Test
	public void continueReplaysTheSameWaveFromScoreZero()
	{
		GameHost game = continueScreen();
		game.run(2.5);
		int wave = Globals.wave;
		game.tap("confirm");
		game.run(2);
		assertEquals(GameScene.class, game.scene().getClass());
		assertEquals(wave, Globals.wave);
		assertEquals(0, Globals.score);
	}

	/** A VIP's name label leaves the scene with the VIP when game over clears the water. */
	@Test
	public void aVipsNameLeavesWithItWhenGameOverClearsTheWater()
	{
		GameHost game = GameHost.launch();
		HungerCounter hunger = play(game);
		Prey vip = Globals.preys.get(0);
		vip.setIsVIP(true);
		CCNode name = vip.nameVIP;
		assertNotNull(name.parent());
		starve(game, hunger);
		game.run(3);
		assertNull(name.parent());
	}
}
