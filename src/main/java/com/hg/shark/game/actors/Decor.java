/*
 * Decorative fish that swim between random offscreen points. spawnAt makes one big fish;
 * spawnSwarmAt makes a shoal drawn by child sprites around an unrotated, hidden parent. Both go
 * through initAnimations, which registers the fish and hides it until resetPos shows it offscreen.
 * Each update, updateState advances an eight-frame swim cycle and retargets on arrival; shoals
 * also scan the hunters list to flee nearby sharks and lose one fish to a hunting shark that gets
 * within 15 units. move turns toward the destination and applies forward impulses sized by the
 * heading error.
 */
package com.hg.shark.game.actors;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;

import java.util.Iterator;

/** 
 * Fishes that swim around and can be eaten. Used to adorn the playfield.
 */
public class Decor extends Actor {

	/** Is a shoal of smaller fish or a big one? */
	boolean isSwarm;
	/** Number of fish to display this group of small ones with. */
	int swarmCount;
	/**
	 * Child sprite at the parent's origin; move reads its rotation as the shoal's heading.
	 */
	CCSprite firstInSwarm;
	/** Current frame of the eight-frame swim animation. */
	int frame;
	/** Time counter for the next animation step. */
	float frameTimer;
	/** Time counter for regularly checking for nearby sharks. */
	float checkSharkTimer;
	/** Time counter for regularly checking the distance to sharks. */
	float checkSharkDistTimer;
	/**
	 * Seconds per swim frame, randomised to [0.15, 0.2).
	 */
	float animSwimDelay;
	
	public static Decor spawnSwarmAt(CGGeometry.CGPoint pos) {
		Decor decor = new Decor();
		// isSwarm is set after initAt, and before initAnimations, which reads it.
		decor.initAt(pos, "small_fisch_00.png");
		decor.isSwarm = true;
		decor.initAnimations();
		return decor;
	}
	public static Decor spawnAt(CGGeometry.CGPoint pos) {
		Decor decor = new Decor();
		decor.initAt(pos, "big_fisch_00.png");
		decor.isSwarm = false;
		decor.initAnimations();
		return decor;
	}
	
