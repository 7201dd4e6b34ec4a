/*
 * Runs a rowboat actor through a small state machine on top of a physics body. spawnAt builds the
 * boat and registers it as a safespot; init sets its force and kind, builds the looping swim and
 * idle animations, and starts the swim loop. setState does the entry work for each state:
 * animation, destination and countdown timer. updateState advances the scaled clock and picks the
 * transitions. Appearing runs to a waypoint, then a short prey-spawn pause, then a wait. Swimming
 * runs from waypoint to waypoint until the last one, then idles and resumes. Disappearing runs
 * offscreen, then removes the boat. move steers the body toward the destination with impulses.
 */
package com.hg.shark.game.actors;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;

/** Friendly rowboat wandering on the sea */
public class Rowboat extends Actor {
	CCAction actionSwim;
	CCAction actionIdle;
	CCAnimation animSwim;
	CCAnimation animIdle;
	
	/** random base animation delays so the boats do not look alike */
	float animSwimDelay;
	float animIdleDelay;	
	
	public static Rowboat spawnAt(CGPoint pos) {
		Rowboat r = new Rowboat();
		r.initAt(pos, "rowboat_idle_00.png");
		Globals.addSafespot(r,1);
		return r;
	}
	
	@Override
	public void init() {
		super.init();
		if (scream != null) {
			scream.setVisible(false);
		}
		force = 1;
		kind = eActorType.tRowboat;
		
		initAnimations();
		
		setState(eSafespotState.sfNone);
		runAction(actionSwim);
	}

	void initAnimations() {
		// nextFloat lies in [0,1), so each base frame delay lies in 0.15 to 0.25 seconds; the base
		// values are kept so setTimelapse can rescale from them rather than compounding.
		animSwimDelay = Globals.rand.nextFloat()/10.0f+0.15f;
		animIdleDelay = Globals.rand.nextFloat()/10.0f+0.15f;
		animSwim = CCAnimation.animationWithName(CCAnimation.class, "rowboatswim", animSwimDelay);
		animIdle = CCAnimation.animationWithName(CCAnimation.class, "rowboatidle", animIdleDelay);
		
		int i;
		// The "0"+i naming only yields two-digit names for single-digit i, giving rowboat_00 to
		// rowboat_06 here and rowboat_idle_00 to rowboat_idle_07 below.
		for (i=0; i<7; i++) {
			animSwim.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("rowboat_0"+i+".png"));
		}
		for (i=0; i<8; i++) {
			animIdle.addFrame( CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("rowboat_idle_0"+i+".png"));
		}
		
