package com.hg.android.cocos2d.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's GL view (R.id.GLSurface in layout/main). It takes the focus, so that keys reach it,
 * and queues every touch, touchpad and key event to its GLRenderer, which hands them to the
 * engine on the render side.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	private GLRenderer delegate;

	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Makes the renderer this view's renderer and the receiver of its events. Called once,
	 * before the view is attached.
	 */
	public void setEventDelegate(GLRenderer renderer)
	{
		delegate = renderer;
		setRenderer(renderer);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.app.onAppResumed();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final MotionEvent e = MotionEvent.obtain(event);
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.onTouchEvent(e);
			}
		});
		return true;
	}

	/**
	 * Touchpad events (the Xperia Play's) come as generic motion events.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		if (!event.isFromSource(InputDevice.SOURCE_TOUCHPAD))
			return super.onGenericMotionEvent(event);
		final MotionEvent e = MotionEvent.obtain(event);
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.onTouchpadEvent(e);
			}
		});
		return true;
	}

	/**
	 * Keys go to the engine and stay unclaimed here, so the activity still decides which keys
	 * the system gets.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event)
	{
		final KeyEvent e = new KeyEvent(event);
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.onKeyDown(keyCode, e);
			}
		});
		return false;
	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event)
	{
		final KeyEvent e = new KeyEvent(event);
		queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.onKeyUp(keyCode, e);
			}
		});
		return false;
	}
}
