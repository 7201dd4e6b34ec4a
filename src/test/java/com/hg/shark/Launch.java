package com.hg.shark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game for -Dseconds host seconds (default 30) and prints, once a second,
 * the running scene and the texts its visible labels show. See README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void run()
	{
		GameHost game = GameHost.start();
		int seconds = Integer.getInteger("seconds", 30);
		for (int s = 1; s <= seconds; s++)
		{
			game.run(1);
			System.out.println(s + "s " + game.scene().getClass().getSimpleName() + " " + game.texts());
		}
	}
}
