/*
 * Runs a swimmer-type actor as a state machine. setState applies guarded transitions and their
 * side effects: sounds, shouts, collision changes and animation sequences. updateState advances
 * timers each frame and moves the actor to its next state. move steers the physics body toward the
 * current destination, choosing a rotation step and an impulse from the heading difference, and
 * can hand off to the turn state. timelapse scales time, force and animation delays, and a prey
 * that escapes or is eaten may spawn a replacement through spawnNewPrey before remove unlinks its
 * rescue partners.
 */
package com.hg.shark.game.prey;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.game.actors.Actor;

public class Prey extends Actor {
	
	/**
	 * Counts up in the eaten, die and remove states; a negative starting value sets the delay
	 * before the next step fires when the timer passes zero.
	 */
	float killTimer;
	/**
	 * Starts at -2 on panic. Once it climbs above zero, while still below 100, the silent predator
	 * achievement is updated once and the timer is parked at 1000 so it never repeats.
	 */
	float screamTimer;
	/**
	 * Copied from Globals.respawns in init and passed on minus one to each spawned replacement,
	 * e.g. life 3 gives the child 2.
	 */
	public int life;
	
	/**
	 * Real seconds since init, not scaled by timelapse; alerts are ignored while it is under 5.
	 */
	float ageTime;
	
	CCAnimation 	animSwim;
	CCAnimation 	animIdle;
	CCAnimation 	animTrans;
	/**
	 * Base frame delays, each drawn in init between 0.15 and 0.25 seconds. setTimelapse divides
	 * these by the speed-up factor instead of overwriting them, so the base values survive
	 * repeated lapse changes.
	 */
	float			animSwimDelay;
	float			animIdleDelay;
	float			animTransDelay;
	
	/**
	 * setTimelapse casts the swim and idle actions to CCRepeatForever and both transition actions
	 * to CCAnimate, so they must be created as those types.
	 */
	CCAction		actionSwim;
	CCAction		actionIdle;
	CCAction.CCFiniteTimeAction	actionTrans;
	CCAction.CCFiniteTimeAction	actionTransReverse;
	
	
	@Override
	public void dealloc()
	{	
		super.dealloc();
	}
	
	@Override
	public void init()
	{	
		super.init();

		// Resets to swimming with every animation and action null; the methods below check these
		// fields for null before using them.
		life = Globals.respawns;
		state = ePreyState.psSwim;
		killTimer = 0;
		screamTimer = 0;
		ageTime = 0;
		
		// For example, nextFloat() returning 0.5 gives a 0.2 second frame delay.
		animSwimDelay = Globals.rand.nextFloat()*0.1f+0.15f;
		animIdleDelay = Globals.rand.nextFloat()*0.1f+0.15f;
		animTransDelay = Globals.rand.nextFloat()*0.1f+0.15f;

		animSwim = null;
		animIdle = null;
		animTrans = null;
		actionSwim = null;
		actionTrans = null;
		actionTransReverse = null;
		actionIdle = null;

	}
	

	

	/**
	 * Sets the actor type (called in init)
	 */
	@Override
	public void setKind() 
	{ 
		kind = eActorType.tSwimmer;
	}
	

	
	@Override
	public void setTimelapse(float aTimelapse)
	{
		timelapse = aTimelapse;
		
		float animSpeedup = 1.0f;
		// A lapse of exactly 1 restores normal play by limiting velocity and putting the shape
		// back into the prey collision type and group.
		if (aTimelapse == 1.0f) 
		{	
			limitVelocity();
			limitVelocity(0.5f);

			shape.setCollision_type(eColissionType.typePrey);
			shape.setGroup(eColissionGroup.groupPrey);
		} else
			if (aTimelapse > 2.0f)
			{
				shape.setCollision_type(eColissionType.typeSafespot);
				shape.setGroup(eColissionGroup.groupSafe);
				// Animation speed-up grows with the lapse factor, e.g. aTimelapse = 4 gives
				// animSpeedup = 2.2, so a 0.2 s frame delay becomes about 0.09 s. For aTimelapse
				// above 1 up to 2, collision stays as it was and animSpeedup stays 1.
				animSpeedup = 1.0f + 0.3f * aTimelapse;
			}
	
		// The swim and idle action updates are guarded by their animation fields, so actionSwim
		// and actionIdle are expected to be set whenever animSwim and animIdle are.
		if (animSwim != null)
			animSwim.setDelay(animSwimDelay/animSpeedup);
		if (animTrans != null)
			animTrans.setDelay(animTransDelay/animSpeedup);
		if (animIdle != null)
			animIdle.setDelay(animIdleDelay/animSpeedup);
	
		if (animSwim != null)
			((CCRepeatForever) actionSwim).changeDelay(animSwimDelay/animSpeedup);
		if (animIdle != null)
			((CCRepeatForever) actionIdle).changeDelay(animIdleDelay/animSpeedup);
		if (actionTrans != null)
			((CCAnimate) actionTrans).changeDelay(animTransDelay/animSpeedup);
		if (actionTransReverse != null)
			((CCAnimate) actionTransReverse).changeDelay(animTransDelay/animSpeedup);

	}
	
	

