/*
 * A physics-backed sprite for anything in the water, with a prey behaviour built in. Each actor
 * owns a Chipmunk body carrying a collision circle and a forward seeing sensor. Sprite position
 * and rotation are kept in step with the body, and the scream and VIP labels follow the sprite.
 * The constructor allocates the point objects, init sets defaults, applies PreyConfig and builds
 * the physics shapes, and only then is the actor moved to INVALID_POS. updateState drives movement
 * each step: move steers the body toward destination with impulses, destination comes from the
 * waypoint path, a random point or the screen middle, and checkPositionIn wraps actors that leave
 * the canvas. cleanup releases the physics objects and labels.
 */
package com.hg.shark.game.actors;

import android.graphics.Typeface;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.chipmunk.Chipmunk;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.chipmunk.cpVect;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Score;
import com.hg.shark.game.ScreamLabel;
import com.hg.shark.game.WPPreyPath;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.game.prey.PreyConfig;
import com.hg.shark.scenes.GameScene;

public class Actor extends CCSprite {
    
	/**
	 * Holds one of the enums below. updateState casts it to ePreyState, and setPosition casts it
	 * to Enum to compare ordinals.
	 */
	public IState state;
	public IState oldstate;
	public float force;
	public float maxSpeed;
	public float variety;
	protected CGPoint norm;
	public float time;
	public CGPoint destination;
	public Actor rescueVictim;
	public Actor rescueGuard;
	public Actor safeBoat;
	public cpBody body;
	public cpShape shape;
	/**
	 * A multiplier on the velocity cap, the arrival tolerance, impulse strength and turning in
	 * each step. init sets it to 1.
	 */
	public float timelapse;
	public eActorType kind;
	public CGPoint savedDestination;
	public boolean isEvasion;
	public float seeingRadius;
	public float screamRadius;
	public float angleCorrection;
	public float forceModifier;
	public boolean isFemale;
	public boolean isRescuedByGuard;
	public boolean isEscaped;
	
	public CGPoint spawnPosition;
	public CGPoint firstDestination;
	
	// VIP config
	boolean isVIP;
	public CCLabel nameVIP;
	public String nameVIPstring;	

	// shape collision detection
	public cpShape seeingSensor;
	
	public int tick;

	public ScreamLabel scream;
	public GameScene grandparent;
	
	// waypoint movement
	public WPPreyPath preyPath;
	/**
	 * Defaults to 140 in init.
	 */
	public float destinationRadius;
	public CGPoint pastPosition;
	public float pastDestinationTimestamp;
	public CGPoint pastPositionTemp;
	public float evasionTimer;
	
	// preys in panic
	public float reactionDuration;
	
	public float rotationTarget;
	
	
	////////////////////////////////////////////////////////////////////////////////
	// states
	
	public static interface IState {}
	
	/**
	 * Order matters: setPosition keeps the labels following only while the ordinal is at most
	 * psEaten (12), and searchNearestNonLifeguardPrey skips preys at psEaten or later.
	 */
	public enum ePreyState implements IState {
	    psNone,
	    psAppearStage,
	    psAppearStageDone,
	    psDisappearStage,
	    psIdle,
	    psSwim,
	    psTurn,
		psCaution,
	    psAlert,
	    psPanic,
	    psRescue,
	    psRescuePanic,
	    psEaten,
	    psDie,
	    psRemove
	}

	/**
	 * Its ten values have ordinals 0 to 9, all below psEaten's 12, so setPosition always moves the
	 * labels while an actor is in one of these states. The same holds for the ten eSafespotState
	 * values.
	 */
	public enum eSharkState implements IState {
	    ssNone,
	    ssIdle,
	    ssDescent,
	    ssAscent,
	    ssHunt,
	    ssAttackAnim,
	    ssShakeAnim,
	    ssKill,
	    ssEat,
	    ssEnrage
	}
	
	public enum eSafespotState implements IState {
	    sfNone,
	    sfAppearStage,
	    sfAppearSpawnPrey,
	    sfAppearSpawnPreyDone,
	    sfAppearStageDone,
	    sfIdle,
	    sfSwim,
	    sfAlert,
	    sfDisappearStage,
	    sfRemove
	}
	
