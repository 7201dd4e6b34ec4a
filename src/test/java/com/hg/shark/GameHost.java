package com.hg.shark;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.host.PlayableMedia;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The game as the start runs it, for the launcher and the tests: Main started as Android starts
 * it, with the host's stand-ins, driven by the host's clock. Main starts once per test class
 * (its statics live as long as the class's sandbox, as they live as long as the process on a
 * device).
 */
public class GameHost
{
	public final Main main;

	private GameHost(Main main)
	{
		this.main = main;
	}

	/**
	 * Creates, starts, resumes and shows Main; its first frame launches the game.
	 */
	public static GameHost start()
	{
		PlayableMedia.register();
		GameHost host = new GameHost(Robolectric.buildActivity(Main.class).setup().get());
		host.idle();
		return host;
	}

	/**
	 * Lets the given host time pass, running the frames and everything else due in it.
	 */
	public void run(double seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A tap at a point of the director's (GL) coordinates, origin bottom left.
	 */
	public void touch(float x, float y)
	{
		motion(MotionEvent.ACTION_DOWN, x, y);
		motion(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * One touch event at a GL point, through the activity's window as a finger gives it.
	 */
	public void motion(int action, float x, float y)
	{
		View view = main.findViewById(R.id.GLSurface);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + view.getHeight() - y, 0);
		main.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/**
	 * Presses and releases a key.
	 */
	public void key(int keyCode)
	{
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	public CCScene scene()
	{
		return CCDirector.sharedDirector().runningScene();
	}

	/**
	 * The texts of the running scene's labels that are shown: visible themselves and all their
	 * ancestors.
	 */
	public List<String> texts()
	{
		List<String> texts = new ArrayList<String>();
		collect(scene(), texts);
		return texts;
	}

	private static void collect(CCNode node, List<String> texts)
	{
		if (node == null || !node.visible())
			return;
		if (node instanceof CCLabelTTF)
			texts.add(((CCLabelTTF)node).string());
		else if (node instanceof CCLabelBMFont)
			texts.add(((CCLabelBMFont)node).string());
		else if (node instanceof CCLabelAtlas)
			texts.add(((CCLabelAtlas)node).string());
		if (node.children() != null)
			for (CCNode child : node.children())
				collect(child, texts);
	}
}
