package com.hg.shark;

import static org.junit.Assert.*;

import com.hg.android.R;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.game.Globals;
import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Decor;
import com.hg.shark.game.prey.Prey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A saved advanced wave with buoys allowed: the shark steered into the buoy, fish swarms about, then
 * the wave state machine through a scenario wave and a plain one.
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

	/** Whether the sound was requested and is still playing. */
	static boolean playing(int raw) throws Exception
	{
		Field f = Globals.audiobundle.getClass().getDeclaredField("sounds");
		f.setAccessible(true);
		return ((java.util.Map<?, ?>)f.get(Globals.audiobundle)).containsKey("" + raw);
	}

	/** Keeps touching at the node until the sound comes (or the time is up). */
	static boolean chase(GameHost g, CCNode node, int raw1, int raw2, double seconds) throws Exception
	{
		for (double t = 0; t < seconds; t += 0.05) {
			g.touch(node.position.x, node.position.y);
			g.run(0.05);
			if (playing(raw1) || playing(raw2))
				return true;
		}
		return false;
	}

	@Test
	public void buoyFishAndWavesFromASavedAdvancedWave() throws Exception
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("savegame", 0).edit()
				.putBoolean("isBuoyAllowed", true).putInt("probabilityBuoy", 100).putInt("meat", 500).commit();
		Globals.rand.setSeed(10);
		GameHost g = JobGameTest.play(10);
		assertEquals(1, Globals.buoys.size());
		g.touch(100, 100);

		// the shark hits the buoy: it shouts
		assertTrue(chase(g, Globals.buoys.get(0), R.raw.voice_boje_1, R.raw.voice_boje_2, 10));

		// fish swarms swim in the wave as decor
		Field swarm = Decor.class.getDeclaredField("isSwarm");
		swarm.setAccessible(true);
		boolean swarms = false;
		for (Decor d : Globals.decor)
			swarms |= swarm.getBoolean(d);
		assertTrue(swarms);

		// all prey gone: the wave counter rises and the wave disappears
		clearWave();
		g.run(0.1);
		assertEquals(11, Globals.wave);
		assertEquals(Globals.eGameState.stateDisappearWave, Globals.gameState());
		g.run(2.2);
		assertEquals(Globals.eGameState.stateNextWave, Globals.gameState());
		assertTrue(g.texts().contains("12"));
		g.run(3);
		// wave 11 (shown as 12) is a scenario wave: the clapperboard shows its title
		assertEquals(Globals.eGameState.stateAppearWave, Globals.gameState());
		List<String> titles = new ArrayList<String>();
		for (int id = R.string.T_SCENARIO_TITLE_01; id <= R.string.T_SCENARIO_TITLE_16; id++)
			titles.add(g.main.getString(id));
		assertTrue(titles.contains(Globals.levelTitleName));
		assertTrue(g.texts().contains(Globals.levelTitleName));
		g.run(6);
		assertEquals(Globals.eGameState.stateIdle, Globals.gameState());
		assertFalse(g.texts().contains(Globals.levelTitleName));

		// the next wave is a plain one
		g.touch(100, 100);
		clearWave();
		g.run(5);
		assertEquals(12, Globals.wave);
		assertFalse(g.texts().contains(Globals.levelTitleName));
		assertTrue(g.texts().contains(g.main.getString(R.string.T_GAME_START)));
	}
}
