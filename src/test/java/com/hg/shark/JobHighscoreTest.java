package com.hg.shark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.R;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.game.Config;
import com.hg.shark.game.Score;
import com.hg.shark.scenes.HighscoreScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.ViewScore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobHighscoreTest
{
	/** The shown menu item of the running scene that calls the given selector. */
	static CCMenuItem item(CCNode node, String selector) throws Exception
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

	/** The GL point of a node's position. */
	static float[] at(CCNode node)
	{
		CCNode p = node.parent();
		CGGeometry.CGPoint o = p.convertToNodeSpace(CGGeometry.CGPointMake(0, 0));
		CGGeometry.CGPoint ex = p.convertToNodeSpace(CGGeometry.CGPointMake(1, 0));
		CGGeometry.CGPoint ey = p.convertToNodeSpace(CGGeometry.CGPointMake(0, 1));
		float a = ex.x - o.x, b = ex.y - o.y, c = ey.x - o.x, d = ey.y - o.y;
		float x = node.position.x - o.x, y = node.position.y - o.y, det = a * d - b * c;
		return new float[] { (x * d - y * c) / det, (a * y - b * x) / det };
	}

	/** Taps the on-screen point of the menu item with the given selector. */
	static void tap(GameHost game, String selector) throws Exception
	{
		CCMenuItem m = item(game.scene(), selector);
		assertNotNull(selector + " in " + game.scene(), m);
		float[] p = at(m);
		game.touch(p[0], p[1]);
	}

	/** Types a text into the shown input dialog and presses its OK button. */
	static void type(String text)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		((EditText)d.findViewById(R.id.inputString)).setText(text);
		d.findViewById(R.id.dialog_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ViewScore list(GameHost game)
	{
		for (CCNode n : game.scene().children())
			if (n instanceof ViewScore)
				return (ViewScore)n;
		return null;
	}

	static NSDictionary row(String file, int i)
	{
		NSDictionary d = NSDictionary.dictionaryWithContentsOfFile(ResHandler.getContext(), file);
		return ((ArrayList<NSDictionary>)d.objectForKey("data")).get(i);
	}

	/**
	 * One launch for all the highscore jobs, run one after another: on a second launch in the same
	 * process Globals.sharedInstance() already exists, so the loader view is never hidden and takes
	 * every tap. The rules test after it needs no taps.
	 */
	@Test
	public void highscoreJobsFromTheMainMenu() throws Exception
	{
		GameHost game = GameHost.start();
		Score.sharedInstance().fetchHighscoreLocal();
		for (int i = 1; i <= 5; i++)
			Score.sharedInstance().addHighscore("Top" + i, 3000 + 100 * i, 6);
		Score.sharedInstance().storeHighscoreLocal();
		game.run(3);
		tap(game, "startScore");
		game.run(2);
		assertEquals(HighscoreScene.class, game.scene().getClass());

		// Local list: 10 rows of name, score and wave
		ViewScore view = list(game);
		assertEquals(10, view.table().size());
		List<String> texts = game.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Top5", "3500 ", "Wave 6 ", "Finn", "2500 ", "Wave 5 ")));

		// Scroll: drag up 40 px, then R1/L1 by a sixth of the canvas, never past the last row
		float top = view.getBorderTop();
		game.run(1);
		assertEquals(top, view.table().get(0).position.y, 5);
		game.motion(MotionEvent.ACTION_DOWN, 240, 120);
		game.motion(MotionEvent.ACTION_MOVE, 240, 150);
		game.motion(MotionEvent.ACTION_MOVE, 240, 160);
		game.motion(MotionEvent.ACTION_UP, 240, 160);
		game.run(1);
		assertEquals(top + 40, view.table().get(0).position.y, 5);
		game.key(KeyEvent.KEYCODE_BUTTON_R1);
		game.run(1);
		assertEquals(top + 40 + Config.CANVAS_H / 6f, view.table().get(0).position.y, 5);
		game.key(KeyEvent.KEYCODE_BUTTON_R1);
		game.key(KeyEvent.KEYCODE_BUTTON_R1);
		game.run(1);
		assertEquals(top + 5 * 32, view.table().get(0).position.y, 5);
		game.key(KeyEvent.KEYCODE_BUTTON_L1);
		game.run(1);
		assertEquals(top + 5 * 32 - Config.CANVAS_H / 6f, view.table().get(0).position.y, 5);

		// Reset list: cancel keeps it, confirm brings back the starting list
		String question = game.main.getString(R.string.T_MENU_HIGHSCORE_RESET_QUESTION);
		tap(game, "resetQuestion");
		game.run(1);
		assertTrue(game.texts().contains(question));
		tap(game, "resetCancel");
		assertFalse(game.texts().contains(question));
		assertEquals("Top5", row("hslocal.plist", 0).getStringValue("name"));
		tap(game, "resetQuestion");
		game.run(1);
		tap(game, "resetConfirm");
		game.run(0.2);
		assertEquals("Finn", row("hslocal.plist", 0).getStringValue("name"));
		assertEquals(5, list(game).table().size());
		assertFalse(game.texts().contains("Top5"));

		// VIP list with its hint, which fades out
		tap(game, "vip");
		game.run(1.5);
		texts = game.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Horst", "Ingrid", "Bruno", "Wanda", "Otto")));
		assertFalse(texts.contains("Finn"));
		String hint = game.main.getString(R.string.T_EDIT_NAMES_HINT);
		assertTrue(texts.contains(hint));

		// Rename VIP: tap a row, type the name
		CCNode ingrid = list(game).table().get(1);
		game.touch(ingrid.position.x - 30, ingrid.position.y);
		type("Jaws");
		game.run(0.2);
		assertEquals("Jaws", row("hsvip.plist", 1).getStringValue("name"));
		assertEquals("Horst", row("hsvip.plist", 0).getStringValue("name"));
		assertTrue(game.texts().contains("Jaws"));
		assertFalse(game.texts().contains("Ingrid"));
		game.run(2.5);
		for (CCNode n : game.scene().children())
			if (n instanceof CCLabel && hint.equals(((CCLabel)n).string()))
				assertEquals(0, ((CCLabel)n).opacity());

		// Rename profile: tap the name panel
		game.touch(Config.CANVAS_W_2, Config.CANVAS_H - 30);
		type("Finley");
		game.run(0.2);
		assertEquals("Finley", game.main.getSharedPreferences("savegame", 0).getString("profilename", null));
		assertTrue(game.texts().contains("Finley"));

		// Reset the VIP list
		tap(game, "resetQuestion");
		game.run(1);
		assertTrue(game.texts().contains(game.main.getString(R.string.T_MENU_HIGHSCORE_RESET_VIP_QUESTION)));
		tap(game, "resetConfirm");
		game.run(0.2);
		assertEquals("Ingrid", row("hsvip.plist", 1).getStringValue("name"));
		assertTrue(game.texts().contains("Ingrid"));

		// Back: the key fades, the item closes the jaws; both lead to the menu
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
		tap(game, "startScore");
		game.run(2);
		tap(game, "back");
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
	}

	@Test
	public void rulesNewScoreLandsBeforeTheFirstLowerEntryAndTheListsGoThroughTheFiles()
	{
		GameHost.start();
		Score score = Score.sharedInstance();
		score.fetchHighscoreLocal();
		assertEquals(3, score.addHighscore("Tie", 1500, 2));
		assertEquals("Coral", score.highscoreLocal().get(2).getStringValue("name"));
		assertEquals(-1, score.addHighscore("Low", 400, 1));
		assertEquals(6, score.highscoreLocal().size());
		for (int i = 0; i < 5; i++)
			assertEquals(0, score.addHighscore("Best" + i, 5000 + i, 9));
		assertEquals(10, score.highscoreLocal().size());
		assertEquals("Skipper", score.highscoreLocal().get(9).getStringValue("name"));
		score.storeHighscoreLocal();
		score.addHighscore("Gone", 9999, 1);
		score.fetchHighscoreLocal();
		assertEquals(10, score.highscoreLocal().size());
		NSDictionary best = score.highscoreLocal().get(0);
		assertEquals("Best4", best.getStringValue("name"));
		assertEquals(5004, best.getIntValue("score"));
		assertEquals(9, best.getIntValue("mapsPlayed"));

		score.changeVIPName("Mack", 4);
		score.addKillForVIP("Mack");
		score.storeHighscoreVIP();
		score.changeVIPName("Nobody", 4);
		score.fetchHighscoreVIP();
		assertEquals("Mack", score.vipNameAtIndex(4));
		assertEquals(1, score.highscoreVIP().get(4).getIntValue("kill"));
		assertEquals(3, score.indexForVIPName("Wanda"));
	}
}