	public enum eActorType {
	    tDecor,
	    tShark,
	    tBuoy,
		tRowboat,
		tAirbed,
	    tBabe,
	    tDiver,
	    tFamily,
	    tLifeguard,
	    tSurfer,
	    tSwimmer,
		tYacht
	}

	// chipmunk
	public enum eColissionType implements Chipmunk.cpCollisionType {
		typeNone,
		typeAll,
		typeShark,
		typeSharkSeeing,
		typeSafespot,
		typePrey,
		typePreySeeing,
		typeBuoy,
		typeDecor
	}
	
	public enum eColissionGroup implements Chipmunk.cpGroup {
		groupAll,
		groupShark,
		groupPrey,
 		groupSafe
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	// constants

	public static final float FAST_TIME_LAPSE = 8f;
	public static final float SLOW_TIME_LAPSE = 0.5f;

	////////////////////////////////////////////////////////////////////////////////
	// methods
	
	public Actor() {
		isFemale = false;
		isVIP = false;
		nameVIP = null;
	
		destination = new CGPoint();
		norm = new CGPoint();
		spawnPosition = new CGPoint();
		savedDestination = new CGPoint();
		firstDestination = new CGPoint();
		
		pastPosition = new CGPoint();
		pastPositionTemp = new CGPoint();
		
		state = ePreyState.psNone;
		oldstate = ePreyState.psNone;
	}
	
	public boolean isFemale() { return isFemale; };
	public void setIsFemale(boolean aBool) { isFemale = aBool; };
	
	public boolean isVIP() { return isVIP; };
	
	public String getNameVIPstring() { return nameVIPstring; };
	public void setNameVIPstring(String aString) { nameVIPstring = aString; };
	
	
	public float getForceModifier() { return forceModifier; };
	
	public boolean isRescuedByGuard() { return isRescuedByGuard; };
	public void setIsRescuedByGuard(boolean aBool) { isRescuedByGuard = aBool; };
	
	public boolean isEscaped() { return isEscaped; };
	public void setIsEscapedrd(boolean aBool) { isEscaped = aBool; };
	
	public float getAngleCorrection() { return angleCorrection; };
	public void setAngleCorrection(float aFloat) { this.angleCorrection = aFloat; };
	
	public float getReactionDuration() { return reactionDuration; };
	public void setReactionDuration(float aFloat) { this.reactionDuration = aFloat; };
	
	public eActorType getKind() { return kind; };
	public void setKind(eActorType aType) { this.kind = aType; };

	public float getForce() { return force; };
	public void setForce(float aFloat) { this.force = aFloat; };

	public float getMaxSpeed() { return maxSpeed; };
	
	public float meat;
	public float getMeat() { return meat; };
	public void setMeat(float aFloat) { this.meat = aFloat; };

	public float getSeeingRadius() { return seeingRadius; };
	public void setSeeingRadius(float aFloat) { this.seeingRadius = aFloat; };	
	
	public float getScreamRadius() { return screamRadius; };
	public void setScreamRadius(float aFloat) { this.screamRadius = aFloat; };
	
	public float getDestinationRadius() { return destinationRadius; };
	public void setDestinationRadius(float aFloat) { this.destinationRadius = aFloat; };
		
	public WPPreyPath getPreyPath() { return preyPath; };
	public void setPreyPath(WPPreyPath aWPPreyPath) { this.preyPath = aWPPreyPath; };

	public CGPoint getSavedDestination() { return savedDestination; };
	public void setSavedDestination(CGPoint aCGPoint) { savedDestination.set(aCGPoint); };

	public CGPoint getSpawnPosition() { return spawnPosition; };
	public void setSpawnPosition(CGPoint aCGPoint) { spawnPosition.set(aCGPoint); };

	public CGPoint getFirstDestination() { return firstDestination; };
	public void setFirstDestination(CGPoint aCGPoint) { firstDestination.set(aCGPoint); };
	
	public CGPoint getDestination() { return destination; };
	
	public IState state() { return this.state; }
	public void setState(IState aState) { this.state = aState; };
	
	public Actor getSafeBoat() { return this.safeBoat; }
	public void setSafeBoat(Actor aRowboat) { this.safeBoat = aRowboat; };

	public Actor getRescueGuardt() { return this.rescueGuard; }
	public void setRescueGuard(Actor aGuard) { this.rescueGuard = aGuard; };

