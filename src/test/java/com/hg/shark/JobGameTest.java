package com.hg.shark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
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

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * JOBS.md §1.6: a saved game continued from the main menu, steered by touch, D-pad and the Xperia
 * touchpad, and its pause menu.
 */
@RunWith(RobolectricTestRunner.class)
public class JobGameTest
{
	/**
	 * A saved game at the given wave, continued from the main menu: START, then "yes". The same
	 * game every time: the random numbers start from the wave.
	 */
	static GameHost play(int wave)
	{
		GameHost.seed("wave", wave);
		Globals.rand.setSeed(wave);
		GameHost g = GameHost.launch();
		g.tap("startGameSelected");
		g.run(1.5);
		g.tap("resumeGame");
		g.run(5);
		return g;
	}

	/** A saved game at wave 4, continued, its hunt started by a tap. */
	private static GameHost hunt()
	{
		GameHost g = play(4);
		g.touch(100, 100);
		assertEquals(Globals.eGameState.stateHunt, Globals.gameState());
		return g;
	}

	/** The hunt of a continued game at wave 4 paused by the Back key: the pause menu is shown. */
	private static GameHost pausedByBack()
	{
		GameHost g = hunt();
		g.key(KeyEvent.KEYCODE_BACK);
		g.run(1.5);
		return g;
	}

	static Shark shark()
	{
		return Globals.hunters.get(0);
	}

	/** Its wave with a boat and fish. */
	@Test
	public void aContinuedGameShowsItsWaveWithABoatAndFish()
	{
		GameHost g = play(4);
		assertEquals(GameScene.class, g.scene().getClass());
		assertEquals(Globals.eGameState.stateIdle, Globals.gameState());
		assertTrue(shark().visible());
		assertTrue(g.texts().toString(), g.texts().contains(g.string(R.string.T_GAME_START)));
		assertFalse(Globals.preys.isEmpty());
		assertFalse(Globals.decor.isEmpty());
		assertEquals(1, Globals.safespots.size());
		assertEquals(Actor.eSafespotState.sfSwim, Globals.safespots.get(0).state());
	}

	/** The first key starts the hunt, the D-pad heads for the canvas edge. */
	@Test
	public void keysStartTheHuntAndSteerToTheCanvasEdge()
	{
		GameHost g = play(4);
		g.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(Globals.eGameState.stateHunt, Globals.gameState());
		g.run(0.5);
		g.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(Config.CANVAS_W, shark().destination.x, 0.01f);
		assertEquals(shark().position.y, shark().destination.y, 0.01f);
	}

	/** The shark follows the finger, or locks onto prey within reach. */
	@Test
	public void touchesSteerTheSharkAndLockOntoPrey()
	{
		GameHost g = hunt();
		g.run(0.5);
		g.touch(100, 100);
		assertEquals(100f, shark().destination.x, 0.01f);
		assertEquals(100f, shark().destination.y, 0.01f);
		assertNull(shark().destinationPrey);
		Prey prey = Globals.preys.get(0);
		g.touch(prey.position.x + 10, prey.position.y);
		assertSame(prey, shark().destinationPrey);
		assertEquals(prey.position.x, shark().destination.x, 0.01f);
	}

	/** Xperia touchpad (0..255, centre 127): the offset from the centre moves the destination. */
	@Test
	public void theXperiaTouchpadMovesTheDestinationByItsOffset()
	{
		GameHost g = hunt();
		g.run(0.2);
		CGGeometry.CGPoint at = CGGeometry.CGPointMake(shark().position.x, shark().position.y);
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0);
		e.setSource(InputDevice.SOURCE_TOUCHPAD);
		g.main.dispatchGenericMotionEvent(e);
		g.run(0.001);
		assertEquals(at.x + 73, shark().destination.x, 0.01f);
		assertEquals(at.y + 77, shark().destination.y, 0.01f);
	}

	/** The shark's body bends behind its head as it turns. */
	@Test
	public void aTurningSharkBendsItsBody()
	{
		GameHost g = hunt();
		g.run(0.5);
		g.touch(80, 160);
		g.run(1);
		CCNode torso = (CCNode)GameHost.field(shark(), "torsoA");
		g.touch(400, 160);
		float bend = 0;
		for (int i = 0; i < 20; i++) {
			g.run(0.05);
			bend = Math.max(bend, Math.abs(torso.rotation()));
		}
		assertTrue("bend " + bend, bend > 10);
	}

	/** The pause button grows to 1.2 times its own scale of 0.9 while pressed. */
	@Test
	public void pauseButtonPausesThenResumeRunsOn()
	{
		GameHost g = hunt();
		CCMenuItem pause = g.item("pauseIngame");
		g.motion(MotionEvent.ACTION_DOWN, 28, 28.5f);
		g.run(0.2);
		assertEquals(0.9f * 1.2f, pause.scale(), 0.01f);
		g.motion(MotionEvent.ACTION_UP, 28, 28.5f);
		g.run(1.5);
		assertTrue(CCDirector.sharedDirector().isPaused());
		List<String> texts = g.texts();
		assertTrue(texts.toString(), texts.contains(g.string(R.string.T_MENU_IPHONE_PROFILE)));
		assertTrue(texts.toString(), texts.contains(g.string(R.string.T_MENU_IPHONE)));
		g.tap("resumeIngame");
		assertFalse(CCDirector.sharedDirector().isPaused());
		assertFalse(Globals.isIngamePause);
	}

	/** Back pauses; the profile is pushed over the game and Back pops it. */
	@Test
	public void backPausesAndThePauseMenuPushesTheProfile()
	{
		GameHost g = pausedByBack();
		g.tap("startProfile");
		g.run(1);
		assertEquals(AchievementScene.class, g.scene().getClass());
		g.key(KeyEvent.KEYCODE_BACK);
		g.run(1);
		assertEquals(GameScene.class, g.scene().getClass());
	}

	@Test
	public void pauseMenuMainMenuSavesTheGame()
	{
		GameHost g = pausedByBack();
		g.tap("startMainMenu");
		g.run(2);
		assertEquals(MenuMainScene.class, g.scene().getClass());
		SharedPreferences save = GameHost.savegame();
		assertEquals(4, save.getInt("wave", -1));
		assertTrue(save.getBoolean("activeSaveGame", false));
	}

	/**
	 * Sound switched off in the pause menu, the game resumed and paused again, sound switched on:
	 * the music plays when the game resumes. The player refuses calls out of order, as a device's.
	 */
	@Test
	public void soundOffInThePauseMenuThenOnAfterAResumePlaysTheMusicAgain()
	{
		GameHost g = pausedByBack();
		MediaPlayer music = (MediaPlayer)GameHost.field(Globals.audiobundle, "loop");
		shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		g.option(R.id.sound);
		g.tap("resumeIngame");
		g.key(KeyEvent.KEYCODE_BACK);
		g.run(1.5);
		g.option(R.id.sound);
		g.tap("resumeIngame");
		assertTrue(music.isPlaying());
	}
}