		// These actions must exist before init calls runAction(actionSwim), which is why init
		// calls initAnimations first.
		actionSwim = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animSwim, false));
		actionIdle = CCRepeatForever.actionWithAction(CCAnimate.actionWithAnimation(animIdle, false));
	}
	
	@Override
	public void setKind() {
		kind = eActorType.tRowboat;
	}
	
	@Override
	public void initShape() {
		// Infinite moment of inertia means collisions never spin the body; move sets its angle
		// directly instead.
		body = cpBody.cpBodyNew(500, Float.POSITIVE_INFINITY);
		cpSpace.cpSpaceAddBody(Globals.space, body);

		shape = cpShape.cpCircleShapeNew(body, 20, CGGeometry.CGPointZero);
		shape.setE(0.5f);
		shape.setU(0.5f);
		// Shape data points back to this actor and body data to the shape, so either can be traced
		// back to the boat.
		shape.setData(this);
		shape.setGroup(eColissionGroup.groupSafe);
		shape.setCollision_type(eColissionType.typeSafespot);
		cpSpace.cpSpaceAddShape(Globals.space, shape);
		body.setData(shape);
	}
	
	@Override
	public void setTimelapse(float factor) {
		timelapse = factor;
		// Animation speeds up only half as much as game time: factor 8 gives animlapse 4.5, so a
		// 0.2 s base delay becomes about 0.044 s per frame.
		float animlapse = (1+factor)*0.5f;
		animSwim.setDelay(animSwimDelay/animlapse);
		animIdle.setDelay(animIdleDelay/animlapse);
		((CCRepeatForever)actionSwim).changeDelay(animSwimDelay/animlapse);
		((CCRepeatForever)actionIdle).changeDelay(animIdleDelay/animlapse);
	}
	
	@Override
	public void setState(IState newState) {
		// Re-entering the current state does nothing, so timers and running actions are not
		// restarted.
		if (state == newState) {
			return;
		}
		oldstate = state;
		
		switch((eSafespotState)newState) {
			case sfRemove: {
				setVisible(false);
				setMaxSpeed(20.0f);
				state = newState;
				stopAllActions();
			} break;
			case sfAppearStage: {
				setVisible(true);
				setTimelapse(8.0f);
				// A destination is only taken from the prey path if none is set yet.
				if (CGGeometry.CGPointEqualToPoint(destination, Globals.INVALID_POS)) {
					destination.set(nextPreyWaypoint());
				}
				setRotation(Globals.angleForDirection(position, destination));
				state = newState;
			} break;
			case sfAppearStageDone: { 
				time = -2*timelapse; // wait before continuing
				state = newState; 
			} break; 
			case sfAppearSpawnPrey: { 
				// At the stage time factor of 8, time rises 8 per second, so this half-unit pause
				// lasts about 0.06 s before sfAppearStageDone.
				time = -0.5f;
				state = newState; 
			} break; 
			case sfIdle: {
				state = newState;
				// Idle countdown: with variety 1 and timelapse 1, time starts at -20 and passes 0
				// after 20 seconds.
				time = -16 - (variety*4);
				stopAllActions();
				if (actionIdle!=null) {
					runAction(actionIdle);
				}
			} break; 
			case sfDisappearStage: {
				state = newState;
				setTimelapse(8.0f);
				destination.set(Globals.randomPositionOffscreen(40));
				stopAllActions();
				if (actionSwim!=null) {
					runAction(actionSwim);
				}
			} break; 
			
			case sfSwim: {
				state = newState;
				destination.set(nextPreyWaypoint());
				stopAllActions();
				if (actionSwim!=null) {
					runAction(actionSwim);
				}
			} break;

			default: {
				state = newState;
			}
		}
	}

	@Override
	public void updateState(float dt) {
		// Negative time values act as countdowns that finish when time passes 0; scaling by
		// timelapse makes them run faster in stage mode.
		time += timelapse*dt;
		tick++;

		switch((eSafespotState)state) {
			case sfAppearSpawnPrey: { 
				if (time>0) {
					setState(eSafespotState.sfAppearStageDone);
				}	
			} break; 
			case sfAppearStageDone: { 
				// just wait
			} break; 
			case sfAppearStage: { // move to initial position
				// The arrival tolerance grows with the time factor, e.g. 5*8 = 40 px at stage
				// speed, so fast moves do not overshoot endlessly.
				if (CGPointExtension.ccpFuzzyEqual(position, destination, 5*timelapse)) {
					setState(eSafespotState.sfAppearSpawnPrey);
				}	
			} break; 

			case sfSwim: {
				if (CGPointExtension.ccpFuzzyEqual(position, destination, 2.0f)) {
					CGPoint npos = nextPreyWaypoint();
					// The path returning the current destination again is taken as its end; speed
					// drops to 30% before idling.
					if (CGGeometry.CGPointEqualToPoint(destination, npos)) { // last location reached
						CGPoint v = new CGPoint();
						body.v(v);
						body.setV(v.x*0.3f, v.y*0.3f);
						setState(eSafespotState.sfIdle);
					} else {
						destination.set(npos);
					}
				}	
			} break; 
			case sfIdle: {
				// Being pushed more than 2 px off the destination sends the boat back to swimming.
				if (!CGPointExtension.ccpFuzzyEqual(position, destination, 2.0f)) {
					setState(eSafespotState.sfSwim);
				}	
				
				// On a single repeating waypoint the boat stays put, turning 0.05 degrees per
				// update toward a random heading picked anew every 6 time units.
				if (preyPath.wpCount==1 && preyPath.isRepeat) {
					if (rotation()<rotationTarget) {
						setRotation(rotation()+0.05f);
					}
					if (rotation()>rotationTarget) {
						setRotation(rotation()-0.05f);
					}
				}
				
				if (time>0) {
					if (preyPath.wpCount==1 && preyPath.isRepeat) {
						time = -6;
						rotationTarget = Globals.rand.nextInt(360);
					} else {
						setState(eSafespotState.sfSwim);
					}
				}	
			} break; 
			case sfDisappearStage: {
				if (CGPointExtension.ccpFuzzyEqual(position, destination, 5*timelapse)) {
					setState(eSafespotState.sfRemove);
				}	
			} break; 
		}
		checkPositionIn();
	}	


	/** Steers the boat towards its destination, turning it and applying impulses
	 * depending on how far its heading is off.
	 */
	@Override
	public void move() {
		// Impulse strength scales with both the boat's force and the time factor.
		float factor = force*timelapse;
		CGPoint velocity = new CGPoint();
		// With force 1 and timelapse 1 steering stops within 5 px of the destination.
		if (!CGPointExtension.ccpFuzzyEqual(position, destination, force*5*timelapse)) {
			CGPoint desti = CGPointExtension.ccpSub(destination, position);
			norm.set(desti);
			norm.normalize();
			// Turns the counterclockwise radian angle into a clockwise sprite rotation with 0
			// pointing up: a target straight to the right, (1,0), gives angle 0 and rotation 90.
			float destangle = -(float)Math.toDegrees(CGPointExtension.ccpToAngle(desti))+90;
			float deltaangle = (destangle - rotation());
			// Wrapped to -180..180, so the boat turns the short way round.
			while (deltaangle > 180) deltaangle -= 360;
			while (deltaangle < -180) deltaangle += 360;
			float newangle = rotation();
			// At force 1 and timelapse 1, impulses are 50.5 when far off course, 100.5+variety
			// when slightly off, and 200+variety when on course.
			if (deltaangle>=20) { // far off to the right, turn right and move
				newangle += 1*timelapse;
				norm.mult(50.5f*factor);
				cpBody.cpBodyApplyImpulse( body, norm.x, norm.y, 0, 0 );
			} else if (deltaangle<-20) { // far off to the left, turn left and move
				newangle -= 1*timelapse;
				norm.mult(50.5f*factor);
				cpBody.cpBodyApplyImpulse( body, norm.x, norm.y, 0, 0 );
			} else if (deltaangle>=5 || deltaangle<-5) { // slightly off, slow down, turn gently, move
				// This branch also brakes by 5% of the current velocity on each call.
				body.v(velocity);
				body.setV(velocity.x*0.95f, velocity.y*0.95f);
				newangle += 0.1f*deltaangle*timelapse;
				norm.mult(100.5f*factor+variety);
				cpBody.cpBodyApplyImpulse( body, norm.x, norm.y, 0, 0 );
			} else { // nearly on course, accelerate and turn accurately
				newangle += 0.2f*deltaangle*timelapse;
				norm.mult(200.0f*factor+variety);
				cpBody.cpBodyApplyImpulse( body, norm.x, norm.y, 0, 0 );
			}
	        
	        // set angle
			cpBody.cpBodySetAngle( body, (-Config.CC_DEGREES_TO_RADIANS(newangle-90)) );
			limitVelocity();
		}
	}	
	
	@Override
	public CGPoint randomDestination() {
		// Keeps 50 px margins left and right and 40 px top and bottom; nextInt needs screen width
		// above 100 and height above 80.
		return CGGeometry.CGPointMake( 50+Globals.rand.nextInt((int)(Globals.screen.width-100)), 
				40+Globals.rand.nextInt((int)(Globals.screen.height-80)));
	} 
	
	@Override
	public void cleanup() {
		super.cleanup();
	}	
	
}
