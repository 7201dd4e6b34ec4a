package com.hg.host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.hg.android.cocos2d.CCDirector;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the GPU and the GL thread, which the host lacks (registered in
 * robolectric.properties). It keeps the renderer instead of starting a GL thread. Once the view
 * is attached to a window, the main looper calls onSurfaceCreated and onSurfaceChanged, then
 * onDrawFrame every animation interval of the director, so frames run as the host's clock
 * advances; queued events run there too. Frames stop on onPause or detach and go on after
 * onResume. The GL10 draws nothing and names its renderer RENDERER.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView
{
	public static final String RENDERER = "Robolectric host";

	private static final GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				return type == String.class ? RENDERER : type == int.class ? (Object)0 : type == boolean.class ? (Object)false : null;
			});

	@RealObject
	private GLSurfaceView view;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable frame = this::drawFrame;

	private GLSurfaceView.Renderer renderer;

	private boolean attached;

	private boolean paused;

	private boolean surface;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer)
	{
		this.renderer = renderer;
	}

	@Implementation
	protected void queueEvent(Runnable r)
	{
		handler.post(r);
	}

	@Override
	@Implementation
	protected void onAttachedToWindow()
	{
		attached = true;
		surface = false;
		run();
	}

	@Implementation
	protected void onDetachedFromWindow()
	{
		attached = false;
		handler.removeCallbacks(frame);
	}

	@Implementation
	protected void onPause()
	{
		paused = true;
		handler.removeCallbacks(frame);
	}

	@Implementation
	protected void onResume()
	{
		paused = false;
		run();
	}

	private void run()
	{
		handler.removeCallbacks(frame);
		if (attached && !paused && renderer != null)
			handler.post(frame);
	}

	private void drawFrame()
	{
		if (!surface)
		{
			surface = true;
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		}
		renderer.onDrawFrame(gl);
		if (attached && !paused)
			handler.postDelayed(frame, Math.round(CCDirector.sharedDirector().animationInterval() * 1000));
	}
}
