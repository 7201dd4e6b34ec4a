/*
 * Launches the app and checks where each main-menu item leads, plus the round trip of
 * Globals.saveGame and loadGame through the "savegame" preferences. Values seeded before launch
 * decide whether START asks to continue a saved game or starts anew. Menu items are tapped by
 * their localized labels, dialog buttons by canvas coordinates. The last test writes the globals,
 * overwrites them, reads them back, then clears the store to check what loads from nothing.
 */
package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.hg.android.R;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.GameScene;
import com.hg.shark.scenes.HighscoreScene;
import com.hg.shark.scenes.TutorialScene;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS.md §1.2, the main menu, and the "savegame" store it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class JobMenuTest
{
	/** Main launched on a "savegame" of wave 2 with instinct 2, START tapped. */
	private static GameHost continueQuestion()
	{
		// The seeded save is loaded at launch, so START asks whether to continue it.
		GameHost.seed("wave", 2, "instinct", 2);
		GameHost game = GameHost.launch();
		assertTrue(Globals.isActiveSavegame);
		tap(game, R.string.T_MENU_IPHONE_START);
		game.run(1);
		assertTrue(game.texts().toString(), game.texts().contains(game.main.getString(R.string.T_MENU_RESUME)));
		return game;
	}

	private static void tap(GameHost game, int label)
	{
		// Finds the menu item whose label equals the localized text, so a change in layout does
		// not break the taps.
		game.tap(game.itemLabelled(game.string(label)));
	}

	@Test
	public void continueYesResumesTheSavedWaveWithTheBanner()
	{
		GameHost game = continueQuestion();
		// The "yes" button sits at the top right of the dialog; "no" is at the top left.
		game.touch(Config.CANVAS_W - 40, 30);
		game.run(3);
		assertEquals(GameScene.class, game.scene().getClass());
		assertEquals(2, Globals.wave);
		assertEquals(2, Globals.activeInstinct());
		// A resumed game shows the ad view.
		assertEquals(View.VISIBLE, game.main.adView.getVisibility());
	}

	@Test
	public void continueNoResetsTheSaveAndChoosesAnInstinct()
	{
		GameHost game = continueQuestion();
		// With the tutorial off, "no" leads straight to choosing an instinct.
		Globals.isShowTutorial = false;
		game.touch(40, 30);
		game.run(2);
		assertEquals(AchievementScene.class, game.scene().getClass());
		assertEquals(Globals.eGameState.stateChooseInstinct, Globals.gameState());
		// "No" overwrites the stored save with a fresh one: wave 0 and 500 meat.
		assertEquals(0, GameHost.savegame().getInt("wave", -1));
		assertEquals(500, GameHost.savegame().getInt("meat", -1));
		assertFalse(Globals.isActiveSavegame);
	}

	@Test
	public void startWithoutASaveShowsTheTutorialOnce()
	{
		GameHost game = GameHost.launch();
		tap(game, R.string.T_MENU_IPHONE_START);
		game.run(2);
		assertEquals(TutorialScene.class, game.scene().getClass());
		// The flag is cleared once the tutorial has shown, so it shows once.
		assertFalse(Globals.isShowTutorial);
		assertTrue(Globals.isContinuePossible);
	}

	@Test
	public void scoreOpensTheHighscores()
	{
		GameHost game = GameHost.launch();
		tap(game, R.string.T_MENU_IPHONE_SCORE);
		// the jaws close and open within the transition's 0.8 s
		game.run(1);
		assertEquals(HighscoreScene.class, game.scene().getClass());
	}

	@Test
	public void moreGamesAndFacebookOpenTheirPages()
	{
		GameHost game = GameHost.launch();
		// The item's label is the resource text in upper case.
		game.tap(game.itemLabelled(game.string(R.string.T_MORE_GAMES_ASCII).toUpperCase()));
		Intent page = shadowOf(game.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(game.main.getString(R.string.T_MOREGAMES_DEFAULT_URL), page.getDataString());

		// A touch at (50, 40) opens the second page as a view intent.
		game.touch(50, 40);
		page = shadowOf(game.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/examplestudio", page.getDataString());
	}

	@Test
	public void delClosesTheApp()
	{
		GameHost game = GameHost.launch();
		// DEL finishes the activity.
		game.key(KeyEvent.KEYCODE_DEL);
		assertTrue(game.main.isFinishing());
	}

	@Test
	public void keyControlMovesTheCursorAndClicks()
	{
		// A qwerty keyboard qualifier turns on key control before launch.
		RuntimeEnvironment.setQualifiers("+qwerty");
		GameHost game = GameHost.launch();
		assertTrue(Config.KEY_CONTROL);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		game.key(KeyEvent.KEYCODE_ENTER);
		game.run(2);
		// up from START the cursor's nearest item is SCORE
		assertEquals(HighscoreScene.class, game.scene().getClass());
	}

	@Test
	public void loadGameReadsBackWhatSaveGameWrote()
	{
		GameHost.launch();
		AchievementConfig ach = AchievementConfig.sharedInstance();
		// Marks achievements 0 to 2 as achieved and clears the rest.
		for (int i = 0; i < 25; i++)
			ach.setIsAchieved(i, i < 3);
		Globals.wave = 5;
		Globals.setProfileName("Jaws");
		Globals.setActiveInstinct(4);
		Globals.meat = 321.7f;
		Globals.speedAttribute = 1;
		Globals.enrageAttribute = 1;
		Globals.hungerAttribute = 2;
		ach.eatenVIPNames.clear();
		ach.eatenVIPNames.addAll(Arrays.asList("Ann", "Bob"));
		// Writes the globals set above to the "savegame" preferences.
		Globals.saveGame();
		Globals.savedPoolWave0 = 3;
		Globals.scenarioIndex = 7;
		Globals.savePoolIndex();
		// savePoolIndex stores both values one higher (3 becomes 4, 7 becomes 8); loadGame gives
		// back 3 and 7.
		assertEquals(4, GameHost.savegame().getInt("savedPoolWave0", 0));
		assertEquals(8, GameHost.savegame().getInt("scenarioIndex", 0));
		// Each name is stored followed by the separator, including the last.
		assertEquals("Ann##&%##Bob##&%##", GameHost.savegame().getString("vipnames", null));

		// Overwrites every value, so each assertion after loadGame proves it came from the store.
		Globals.wave = 0;
		Globals.profileName = "x";
		Globals.setActiveInstinct(0);
		Globals.meat = 0;
		ach.eatenVIPNames.clear();
		Globals.loadGame();
		assertEquals(5, Globals.wave);
		assertTrue(Globals.isActiveSavegame);
		assertEquals("Jaws", Globals.profileName);
		assertEquals(4, Globals.activeInstinct());
		// Meat comes back as a whole number: 321.7 is read back as 321.
		assertEquals(321f, Globals.meat, 0f);
		assertEquals(3, Globals.savedPoolWave0);
		assertEquals(7, Globals.scenarioIndex);
		assertEquals(Arrays.asList("Ann", "Bob"), ach.eatenVIPNames);
		// three kill points for the stored 1 + 1 + 2: hunger is cut to what is left
		assertEquals(Arrays.asList(1, 1, 1, 0), Arrays.asList(Globals.speedAttribute, Globals.enrageAttribute, Globals.hungerAttribute, Globals.killPoints));

		// An empty store: loadGame must still run and fall back to its defaults.
		GameHost.savegame().edit().clear().commit();
		Globals.loadGame();
		assertTrue(ach.eatenVIPNames.isEmpty());
		assertFalse(Globals.isActiveSavegame);
		// nothing stored: no pool and no scenario is forced
		assertEquals(-1, Globals.savedPoolWave0);
		assertEquals(-1, Globals.scenarioIndex);
	}
}
