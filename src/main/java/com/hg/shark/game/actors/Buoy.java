/*
 * A buoy that stays anchored at its spawn point. spawnAt records that point in realPos and
 * registers the buoy; init builds a looping idle animation and enters sfIdle; initShape gives it a
 * heavy circular physics body. Each frame, move pushes the body back toward realPos with an
 * impulse, while updateState wobbles the sprite's rotation on a timer. A hard hit reported through
 * colissionWithVelocity plays a sound, doubles the animation speed and stores a shake force that
 * updateState counts down until normal speed is restored.
 */
package com.hg.shark.game.actors;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.chipmunk.cpVect;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;

/**
 * Positions that don't move, except when colliding with other objects.
 */
public class Buoy extends Actor {
	
	// Members
	CGGeometry.CGPoint realPos;
	/**
	 * Strength of the impact currently being shaken off; a new hit must exceed it to restart the
	 * shake.
	 */
	float shakeForceTotal;
	/**
	 * Shake countdown, started at the impact strength and reduced by 0.5 per idle update; while
	 * above zero the buoy wobbles harder and faster.
	 */
	float shakeForceDT;
	CGGeometry.CGPoint shakeVector;
	float animIdleDelay;
	CCAnimation animIdle;
	CCAction actionIdle;
	
	@Override
	public void dealloc() {
		super.dealloc();
	}

	/**
	 * Generates a buoy and sets it up in the game.
	 * @param pos The buoy's initial position.
	 * @return The buoy.
	 */
	public static Buoy spawnAt(CGGeometry.CGPoint pos) {
		Buoy buoy = new Buoy();
		buoy.initAt(pos, "buoy_00.png");
		// realPos is the anchor that move keeps pulling the buoy back to.
		buoy.realPos = pos;
		Globals.addBuoy(buoy, 1);
		return buoy;
	}
	
