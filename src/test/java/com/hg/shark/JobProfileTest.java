package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hg.android.R;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.HunterConfig;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.game.prey.PreyConfig;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.GameScene;
import com.hg.shark.scenes.MenuMainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * JOBS.md §1.4: the profile screen (AchievementScene) opened from the menu, from a new game's
 * instinct choice and from the running game.
 */
@RunWith(RobolectricTestRunner.class)
public class JobProfileTest
{
	/** The scene's node of the given field. */
	private static CCNode node(Object scene, String name)
	{
		return (CCNode)GameHost.field(scene, name);
	}

	/** Main started over a saved game of the given "savegame" values. */
	private static GameHost start(Object... saved)
	{
		GameHost.seed(saved);
		return GameHost.launch();
	}

	private static AchievementScene openFromMenu(GameHost game)
	{
		game.tap(node(game.scene(), "profileItem"));
		game.run(2.5);
		assertEquals(AchievementScene.class, game.scene().getClass());
		return (AchievementScene)game.scene();
	}

	/** A new game from the menu, past the instinct choice (with its confirm button) into the game. */
	private static GameScene newGame(GameHost game)
	{
		Globals.isShowTutorial = false;
		game.touch(Config.CANVAS_W_2, 64);
		game.run(2.5);
		assertEquals(Globals.eGameState.stateChooseInstinct, Globals.gameState());
		game.touch(Config.CANVAS_W - 45, 43.5f);
		game.run(2.5);
		assertEquals(GameScene.class, game.scene().getClass());
		return (GameScene)game.scene();
	}

	/** Types a name into the shown input dialog and presses its OK button. */
	private static void typeName(GameHost game, String name)
	{
		game.type(name);
		game.run(0.1);
	}

	private static void tap(GameHost game, CCNode[] bars, int i, float dx)
	{
		game.touch(bars[i].position.x + dx, bars[i].position.y);
	}