	public Actor getRescueVictim() { return this.rescueVictim; }
	public void setRescueVictim(Actor aPrey) { this.rescueVictim = aPrey; };
	
	////////////////////////////////////////////////////////////////////////////////
	// methods
	
	@Override
	public void dealloc() {		
		this.nameVIPstring = null;
		super.dealloc();
	}
	
	
	/**
	 * Builds a plain actor at p using the diver frame.
	 */
	public static Actor spawnAt(CGPoint p) {
		Actor a = new Actor();
		a.initAt(p, "diver_01.png");
		return a;
	}
	
	/**
	 * Because position already equals p when setDestination runs, p is not recorded as
	 * firstDestination.
	 */
	public void initAt(CGPoint p,String aString) {
		this.initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(aString));
		this.setPosition(p);
		this.setSpawnPosition(p); // the initial spawn position to calc roaming 
		
		// nextInt(359) gives a start angle from 0 to 358 degrees.
		this.setRotation(Globals.rand.nextInt(359));
		
		this.setDestination(p);
	}

	/**
	 * The order of steps matters. Defaults are set before setConfig so PreyConfig can override
	 * them. initShape runs after setConfig so the sensor uses the configured seeingRadius.
	 * setPosition runs only after the body exists, because it writes to it.
	 */
	@Override
	public void init() {
		super.init();
	
		grandparent =  Globals.gameScene;

		// set screamlabel
		this.scream = ScreamLabel.spawnAt(CGPointExtension.ccp(0, 0), "?");
		this.scream.setVisible(false);
		grandparent.addChild(this.scream,29);
		
		this.safeBoat = null;
		this.rescueGuard = null;
		this.rescueVictim = null;
		isEscaped = false;
        isRescuedByGuard = false;
		
		// find safespots
		searchNearestSafespot();
		
		this.timelapse = 1.0f;
		this.time = 0;
		this.state = ePreyState.psSwim;
		this.maxSpeed = 15;
		this.forceModifier = 1.0f;
		// With maxSpeed 15 and modifier 1 the force is 1.0.
		this.force = (maxSpeed/15) * forceModifier;
		this.variety = Globals.rand.nextFloat();
		this.seeingRadius = 40.0f;
		this.isEvasion = false;
		this.meat = 100.0f;
		this.angleCorrection = 1.0f;
		this.pastDestinationTimestamp = 0f;
		this.evasionTimer = 0f;
		reactionDuration = 4.0f;
		this.destinationRadius = 140.0f;
		this.isFemale = false;
		this.isVIP = false;
		this.nameVIP = null;
		
		this.setConfig();
		this.initShape();
		
		setPosition(Globals.INVALID_POS);
		spawnPosition.set(Globals.INVALID_POS);
		firstDestination.set(Globals.INVALID_POS);
		destination.set(Globals.INVALID_POS);
		savedDestination.set(Globals.INVALID_POS);
		pastPosition.set(Globals.INVALID_POS);
		pastPositionTemp.set(Globals.INVALID_POS);
		
		this.preyPath = new WPPreyPath();
		this.preyPath.initWithCapacity(30);
		
		this.rotationTarget = 0;
	}

	// subclass could override
	public void setKind() { kind = eActorType.tSwimmer; };
	public void setConfig() {
		this.setKind();
		PreyConfig.sharedInstance().setPropertiesFor(this);
	}
	

