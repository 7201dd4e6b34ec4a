/*
 * Tests the hunt on a continued wave-1 game: hunt resumes the save through the menu and waits
 * until the shark is hunting, arena empties the field, and the other helpers drop prey onto or
 * beside the shark and run frames until the game reacts. The checks read state kept in Globals,
 * the shark, Score and AchievementConfig: score, meat, kill spree, escapes and achievements. The
 * helpers work on this shared global state, so hunt must come first and arena before any prey is
 * placed. Prey states are compared by enum order, so "eaten" or "alert" also accept any later
 * state.
 */
package com.hg.shark;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.android.R;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Globals.eGameState;
import com.hg.shark.game.HungerCounter;
import com.hg.shark.game.Score;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.game.actors.Actor.ePreyState;
import com.hg.shark.game.actors.Actor.eSharkState;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Lifeguard;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.game.prey.Swimmer;
import com.hg.shark.scenes.AchievementScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobHuntTest
{
	/**
	 * A returning player's saved game (wave 1 and the given keys): Main from the start, START,
	 * "continue" in the dialog, the wave appears, a tap starts the hunt; returns once the shark
	 * has risen to hunt.
	 */
	static GameHost hunt(Object... prefs) throws Exception
	{
		GameHost.seed("wave", 1);
		// Extra keys are seeded after the wave, so a test may add settings such as an instinct or
		// override the wave.
		GameHost.seed(prefs);
		GameHost game = GameHost.launch();
		game.run(1);
		game.tap("startGameSelected");
		game.run(1);
		// Seeds the random numbers just before the wave is built, so each run gets the same wave
		// layout.
		Globals.rand.setSeed(5);
		game.tap("resumeGame");
		// runUntil waits up to 12 s for the wave to show and the game to go idle; the tap at the
		// centre then starts the hunt.
		game.runUntil(12, () -> Globals.gameState() == eGameState.stateIdle);
		game.touch(240, 160);
		// The hunt has begun only once the shark has risen, not right after the tap.
		game.runUntil(4, () -> shark().state == eSharkState.ssHunt);
		return game;
	}

	/**
	 * Clears the wave's own prey and holds the wave open, so only the prey a test puts in reach
	 * meet the shark.
	 */
	static void arena()
	{
		// Without this, clearing all prey would end the wave and the test's own prey would meet a
		// new one.
		Globals.gameScene.noWaveChange(true);
		for (Prey p : Globals.preys)
			p.setState(ePreyState.psRemove);
	}

	static Shark shark()
	{
		return Globals.hunters.lastElement();
	}

	@Test
	public void eatingAVipScoresCountsTheKillAndLevelsUp() throws Exception
	{
		GameHost game = hunt();
		Prey vip = null;
		// Tries up to 30 spawns at one spot, rescanning the prey after each, until one of them is
		// a VIP.
		for (int i = 0; vip == null && i < 30; i++) {
			for (Prey p : Globals.preys)
				if (p.isVIP())
					vip = p;
			if (vip == null) // the wave's VIP slot is still open: the next spawn may take it
				WaveConfig.sharedInstance().randomPreySpawnAt(CGPointMake(460, 300));
		}
		assertTrue(vip != null);
		String name = vip.getNameVIPstring();
		assertTrue(game.texts().contains(name));
		HungerCounter hunger = shark().getHungerCounter();
		// A known meat level lets the gain from eating the VIP be measured against the VIP's own
		// meat value.
		hunger.setMeat(300);
		float meat = vip.getMeat();
		float before = hunger.getMeat();
		feed(game, vip);
		assertEquals(before + meat, hunger.getMeat(), 3);
		assertEquals((int)meat, Globals.score); // wave 1 scores 1 per meat
		assertTrue(game.texts().contains("" + Globals.score));
		assertEquals(1, Globals.eatenVIPCount);
		for (NSDictionary d : Score.sharedInstance().highscoreVIP())
			if (d.getStringValue("name").equals(name))
				assertEquals(1, d.getIntValue("kill"));
		assertTrue(AchievementConfig.sharedInstance().isAchieved(AchievementConfig.A2_VERY_IMPORTANT_FACE));
		// Eating the VIP yields one kill point, which the level-up item spends.
		assertEquals(1, Globals.killPoints);
		game.run(2);
		// Two seconds after being eaten the VIP is marked for removal, and its name label is gone.
		assertEquals(ePreyState.psRemove, vip.state());
		assertTrue(game.texts().toString(), !game.texts().contains(name));

		game.tap("levelUpSelected");
		game.runUntil(3, () -> game.scene() instanceof AchievementScene);
	}

	/** Puts a prey on the hunting shark, as if it swam into its jaws, and lets the game eat it. */
	static void feed(GameHost game, Prey p)
	{
		// Placing the prey on the shark makes it reachable at once; the next frames resolve the
		// bite.
		p.setPosition(shark().position.x, shark().position.y);
		game.runUntil(1, () -> eaten(p));
	}

	static boolean eaten(Prey p)
	{
		// Compares by enum order, so any state from psEaten onward counts as eaten.
		return ((ePreyState)p.state()).compareTo(ePreyState.psEaten) >= 0;
	}

	static Prey swimmer(float x, float y)
	{
		return Swimmer.spawnAt(CGPointMake(x, y));
	}

	String text(GameHost game, int id)
	{
		return game.main.getString(id);
	}

	@Test
	public void killsInQuickSuccessionPayASpreeBonusAndSixEnrage() throws Exception
	{
		GameHost game = hunt();
		arena();
		Shark s = shark();
		s.getHungerCounter().setMeat(100);
		// Two kills 0.5 s apart count as a spree of two, shown as ":2".
		feed(game, swimmer(100, 100));
		game.run(0.5);
		feed(game, swimmer(100, 100));
		assertEquals(2, s.killSpreeCounter);
		assertTrue(game.texts().toString(), game.texts().contains(":2"));
		int score = Globals.score;
		// When the spree runs out after the second kill, it pays 50 points, with the first spree
		// text.
		game.runUntil(3, () -> s.killSpreeCounter == 0);
		assertEquals(score + 50, Globals.score);
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_KILLING_SPREE_1)));

		game.run(2);
		s.getHungerCounter().setMeat(100);
		// Six kills 0.3 s apart build a spree long enough to enrage the shark and grant the
		// achievement.
		for (int i = 0; i < 6; i++) {
			feed(game, swimmer(100, 100));
			game.run(0.3);
		}
		assertTrue(s.isEnrageSpree);
		assertTrue(s.getHungerCounter().isEnrageSpree());
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_KILLING_SPREE_5)));
		assertTrue(AchievementConfig.sharedInstance().isAchieved(AchievementConfig.A6_NATURAL_BORN_KILLER));
		score = Globals.score;
		Prey p = swimmer(100, 100);
		float meat = p.getMeat();
		feed(game, p);
		game.run(0.1);
		// A kill during rage ends the spree: the counter is back to 0 one tenth of a second later.
		assertEquals(0, s.killSpreeCounter);
		// The rage kill pays its meat plus at least 150 points.
		assertTrue(Globals.score >= score + (int)meat + 150);
	}

	/** Moves a prey to an offset from the shark. */
	static void besideShark(Prey p, float dx, float dy)
	{
		p.setPosition(shark().position.x + dx, shark().position.y + dy);
	}

	@Test
	public void aScreamAlertsPreyThatPanicsAndEscapesToTheBoat() throws Exception
	{
		GameHost game = hunt();
		arena();
		Prey witness = swimmer(460, 300);
		game.run(5); // a prey ignores alerts in its first 5 s
		// Puts the witness on the side of the shark with more room: a shark left of x 240 gets it
		// 60 px to its right.
		float side = shark().position.x < 240 ? 1 : -1;
		besideShark(witness, side * 60, 0);
		// The kill next to the witness makes the scream; feed places the swimmer on the shark
		// wherever it was spawned.
		feed(game, swimmer(20, 20));
		game.touch(side > 0 ? 20 : 460, 160); // away from the prey, clear of the corner buttons
		assertTrue(((ePreyState)witness.state()).compareTo(ePreyState.psAlert) >= 0);
		game.runUntil(3, () -> witness.state() == ePreyState.psPanic);
		// A panicking prey has chosen a boat to flee to.
		assertTrue(witness.safeBoat != null);
		// Up to 20 s for the witness to reach the boat and leave the prey list, counted as one
		// escape in the wave and in the session.
		game.runUntil(20, () -> !Globals.preys.contains(witness));
		assertTrue(witness.isEscaped);
		assertEquals(1, Globals.escapedCountWave);
		assertEquals(1, Globals.escapedCountSession);
	}

	@Test
	public void aPanickingLifeguardTowsTheNearestSwimmerToTheBoat() throws Exception
	{
		GameHost game = hunt();
		arena();
		Prey guard = Lifeguard.spawnAt(CGPointMake(460, 300));
		Prey victim = swimmer(460, 20);
		game.run(5);
		float side = shark().position.x < 240 ? 1 : -1;
		// The guard is 60 px from the shark, inside the scream's reach; the victim is 120 px away,
		// outside it.
		besideShark(guard, side * 60, 0);
		besideShark(victim, side * 120, 0); // beyond the scream's 100
		feed(game, swimmer(20, 20));
		game.touch(side > 0 ? 20 : 460, 160); // away from the prey, clear of the corner buttons
		game.runUntil(3, () -> guard.state() == ePreyState.psRescue);
		// The guard picks the nearest swimmer, which here is the only one.
		assertEquals(victim, guard.rescueVictim);
		game.runUntil(8, () -> victim.state() == ePreyState.psRescuePanic);
		game.runUntil(15, () -> !Globals.preys.contains(victim));
		assertTrue(victim.isEscaped);
		assertTrue(Globals.escapedCountWave >= 1); // the guard may land with it or go on rescuing
	}

	@Test
	public void hungerBringsAdrenalinThenStarving() throws Exception
	{
		GameHost game = hunt();
		arena();
		Prey swimmer = swimmer(460, 300);
		HungerCounter h = shark().getHungerCounter();
		// 11% of the maximum meat is low enough to start adrenalin.
		h.setMeat(h.getMaxMeat() * 0.11f);
		game.runUntil(2, () -> h.isAdrenalin);
		game.run(0.2);
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_GAME_HUNGER_3)));
		// During adrenalin, prey run on the game's adrenalin time factor.
		assertEquals(Globals.adrenalinTimelapseModifier, swimmer.timelapse, 0.001f);
		float meat = h.getMeat();
		game.run(1);
		// One second drains 16.5 meat scaled by that factor, within 0.5.
		assertEquals(meat - 16.5f * Globals.adrenalinTimelapseModifier, h.getMeat(), 0.5f);
		// 2.5% of the maximum meat starves the shark, which ends adrenalin.
		h.setMeat(h.getMaxMeat() * 0.025f);
		game.runUntil(3, () -> h.isStarving());
		assertTrue(!h.isAdrenalin);
		assertTrue(game.texts().toString(), game.texts().contains(text(game, R.string.T_GAME_HUNGER_2)));
		// Starving shows its own text but does not end the hunt.
		assertEquals(eGameState.stateHunt, Globals.gameState());
	}

	@Test
	public void bloodKillerInstinctKeepsASpreeGoingForThreeSeconds() throws Exception
	{
		// Seeds instinct 3, which makes the shark a blood killer.
		GameHost game = hunt("instinct", 3);
		arena();
		assertTrue(Globals.isInstinctBloodKiller);
		Shark s = shark();
		feed(game, swimmer(100, 100));
		game.run(2.5);
		// A gap of 2.5 s still continues the spree under this instinct.
		feed(game, swimmer(100, 100));
		assertEquals(2, s.killSpreeCounter);
	}
}