	@Test
	public void fromTheMenuRenameUpgradeShowAnAchievementPickAnInstinctAndGoBack()
	{
		GameHost game = start("isAchieved0", true, "isAchieved1", true, "isAchieved2", true, "isAchieved3", true, "isAchieved4", true,
				"profilename", "Player");
		AchievementScene s = openFromMenu(game);

		// the default name asks for a name at once; a blank one keeps the default
		assertEquals("Player", ((EditText)ShadowDialog.getLatestDialog().findViewById(R.id.inputString)).getText().toString());
		typeName(game, "   ");
		assertEquals("Player", Globals.profileName);
		assertEquals("Player", GameHost.savegame().getString("profilename", null));
		// a tap on the name panel asks again
		game.touch(Config.CANVAS_W_2, Config.CANVAS_H - 25);
		typeName(game, " Jaws ");
		assertEquals("Jaws", GameHost.savegame().getString("profilename", null));
		assertTrue(game.texts().toString(), game.texts().contains("Jaws"));

		// level 5 = five achievements, all kill points still to spend
		CCNode[] speed = (CCNode[])GameHost.field(s, "attributesSpeedBar");
		CCNode[] enrage = (CCNode[])GameHost.field(s, "attributesEnrageBar");
		CCLabelTTF points = (CCLabelTTF)GameHost.field(s, "killpointsLabel");
		assertEquals("5", points.string());
		tap(game, speed, 2, 0); // fills bars 0..2
		tap(game, enrage, 9, 20); // the plus after the last bar adds one
		assertTrue(speed[2].visible() && !speed[3].visible() && enrage[0].visible());
		assertEquals("1", points.string());
		// a drag from off the bars onto bar 1 leaves one speed bar
		game.motion(MotionEvent.ACTION_DOWN, speed[5].position.x, speed[5].position.y + 30);
		game.motion(MotionEvent.ACTION_MOVE, speed[1].position.x, speed[1].position.y);
		game.motion(MotionEvent.ACTION_UP, speed[1].position.x, speed[1].position.y);
		assertTrue(speed[0].visible() && !speed[1].visible());
		assertEquals("3", points.string());

		// an achievement shows its title and text; the next tap closes the box
		CCNode[] ach = (CCNode[])GameHost.field(s, "ach");
		game.touch(ach[0].position.x, ach[0].position.y);
		game.run(0.6);
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_ACHIEVEMENT_01_TITLE)));
		game.touch(10, 300);
		game.run(0.6);
		assertFalse(game.texts().contains(game.string(R.string.T_ACHIEVEMENT_01_TITLE)));

		game.tap(node(s, "arrowRight"));
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_INSTINCT_02)));

		// back commits
		game.touch(Config.CANVAS_W - 28, 28.5f);
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
		assertEquals(1, GameHost.savegame().getInt("speedAttribute", -1));
		assertEquals(1, GameHost.savegame().getInt("enrageAttribute", -1));
		assertEquals(2, GameHost.savegame().getInt("instinct", -1));
		assertTrue(Globals.isInstinctFrightfulDeath);
		assertEquals(3, Globals.killPoints);
	}

	@Test
	public void resetAsksFirstThenWipesTheSavedProfile()
	{
		GameHost game = start("isAchieved0", true, "isAchieved1", true, "speedAttribute", 1, "enrageAttribute", 1,
				"wave", 3, "instinct", 4, "profilename", "Jaws");
		AchievementScene profile = openFromMenu(game);
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		String question = game.string(R.string.T_PROFILE_DELETE_QUESTION);
		game.touch(28, 28.5f);
		assertTrue(game.texts().contains(question));
		game.run(0.6); // the question's buttons take taps after half a second
		game.touch(28, 28.5f); // cancel
		assertFalse(game.texts().contains(question));
		assertTrue(GameHost.savegame().getBoolean("isAchieved0", false));

		game.touch(28, 28.5f);
		game.run(0.6);
		game.touch(Config.CANVAS_W - 28, 28.5f); // confirm
		game.run(1);

		assertEquals(AchievementScene.class, game.scene().getClass());
		assertNotSame(profile, game.scene());
		assertFalse(GameHost.savegame().getBoolean("isAchieved0", true));
		assertEquals(0, GameHost.savegame().getInt("speedAttribute", -1));
		assertEquals(0, GameHost.savegame().getInt("wave", -1));
		assertEquals(0, GameHost.savegame().getInt("instinct", -1));
		assertEquals("Player", Globals.profileName);
		assertEquals(0, Globals.level());
		// the default name is back, so the new screen asks for one
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newGameChoosesTheInstinctByKeySwipeAndArrows()
	{
		GameHost game = start();
		Globals.isShowTutorial = false;
		game.touch(Config.CANVAS_W_2, 64);
		game.run(2.5);
		AchievementScene s = (AchievementScene)game.scene();
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_INSTINCT_01)));

		game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_INSTINCT_02)));
		game.motion(MotionEvent.ACTION_DOWN, 200, 150);
		game.motion(MotionEvent.ACTION_MOVE, 240, 150);
		game.motion(MotionEvent.ACTION_MOVE, 280, 150);
		game.motion(MotionEvent.ACTION_UP, 280, 150);
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_INSTINCT_03)));
		CCNode left = node(s, "arrowLeft");
		game.tap(left);
		game.tap(left);
		game.tap(left);
		// wraps round from the first to the last
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_INSTINCT_05)));
		assertTrue(game.texts().toString(), game.texts().contains(game.string(R.string.T_INSTINCT_05_DESC)));

		game.touch(Config.CANVAS_W - 45, 43.5f);
		game.run(2.5);
		assertEquals(GameScene.class, game.scene().getClass());
		assertTrue(Globals.isInstinctFastFoodHunter);
		assertEquals(5, GameHost.savegame().getInt("instinct", -1));
	}

	@Test
	public void fromTheGameByKeyPauseMenuAndLevelUpThenBackIntoTheSameGame()
	{
		GameHost game = start();
		GameScene running = newGame(game);

		game.key(KeyEvent.KEYCODE_BUTTON_Y);
		game.run(2);
		assertEquals(AchievementScene.class, game.scene().getClass());
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(0.5);
		assertSame(running, game.scene());

		game.touch(28, 28.5f); // pause
		game.run(1.5);
		game.tap(node(running, "profileItem"));
		game.run(0.5);
		assertEquals(AchievementScene.class, game.scene().getClass());
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(0.5);
		assertSame(running, game.scene());

		// the shark eats its first victim: an achievement, a kill point and the level-up button
		AchievementConfig.sharedInstance().updateAchievement(0, 1);
		game.run(1.5);
		CCNode levelUp = node(running, "levelUp");
		assertTrue(levelUp.visible());
		game.touch(levelUp.position.x - 20, levelUp.position.y + 20);
		game.run(2);
		AchievementScene s = (AchievementScene)game.scene();
		CCNode[] speed = (CCNode[])GameHost.field(s, "attributesSpeedBar");
		tap(game, speed, 0, 0);
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(0.5);
		assertSame(running, game.scene());
		assertEquals(1, Globals.speedAttribute);
		assertEquals(80f, Globals.hunters.get(0).getMaxSpeed(), 0.01f);
		assertFalse(levelUp.visible());
	}

	/**
	 * Each instinct changes its own values: Stealth Predator prey seeing ×0.8, Frightful Death
	 * prey speed ×0.8, Fast Food Hunter prey reaction ×1.75, Blood Killer the shark's spree window
	 * 2 s → 3 s, Greedy Guts its meat bar 600 → 800 (+25 a level). Changed in the running game,
	 * the preys already swimming lose the old effect and take the new one.
	 */
	@Test
	public void instinctsSetTheirPreyAndSharkValuesAlsoWhenChangedInTheGame()
	{
		GameHost game = start();
		newGame(game); // the first instinct, Stealth Predator
		game.run(3);
		assertTrue(Globals.isInstinctStealthPredator);
		Prey prey = Globals.preys.get(0);
		Shark shark = Globals.hunters.get(0);

		Globals.setActiveInstinct(0);
		PreyConfig.sharedInstance().setPropertiesFor(prey);
		HunterConfig.setPropertiesFor(shark);
		float seeing = prey.seeingRadius, speed = prey.maxSpeed, reaction = prey.reactionDuration;
		float spree = shark.getKillSpreeTargetTime(), meat = shark.getMaxMeat();
		for (int instinct = 1; instinct <= 5; instinct++) {
			Globals.setActiveInstinct(instinct);
			PreyConfig.sharedInstance().setPropertiesFor(prey);
			HunterConfig.setPropertiesFor(shark);
			assertEquals(seeing * (instinct == 1 ? 0.8f : 1), prey.seeingRadius, 0.001f);
			assertEquals(speed * (instinct == 2 ? 0.8f : 1), prey.maxSpeed, 0.001f);
			assertEquals(spree * (instinct == 3 ? 1.5f : 1), shark.getKillSpreeTargetTime(), 0.001f);
			assertEquals(meat + (instinct == 4 ? 200 : 0), shark.getMaxMeat(), 0.001f);
			assertEquals(reaction * (instinct == 5 ? 1.75f : 1), prey.reactionDuration, 0.001f);
		}
		Globals.setActiveInstinct(1);
		PreyConfig.sharedInstance().setPropertiesFor(prey);
		HunterConfig.setPropertiesFor(shark);
		seeing = prey.seeingRadius;
		speed = prey.maxSpeed;
		reaction = prey.reactionDuration;

		// in the game: Stealth Predator → Fast Food Hunter (left arrow wraps round) → Frightful Death
		switchInstinctInTheGame(game, "arrowLeft", 1);
		assertTrue(Globals.isInstinctFastFoodHunter);
		assertEquals(seeing / 0.8f, prey.seeingRadius, 0.001f);
		assertEquals(reaction * 1.75f, prey.reactionDuration, 0.001f);
		switchInstinctInTheGame(game, "arrowRight", 2);
		assertTrue(Globals.isInstinctFrightfulDeath);
		assertEquals(reaction, prey.reactionDuration, 0.001f);
		assertEquals(speed * 0.8f, prey.maxSpeed, 0.001f);
		assertEquals(seeing / 0.8f, prey.seeingRadius, 0.001f);
	}

	private static void switchInstinctInTheGame(GameHost game, String arrow, int taps)
	{
		CCScene running = game.scene();
		game.key(KeyEvent.KEYCODE_BUTTON_Y);
		game.run(2);
		CCNode p = node(game.scene(), arrow);
		for (int i = 0; i < taps; i++)
			game.tap(p);
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(0.5);
		assertSame(running, game.scene());
	}

	/** Back from the instinct choice keeps the kill points at the number of achievements. */
	@Test
	public void backFromTheInstinctChoiceKeepsOneKillPointAnAchievement()
	{
		GameHost game = start("isAchieved0", true, "isAchieved1", true, "isAchieved2", true);
		Globals.isShowTutorial = false;
		game.touch(Config.CANVAS_W_2, 64);
		game.run(2.5);
		assertEquals(Globals.eGameState.stateChooseInstinct, Globals.gameState());
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(2.5);
		assertEquals(GameScene.class, game.scene().getClass());
		assertEquals(3, Globals.killPoints);
	}
}
