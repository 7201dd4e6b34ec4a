/*
 * Variant of the rowboat that reuses its state machine and steering unchanged. It differs in its
 * spawn sprite, its own animation frames, a heavier body of mass 600, and force 1.5, which
 * strengthens impulses and widens the arrival tolerance in move.
 */
package com.hg.shark.game.actors;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpPolyShape;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.Globals;

/** Friendly little yacht wandering on the sea */
public class Yacht extends Rowboat {

	/**
	 * Own factory, because Rowboat.spawnAt always constructs a Rowboat.
	 */
	public static Yacht spawnAt(CGPoint pos) {
		Yacht y = new Yacht();
		y.initAt(pos, "yacht_idle_00.png");
		Globals.addSafespot(y,1);
		return y;
	}

	@Override
	public void init() {
		super.init();
		// Set after super.init, which sets force 1. super.init also calls initAnimations, which
		// dispatches to the yacht override below.
		force = 1.5f;
		kind = eActorType.tYacht;
	}

	@Override
	public void initAnimations() {
		animSwimDelay = Globals.rand.nextFloat()/10.0f+0.15f;
		animIdleDelay = Globals.rand.nextFloat()/10.0f+0.15f;
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "yachtswim", animSwimDelay);
		animIdle = CCAnimation.animationWithName(CCAnimation.class, "yachtidle", animIdleDelay);
		
		int i;
		// Six swim frames, yacht_00 to yacht_05, and four idle frames, yacht_idle_00 to
		// yacht_idle_03.
		for (i=0; i<6; i++) {
			animSwim.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("yacht_0"+i+".png"));
		}
		for (i=0; i<4; i++) {
			animIdle.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("yacht_idle_0"+i+".png"));
		}
		
		actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animSwim, false));
		actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animIdle, false));
	}

	@Override
	public void setKind() {
		kind = eActorType.tYacht;
	}

	@Override
	public void initShape() {
		// Mass 600 against the rowboat's 500, so the same impulse moves the yacht less, partly
		// offsetting its larger force.
		body = cpBody.cpBodyNew(600, Float.POSITIVE_INFINITY);
		cpSpace.cpSpaceAddBody(Globals.space, body);

		CGPoint verts[] = new CGPoint[]{
			CGGeometry.CGPointMake(-15,10),
			CGGeometry.CGPointMake(30,6),
			CGGeometry.CGPointMake(30,-6),
			CGGeometry.CGPointMake(-15,-10)
		};
		shape = cpPolyShape.cpPolyShapeNew(body, 4, verts, CGGeometry.CGPointZero);
		
		shape = cpShape.cpCircleShapeNew(body, 20, CGGeometry.CGPointZero);
		shape.setE(0.5f);
		shape.setU(0.5f);
		shape.setData(this);
		shape.setGroup(eColissionGroup.groupSafe);
		shape.setCollision_type(eColissionType.typeSafespot);
		cpSpace.cpSpaceAddShape(Globals.space, shape);
		body.setData(shape);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}	
	
}