	/**
	 * Passed by name as a string to CCCallFuncN in startSwimAnim, so renaming it breaks that
	 * callback.
	 */
	public void swimForever() {
		if (actionSwim != null)
			runAction(actionSwim);
	}
	
	public void idleForever() {
		if (actionIdle != null)
			runAction(actionIdle);
	}
	
	
	/* For normal execution */
	public void startSwimAnim() 
	{
		// Stops running actions so the new sequence does not overlap an old one. Under time lapse
		// or with no transition, the sequence holds only the callback; otherwise the transition
		// plays first and the loop starts after it.
		stopAllActions();

		CCAction.CCFiniteTimeAction func = CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "swimForever");
		CCActionInterval.CCSequence swimAnim;

		if ((timelapse>1.0f) || (actionTrans == null))
			swimAnim = CCActionInterval.CCSequence.actions(func, null, null);
		else
			swimAnim = CCActionInterval.CCSequence.actions(this.actionTrans, func, null);
		this.runAction(swimAnim);
	}
	
	/* For normal execution */
	public void startIdleAnim() 
	{
		// Mirrors startSwimAnim, playing the reverse transition before the idle loop, which is
		// called back by the name idleForever.
		stopAllActions();

		CCAction.CCFiniteTimeAction func = CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "idleForever");
		CCActionInterval.CCSequence idleAnim;
		if ((timelapse>1.0f) || (actionTransReverse == null))
			idleAnim = CCActionInterval.CCSequence.actions(func, null);
		else
			idleAnim = CCActionInterval.CCSequence.actions(this.actionTransReverse, func, null);
		this.runAction(idleAnim);
	}
	
	public void turnCompleted() 
	{
		// Converts the heading to sprite rotation: a destination straight to the right gives
		// angle = 0 and rotation 90. The sprite only snaps when more than 20 degrees off.
		float angle = (float) Math.toDegrees(CGPointExtension.ccpToAngle(CGPointExtension.ccpSub(this.destination, this.position)));
		float destRotation=-angle+90; 
		float diff = destRotation - rotation();
		if ((diff > 20) || (diff < -20))
			this.setRotation(destRotation);

		// oldstate was saved when psTurn was entered, so the actor returns to what it was doing
		// before the turn.
		this.state = this.oldstate;
		this.startSwimAnim();
	}

	
	@Override
	public void setState(IState aState) 
	{
		// Three guards run before any change: the same state is ignored, a dying prey accepts only
		// psRemove, and an eaten prey accepts only psDie. For example, a panic request on an eaten
		// prey does nothing. Each case saves oldstate before setting state.
		ePreyState newState = (ePreyState) aState;
		if (this.state != newState)
			if ((this.state != ePreyState.psDie)||(newState == ePreyState.psRemove))
				if ((this.state != ePreyState.psEaten)||(newState == ePreyState.psDie))
					switch (newState)
					{
					case psAppearStage:
						{
							this.setVisible(true);
							// A lapse of 4 switches collision to safespot, and the lines below
							// then override the type to typeNone while keeping the safe group.
							this.setTimelapse(4.0f);
							this.setPosition(this.safeBoat.position);
							if (CGGeometry.CGPointEqualToPoint(this.getDestination(),Globals.INVALID_POS))
								this.destination = this.nextPreyWaypoint();
							this.shape.setCollision_type(eColissionType.typeNone);
							shape.setGroup(eColissionGroup.groupSafe);
							this.oldstate = this.state;
							this.state = newState;
							break;
						}
					case psAppearStageDone:
						{
							destination.set(nextPreyWaypoint());
							this.oldstate = this.state;
							this.state = newState;
							break;
						}
					case psSwim:
						{
							CGGeometry.CGPoint nextDestination = nextPreyWaypoint();
							// If the next waypoint equals the current destination, the path offers
							// nothing new. The prey goes idle directly, without setState or the
							// idle animation; with variety 1, time starts at -6.
							if (CGGeometry.CGPointEqualToPoint(this.getDestination(), nextDestination)) 
							{
								time = -5.0f-this.variety;
								this.oldstate = this.state;
								this.state = ePreyState.psIdle;

							} else {
								destination.set(nextDestination);
								this.startSwimAnim();
								this.oldstate = this.state;
								this.state = newState;
							}

							break;
						}
					case psIdle:
						{
							// Under time lapse the body is stopped outright. time = -5 -
							// 4*variety, so variety 0.5 gives -7, and updateState leaves idle once
							// time passes zero.
							if (this.timelapse>1.0f)
							{
								this.body.setV(0.0f, 0.0f);
								cpBody.cpBodyResetForces(this.body);
							}
							this.time = -5.0f-this.variety*4.0f;
							this.oldstate = this.state;
							this.state = newState;
							startIdleAnim();
							break;
						}
					case psTurn:
						{
							this.oldstate = this.state;
							this.state = newState;
							// updateState forces swimming once time passes 5, six scaled seconds
							// after entry, if the turn is still active.
							this.time = -1.0f;
							if ((this.timelapse>1.0f) || (actionTransReverse == null))
							{
								this.turnCompleted();
							} else {
								stopAllActions();
								CCAction.CCFiniteTimeAction func = CCActionInstant.CCCallFuncN.actionWithTarget(CCActionInstant.CCCallFuncN.class, this, "turnCompleted");
								CCActionInterval.CCSequence idleAnim = CCActionInterval.CCSequence.actions(actionTransReverse, func, null);
								this.runAction(idleAnim);
							}

							break;
						}
					case psAlert:
						{
							// Ignored while panicking or rescue-panicking, or within the first 5
							// seconds of age. time = -reactionDuration makes updateState escalate
							// to panic once the reaction delay has run out.
							if ((this.state != ePreyState.psPanic)&&
								(this.state != ePreyState.psRescuePanic)&&
								(!(ageTime < 5.0f)))
							{ 
								if (isFemale) {
									Globals.audiobundle.playSound(R.raw.voices_female_alert);
								} else {
									Globals.audiobundle.playSound(R.raw.voices_male_alert);
								}
								this.time = -this.reactionDuration;
								this.oldstate = this.state;
								this.state = newState;
								this.shout("?");
								startIdleAnim();
							}
							
							break;
						}
						
					case psPanic:
						{				
							// Heads for the nearest safespot, or a random offscreen point if none
							// is found. A lifeguard with a victim is switched to psRescue by
							// direct assignment, bypassing setState's side effects.
							this.searchNearestSafespot();
							if (this.safeBoat == null) {						
								this.setDestination(Globals.randomPositionOffscreen(40.0f));
							}				
							this.screamTimer = -2.0f;
							this.screamPanic();
							this.startSwimAnim();
							this.oldstate = this.state;
							this.state = newState;
							
							if (this.kind == eActorType.tLifeguard)
							{
								this.searchNearestNonLifeguardPrey();
								if (this.rescueVictim != null)
									this.state = ePreyState.psRescue;
							}
							break;
						}
						
						
					case psEaten:
						{
							// Collision is turned off so the body is not hit again. killTimer 0
							// makes updateState's eaten case fire on the next update with a
							// positive dt. The death scream plays about half the time.
							this.stopAllActions();
							this.shape.setCollision_type(eColissionType.typeNone);
							this.oldstate = this.state;
							this.state = newState;
							Globals.killScream(this.position, this.screamRadius);
							if (Globals.rand.nextInt(100) < 50) this.screamDie();
							this.killTimer = 0;
							this.meat = 0.0f;
							break;
						}
					case psDie:
						{
							// Gives 0.2 seconds in the die state before removal.
							this.killTimer = -0.2f;
							this.oldstate = this.state;
							this.state = newState;
							break;
						}
					case psRemove:
						{
							WaveConfig.sharedInstance().removePrey(this.kind);
							this.scream.setVisible(false);
							this.setVisible(false);
							this.oldstate = this.state;
							this.state = newState;
							break;
						}
						
					default:
						{
							this.oldstate = this.state;
							this.state = newState;
							break;
						}
					}
	}
	
	/**
	 * Acts only while pendingSpawns is at least 1, and consumes one. The replacement takes this
	 * prey's firstDestination when it is valid and inside the canvas, otherwise MIDDLE_POS. It
	 * copies only valid waypoints inside 0..CANVAS_W by 0..CANVAS_H, scanning the full capacity.
	 */
	public void spawnNewPrey()
	{
		if (Globals.pendingSpawns>=1)
		{
			Prey p = WaveConfig.sharedInstance().randomPreySpawnAt(this.spawnPosition);
			
			if (!CGGeometry.CGPointEqualToPoint(firstDestination, Globals.INVALID_POS))
			{
				if (CGGeometry.CGRectContainsPoint(CGGeometry.CGRectMake(0, 0, Config.CANVAS_W, Config.CANVAS_H), firstDestination))
					p.setDestination(firstDestination);
				else
					p.setFirstDestination(Config.MIDDLE_POS);
			} else
				p.setFirstDestination(Config.MIDDLE_POS);
			
			p.life = this.life-1;
	
			for (int i=0; i < preyPath.wpCapacity; i++)
			{
				CGGeometry.CGPoint waypoint = preyPath.waypoints.get(i);
				if (!CGGeometry.CGPointEqualToPoint(waypoint, Globals.INVALID_POS))
				{
					if (CGGeometry.CGRectContainsPoint(CGGeometry.CGRectMake(0, 0, Config.CANVAS_W, Config.CANVAS_H), waypoint))
						p.addWaypoint(preyPath.waypoints.get(i));
				}
			}

			Globals.pendingSpawns--;
		}
	}
	
	void screamDie() 
	{
		// Adds 0 or 1 to the first death clip's resource id, so the two clips must keep adjacent
		// ids.
		int rnd = Globals.rand.nextInt(2);
		if (isFemale) {
			Globals.audiobundle.playSound(R.raw.voices_female_death1+rnd);
		} else {
			Globals.audiobundle.playSound(R.raw.voices_male_death1+rnd);
		}
	}	
	
	void screamPanic() 
	{
		// Picks one of six scream clips; a separate random draw picks one of six adjacent scream
		// strings.
		int rnd = Globals.rand.nextInt(6);
		if (isFemale) {
			Globals.audiobundle.playSound(R.raw.voices_female_scream_1+rnd);
		} else {			
			Globals.audiobundle.playSound(R.raw.voices_male_scream_1+rnd);
		}
		this.shout(ResHandler.getString(R.string.T_PREY_SCREAM_1+Globals.rand.nextInt(6)));
	}
	
	
	@Override
	public void updateState(float dt)
	{
		// time is scaled by timelapse, while ageTime stays in real seconds.
		time += this.timelapse*dt;
		ageTime += dt;
		tick++;
		
		switch ((ePreyState)state)
		{
		case psAppearStage:
			{
				if (CGPointExtension.ccpFuzzyEqual(position, this.getDestination(), 5.0f*this.timelapse))
					this.setState(ePreyState.psAppearStageDone);
				break;
			}
		case psSwim:
			{
				/* Ausweichbewegung: */
				if (CGPointExtension.ccpFuzzyEqual(position, this.pastPosition, 1.5f))
				{
					// If the prey has moved less than 1.5 units from the position setPosition
					// recorded, refreshed at most every 1.5 seconds, for over 3 seconds, an
					// evasion maneuver starts. Any movement resets the count.
					evasionTimer += dt;
					if (evasionTimer > 3.0f)
					{
						evasionManeuver();
					}
				} else {
					evasionTimer = 0.0f;
				}

				// On arrival, an evasion returns to its saved destination; otherwise the prey
				// takes the next waypoint, or goes idle if that waypoint is unchanged.
				if (CGPointExtension.ccpFuzzyEqual(position, this.getDestination(), 5))
				{
					if (isEvasion)
					{
						destination.set(this.getSavedDestination());
						isEvasion = false;
					} else {
						CGGeometry.CGPoint nextDestination = nextPreyWaypoint();
						if (CGGeometry.CGPointEqualToPoint(this.getDestination(), nextDestination)) 
						{
							this.setState(ePreyState.psIdle);
						} else {
							destination.set(nextDestination);
						}
					}
					
				}
				break;
			}
		case psIdle:
			{
				// With a single repeating waypoint, rotation drifts 0.3 degrees per update toward
				// a random target.
				if (this.getPreyPath().wpCount == 1 && this.getPreyPath().isRepeat)
				{
					if (rotation()<rotationTarget)
						setRotation(rotation()+0.3f);
					if (rotation()>rotationTarget)
						setRotation(rotation()-0.3f);						
				}

				if (time > 0)
				{
					if (this.getPreyPath().wpCount == 1 && this.getPreyPath().isRepeat)
					{
						// The prey stays idle if already at its waypoint. Otherwise destination
						// becomes the current position, so setState(psSwim) compares the next
						// waypoint against where the prey stands.
						time = -4.0f;
						rotationTarget = Globals.rand.nextInt(360);
						if (CGPointExtension.ccpFuzzyEqual(position, this.preyPath.waypoints.get(0), 5.0f*this.timelapse))
							break;
						else
							destination.set(position);
					}

					this.setState(ePreyState.psSwim);
				}
				break;
			}
		case psTurn:
			{
				if (time > 5.0f)
				{
					this.oldstate = ePreyState.psSwim;
					this.setState(ePreyState.psSwim);
				}
				break;
			}
			
		case psAlert:
			{
				if (time > 0)
				{
					this.setState(ePreyState.psPanic);
				}
				break;
			}
			
		case psPanic:
			{
				// The destination follows the safespot's position every update while panicking.
				if (this.safeBoat != null) {						
					this.setDestination(this.safeBoat.position);
				}
				
				if ((screamTimer > 0) && (screamTimer < 100.0f))
				{
					AchievementConfig.sharedInstance().updateAchievement(AchievementConfig.A19_SILENT_PREDATOR, -1);
					screamTimer = 1000.0f;
					this.shout("!");
				}
				else
					screamTimer += dt;					
				
				// Arriving within 30 units counts as an escape: a replacement may spawn, rescue
				// links are cleared, the prey is removed and a splash plays.
				if ((CGPointExtension.ccpFuzzyEqual(position, this.getDestination(), 30.0f)))
				{	
					isEscaped = true;
					spawnNewPrey();
					remove();
					this.setState(ePreyState.psRemove);
					Globals.audiobundle.playSound(R.raw.swimmer_saved_splash);
				}
				
				break;
			}
			
		case psEaten:
			{
				this.killTimer += dt;
				if (this.killTimer > 0)
				{
					spawnNewPrey();
					setState(ePreyState.psDie);
				}
				break;
			}	
		case psDie:
			{
				this.killTimer += dt;
				if (this.killTimer > 0)
				{
					remove();
					this.setState(ePreyState.psRemove);
				}
				break;
			}
			
		case psRemove:
			{
				// Coming from psDie, killTimer is already positive, so remove runs on the next
				// update. Both timers are then parked at -1000 so this does not repeat soon.
				this.killTimer += dt;
				if (this.killTimer > 0)
				{
					this.killTimer = -1000.0f;
					this.time = -1000.0f;
					remove();
				}
				
				break;
			}
		
		case psRescue:
			{
				boolean newSearch = false;
				if (rescueVictim == null)
					newSearch = true;
				
				// The victim is searched for again if it is gone or its state is at or beyond
				// psEaten in enum order, so the order of ePreyState matters here.
				if (rescueVictim != null)
					if (( (ePreyState)rescueVictim.state()).compareTo(ePreyState.psEaten) >= 0)
						newSearch = true;
				
				if (newSearch)
				{
					this.searchNearestNonLifeguardPrey();
					if (rescueVictim == null)
					{
						this.setState(Actor.ePreyState.psPanic);
						break;
					}
				}

				// destination refers to the victim's position object itself rather than a copy.
				destination = rescueVictim.position;
				if (CGPointExtension.ccpFuzzyEqual(this.position, this.getDestination(), 30))
				{
					this.searchNearestSafespot();
					if (this.safeBoat != null)
						this.setDestination(this.safeBoat.position);
					else
						this.setDestination(Globals.randomPositionOffscreen(40.0f));

					this.state = ePreyState.psRescuePanic;
					rescueVictim.setState(ePreyState.psRescuePanic);
					rescueVictim.shout("!");
					rescueVictim.setDestination(this.getDestination());
					rescueVictim.setForce(this.getForce());
					rescueVictim.setMaxSpeed(this.getMaxSpeed());
					
					CGGeometry.CGPoint velocity = new CGGeometry.CGPoint();
					this.body.v(velocity);
					this.body.setV(velocity.x*0.5f, velocity.y*0.5f);
					
					rescueVictim.body.v(velocity);
					rescueVictim.body.setV(velocity.x*0.5f, velocity.y*0.5f);					
				}

				break;
			}

		case psRescuePanic:
			{
				if (this.safeBoat != null)
					this.setDestination(this.safeBoat.position);

				// As in panic, reaching within 30 units is an escape.
				if (CGPointExtension.ccpFuzzyEqual(this.position, this.getDestination(), 30))
				{
					isEscaped = true;
					this.spawnNewPrey();
					this.remove();
					this.setState(ePreyState.psRemove);
					Globals.audiobundle.playSound(R.raw.swimmer_saved_splash);
				} else {
					// A lifeguard without a victim falls back to panic.
					if (this.kind == eActorType.tLifeguard)
					{
						if (rescueVictim == null)
						{
							this.setState(Actor.ePreyState.psPanic);
						}
					} else {
						if (this.isRescuedByGuard)
						{
							if (this.rescueGuard != null)
							{
								// A victim is pulled toward its guard by an impulse of 0.1 times
								// the offset; a guard 50 units to the right gives an impulse of 5.
								CGGeometry.CGPoint offset = new CGGeometry.CGPoint();
								this.body.p(offset);
								offset = CGPointExtension.ccpSub(this.rescueGuard.position, offset);
								offset.mult(0.1f);
								cpBody.cpBodyApplyImpulse(this.body, offset.x, offset.y, 0.0f, 0.0f);
							}
						}
						else
						{
							// A non-rescued prey resets its config and returns to plain panic.
							this.setConfig();
							this.setState(Actor.ePreyState.psPanic);
						}
					}				
				}
				break;
			}


		default:
			break;
		}
		
	}
	
	public float distanceBoat()
	{
			// Returns -1 when the state is past psEaten or no safespot can be found; it searches
			// for a safespot on demand.
			float dist = -1;
			if (((ePreyState) this.state).compareTo(ePreyState.psEaten)<=0)
			{
				if (this.safeBoat != null) {						
					dist = CGPointExtension.ccpDistance(this.position, this.safeBoat.position);
				} else {
					this.searchNearestSafespot();
					if (this.safeBoat != null)
						dist = CGPointExtension.ccpDistance(this.position, this.safeBoat.position);						
				}	
			}
			return dist;
	}
	
	boolean isSameDestination()
	{
		CGGeometry.CGPoint nextDestination = nextPreyWaypoint();
		return CGGeometry.CGPointEqualToPoint(this.getDestination(), nextDestination);
	}	

	@Override
	public CGGeometry.CGPoint randomDestination()
	{
		// safeBoat is dereferenced directly, so a safespot must already be assigned.
		return Globals.randomPositionInscreenAround(this.safeBoat.position, (this.getDestinationRadius()));	
	}
	
	/** Sets the position; remembers the previous position at most every 1.5 seconds.
	 */
	@Override
	public void setPosition(CGGeometry.CGPoint pos)
	{
		// The pastPosition snapshot taken here is what the swim state's evasion check compares
		// against.
		if (pastDestinationTimestamp + 1.5f < Globals.gameTime)
		{
			pastDestinationTimestamp = Globals.gameTime;
			pastPosition.set(position);
		}
		super.setPosition(pos);
	}
	
	@Override
	public void move()
	{
		// Steers only in the moving states, and only while farther from the destination than
		// 5*timelapse.
		if (!CGPointExtension.ccpFuzzyEqual(position, this.getDestination(), 5.0f*this.timelapse))
			if (	(state == ePreyState.psPanic) || 
					(state == ePreyState.psSwim) ||
					(state == ePreyState.psAppearStage) ||
					(state == ePreyState.psDisappearStage) ||
					(state == ePreyState.psRescue) || 
					(state == ePreyState.psRescuePanic) )
			{
				CGGeometry.CGPoint toDestination = CGPointExtension.ccpSub(this.getDestination(),this.position);
	
				norm.set(toDestination);
				norm.normalize();
				// Uses the same heading-to-rotation conversion as turnCompleted. diff is not
				// wrapped, so rotation 350 with destRotation 10 gives -340 and takes the
				// large-left-turn branch.
				float destRotation=-(float) Math.toDegrees(CGPointExtension.ccpToAngle(toDestination))+90; 
				float diff = destRotation - this.rotation();
				float nextA = this.rotation();
				float nextF = this.force;

				// Above a lapse of 2, force is multiplied by the lapse. Velocity is cut to 50%
				// when diff is 20 degrees or more, and to 80% from 10 to 20.
				if (this.timelapse > 2.0f) { nextF = nextF * this.timelapse;
					if (this.timelapse > 2.0f)	{
						CGGeometry.CGPoint velocity = new CGGeometry.CGPoint();
						this.body.v(velocity);
						if (Math.abs(diff) >= 20)
						{
							this.body.setV(velocity.x*0.5f, velocity.y*0.5f);
						}
						else
							if (Math.abs(diff) >= 10)
							{
								this.body.setV(velocity.x*0.8f, velocity.y*0.8f);
							}
						
					}
				}

				// Beyond 90 degrees, a prey with a transition animation and a lapse under 2 hands
				// off to psTurn and returns before rotating or limiting velocity. Otherwise it
				// snaps or steps its rotation and pushes with 20% of the force.
				if (diff > 90)
				{
					if (this.actionTrans != null)	{
						if (this.timelapse<2.0f)		{
							this.setState(ePreyState.psTurn);
							return;
							
						}			else			{
							nextA = destRotation;
							norm.mult(nextF*0.2f);
							cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
						}
					}	else	{
							nextA = this.rotation() + this.timelapse*2.0f*this.angleCorrection;
							norm.mult(nextF*0.2f);
							cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);						
						}

				} 
				else if (diff < -90)
					{
						if (this.actionTrans != null)	{
							if (this.timelapse<2.0f)	{
								this.setState(ePreyState.psTurn);
								return;
								
							}		else			{
								nextA = destRotation;
								norm.mult(nextF*0.2f);
								cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
							}
						} else		{
								nextA = this.rotation() - this.timelapse*2.0f*this.angleCorrection;
								norm.mult(nextF*0.2f);
								cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
							}
				}
				else if (diff >= 20)
					{
						nextA = this.rotation() + this.timelapse*1.0f*this.angleCorrection;					
						norm.mult(nextF*0.2f);
						cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
					}
				else if (diff < -20)
					{
						nextA = this.rotation() - this.timelapse*1.0f*this.angleCorrection;					
						norm.mult(nextF*0.2f);
						cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
					}
				else if (diff >= 5)
					{
						nextA = this.rotation() + (diff*0.1f)*this.angleCorrection;					
						norm.mult(nextF*0.85f);
						cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
					}
				else if (diff < -5)
					{
						nextA = this.rotation() + (diff*0.1f)*this.angleCorrection;					
						norm.mult(nextF*0.85f);
						cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
					}
					else
					{
						nextA = this.rotation() + (diff*0.2f)*this.angleCorrection;					
						norm.mult(nextF*1.0f);
						cpBody.cpBodyApplyImpulse(this.body, norm.x, norm.y, 0.0f, 0.0f);
					}

				limitVelocity();

				this.setRotation(nextA);
				
			}
	}
	
	void remove()
	{
		// Clears rescue links in both directions so neither partner keeps a reference, removes the
		// VIP label from the grandparent node, and hides the actor.
		if (this.isRescuedByGuard)
			this.isRescuedByGuard = false;
		
		if (this.rescueGuard != null)
		{
			this.rescueGuard.resetRescueVictim();
			this.rescueGuard = null;
		}
		
		if (this.rescueVictim != null)
		{
			this.rescueVictim.setIsRescuedByGuard(false);
			this.rescueVictim.resetRescueGuard();
			this.rescueVictim = null;
		}
		
	    if (nameVIP != null)
	    {
	    	this.grandparent.removeChild(nameVIP, true);
	    	nameVIP = null;
	    }		
	    
		this.setVisible(false);
	}
	
	
	@Override
	public void cleanup()
	{
		super.cleanup();
	}
	
}