	/**
	 * The body has mass 5 and an infinite moment, so collisions never spin it; its angle changes
	 * only through cpBodySetAngle. The sensor circle has seeingRadius as its radius and is centred
	 * 15 + seeingRadius along the body's local x axis. With radius 40 it reaches from 15 to 95
	 * units ahead. Because setRotation sets the body angle to 90 - rotation, local x is the
	 * heading.
	 */
	public void initShape() {
		
		// set a circular shape
		body = cpBody.cpBodyNew(5,Float.POSITIVE_INFINITY);
		cpSpace.cpSpaceAddBody(Globals.space ,body);
		shape = cpShape.cpCircleShapeNew(body, 10.0f, CGGeometry.CGPointZero );
        // set filter : collide with everything
		shape.setGroup(eColissionGroup.groupAll);
    	shape.setCollision_type(eColissionType.typePrey);
        // set elasticity
        shape.setE(0.5f);
        // set the friction of the shape.
        shape.setU(0.5f);
        // set POINTER to self
        shape.setData(this);
        // add it to the space
        cpSpace.cpSpaceAddShape(Globals.space, shape);
               
        // set body POINTER to shape
        body.setData(shape);

        // seeing radius
        seeingSensor = cpShape.cpCircleShapeNew(body, this.seeingRadius, CGGeometry.CGPointMake(15 + this.seeingRadius,0));
        // seeingSensor is sensor only
        seeingSensor.setSensor(true);
        seeingSensor.setGroup(eColissionGroup.groupAll);
    	seeingSensor.setCollision_type(eColissionType.typePreySeeing);
        // set POINTER to self
        seeingSensor.setData(this);
        // add it to the space
        cpSpace.cpSpaceAddShape(Globals.space, seeingSensor);
		
	}
	
	/**
	 * Scales the velocity down to the cap only when it is above it. For example, with maxSpeed 15,
	 * timelapse 1 and velocity (30,40), the length is 50, so the factor is 0.3 and the velocity
	 * becomes (9,12) with length 15.
	 */
	public void limitVelocity() {
	    float maxSpeedVeloc = this.maxSpeed * this.timelapse;
	    
	    CGPoint bodyv = new CGPoint();
	    body.v(bodyv);
	    float len = cpVect.cpvlength(bodyv);

	    if(len > maxSpeedVeloc)
	    	body.setV(
	    			bodyv.x * (maxSpeedVeloc / len),
	    			bodyv.y * (maxSpeedVeloc / len)
	    			);
	}
	
	/**
	 * Multiplies the velocity by stopping: 1 keeps it, 0 stops the body, and 0.5 halves it.
	 */
	public void limitVelocity(float stopping) {

	    CGPoint bodyv = new CGPoint();
	    body.v(bodyv);
	    body.setV(
    			bodyv.x * stopping,
    			bodyv.y * stopping
    			);
	}

	
	
	/**
	 * Keeps force tied to speed: maxSpeed 30 with modifier 1 gives force 2.
	 */
	public void setMaxSpeed(float aSpeed) { 
		this.maxSpeed = aSpeed;
		this.force =  (maxSpeed/15) * forceModifier;
	};
	
	public void setForceModifier(float aMod) { 
		this.forceModifier = aMod;
		this.force =  (maxSpeed/15) * forceModifier;
	};
	
	public void setRepeat(boolean aBool) {
		this.preyPath.setIsRepeat(aBool);
	};

	public void setShuffle(boolean aBool) {
		this.preyPath.setIsShuffle(aBool);
	};
			
	/**
	 * firstDestination is recorded only once, while it is still within 5 of INVALID_POS and the
	 * new target is more than 5 away from the current position. Later calls only change
	 * destination.
	 */
	public void setDestination(CGPoint aCCPoint) {
		// noch nicht am ziel und ursprungsziel noch nicht gesetzt
		if (!(CGPointExtension.ccpFuzzyEqual(this.position, aCCPoint, 5)) && 
				CGPointExtension.ccpFuzzyEqual(
				(this.firstDestination), 
				Globals.INVALID_POS, 
				5)
			) this.firstDestination.set(aCCPoint);
		this.destination.set(aCCPoint);
	};

	/**
	 * Moves the physics body too, so the body must already exist when this is called.
	 */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		body.setP( x, y );
		
