package com.hg.shark;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.scenes.AchievementScene;
import com.hg.shark.scenes.GameScene;
import com.hg.shark.scenes.MenuMainScene;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Main starts once per test class: a second start in one JVM keeps the loader view over the GL
 * view (it is hidden only when Globals is first created), so activity touches would not reach
 * the game.
 */
@RunWith(RobolectricTestRunner.class)
public class JobGameTest
{	static CCMenuItem item(CCNode node, String selector) throws Exception
	{
		if (node == null || !node.visible())
			return null;
		if (node instanceof CCMenuItem) {
			Field f = CCMenuItem.class.getDeclaredField("selector_");
			f.setAccessible(true);
			if (selector.equals(f.get(node)))
				return (CCMenuItem)node;
		}
		if (node.children() != null)
			for (CCNode c : node.children()) {
				CCMenuItem m = item(c, selector);
				if (m != null)
					return m;
			}
		return null;
	}

	/** The GL point of a node's position, through its parent's transform. */
	static float[] world(CCNode node)
	{
		CCNode p = node.parent();
		CGGeometry.CGPoint o = p.convertToNodeSpace(CGGeometry.CGPointMake(0, 0));
		CGGeometry.CGPoint ex = p.convertToNodeSpace(CGGeometry.CGPointMake(1, 0));
		CGGeometry.CGPoint ey = p.convertToNodeSpace(CGGeometry.CGPointMake(0, 1));
		float a = ex.x - o.x, b = ex.y - o.y, c = ey.x - o.x, d = ey.y - o.y;
		float x = node.position.x - o.x, y = node.position.y - o.y;
		float det = a * d - b * c;
		return new float[] { (x * d - y * c) / det, (a * y - b * x) / det };
	}

	/** Taps the shown menu item that calls the given selector. */
	static void tap(GameHost g, String selector) throws Exception
	{
		CCMenuItem m = item(g.scene(), selector);
		assertNotNull(selector + " in " + g.texts(), m);
		float[] w = world(m);
		g.touch(w[0], w[1]);
	}

	/** A saved game at the given wave, continued from the main menu: START, then "yes". */
	static GameHost play(int wave) throws Exception
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("savegame", 0).edit().putInt("wave", wave).commit();
		GameHost g = GameHost.start();
		g.run(4);
		tap(g, "startGameSelected");
		g.run(1.5);
		tap(g, "resumeGame");
		g.run(5);
		return g;
	}

	static Shark shark()
	{
		return Globals.hunters.get(0);
	}

	/**
	 * A saved game continued from the menu: its wave with a boat and fish, steered by
	 * touch (locking onto prey), by the D-pad and by the Xperia touchpad, then the pause menu:
	 * resume, profile and back, main menu with the game saved.
	 */
	@Test
	public void gameIsSteeredPausedAndSavedOnTheWayToTheMenu() throws Exception
	{
		GameHost g = play(4);
		assertEquals(GameScene.class, g.scene().getClass());
		assertEquals(Globals.eGameState.stateIdle, Globals.gameState());
		assertTrue(shark().visible());
		assertTrue(g.texts().toString(), g.texts().contains(g.main.getString(R.string.T_GAME_START)));
		assertFalse(Globals.preys.isEmpty());
		assertFalse(Globals.decor.isEmpty());
		assertEquals(1, Globals.safespots.size());
		assertEquals(Actor.eSafespotState.sfSwim, Globals.safespots.get(0).state());

		// keys: the first starts the hunt, the D-pad heads for the canvas edge
		g.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(Globals.eGameState.stateHunt, Globals.gameState());
		g.run(0.5);
		g.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(Config.CANVAS_W, shark().destination.x, 0.01f);
		assertEquals(shark().position.y, shark().destination.y, 0.01f);

		// touch: the shark follows the finger, or locks onto prey within reach
		g.touch(100, 100);
		assertEquals(100f, shark().destination.x, 0.01f);
		assertEquals(100f, shark().destination.y, 0.01f);
		assertNull(shark().destinationPrey);
		Prey prey = Globals.preys.get(0);
		g.touch(prey.position.x + 10, prey.position.y);
		assertSame(prey, shark().destinationPrey);
		assertEquals(prey.position.x, shark().destination.x, 0.01f);

		// Xperia touchpad (0..255, centre 127): the offset from the centre moves the destination
		g.run(0.2);
		CGGeometry.CGPoint at = CGGeometry.CGPointMake(shark().position.x, shark().position.y);
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0);
		e.setSource(InputDevice.SOURCE_TOUCHPAD);
		g.main.dispatchGenericMotionEvent(e);
		g.run(0.001);
		assertEquals(at.x + 73, shark().destination.x, 0.01f);
		assertEquals(at.y + 77, shark().destination.y, 0.01f);

		// pause button, then resume
		tap(g, "pauseIngame");
		g.run(1.5);
		assertTrue(CCDirector.sharedDirector().isPaused());
		List<String> texts = g.texts();
		assertTrue(texts.toString(), texts.contains(g.main.getString(R.string.T_MENU_IPHONE_PROFILE)));
		assertTrue(texts.toString(), texts.contains(g.main.getString(R.string.T_MENU_IPHONE)));
		tap(g, "resumeIngame");
		assertFalse(CCDirector.sharedDirector().isPaused());
		assertFalse(Globals.isIngamePause);

		// Back pauses; profile is pushed over the game and Back pops it
		g.key(KeyEvent.KEYCODE_BACK);
		g.run(1.5);
		tap(g, "startProfile");
		g.run(1);
		assertEquals(AchievementScene.class, g.scene().getClass());
		g.key(KeyEvent.KEYCODE_BACK);
		g.run(1);
		assertEquals(GameScene.class, g.scene().getClass());

		// main menu saves the game
		g.key(KeyEvent.KEYCODE_BACK);
		g.run(1.5);
		tap(g, "startMainMenu");
		g.run(2);
		assertEquals(MenuMainScene.class, g.scene().getClass());
		SharedPreferences save = g.main.getSharedPreferences("savegame", 0);
		assertEquals(4, save.getInt("wave", -1));
		assertTrue(save.getBoolean("activeSaveGame", false));
	}
}
