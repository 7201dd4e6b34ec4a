package com.hg.shark;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.hg.android.R;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;
import com.hg.host.PlayableMedia;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Globals;
import com.hg.shark.game.HunterConfig;
import com.hg.shark.game.Score;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.game.prey.PreyConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game as the start runs it, for the launcher and the tests: Main started as Android starts
 * it, with the host's stand-ins, driven by the host's clock. Each start is a new process's
 * launch: the statics a device's process keeps until Main.onDestroy kills it are made anew.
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
		newProcess();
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

	/**
	 * Starts Main and lets the loader's 3 s pass, so the main menu takes touches.
	 */
	public static GameHost launch()
	{
		GameHost host = start();
		host.run(3);
		return host;
	}

	/**
	 * A launch after another one in this JVM starts as in a new process (a device kills the
	 * process in Main.onDestroy): Globals, whose once-per-process set-up hides the loader and makes
	 * the tutorial due, the game's other singletons, and the engine's director, scheduler, action
	 * manager and dispatchers, with the last launch's scenes, timers and delegates, are made
	 * anew. The texture and sprite-frame caches hold only the assets every launch loads; they stay.
	 */
	private static void newProcess()
	{
		Globals.sharedInstance = null;
		for (Class<?> c : new Class<?>[] { AchievementConfig.class, Score.class, WaveConfig.class, HunterConfig.class, PreyConfig.class })
			setStatic(c, "sharedInstance");
		setStatic(CCDirector.class, "sharedDirector_");
		setStatic(CCScheduler.class, "sharedScheduler_");
		setStatic(CCActionManager.class, "sharedManager_");
		for (Class<?> c : new Class<?>[] { CCTouchDispatcher.class, CCKeyDispatcher.class, CCSonyJoystickDispatcher.class })
			setStatic(c, "sharedDispatcher_");
	}

	private static void setStatic(Class<?> c, String name)
	{
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Writes "savegame" values (Boolean, Integer, Float or String, after their keys), as a
	 * former launch left them; before the start.
	 */
	public static void seed(Object... keysAndValues)
	{
		SharedPreferences.Editor e = savegame().edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String key = (String)keysAndValues[i];
			Object value = keysAndValues[i + 1];
			if (value instanceof Boolean)
				e.putBoolean(key, (Boolean)value);
			else if (value instanceof Float)
				e.putFloat(key, (Float)value);
			else if (value instanceof String)
				e.putString(key, (String)value);
			else
				e.putInt(key, (Integer)value);
		}
		e.commit();
	}

	public static SharedPreferences savegame()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("savegame", 0);
	}

	/**
	 * Lets host time pass in steps of 0.1 s until done holds, for at most the given seconds.
	 */
	public void runUntil(double seconds, BooleanSupplier done)
	{
		for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++)
			run(0.1);
		assertTrue("not within " + seconds + " s in " + scene() + ", " + Globals.gameState(), done.getAsBoolean());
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

	/**
	 * Taps the on-screen point of a node: a menu item's middle, another node's position.
	 */
	public void tap(CCNode node)
	{
		float x = node.position.x, y = node.position.y;
		if (node instanceof CCMenuItem) {
			CGGeometry.CGRect r = ((CCMenuItem)node).rect();
			x = r.origin.x + r.size.width / 2;
			y = r.origin.y + r.size.height / 2;
		}
		CGPoint p = world(node.parent(), x, y);
		touch(p.x, p.y);
	}

	/**
	 * Taps the shown menu item of the running scene that calls the given selector.
	 */
	public void tap(String selector)
	{
		CCMenuItem item = item(selector);
		assertNotNull(selector + " in " + scene() + " " + texts(), item);
		tap(item);
	}

	/**
	 * The shown menu item of the running scene that calls the given selector, or null.
	 */
	public CCMenuItem item(String selector)
	{
		return item(scene(), selector, null);
	}

	/**
	 * The shown menu item of the running scene that carries the given label text.
	 */
	public CCMenuItem itemLabelled(String text)
	{
		CCMenuItem item = item(scene(), null, text);
		assertNotNull(text + " in " + texts(), item);
		return item;
	}

	private static CCMenuItem item(CCNode node, String selector, String label)
	{
		if (node == null || !node.visible())
			return null;
		if (node instanceof CCMenuItem && selector != null && selector.equals(field(node, "selector_")))
			return (CCMenuItem)node;
		if (node instanceof CCLabelBMFont && node.parent() instanceof CCMenuItem && ((CCLabelBMFont)node).string().equals(label))
			return (CCMenuItem)node.parent();
		if (node.children() != null)
			for (CCNode child : node.children()) {
				CCMenuItem item = item(child, selector, label);
				if (item != null)
					return item;
			}
		return null;
	}

	/**
	 * The GL point of a point in the parent's coordinates, through the parent's and its
	 * ancestors' transforms.
	 */
	private static CGPoint world(CCNode parent, float x, float y)
	{
		CGPoint o = parent.convertToNodeSpace(CGGeometry.CGPointMake(0, 0));
		CGPoint ex = parent.convertToNodeSpace(CGGeometry.CGPointMake(1, 0));
		CGPoint ey = parent.convertToNodeSpace(CGGeometry.CGPointMake(0, 1));
		float a = ex.x - o.x, b = ex.y - o.y, c = ey.x - o.x, d = ey.y - o.y, det = a * d - b * c;
		x -= o.x;
		y -= o.y;
		return CGGeometry.CGPointMake((x * d - y * c) / det, (a * y - b * x) / det);
	}

	/**
	 * Types a text into the shown input dialog and presses its OK button, which closes it.
	 */
	public Dialog type(String text)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		((EditText)d.findViewById(R.id.inputString)).setText(text);
		d.findViewById(R.id.dialog_ok).performClick();
		idle();
		assertTrue(!d.isShowing());
		return d;
	}

	/**
	 * Opens the options menu as the system does and clicks the item; returns the menu as it is
	 * prepared again afterwards.
	 */
	public Menu option(int id)
	{
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id)));
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	/**
	 * Row i of the "data" list of a plist in the app's files (hslocal.plist, hsvip.plist).
	 */
	@SuppressWarnings("unchecked")
	public static NSDictionary row(String file, int i)
	{
		NSDictionary d = NSDictionary.dictionaryWithContentsOfFile(ResHandler.getContext(), file);
		return ((List<NSDictionary>)d.objectForKey("data")).get(i);
	}

	/**
	 * The sound of the raw resource while it is requested and not ended, else null.
	 */
	@SuppressWarnings("unchecked")
	public static MediaPlayer sound(int raw)
	{
		return ((Map<String, MediaPlayer>)field(Globals.audiobundle, "sounds")).get("" + raw);
	}

	/**
	 * A field of an object, declared in its class or a superclass, whatever its access.
	 */
	public static Object field(Object o, String name)
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		throw new AssertionError(name);
	}

	/**
	 * The first child of the running scene of the given type, or null.
	 */
	public <T> T child(Class<T> type)
	{
		for (CCNode n : scene().children())
			if (type.isInstance(n))
				return type.cast(n);
		return null;
	}

	public String string(int id)
	{
		return main.getString(id);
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
