package com.hg.shark;

import static org.junit.Assert.*;

import com.hg.android.R;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.game.Globals;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Decor;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.scenes.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JOBS.md §1.6: a saved advanced wave with buoys allowed: the shark steered into the buoy, fish
 * swarms about, and the wave state machine through a scenario wave and a plain one.
 */
@RunWith(RobolectricTestRunner.class)
public class JobWaveTest
{
	/** Every prey of the wave leaves (as eaten or escaped prey end in psRemove). */
	static void clearWave()
	{
		for (Prey p : Globals.preys)
			p.setState(Actor.ePreyState.psRemove);
	}

	/** Keeps touching at the node until one of the sounds comes (or the time is up). */
	static boolean chase(GameHost g, CCNode node, int raw1, int raw2, double seconds)
	{
		for (double t = 0; t < seconds; t += 0.05) {
			g.touch(node.position.x, node.position.y);
			g.run(0.05);
			if (GameHost.sound(raw1) != null || GameHost.sound(raw2) != null)
				return true;
		}
		return false;
	}

	/** The saved wave 10 (shown as 11) with buoys, continued from the menu, its hunt started. */
	private static GameHost play()
	{
		GameHost.seed("isBuoyAllowed", true, "probabilityBuoy", 100, "meat", 500);
		Globals.rand.setSeed(10);
		GameHost g = JobGameTest.play(10);
		g.touch(100, 100);
		return g;
	}

	@Test
	public void theSharkHittingTheBuoyMakesItShout()
	{
		GameHost g = play();
		assertEquals(1, Globals.buoys.size());
		assertTrue(chase(g, Globals.buoys.get(0), R.raw.voice_boje_1, R.raw.voice_boje_2, 10));
	}

	@Test
	public void fishSwarmsSwimInTheWaveAsDecor()
	{
		play();
		boolean swarms = false;
		for (Decor d : Globals.decor)
			swarms |= (Boolean)GameHost.field(d, "isSwarm");
		assertTrue(swarms);
	}

	/**
	 * All prey gone: the wave counter rises, the wave disappears, the scenario wave 11 (shown as
	 * 12) shows its title on the clapperboard, and the wave after it is a plain one.
	 */
	@Test
	public void aClearedWaveLeadsToTheScenarioWaveThenAPlainOne()
	{
		GameHost g = play();
		clearWave();
		g.run(0.1);
		assertEquals(11, Globals.wave);
		assertEquals(Globals.eGameState.stateDisappearWave, Globals.gameState());
		g.run(2.2);
		assertEquals(Globals.eGameState.stateNextWave, Globals.gameState());
		assertTrue(g.texts().contains("12"));
		g.run(3);
		assertEquals(Globals.eGameState.stateAppearWave, Globals.gameState());
		List<String> titles = new ArrayList<String>();
		for (int id = R.string.T_SCENARIO_TITLE_01; id <= R.string.T_SCENARIO_TITLE_16; id++)
			titles.add(g.string(id));
		assertTrue(titles.contains(Globals.levelTitleName));
		assertTrue(g.texts().contains(Globals.levelTitleName));
		g.run(6);
		assertEquals(Globals.eGameState.stateIdle, Globals.gameState());
		assertFalse(g.texts().contains(Globals.levelTitleName));

		g.touch(100, 100);
		clearWave();
		g.run(5);
		assertEquals(12, Globals.wave);
		assertFalse(g.texts().contains(Globals.levelTitleName));
		assertTrue(g.texts().contains(g.string(R.string.T_GAME_START)));
	}

	/**
	 * A saved game that has played all 16 scenarios, continued at a scenario wave: the next
	 * scenario comes from a new order.
	 */
	@Test
	public void aScenarioWaveAfterAllSixteenScenariosStartsANewOrder()
	{
		for (int i = 0; i < 16; i++)
			GameHost.seed("scenarioArr" + i, i);
		GameHost.seed("scenarioCounter", 16);
		GameHost g = JobGameTest.play(2);
		assertEquals(GameScene.class, g.scene().getClass());
		assertEquals(1, GameHost.field(WaveConfig.sharedInstance(), "scenarioCounter"));
	}
}
