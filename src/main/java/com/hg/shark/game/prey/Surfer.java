/*
 * Creates a surfer prey, registers it with the global prey list and builds its looping swim and
 * idle animations from one of four randomly chosen sprite sets. Both spawn methods construct the
 * instance, call initAt with the first frame name and then pass it to Globals.addPrey with 0. init
 * starts the swim loop at once, while actionIdle is only prepared here.
 */
package com.hg.shark.game.prey;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.actors.Actor;

/**
 * A surfer. 
 */
public class Surfer extends Prey {

	public static Surfer spawnAt(CGGeometry.CGPoint pos) {
		Surfer s = new Surfer();
		s.initAt(pos, "surfer_00.png");
		Globals.addPrey(s, 0);
		return s;
	}

	/**
	 * Package-level variant of spawnAt that always places the surfer at Config.MIDDLE_POS.
	 */
	static Surfer spawn() {
		Surfer s = new Surfer();
		s.initAt(Config.MIDDLE_POS, "surfer_00.png");
		Globals.addPrey(s, 0);
		return s;		
	}
	
	@Override
	public void init() {
		super.init();
		this.kind = Actor.eActorType.tSurfer;
		
		// Each surfer draws its own delays, swim and transition between 0.15 and 0.25 seconds per
		// frame and idle between 0.35 and 0.45, which puts surfers out of step with one another.
		animSwimDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
		animIdleDelay = 0.35f + Globals.rand.nextFloat() * 0.1f;
		animTransDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
		
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "surferswim", animSwimDelay);		
		// nextInt(4) gives 0 to 3 with equal chance: 3, 2 and 1 pick the v1, v2 and v3 sets and 0
		// picks the plain set.
		int randomColor = Globals.rand.nextInt(4);
		String surferImgStr;
		if (3 == randomColor) {
			surferImgStr = "surfer_v1";
		} else if (2 == randomColor) {
			surferImgStr = "surfer_v2";
		} else if (1 == randomColor) {
			surferImgStr = "surfer_v3";
		} else {
			surferImgStr = "surfer";
		}
		for (int i = 0; i < 8; i++) {
			animSwim.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(surferImgStr + "_0" + i + ".png") );
		}
		
		// Idle reuses the same eight frames of the chosen set, for example surfer_v2_00.png to
		// surfer_v2_07.png, and differs from swim only by its slower delay.
		animIdle = CCAnimation.animationWithName(CCAnimation.class, "surferswim", animIdleDelay);
		for (int i = 0; i < 8; i++) {
			animIdle.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(surferImgStr + "_0" + i + ".png") );
		}
		
		
		actionSwim = CCRepeatForever.actionWithAction( CCAnimate.actionWithAnimation(animSwim, false) );
		actionIdle = CCRepeatForever.actionWithAction( CCAnimate.actionWithAnimation(animIdle, false) );
		
		this.runAction(actionSwim);
	}
	
	@Override
	public void setKind() {
		this.kind = Actor.eActorType.tSurfer;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
}
