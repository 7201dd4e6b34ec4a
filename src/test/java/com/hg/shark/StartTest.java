/*
 * Starts the game as the launcher does, lets four seconds of host time pass, then checks that the
 * main menu is showing with no loader view left and with its start, profile, score and more-games
 * labels among the drawn texts.
 */
package com.hg.shark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.hg.android.R;
import com.hg.android.cocos2d.Cocos2D;
import com.hg.shark.scenes.MenuMainScene;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void mainStartsIntoTheMainMenu()
	{
		GameHost game = GameHost.start();
		// The checks below require loading to be done within these four seconds.
		game.run(4);

		assertEquals(MenuMainScene.class, game.scene().getClass());
		ViewGroup root = game.main.findViewById(R.id.rootView);
		for (int i = 0; i < root.getChildCount(); i++)
			assertFalse(root.getChildAt(i) instanceof Cocos2D.LoaderView);
		List<String> texts = game.texts();
		for (int id : new int[] { R.string.T_MENU_IPHONE_START, R.string.T_MENU_IPHONE_PROFILE, R.string.T_MENU_IPHONE_SCORE })
			assertTrue(texts.toString(), texts.contains(game.main.getString(id)));
		// The more-games label must appear in capitals, so the string is upper-cased before the
		// lookup.
		assertTrue(texts.toString(), texts.contains(game.main.getString(R.string.T_MORE_GAMES_ASCII).toUpperCase()));
	}
}
