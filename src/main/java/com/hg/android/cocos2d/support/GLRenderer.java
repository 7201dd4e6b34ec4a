package com.hg.android.cocos2d.support;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the game's GLSurfaceView. Everything here runs on the render side: the
 * application's launch and context callbacks, one director frame per onDrawFrame, and the input
 * events the view queues.
 */
public class GLRenderer implements android.opengl.GLSurfaceView.Renderer
{
	public IApplication app;

	private Rect canvas;

	private GLSurfaceView view;

	private GL10 gl;

	private boolean launched;

	public GLRenderer(IApplication app, Rect canvas, GLSurfaceView view)
	{
		this.app = app;
		this.canvas = canvas;
		this.view = view;
	}

	/**
	 * The area the game draws in, in pixels; the director's window size.
	 */
	public Rect canvas()
	{
		return canvas;
	}

	public GL10 gl()
	{
		return gl;
	}

	/**
	 * View pixels per canvas pixel; 1 until the view has been laid out.
	 */
	public float canvasScale()
	{
		if (view.getWidth() == 0)
			return 1;
		return (float)view.getWidth() / canvas.width();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		this.gl = gl;
		// The first surface launches the application; every later one comes with a new context.
		if (!launched)
		{
			launched = true;
			app.applicationDidFinishLaunching();
		}
		else
		{
			app.onContextLost(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		this.gl = gl;
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		this.gl = gl;
		CCDirector.sharedDirector().mainLoop(gl);
	}

	public void onTouchEvent(MotionEvent event)
	{
		CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
	}

	public void onTouchpadEvent(MotionEvent event)
	{
		CCSonyJoystickDispatcher.sharedDispatcher().onTouchpadEvent(event);
	}

	public void onKeyDown(int keyCode, KeyEvent event)
	{
		CCKeyDispatcher.sharedDispatcher().onKeyDown(keyCode, event);
	}

	public void onKeyUp(int keyCode, KeyEvent event)
	{
		CCKeyDispatcher.sharedDispatcher().onKeyUp(keyCode, event);
	}
}
