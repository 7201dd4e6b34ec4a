package com.hg.shark;

import static com.hg.shark.JobHuntTest.arena;
import static com.hg.shark.JobHuntTest.feed;
import static com.hg.shark.JobHuntTest.hunt;
import static com.hg.shark.JobHuntTest.shark;
import static com.hg.shark.JobHuntTest.swimmer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.R;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Globals;
import com.hg.shark.game.HungerCounter;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the hunt rests on, on the shark of a running game (Main started as the launcher
 * starts it, a saved game at wave 1 continued).
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	/** Meat lost in one second of hunger, from 300. */
	static float loss(HungerCounter h)
	{
		h.setMeat(300);
		h.updateState(1f);
		return 300 - h.getMeat();
	}

	@Test
	public void hungerPerSecondFollowsUpgradeWaveEscapesEnrageAndAdrenalin() throws Exception
	{
		hunt();
		Shark s = shark();
		HungerCounter h = s.getHungerCounter();
		assertEquals(16 + 0.5f, loss(h), 0.3f); // base 16, wave 1 × 0.5
		Globals.hungerAttribute = 3;
		s.setAttributes();
		assertEquals(13 + 0.5f, loss(h), 0.3f);
		Globals.wave = 4;
		assertEquals(13 + 2f, loss(h), 0.3f);
		Globals.escapedCountSession = 3;
		Globals.eatenVIPCount = 1;
		assertEquals(13 + 2 * 5 + 2f, loss(h), 0.3f); // each escape not made up by a VIP: 5
		Globals.eatenVIPCount = 5;
		assertEquals(13 + 2f, loss(h), 0.3f); // more VIPs than escapes add nothing
		h.setEnrageSpree(true);
		assertEquals((13 + 2f) * 0.5f, loss(h), 0.3f);
		h.setEnrageSpree(false);
		h.isAdrenalin = true;
		assertEquals((13 + 2f) * Globals.adrenalinTimelapseModifier, loss(h), 0.3f);
	}

	@Test
	public void instinctsChangeTheSharksMeatBarAndNewPreysSensesSpeedAndReaction() throws Exception
	{
		hunt();
		Shark s = shark();
		assertEquals(600 + 25 * Globals.level(), s.getHungerCounter().getMaxMeat(), 0.01f);
		Globals.setActiveInstinct(4); // Greedy Guts
		s.setAttributes();
		assertEquals(800 + 25 * Globals.level(), s.getHungerCounter().getMaxMeat(), 0.01f);

		float speed = 35 * (1 + 1 / 60f); // a swimmer at wave 1
		Globals.setActiveInstinct(1); // Stealth Predator
		assertEquals(40 * 0.8f, swimmer(460, 300).getSeeingRadius(), 0.01f);
		Globals.setActiveInstinct(2); // Frightful Death
		Prey p = swimmer(460, 300);
		assertEquals(speed * 0.8f, p.getMaxSpeed(), 0.01f);
		assertEquals(40, p.getSeeingRadius(), 0.01f);
		Globals.setActiveInstinct(5); // Fast Food Hunter
		p = swimmer(460, 300);
		assertEquals(0.5f * 1.75f, p.getReactionDuration(), 0.01f);
		assertEquals(speed, p.getMaxSpeed(), 0.01f);
	}

	@Test
	public void aLoneKillEndsWithoutBonusAndEnrageLastsItsUpgradedDuration() throws Exception
	{
		GameHost game = hunt();
		arena();
		Shark s = shark();
		feed(game, swimmer(100, 100));
		game.run(0.2);
		assertEquals(1, s.killSpreeCounter);
		game.run(2.2);
		assertEquals(0, s.killSpreeCounter); // one kill: no spree, no message
		assertFalse(game.texts().contains(game.main.getString(R.string.T_KILLING_SPREE_1)));

		Globals.enrageAttribute = 2;
		s.setAttributes();
		s.setIsEnrageSpree(true); // as the sixth kill of a spree does
		game.run(9.5);
		assertTrue(s.isEnrageSpree); // 10 s at enrage level 2
		game.run(1);
		assertFalse(s.isEnrageSpree);
		assertFalse(s.getHungerCounter().isEnrageSpree());
	}

	@Test
	public void anAchievementUnlocksOnceAtItsTargetForOneKillPoint() throws Exception
	{
		GameHost game = hunt();
		AchievementConfig a = AchievementConfig.sharedInstance();
		int points = Globals.killPoints;
		a.updateAchievement(AchievementConfig.A5_APPETIZER, 98);
		assertFalse(a.isAchieved(AchievementConfig.A5_APPETIZER));
		a.updateAchievement(AchievementConfig.A5_APPETIZER, 2);
		assertTrue(a.isAchieved(AchievementConfig.A5_APPETIZER));
		assertEquals(points + 1, Globals.killPoints);
		game.run(1.5);
		assertNotNull(game.item("levelUpSelected"));
		a.updateAchievement(AchievementConfig.A5_APPETIZER, 1);
		assertEquals(points + 1, Globals.killPoints);

		a.updateAchievement(AchievementConfig.A13_ATHLETIC_SHARK, 9);
		a.updateAchievement(AchievementConfig.A13_ATHLETIC_SHARK, -1); // a failed wave resets it
		a.updateAchievement(AchievementConfig.A13_ATHLETIC_SHARK, 1);
		assertFalse(a.isAchieved(AchievementConfig.A13_ATHLETIC_SHARK));
		assertEquals(points + 1, Globals.killPoints);
	}

	/** A boat's random destination lies within the margins: 50 from the sides, 40 from the edges. */
	@Test
	public void aBoatsRandomDestinationStaysWithinTheMargins() throws Exception
	{
		hunt();
		Rowboat boat = Globals.safespots.get(0);
		for (int i = 0; i < 50; i++) {
			CGPoint p = boat.randomDestination();
			assertTrue(p.x + "," + p.y, p.x >= 50 && p.x < Globals.screen.width - 50 && p.y >= 40 && p.y < Globals.screen.height - 40);
		}
	}
}
