/*
 * Menu variant of the bubble sprite: init builds the same three-frame looping swim animation but
 * does not run it. animate starts it and sets isAnimate, so callers can tell which bubbles are
 * already moving. Unlike the in-game bubble, it gets no random rotation.
 */
package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;

public class MenuBubble extends CCSprite
{
	CCAnimation animSwim;
	CCAction actionSwim;
	float animSwimDelay;
	/**
	 * False after init and true once animate has been called.
	 */
	public boolean isAnimate;

	@Override
	public void dealloc()
	{
		super.dealloc();
	}

	// spawn a bubble at given position
	public static MenuBubble spawnAt(CGGeometry.CGPoint pos)
	{
		MenuBubble mb = new MenuBubble();
		mb.initAt(pos, "bubble_00.png");
		return mb;
	}

	public MenuBubble initAt(CGGeometry.CGPoint pos, String spriteName)
	{
		initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(spriteName));
		setPosition(pos.x, pos.y);
		return this;
	}

	// init bubble
	@Override
	public void init()
	{
		super.init();

		// Random frame delay between 0.15 and 0.2 s, as in the in-game bubble.
		animSwimDelay = 0.15f + ((Globals.rand.nextFloat()) * 0.05f);
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "mbubblesswim", animSwimDelay);
		for (int i = 0; i < 3; i++)
		{
			animSwim.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bubble_0" + i + ".png"));
		}
		actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(CCAnimate.class, animSwim, false));

		isAnimate = false;
	}

	// run animation, alive now
	public void animate()
	{
		isAnimate = true;
		runAction(actionSwim);
	}

	// cleanup
	@Override
	public void cleanup()
	{
		super.cleanup();
	}
}