	/**
	 * Configures a fish's swim animation.
	 */
	public void initAnimations(){
		this.frame = 0;
		
		this.setDestination(randomDestination());
		// angleCorrection 2 doubles every turn rate used in move.
		setAngleCorrection(2.0f);
		
		this.state = eSafespotState.sfSwim;
		this.frameTimer = 0.0f;
		
		// Both shark timers start between -1.3 and -0.8 and rise by dt; a check fires once a timer
		// passes zero, so shoals spawned together scan at different moments.
		this.checkSharkTimer = -(0.8f + Globals.rand.nextFloat() * 0.5f);
		this.checkSharkDistTimer = this.checkSharkTimer;
		
		this.animSwimDelay = 0.15f + Globals.rand.nextFloat() * 0.05f;
		
		if (this.isSwarm)
		{
			// The parent's own texture is cut to a 1x1 rect; the visible shoal is its child
			// sprites.
			this.setTextureRect(CGGeometry.CGRectMake(this.textureRect().origin.x, this.textureRect().origin.y, 1, 1));
			// small fishes usualy appear in swarms
			this.swarmCount = Globals.rand.nextInt(3) + 4;
			
			// use the first animation "small_fisch_00" as the animating element
			// of a group of fishes
			this.firstInSwarm = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("small_fisch_00.png"));
			this.firstInSwarm.setPosition(0, 0);
			this.setRotation(0);
			this.firstInSwarm.setRotation(0);
			
			this.addChild(firstInSwarm);
			
			// swarmCount is 4 to 6 (nextInt(3) + 4), so with firstInSwarm a shoal holds 5 to 7
			// fish.
			for (int i=0; i<this.swarmCount; ++i)
			{
				CCSprite sf = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("small_fisch_00.png"));
				// Each extra fish sits at a random offset of up to ±30 scaled units around the
				// parent.
				sf.setPosition(Config.CCRANDOM_MINUS1_1() * ResHandler.getScaledValue(30), Config.CCRANDOM_MINUS1_1() * ResHandler.getScaledValue(30));
				this.addChild(sf);
			}
		}
		Globals.addDecor(this, 6);
		
		// The fish stays hidden until resetPos.
		this.setVisible(false);
	}
	
	@Override
	public void setKind() {
		this.kind = eActorType.tDecor;
	}	
	@Override
	public void initShape() {
		// create a chipmunk body and add it to the space
        this.body = cpBody.cpBodyNew(10, Float.POSITIVE_INFINITY);
        // A light body of mass 10 with infinite moment, so physics never spins it.
        cpSpace.cpSpaceAddBody(Globals.space, this.body);
        
        // create a chipmunk shape, assign this sprite to it and add it to the space
        this.shape = cpShape.cpCircleShapeNew(this.body, 5,  CGGeometry.CGPointZero);
        this.shape.setE(0.5f);
        this.shape.setU(0.5f);
        this.shape.setData(this);

        this.shape.setGroup(eColissionGroup.groupSafe);
        this.shape.setCollision_type(eColissionType.typeDecor);
        // Layer mask 0 shares no bit with any shape, so Chipmunk never pairs this shape for
        // collisions.
        this.shape.setLayers(0);
        cpSpace.cpSpaceAddShape(Globals.space, this.shape);
        
        this.body.setData(this.shape);
	}
	@Override
	public void setTimelapse(float _timelapse) {
		// Only the stored rate changes; it scales frame timing and steering.
		this.timelapse = _timelapse;
	}	
	
	@Override
	public void updateState(float dt) {
		this.frameTimer += dt * this.timelapse;
		int newframe = this.frame;
		// A large dt can advance several frames: with a 0.15 delay and a timer of 0.35, two frames
		// pass and 0.05 remains. Frame 7 wraps to 0.
		while (this.frameTimer > this.animSwimDelay)
		{
			this.frameTimer -= this.animSwimDelay;
			newframe++;
			if (newframe > 7) newframe = 0;
		}
		if (newframe != this.frame)
		{
			this.frame = newframe;
			
			if (this.isSwarm)
			{
				// Every child, including firstInSwarm, gets the same frame name, small_fisch_00 to
				// small_fisch_07.
				int count = this.children_.size();
				for (int i=0; i<count; ++i)
				{
					CCSprite sf = (CCSprite) this.children_.get(i);
					sf.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("small_fisch_0" + this.frame + ".png"));
				}
				this.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("small_fisch_0" + this.frame + ".png"));
			}
			else
			{
				this.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("big_fisch_0" + this.frame + ".png"));
			}
		}
		
		switch ((eSafespotState) this.state) {
		case sfSwim:
			// if we arrived at our destination, set a new one
			if (CGPointExtension.ccpFuzzyEqual(this.position, this.destination, 5.0f*this.timelapse))
			{
				// Copies the new point into the existing destination object.
				this.destination.set(randomDestination());
			}
			if (this.isSwarm)
			{
				// These timers use raw dt, unlike frameTimer, which is scaled by timelapse.
				this.checkSharkDistTimer+= dt;
				this.checkSharkTimer += dt;
				if (this.checkSharkDistTimer>0)
				{
					
					// scan for nearby sharks
					float dist = Config.CANVAS_H+Config.CANVAS_W;
					// nearestShark stays null and dist keeps its start value when no hunter is
					// closer; vec points from the nearest shark to the fish.
					Shark nearestShark = null;
					CGGeometry.CGPoint vec = CGPointExtension.ccp(0, 0);
					
					Iterator i = Globals.hunters.iterator();
					while(i.hasNext()) {
						Shark shark = (Shark) i.next();
						CGGeometry.CGPoint sPos = shark.position;
						float sharkDist = CGPointExtension.ccpDistance(this.position, sPos);
						if (sharkDist < dist)
						{
							nearestShark = shark;
							dist = sharkDist;
							vec = CGPointExtension.ccpSub(this.position, sPos);
						}
					}

					
					// if shark is close
					if (dist<120.0f)
					{
						// escape from shark				
						if (this.checkSharkTimer>0)
						{
							// The flee target lies 240 units straight away from the shark;
							// resetting the timer to -5 allows a new flee target at most every 5
							// seconds.
							CGGeometry.CGPoint p = CGPointExtension.ccpAdd(this.position,  CGPointExtension.ccpMult(CGPointExtension.ccpNormalize(vec), 240.0f));
							this.destination.set(p);
							
							this.checkSharkTimer = -5.0f;
						}
						// fish is close, fish eaten
						if (dist<15.0f)
						{
							// Only a shark in ssHunt eats, and only the first visible child is
							// hidden per catch, followed by a 3-second pause in scanning.
							if (nearestShark.state == eSharkState.ssHunt)
							{
								i = this.children_.iterator();
								while (i.hasNext()) {
									CCNode s = (CCNode) i.next();
									if (s.visible())
									{
										s.setVisible(false);
										nearestShark.fishKill();
										this.checkSharkDistTimer = -3.0f;
										break;
									}
								}
							}
						}
					}
					else
					{
						// With no shark within 120, the next scan waits 0.4 to 0.7 s. A close
						// shark leaves the timer positive, so scanning repeats every update.
						this.checkSharkDistTimer = -(0.4f + Globals.rand.nextFloat() * 0.3f);
					}
				}
			}
			break;
		case sfDisappearStage:
			{
			
			// The offset from MIDDLE_POS times 10000 becomes an absolute far-away target: an
			// offset of (10, 0) gives (100000, 0). Returning to sfSwim makes this happen once.
			CGGeometry.CGPoint v = CGPointExtension.ccpSub(this.destination, Config.MIDDLE_POS);
			this.destination.set(CGPointExtension.ccpMult(v, 10000.0f));
			this.state = eSafespotState.sfSwim;
			
			}
			break;
		default:
			break;
		}
	}

	public void resetPos() {
		// This also shows again every child fish that was eaten.
		this.setVisible(true);
		this.setPosition(Globals.randomPositionOffscreen(10.0f));
		this.setDestination(randomDestination());
	}

	@Override
	public void move() {
		CGGeometry.CGPoint dest = CGPointExtension.ccpSub(this.destination,this.position);
		this.norm.set(dest);
		this.norm.normalize();
		
		float angleRad = CGPointExtension.ccpToAngle(dest);
		// Converts the math angle (counterclockwise from +x) to a sprite rotation (clockwise from
		// +y): a target straight up gives 0, and one to the right gives 90.
		float angle = -(float) Math.toDegrees(angleRad) + 90.0f;
		float angleStep = angle - this.rotation();
		float newAngle = this.rotation();
		if (this.isSwarm)
		{
			float rot = this.firstInSwarm.rotation();
			angleStep = angle - rot;
			newAngle = rot;
		}
		
		// force comes from the base actor.
		float thrust = this.force * 15 * this.timelapse;
		
		CGGeometry.CGPoint v = new CGGeometry.CGPoint();
		this.body.v(v);
		// Velocity is damped by 10% on every call before new thrust is added.
		this.body.setV(v.x * 0.9f,v.y * 0.9f);
		
		// Large errors (over 90 degrees) turn at a fixed 2 * timelapse * angleCorrection with 20%
		// thrust, and 20 to 90 degrees turns at half that rate. Smaller errors turn by a share of
		// the error: 10% with 85% thrust from 5 degrees up, 20% with full thrust below 5. For
		// example, an error of 10 with correction 2 turns 2 degrees.
		if (angleStep > 90)
		{
			newAngle += 2.0f * this.timelapse * this.angleCorrection;
			this.norm.mult(thrust*0.2f);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		else if (angleStep < -90)
		{
			newAngle -= 2.0f * this.timelapse * this.angleCorrection;
			this.norm.mult(thrust*0.2f);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		else if (angleStep >= 20)
		{
			// need to rotate to the right
			newAngle += 1.0f * this.timelapse * this.angleCorrection;
			this.norm.mult(thrust*0.2f);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		else if (angleStep < -20)
		{
			// need to rotate to the left
			newAngle -= 1.0f * this.timelapse * this.angleCorrection;
			this.norm.mult(thrust*0.2f);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		else if (angleStep >= 5)
		{
			// need to rotate to the right
			newAngle += (0.1f * angleStep) * this.angleCorrection;
			this.norm.mult(thrust*0.85f);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		else if (angleStep < -5)
		{
			// need to rotate to the left
			newAngle += (0.1f * angleStep) * this.angleCorrection;
			this.norm.mult(thrust*0.85f);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		else
		{
			// in the middle
			newAngle += (0.2f * angleStep) * this.angleCorrection;
			this.norm.mult(thrust);
			cpBody.cpBodyApplyImpulse(this.body,this.norm.x,this.norm.y, 0, 0);
		}
		this.limitVelocity();
		
		if (this.isSwarm)
		{
			// Shoals drop the stepped angle and point every child straight at the target, while
			// the parent stays unrotated so the children's offsets do not swing.
			newAngle = angle;
			for (CCNode sf : this.children_) {
				sf.setRotation(newAngle);
			}
		}
		else
		{
			this.setRotation(newAngle);
		}
		
	}

	@Override
	public CGGeometry.CGPoint randomDestination() {
		return Globals.randomPositionOffscreen(100);
	}
	
	@Override
	public void setVisible(boolean visible) {
		// The swarm parent is always hidden; only the children follow the requested visibility.
		if (this.isSwarm)
		{
			super.setVisible(false);
		}
		else
		{
			super.setVisible(visible);
		}
		for (CCNode sf : this.children_) {
			sf.setVisible(visible);
		}
	}

	@Override
	public void cleanup() {
		if (this.firstInSwarm != null)
		{
			// Clears the reference to the lead child before the base cleanup.
			this.firstInSwarm =null;
		}
		
		super.cleanup();
	}
}
