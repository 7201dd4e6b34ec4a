package com.hg.android.cocos2d.support;

import javax.microedition.khronos.opengles.GL10;

/**
 * The application side of the GL glue. GLRenderer calls it from the render side.
 */
public interface IApplication
{
	/**
	 * Called once, when the first GL surface exists.
	 */
	public void applicationDidFinishLaunching();

	/**
	 * Called when a later surface replaces a lost GL context, so textures must be loaded again.
	 */
	public void onContextLost(GL10 gl);

	public void onAppResumed();

	public void setLoaderVisibility(boolean visible);
}
