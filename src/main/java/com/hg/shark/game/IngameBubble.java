/*
 * Creates an animated bubble sprite for gameplay. spawnAt builds one, initAt gives it the first
 * bubble frame, a position and a random rotation, and init starts a three-frame swim loop that
 * repeats forever.
 */
package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;

public class IngameBubble extends CCSprite
{
	CCAnimation animSwim;
	CCAction actionSwim;
	float animSwimDelay;

	// spawn a bubble at given position
	public static IngameBubble spawnAt(CGGeometry.CGPoint pos)
	{
		IngameBubble mb = new IngameBubble();
		return mb.initAt(pos, "bubble_00.png");
	}

	public IngameBubble initAt(CGGeometry.CGPoint pos, String spriteName)
	{
		initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(spriteName));
		setPosition(pos.x, pos.y);
		// nextInt(359) yields 0 to 358 degrees.
		setRotation(Globals.rand.nextInt(359));
		return this;
	}

	// init bubble
	@Override
	public void init()
	{
		super.init();
		// swim animation with a slightly random delay
		animSwimDelay = 0.15f + ((Globals.rand.nextFloat()) * 0.05f);
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "bubblesswim", animSwimDelay);
		for (int i = 0; i < 3; i++)
		{
			// Frames are bubble_00.png to bubble_02.png.
			animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bubble_0" + i + ".png"));
		}
		actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animSwim, false));

		runAction(actionSwim);
	}

	// cleanup
	@Override
	public void cleanup()
	{
		super.cleanup();
	}
}
