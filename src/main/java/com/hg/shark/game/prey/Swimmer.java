/*
 * Creates a swimmer prey, registers it with the global prey list and builds its swim, idle and
 * transition animations from fixed sprite sets. spawnAt and spawn both construct the instance,
 * call initAt with the first frame name and pass it to Globals.addPrey with 0. init then starts
 * the swim loop, while the idle loop and both transition directions are only prepared. Unlike the
 * surfer, init does not assign kind itself; setKind supplies tSwimmer.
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
 * A swimmer. 
 */
public class Swimmer extends Prey {

	public static Swimmer spawnAt(CGGeometry.CGPoint pos) {
		Swimmer s = new Swimmer();
		s.initAt(pos, "swimmer_00.png");
		Globals.addPrey(s, 0);
		return s;
	}

	static Swimmer spawn() {
		Swimmer s = new Swimmer();
		s.initAt(Config.MIDDLE_POS, "swimmer_00.png");
		Globals.addPrey(s, 0);
		return s;		
	}
	
	@Override
	public void init() {
		super.init();		
		
		// Swim and idle delays are random between 0.15 and 0.25 seconds per frame, while the
		// transition always runs at 0.25.
		animSwimDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
		animIdleDelay = Globals.rand.nextFloat() * 0.1f + 0.15f;
		animTransDelay = 0.25f;
		
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "swimmerswim", animSwimDelay);
		animIdle = CCAnimation.animationWithName(CCAnimation.class, "swimmeridle", animIdleDelay);
		animTrans = CCAnimation.animationWithName(CCAnimation.class, "swimmertrans", animTransDelay);
		
		for (int i = 0; i < 8; i++) {
			animSwim.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("swimmer_0" + i + ".png") );
			animIdle.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("swimmer_idle_0" + i + ".png") );
		}
		
		for (int i = 0; i < 3; i++) {
			animTrans.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("swimmer_trans_0" + i + ".png") );
		}
		
		
		actionSwim = CCRepeatForever.actionWithAction( CCAnimate.actionWithAnimation(animSwim, false) );
		// The transition is not wrapped in CCRepeatForever, so it plays its three frames once; the
		// reverse plays them from swimmer_trans_02 back to swimmer_trans_00.
		actionTrans = CCAnimate.actionWithAnimation(animTrans, false);	
		actionTransReverse = actionTrans.reverse();
		
		actionIdle = CCRepeatForever.actionWithAction( CCAnimate.actionWithAnimation(animIdle, false) );
		
		this.runAction(actionSwim);
	}
	
	@Override
	public void setKind() {
		this.kind = Actor.eActorType.tSwimmer;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
}
