/*
 * Drives the highscore screen through GameHost: a test boots the app, edits the shared Score
 * singleton and writes it to its stored lists, walks from the main menu to HighscoreScene by
 * tapping named items and running frames, then checks the labels on screen and the rows read back
 * from "hslocal.plist" or "hsvip.plist". Whatever is stored before the screen opens is what the
 * screen shows, so each setup stores before tapping. The last test skips the screen and checks
 * Score's list rules directly: where a new score lands, the ten-row cap, and that fetching drops
 * unstored edits.
 */
package com.hg.shark;

import static com.hg.shark.GameHost.row;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.R;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCNode;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.game.Config;
import com.hg.shark.game.Score;
import com.hg.shark.scenes.HighscoreScene;
import com.hg.shark.scenes.MenuMainScene;
import com.hg.shark.scenes.ViewScore;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JOBS.md §1.5: the highscore screen, opened by SCORE on the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class JobHighscoreTest
{
	/** Main to the highscore screen, with five scores of earlier games above the starting list. */
	private static GameHost openScores()
	{
		GameHost game = GameHost.start();
		// Loads the stored starting list first, so the five scores below are added on top of it
		// rather than forming a list of their own.
		Score.sharedInstance().fetchHighscoreLocal();
		// Scores run from 3100 to 3500, all above the starting list's top of 2500, so with i = 5
		// "Top5" at 3500 becomes row 0.
		for (int i = 1; i <= 5; i++)
			Score.sharedInstance().addHighscore("Top" + i, 3000 + 100 * i, 6);
		// Writes the list before the menu opens; the screen reads the stored file, not the
		// singleton's unsaved rows.
		Score.sharedInstance().storeHighscoreLocal();
		game.run(3);
		game.tap("startScore");
		game.run(2);
		// Fails here, not in a later assertion, if the menu never reached the highscore screen.
		assertEquals(HighscoreScene.class, game.scene().getClass());
		return game;
	}

	/** The VIP list of the highscore screen, its hint still fading. */
	private static GameHost openVIPs()
	{
		GameHost game = openScores();
		// 1.5 s is too short for the hint to finish fading; the hint test lets it finish with a
		// further 2.7 s.
		game.tap("vip");
		game.run(1.5);
		return game;
	}

	@Test
	public void localListShowsTenRowsOfNameScoreAndWave()
	{
		GameHost game = openScores();
		// Five added scores plus the five starting entries fill the list's ten rows exactly.
		assertEquals(10, game.child(ViewScore.class).table().size());
		List<String> texts = game.texts();
		// The score and wave labels end in a space, so only these exact strings match.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Top5", "3500 ", "Wave 6 ", "Finn", "2500 ", "Wave 5 ")));
	}

	/** Drag up 40 px, then R1/L1 by a sixth of the canvas, never past the last row. */
	@Test
	public void dragAndShoulderKeysScrollTheList()
	{
		GameHost game = openScores();
		ViewScore view = game.child(ViewScore.class);
		float top = view.getBorderTop();
		// Lets the list settle at its top border before the drag is measured.
		game.run(1);
		assertEquals(top, view.table().get(0).position.y, 5);
		// Down at y 120 and up at y 160 is a net drag of 40 px; the rows follow the finger by that
		// distance, within the 5 px tolerance.
		game.motion(MotionEvent.ACTION_DOWN, 240, 120);
		game.motion(MotionEvent.ACTION_MOVE, 240, 150);
		game.motion(MotionEvent.ACTION_MOVE, 240, 160);
		game.motion(MotionEvent.ACTION_UP, 240, 160);
		game.run(1);
		assertEquals(top + 40, view.table().get(0).position.y, 5);
		game.key(KeyEvent.KEYCODE_BUTTON_R1);
		game.run(1);
		// One R1 press moves the rows by a sixth of the canvas height.
		assertEquals(top + 40 + Config.CANVAS_H / 6f, view.table().get(0).position.y, 5);
		game.key(KeyEvent.KEYCODE_BUTTON_R1);
		// Three R1 presses would pass the end of the list, so the rows stop at the limit of top +
		// 160 (5 × 32) instead.
		game.key(KeyEvent.KEYCODE_BUTTON_R1);
		game.run(1);
		assertEquals(top + 5 * 32, view.table().get(0).position.y, 5);
		game.key(KeyEvent.KEYCODE_BUTTON_L1);
		game.run(1);
		// L1 goes back by the same step from the clamped limit, not from where three unclamped
		// steps would have led.
		assertEquals(top + 5 * 32 - Config.CANVAS_H / 6f, view.table().get(0).position.y, 5);
	}

	/** Cancel keeps the list, confirm brings back the starting list. */
	@Test
	public void resetLocalListAsksFirstThenRestoresTheStartingList()
	{
		GameHost game = openScores();
		// Read from resources so the check compares the localized question text.
		String question = game.string(R.string.T_MENU_HIGHSCORE_RESET_QUESTION);
		game.tap("resetQuestion");
		game.run(1);
		assertTrue(game.texts().contains(question));
		game.tap("resetCancel");
		assertFalse(game.texts().contains(question));
		// Cancel leaves the stored file untouched: the added top score is still row 0.
		assertEquals("Top5", row("hslocal.plist", 0).getStringValue("name"));
		game.tap("resetQuestion");
		game.run(1);
		game.tap("resetConfirm");
		game.run(0.2);
		// Confirm writes the starting list back to the file, whose first row is the starting top
		// entry.
		assertEquals("Finn", row("hslocal.plist", 0).getStringValue("name"));
		// Only the five starting entries remain, so the view's table shrinks from ten rows to
		// five.
		assertEquals(5, game.child(ViewScore.class).table().size());
		assertFalse(game.texts().contains("Top5"));
	}

	@Test
	public void vipListShowsTheFiveNamesWithAHintThatFades()
	{
		GameHost game = openVIPs();
		List<String> texts = game.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Horst", "Ingrid", "Bruno", "Wanda", "Otto")));
		// A name from the local list is absent, so the view replaced the list rather than adding
		// to it.
		assertFalse(texts.contains("Finn"));
		String hint = game.string(R.string.T_EDIT_NAMES_HINT);
		assertTrue(texts.contains(hint));
		game.run(2.7);
		// The hint label is found by its text among the scene's children; 4.2 s after the tap its
		// opacity has reached 0.
		for (CCNode n : game.scene().children())
			if (n instanceof CCLabel && hint.equals(((CCLabel)n).string()))
				assertEquals(0, ((CCLabel)n).opacity());
	}

	@Test
	public void renameVIPByTappingItsRow()
	{
		GameHost game = openVIPs();
		// Row 1 of the table is the second VIP; touching 30 px left of its position lands on its
		// name.
		CCNode ingrid = game.child(ViewScore.class).table().get(1);
		game.touch(ingrid.position.x - 30, ingrid.position.y);
		// The touch opened a name editor; typing feeds it and the 0.2 s run lets the new name be
		// stored.
		game.type("Jaws");
		game.run(0.2);
		assertEquals("Jaws", row("hsvip.plist", 1).getStringValue("name"));
		// Only the tapped row changes; row 0 keeps its name in the file.
		assertEquals("Horst", row("hsvip.plist", 0).getStringValue("name"));
		assertTrue(game.texts().contains("Jaws"));
		assertFalse(game.texts().contains("Ingrid"));
	}

	@Test
	public void renameProfileByTappingTheNamePanel()
	{
		GameHost game = openVIPs();
		// The profile name panel sits at the bottom centre, 30 px above the canvas edge.
		game.touch(Config.CANVAS_W_2, Config.CANVAS_H - 30);
		game.type("Finley");
		game.run(0.2);
		// The profile name goes to the "savegame" preferences, not to a highscore file.
		assertEquals("Finley", GameHost.savegame().getString("profilename", null));
		assertTrue(game.texts().contains("Finley"));
	}

	/** A renamed VIP list (as a former launch stored it): reset brings back the starting names. */
	@Test
	public void resetVIPListRestoresTheStartingNames()
	{
		GameHost game = GameHost.start();
		Score.sharedInstance().changeVIPName("Jaws", 1);
		// Stored before the menu opens, as a former launch would have left it, so the screen
		// starts with the renamed list.
		Score.sharedInstance().storeHighscoreVIP();
		game.run(3);
		game.tap("startScore");
		game.run(2);
		game.tap("vip");
		game.run(1.5);
		assertTrue(game.texts().contains("Jaws"));
		game.tap("resetQuestion");
		game.run(1);
		// The VIP list asks its own reset question, a different string from the local list's.
		assertTrue(game.texts().contains(game.string(R.string.T_MENU_HIGHSCORE_RESET_VIP_QUESTION)));
		game.tap("resetConfirm");
		game.run(0.2);
		assertEquals("Ingrid", row("hsvip.plist", 1).getStringValue("name"));
		assertTrue(game.texts().contains("Ingrid"));
	}

	/** The Back key fades, the back item closes the jaws; both lead to the menu. */
	@Test
	public void backKeyAndBackItemLeadToTheMenu()
	{
		GameHost game = openScores();
		// Back and the back item both return to MenuMainScene; the second half reopens the scores
		// to try the item.
		game.key(KeyEvent.KEYCODE_BACK);
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
		game.tap("startScore");
		game.run(2);
		game.tap("back");
		game.run(2);
		assertEquals(MenuMainScene.class, game.scene().getClass());
	}

	@Test
	public void rulesNewScoreLandsBeforeTheFirstLowerEntryAndTheListsGoThroughTheFiles()
	{
		GameHost.start();
		Score score = Score.sharedInstance();
		score.fetchHighscoreLocal();
		// addHighscore returns the index where the score landed: 1500 ties the entry at index 2,
		// which keeps its place, so the new row goes to index 3, before the first lower score.
		assertEquals(3, score.addHighscore("Tie", 1500, 2));
		assertEquals("Coral", score.highscoreLocal().get(2).getStringValue("name"));
		// A score below every entry returns -1 yet is still kept while the list has room: 5 + 2 =
		// 6 rows.
		assertEquals(-1, score.addHighscore("Low", 400, 1));
		assertEquals(6, score.highscoreLocal().size());
		// Each score beats the one before, so every call returns index 0 and 5004 ends on top.
		for (int i = 0; i < 5; i++)
			assertEquals(0, score.addHighscore("Best" + i, 5000 + i, 9));
		// Twelve rows are cut to ten, dropping the two lowest, which leaves a starting entry last.
		assertEquals(10, score.highscoreLocal().size());
		assertEquals("Skipper", score.highscoreLocal().get(9).getStringValue("name"));
		score.storeHighscoreLocal();
		score.addHighscore("Gone", 9999, 1);
		// Fetching reloads the stored list, so the unstored 9999 disappears and Best4 is back on
		// top.
		score.fetchHighscoreLocal();
		assertEquals(10, score.highscoreLocal().size());
		NSDictionary best = score.highscoreLocal().get(0);
		assertEquals("Best4", best.getStringValue("name"));
		assertEquals(5004, best.getIntValue("score"));
		assertEquals(9, best.getIntValue("mapsPlayed"));

		score.changeVIPName("Mack", 4);
		score.addKillForVIP("Mack");
		score.storeHighscoreVIP();
		// This rename is not stored, so the fetch that follows brings back the stored name and
		// kill count.
		score.changeVIPName("Nobody", 4);
		score.fetchHighscoreVIP();
		assertEquals("Mack", score.vipNameAtIndex(4));
		assertEquals(1, score.highscoreVIP().get(4).getIntValue("kill"));
		// Looks up a starting VIP's index by name; the renamed slot 4 does not disturb the others.
		assertEquals(3, score.indexForVIPName("Wanda"));
	}
}