	/** 
	 * Set up the properties of a buoy.
	 */
	@Override
	public void init() {
		super.init();
		
		this.scream.setVisible(false);
		
        this.kind = eActorType.tBuoy;
		this.shakeForceTotal = 0;
		this.shakeForceDT = 0;
		// Per-buoy frame delay in [0.2, 0.25) seconds, the base value that setTimelapse and
		// collisions divide.
		this.animIdleDelay = 0.2f + Globals.rand.nextFloat() * 0.05f;
		
		// setup animations
		this.animIdle = CCAnimation.animationWithName(CCAnimation.class,"swimmeridle", this.animIdleDelay);
		for (int i=0; i<5; ++i )
		{
		}
		// The frames run 00 to 04 and back down to 01, so the endless repeat loops without jumping
		// from 04 straight to 00.
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_00.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_01.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_02.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_03.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_04.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_03.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_02.png"));
		this.animIdle.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("buoy_01.png"));
		this.actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(this.animIdle, false));
		
		setState(eSafespotState.sfIdle);
		this.runAction(actionIdle);
	}
	
	@Override
	public void setKind() 
	{
		this.kind = eActorType.tBuoy;
	}
	
	@Override
	public void initShape() 
	{
		// create a chipmunk body and add it to the space
        this.body = cpBody.cpBodyNew(200, Float.POSITIVE_INFINITY);
        cpSpace.cpSpaceAddBody(Globals.space, this.body);
        
        // create a chipmunk shape, assign this sprite to it and add it to the space
        this.shape = cpShape.cpCircleShapeNew(this.body, 10,  CGGeometry.CGPointZero);
        this.shape.setE(0.5f);
        this.shape.setU(0.5f);
        this.shape.setData(this);

        // Shapes sharing a non-zero Chipmunk group do not collide with each other, so groupSafe
        // actors pass through one another.
        this.shape.setGroup(eColissionGroup.groupSafe);
        this.shape.setCollision_type(eColissionType.typeBuoy);
        cpSpace.cpSpaceAddShape(Globals.space, this.shape);
        
        this.body.setData(this.shape);
	}
	
	/** 
	 * Set the update rate. 
	 */
	@Override
	public void setTimelapse(float _timelapse) {
		this.timelapse = _timelapse;
		float realtimelapse = _timelapse;
		// Very high rates are halved for the animation: timelapse 8 (as set in sfAppearStage)
		// gives 0.2 / 4 = 0.05 s per frame instead of 0.025.
		if (realtimelapse > 3.0f) realtimelapse *= 0.5f;
		this.animIdle.setDelay(this.animIdleDelay / realtimelapse);
		((CCRepeatForever)this.actionIdle).changeDelay(this.animIdleDelay / realtimelapse);
	}

	
	public void setState(eSafespotState _state) {
		// Set new State
		if (this.state != _state)
		{
			this.oldstate = this.state;
			
			switch (_state) {
			case sfAppearStage:
				this.setVisible(true);
				this.setTimelapse(8.0f);
				this.state = _state;
				break;
			case sfAppearStageDone:
				// Wait 2 seconds
				this.time = -2.0f;
				this.state = _state;
				break;
			case sfSwim:
				this.state = _state;
				break;
			case sfIdle:
				this.state = _state;
				this.setRotation(this.rotation() + (Config.CCRANDOM_MINUS1_1() * 4.0f));
				// The first idle wobble is pushed back by variety; for example, variety 0.5 gives
				// time -6.
				this.time = -4.0f - (this.variety * 4.0f);
				break;
			case sfDisappearStage:
				this.state = _state;				
				break;
			case sfRemove:
				this.setVisible(false);
				this.state = _state;
				break;
			default:
				this.state = _state;
				break;
			}
		}
	}
	
	public void colissionWithVelocity(CGGeometry.CGPoint velocity) {
		this.shakeVector = CGPointExtension.ccpNormalize(velocity);
		float forceTotal = cpVect.cpvlength(velocity);
		// Weak hits, and hits no stronger than an ongoing shake, skip the sound and speed-up but
		// still shout below.
		if (forceTotal > 10 && forceTotal > this.shakeForceTotal)
		{
			// nextInt(100) > 50 holds for 51..99, so the first sound plays 49 times in 100.
			if (Globals.rand.nextInt(100) > 50)
				Globals.audiobundle.playSound(R.raw.voice_boje_1);
			else
				Globals.audiobundle.playSound(R.raw.voice_boje_2);
			
			this.shakeForceTotal = forceTotal;
			this.shakeForceDT = forceTotal;
			
			// A positive time makes the next idle update wobble at once.
			this.time = 1.0f;
			
			float realtimelapse = timelapse;
			float anims = 2.0f;
			// Doubles the frame rate against the current timelapse without the halving used in
			// setTimelapse: at timelapse 1 the delay becomes 0.2 / 2 = 0.1.
			this.animIdle.setDelay(this.animIdleDelay / (realtimelapse*anims));
			((CCRepeatForever)this.actionIdle).changeDelay(this.animIdleDelay /(realtimelapse*anims));
		}
		
		// This runs on every collision, however weak.
		this.shout(ResHandler.getString(R.string.T_BUOY_SCREAM_1));
		Globals.killScream(this.position, this.screamRadius);
	}
	

	@Override
	public void updateState(float dt) {
		this.time += dt * this.timelapse;
		this.tick++;
		switch ((eSafespotState) this.state) {
		case sfIdle:
			if (this.time > 0)
			{
				// Each time the timer passes zero the buoy tilts by up to ±2 degrees and waits 1
				// time unit; while shaking it tilts up to ±4 more and waits only 0.3.
				this.setRotation(this.rotation() +(Config.CCRANDOM_MINUS1_1() * 2.0f));
				this.time = -1.0f;
				if (this.shakeForceDT > 0)
				{
					this.setRotation(this.rotation() +(Config.CCRANDOM_MINUS1_1() * 4.0f));
					this.time = -0.3f;
				}
			}
			if (this.shakeForceDT > 0)
			{
				// The decay is per update, not per second: a shake of 30 lasts 60 updates.
				this.shakeForceDT-=0.5f;
				if (this.shakeForceDT <= 0)
				{
					this.shakeForceDT = 0;
					this.shakeForceTotal = 0;
					
					this.scream.setVisible(false);
					
					// Shake over: the animation goes back to its base delay for the current
					// timelapse.
					this.animIdle.setDelay(this.animIdleDelay / (timelapse));
					((CCRepeatForever)this.actionIdle).changeDelay(this.animIdleDelay / (timelapse));
				}
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void move() {
		// A buoy sitting exactly on its anchor skips all work.
		if (!CGGeometry.CGPointEqualToPoint(this.realPos,this.position))
		{
			// Within one unit per timelapse of the anchor, it is snapped exactly onto it, so the
			// check above stops further pushing.
			if (CGPointExtension.ccpFuzzyEqual(this.position, this.realPos, 1.0f*this.timelapse))
			{
				this.setPosition(this.realPos.x, this.realPos.y);
			}
			else
			{
				this.setRotation(this.rotation() +(Config.CCRANDOM_MINUS1_1() * 2.0f));
				
				CGGeometry.CGPoint bodyP = new CGGeometry.CGPoint();
				this.body.p(bodyP);
				
				// push the buoy back towards its anchor position
				CGGeometry.CGPoint v = CGPointExtension.ccpSub(this.realPos,bodyP);
				// The impulse grows with the offset: 5 units away at timelapse 1 gives 5 * 20 =
				// 100, a velocity change of 0.5 on the mass-200 body.
				this.force = 20.0f;
				v.mult(this.force*this.timelapse);
				cpBody.cpBodyApplyImpulse(this.body, v.x, v.y, 0, 0);
			}
		}
	}

	@Override
	public void cleanup() {
		// The idle animation and action built in init are released before the base cleanup.
		this.animIdle.release();
		this.actionIdle.release();
		
		super.cleanup();
	}

}