		if (((Enum<?>) state).ordinal() <= ePreyState.psEaten.ordinal()) {
			this.setScreamPosition();
		};
	};

	@Override
	public void setRotation(float newRotation) {

        // Converts sprite rotation (clockwise degrees, 0 meaning up) to a body angle in radians:
        // rotation 0 gives 90°, and rotation 90 gives 0°.
        cpBody.cpBodySetAngle(body, -Config.CC_DEGREES_TO_RADIANS(newRotation - 90));
	    super.setRotation(newRotation);
	}
	
	/**
	 * Changes only the sprite, leaving the body angle as it is.
	 */
	public void setNodeRotation(float newRotation) {
	    super.setRotation(newRotation);
	}
	
	/**
	 * Picks the nearest entry in Globals.safespots and also sets destination to it. With no
	 * safespots, safeBoat stays null and destination is unchanged.
	 */
	public void searchNearestSafespot() {
		this.safeBoat = null;
		// find the nearest safespot
		float distanceBoat = Float.MAX_VALUE;
		for (Actor s : Globals.safespots) {
			float distance = CGPointExtension.ccpDistance(this.position, s.position);
			if (distance < distanceBoat) {
				distanceBoat = distance;
				destination.set(s.position);
				safeBoat = s;
			}	
		}		
	}
	
	/**
	 * The previous victim is released first, so it can be picked again. Lifeguards, preys at
	 * psEaten or later, and preys already claimed by another guard are skipped. The nearest
	 * remaining prey is claimed both ways and becomes destination.
	 */
	public void searchNearestNonLifeguardPrey() {
		if (rescueVictim != null) {
			rescueVictim.setIsRescuedByGuard(false);
			rescueVictim.setRescueGuard(null);
			this.rescueVictim = null;
		}

		float distancePrey = Float.MAX_VALUE;
		// This cast to ePreyState requires every prey to hold a prey state.
		for (Prey p : Globals.preys) {
			
			if (p.kind == eActorType.tLifeguard ||
				// see eState : if the state of a prey is less than eaten, it
				// is not already eaten and moving out of the game canvas
				((ePreyState)p.state()).compareTo(ePreyState.psEaten)  >= 0 ||
				p.isRescuedByGuard )
				continue;

			
			float distance = CGPointExtension.ccpDistance(this.position, p.position);
			if (distance < distancePrey) {
				distancePrey = distance;
				destination.set(p.position);
				this.rescueVictim = p;
			}	
		}
		
		if (rescueVictim != null) {
			rescueVictim.setIsRescuedByGuard(true);
			rescueVictim.setRescueGuard(this);
		}

	}

	
	/**
	 * Does nothing once the actor is within 5 × timelapse of destination. It steers only the body
	 * angle and velocity; the sprite's rotation is not written here.
	 */
	public void move() {
    
        if (!CGPointExtension.ccpFuzzyEqual(this.position, destination, 5.0f * this.timelapse)) {

            // aktuelle bewegungsrichtung
            CGPoint normcalc = CGPointExtension.ccpSub(destination, this.position);
            norm.set(normcalc);
            norm.normalize();

            // winkel zwischen aktueller und gewuenschter richtung
            float angletocalc = CGPointExtension.ccpToAngle(normcalc);
            // Converts the direction to the sprite convention, clockwise from up: direction (1,0)
            // gives 90, and (0,1) gives 0. The wrap below turns a heading of 170 against a
            // rotation of -170 from a difference of 340 into -20.
            float angleto = -(float)Math.toDegrees( angletocalc ) + 90;
            float angleDiff = angleto - this.rotation();
            // Wrapped to -180..180, so the actor turns the short way round.
            while (angleDiff > 180) angleDiff -= 360;
            while (angleDiff < -180) angleDiff += 360;
 			float current_rot = this.rotation();
            
            float xspeed = force * this.timelapse;
			
            // Differences of 20 or more turn slowly, by timelapse degrees per step, with a weak
            // push. Smaller differences damp the velocity by 5% and turn in proportion to the
            // difference with stronger pushes. The impulse always points at destination, even
            // while the actor faces elsewhere.
            if (angleDiff >= 20) {
                current_rot += 1 * this.timelapse;
                norm.mult(xspeed * 0.5f);
                cpBody.cpBodyApplyImpulse(body, norm.x, norm.y, 0, 0);
			}

			else if (angleDiff < -20) {
				current_rot -= 1 * this.timelapse;
                norm.mult(xspeed * 0.5f);
                cpBody.cpBodyApplyImpulse(body, norm.x, norm.y, 0, 0);
			}

			else if (angleDiff >= 5 || angleDiff < -5) {
                // damping
	            CGPoint bodyv = new CGPoint();
	            body.v(bodyv);
                body.setV(bodyv.x * 0.95f,bodyv.y * 0.95f);
                
    			// For example, a difference of 10 with timelapse 1 turns 1° and pushes with 2.5 ×
    			// force + variety.
    			current_rot += 0.1f * angleDiff * this.timelapse;
	            norm.mult(xspeed * 2.5f + variety);
	            cpBody.cpBodyApplyImpulse(body, norm.x, norm.y, 0, 0);
			}
			else {
                // damping
	            CGPoint bodyv = new CGPoint();
	            body.v(bodyv);
                body.setV(bodyv.x * 0.95f,bodyv.y * 0.95f);

                // new rotation dependend on actual angle
    			current_rot += 0.2f * angleDiff * this.timelapse;

	            norm.mult(xspeed * 3 + variety);
	            cpBody.cpBodyApplyImpulse(body, norm.x, norm.y, 0, 0);
                
			}
            
            cpBody.cpBodySetAngle(body, -Config.CC_DEGREES_TO_RADIANS(current_rot - 90));
        }
	}
	
	
	/**
	 * Only psSwim and psAlert move the actor; other states just advance time and wrap position.
	 * The cast requires state to be an ePreyState, or a ClassCastException is thrown.
	 */
	public void updateState(float dt) {

		this.time += dt;
		
		switch ((ePreyState)state) {
		case psSwim:
	        // waypoint, within the arrival tolerance of move()
	        if (CGPointExtension.ccpFuzzyEqual(this.position, destination, 5.0f * this.timelapse))
	        	    destination.set(nextPreyWaypoint());
		    move();
		    
	        break;
	        
	    case psAlert:
	        // Destination is reset to the middle every call, so arrival there uses a fixed
	        // tolerance of 5. On arrival a random destination is chosen and the actor swims again.
	        destination.set(Config.MIDDLE_POS);
	        if (CGPointExtension.ccpFuzzyEqual(this.position, destination, 5.0f)) {
	        	    destination.set(randomDestination());
	        	    this.setState(ePreyState.psSwim);
	        }
		    move();
		    
	        break;
	        
	    default:
	    	break;
	    }
		
		checkPositionIn();
	};
	
	/**
	 * Acts only in psSwim. The original destination is saved only on the first evasion, so
	 * repeated evasions don't overwrite it with a detour target. The new target is 100 units along
	 * a heading rotated 100° either way, using the same angle convention as setRotation.
	 */
	public void evasionManeuver() {
		if (state == ePreyState.psSwim) {
			if (!(isEvasion)) {
				savedDestination.set(destination);
				isEvasion = true;		
			}
	        float current_rot = this.rotation();
	        
	        // smooth looping, either positive or negative
	        if (Globals.rand.nextInt(2) == 1 ) current_rot += 100; else current_rot -= 100;
	        
	        // set new destination
            CGPoint overshoot = Globals.ccpForAngle(Config.DEG_TO_RAD(current_rot-90)*-1);
	        destination = CGPointExtension.ccpAdd(position, Globals.ccpMult(overshoot, 100) );
        }
	}
	
	/**
	 * A uniform point within the screen size, with 0 included and the width and height excluded.
	 */
	public CGPoint randomDestination() {
		return CGGeometry.CGPointMake(Globals.rand.nextFloat() * Globals.screen.width, Globals.rand.nextFloat() * Globals.screen.height);
	}
	
	/**
	 * The extended rect starts at -100. A point left of or below it is wrapped with Java's
	 * sign-keeping %. For example, with an extended width of 600, x = -150 becomes 600 + (-150 %
	 * 600) = 450. Points beyond the size are reduced modulo the size.
	 */
	public void checkPositionIn() {
		CGRect screenextended = CGGeometry.CGRectMake(-100, -100, Config.CANVAS_W + 100, Config.CANVAS_H + 100);
		if (!(CGGeometry.CGRectContainsPoint(screenextended, this.position)))
		{
			// check position and manipulate if needed
			CGPoint prey_position = this.position;
	        if (prey_position.x < screenextended.origin.x)
	        	    prey_position = CGGeometry.CGPointMake(screenextended.size.width + (prey_position.x % screenextended.size.width),prey_position.y);
	        if (prey_position.y < screenextended.origin.y)
        	    	prey_position = CGGeometry.CGPointMake(prey_position.x, (screenextended.size.height + ( prey_position.y % screenextended.size.height)));
	        if (prey_position.x > screenextended.size.width)
        			prey_position = CGGeometry.CGPointMake(prey_position.x % screenextended.size.width,prey_position.y);
	        if (prey_position.y > screenextended.size.height)
        	    	prey_position = CGGeometry.CGPointMake(prey_position.x, prey_position.y % screenextended.size.height);
	        
	        this.setPosition(prey_position);
		}		
	}
	
	/**
	 * A label with a random name is created only the first time the actor becomes a VIP. Clearing
	 * the flag keeps the label.
	 */
	public void setIsVIP(boolean aBool) {
		this.isVIP = aBool;
		if (aBool && this.nameVIP == null)
			this.setVIPName(Score.sharedInstance().randomVIPName());
	}
	
	/**
	 * Replaces any previous label. The shadow child sits at z -1, offset (1,-1), so it shows
	 * behind and slightly below the coloured name.
	 */
	public void setVIPName(String aName) {
		// clean up
		if (nameVIP != null) { Globals.gameScene.removeChild(nameVIP, true); nameVIP = null; };
		
		this.nameVIPstring = aName;
		
		// name label with darker shadow
		nameVIP = CCLabel.labelWithString(nameVIPstring, Typeface.DEFAULT, 15);
		nameVIP.setColor(CCTypes.ccc3(172, 137, 255));
		nameVIP.setAnchorPoint(0.f, 0.5f);
		nameVIP.setPosition(this.position.x + 15, this.position.y);
		
        CCLabel shadowName = CCLabel.labelWithString(nameVIPstring, Typeface.DEFAULT, 15);
        shadowName.setColor(CCTypes.ccc3(60, 45, 105));
        shadowName.setAnchorPoint(0.f, 0.f);
        shadowName.setPosition(1, -1);
        nameVIP.addChild(shadowName, -1);
		
		grandparent.addChild(nameVIP,3);
	}

	/**
	 * Keeps the scream 20 units above the actor and the VIP name 15 units to its right. Either
	 * label may be absent.
	 */
	public void setScreamPosition() {
		if (this.scream != null)
			this.scream.setPosition(this.position.x, this.position.y + 20);
		if (nameVIP != null)
			this.nameVIP.setPosition(this.position.x + 15, this.position.y);
	}
	
	/**
	 * The scream label must already exist, since init creates it.
	 */
	public void shout(String aString) {
		this.scream.setVisible(true);
		this.scream.setActionString(aString);
		};

	/**
	 * preyPath signals that it has no waypoint by returning INVALID_POS, and then a random point
	 * is used instead.
	 */
	public CGPoint nextPreyWaypoint() {
		CGPoint nextCP = preyPath.nextWaypoint();
		if (CGGeometry.CGPointEqualToPoint(nextCP, Globals.INVALID_POS))	
			nextCP = randomDestination();
		return nextCP;
	}
	
	public void addWaypoint( CGPoint aCGPoint, float aRadius ) {
		preyPath.addWaypoint(aCGPoint,aRadius);
	}

	public void addWaypoint( CGPoint aCGPoint ) {
		preyPath.addWaypoint(aCGPoint);
	}
	
	public void setTimelapse(float aTimelapse) {
		this.timelapse = aTimelapse;
	};
	
	/**
	 * Unlike searchNearestNonLifeguardPrey, this clears only the guard's own reference; the
	 * victim's flags and guard link stay set.
	 */
	public void resetRescueVictim() {
		// reset rescue victim
		this.rescueVictim = null;

	};

	public void resetRescueGuard() {
		// reset rescue guard
		this.isRescuedByGuard = false;
		this.rescueGuard = null;
	};
	
	/**
	 * Shapes are removed from the space before they are freed, and the body is freed only after
	 * its shapes. The labels are then taken off the scene.
	 */
	@Override
	public void cleanup() {
	    // cleanup physics objects
		cpSpace.cpSpaceRemoveShape(Globals.space, shape);
		cpSpace.cpSpaceRemoveBody(Globals.space, body);
		cpShape.cpShapeFree(shape);
        if (seeingSensor != null) {
	        cpSpace.cpSpaceRemoveShape(Globals.space, seeingSensor);
	        cpShape.cpShapeFree(seeingSensor);
	        seeingSensor = null;
        }
		cpBody.cpBodyFree(body);
		grandparent.removeChild(this.scream, true);
		if (nameVIP != null) {
			grandparent.removeChild(nameVIP, true);
			nameVIP = null;
		}
		super.cleanup();
	}

}
