/*
 * Drives the player-controlled shark: a Chipmunk physics body that swims toward a destination, a
 * head sprite with a chain of torso and tail sprites that bend behind it, and the eating,
 * kill-spree and enrage rules tied to a HungerCounter. spawnAt builds the head and the body chain,
 * and init creates the counter and adds it to the menu sheet. Each step, move pushes the body
 * toward destination while a control body and gear joint turn it, and setNodeRotation bends the
 * segments from a ring buffer of past rotations. updateState advances timers, chases
 * destinationPrey, scales the shark between its two sizes and plays out a kill once colissionWith
 * sets ssKill. Touch callbacks write destination and destinationPrey, which updateState and move
 * then read.
 */
package com.hg.shark.game.actors;

import static com.hg.android.CoreGraphics.CGGeometry.CGPointEqualToPoint;
import static com.hg.android.CoreGraphics.CGGeometry.CGPointMake;
import static com.hg.android.CoreGraphics.CGGeometry.CGPointZero;
import static com.hg.android.chipmunk.Chipmunk.cpMomentForCircle;
import static com.hg.android.chipmunk.constraints.cpGearJoint.cpGearJointNew;
import static com.hg.android.chipmunk.constraints.cpPivotJoint.cpPivotJointNew2;
import static com.hg.android.chipmunk.cpBody.cpBodyApplyImpulse;
import static com.hg.android.chipmunk.cpBody.cpBodyNew;
import static com.hg.android.chipmunk.cpBody.cpBodySetAngle;
import static com.hg.android.chipmunk.cpShape.cpCircleShapeNew;
import static com.hg.android.chipmunk.cpSpace.cpSpaceAddBody;
import static com.hg.android.chipmunk.cpSpace.cpSpaceAddConstraint;
import static com.hg.android.chipmunk.cpSpace.cpSpaceAddShape;
import static com.hg.android.chipmunk.cpVect.cpv;
import static com.hg.android.chipmunk.cpVect.cpvrotate;
import static com.hg.android.chipmunk.cpVect.cpvunrotate;
import static com.hg.android.cocos2d.CCTypes.ccc3;
import static com.hg.android.cocos2d.support.CGPointExtension.ccp;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpAdd;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpDistance;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpFuzzyEqual;
import static com.hg.android.cocos2d.support.CGPointExtension.ccpSub;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.chipmunk.constraints.cpConstraint;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpVect;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.shark.extra.CCAnimate;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Blood;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Globals.eGameState;
import com.hg.shark.game.HungerCounter;
import com.hg.shark.game.HunterConfig;
import com.hg.shark.game.Score;
import com.hg.shark.game.WPPath;
import com.hg.shark.game.prey.Prey;

/**
 * Registers as a targeted touch delegate in onEnterTransitionDidFinish and unregisters in onExit,
 * so touches only steer the shark while it is in a running scene.
 */
public class Shark extends Actor implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {
    public static final int SHARK_FRAMES = 9;
    public static final int SHARK_FRAMES_X = 9;
    public static final int SHARK_FRAMES_Y = 1;

    public static final int MAX_SHARK_SPEEDUP = 2;
    public static final int MAX_SHARK_SPEED = 10;

    /**
     * Anchors are fractions of each sprite's size, and offsets are positions in the parent
     * segment's space. Each anchor/offset pair therefore places the joint where a segment hangs
     * off the one before it, so changing a sprite's art means changing its pair.
     */
    public static final float TORSO_A_ANCHOR_X = 0.4935065f;
    public static final float TORSO_A_ANCHOR_Y = 0.4722222f;
    public static final float TORSO_A_OFFSET_X = 54.5f;
    public static final float TORSO_A_OFFSET_Y = 18.0f;
    public static final float TORSO_B_ANCHOR_X = 0.4871795f;
    public static final float TORSO_B_ANCHOR_Y = 0.5f;
    public static final float TORSO_B_OFFSET_X = 38.0f;
    public static final float TORSO_B_OFFSET_Y = 7.0f;
    public static final float TORSO_C_ANCHOR_X = 0.48387095f;
    public static final float TORSO_C_ANCHOR_Y = 0.675f;
    public static final float TORSO_C_OFFSET_X = 19.5f;
    public static final float TORSO_C_OFFSET_Y = 1.0f;
    
    public static final float TAIL_ANCHOR_X = 0.44444445f;
    public static final float TAIL_ANCHOR_Y = 0.8857143f;
    public static final float TAIL_OFFSET_X = 15.5f;
    public static final float TAIL_OFFSET_Y = 1.0f;

    /**
     * Size of the rotation ring buffer. setNodeRotation reads back at most 14 entries, so any size
     * above 14 keeps those lookbacks valid.
     */
    public static final int LAST_ROT_MAX = 600;
    /**
     * Seconds between rolls of a random head animation in altHeadAnim.
     */
    public static final float MAX_HEAD_TIMER = 5.0f;

    /**
     * While true, move multiplies the speed cap and thrust by the enrage modifiers, and each kill
     * adds a flat 150 bonus instead of counting toward a spree. It is meant to be switched through
     * setIsEnrageSpree so music, counters and hungerCounter stay in step.
     */
    public boolean isEnrageSpree;
    /**
     * Counts kills that each came within killSpreeTargetTime of the previous one. A value of 2 or
     * more is a spree, and reaching 6 starts enrage.
     */
    public int killSpreeCounter;
    /**
     * Prey picked by touch. While set and not yet eaten, updateState copies its position into
     * destination every step.
     */
    public Prey destinationPrey;
    public WPPath path;
    /**
     * Distance from a touch point within which a prey is taken as the target, in the same units as
     * prey positions.
     */
    public float targetRadius;
    public float modifyHungerBarLength;
    
    /**
     * Static, so it is shared by every Shark and only ever holds the most recently created Blood
     * emitter. The emitters themselves are owned by the nodes they are added to.
     */
    static Blood emitter;
    
    float scaleSizeSmall;
    float scaleSizeLarge;
    float scaleSpeed;
    /**
     * Seconds since the last kill or spree reset. init starts it at 1000 so the first kill counts
     * as outside any spree window.
     */
    float killSpreeTimer;
    float killSpreeTargetTime;

    float enrageForceModifier;
    float enrageSpeedModifier;

    float hungerPerSecondMax;
    float hungerPerSecondMin; 
    float enrageDuration;
    float enrageHungerModifier;
    float hungerPerSecondBase;
    float hungerModifier;
    float hungerPerSecondEscape;
    int hungerPerSecondEatenVip;
    float maxMeat;
    
    float rotationFlow;
    int flowtick;
    int swayTick;
    float lastAngleTorsoA;
    float lastAngleTorsoB;
    float lastAngleTorsoC;
    /**
     * Ring buffer of the node rotation before each setNodeRotation call. Segments further down the
     * body read older entries, so they follow the head with a longer delay.
     */
    float[] lastRotations = new float[LAST_ROT_MAX];
    int lastRotationsIndex;
    float rotationFlowDirection;

    float headAnimTimer;
    
    float angleHistory;
    float waypointDetectionRadius;

    float speedDamping;

    int shade;
    int temp;
    float travelTime;
    
    /**
     * A body with infinite mass and moment that is never added to the space. The pivot and gear
     * joints pull the real body toward it, and move only ever sets its angle.
     */
    cpBody controlBody;
    cpConstraint gear;
    float angularCorrection;
    
    // anims
    CCSprite torsoA;
    CCSprite torsoB;
    CCSprite torsoC;
    CCSprite tail;
    int tailAnim;
    /**
     * Direction of the tail flow cycle: 1 or -1. It flips when the cosine of the sway phase passes
     * -0.95 or 0.95.
     */
    int tailAnimDir;
    CCAnimation animTorsoA;
    CCAnimation animTail;
    CCAnimation animAttack;
    CCAnimation animShake;
    CCFiniteTimeAction actionAttack;
    CCFiniteTimeAction actionShake;
    
    CCAction actionHead1;
    CCAction actionHead2;
    CCAction actionHead3;
    
    HungerCounter hungerCounter;
    
    Actor.eActorType nextAmbientKind;
    
    CGPoint destinationGoal;
    
    /**
     * gameTime of the last prey search in ccTouchMoved. It limits those searches to one every 0.1
     * seconds.
     */
    public float touchtimestamp;
    
    /**
     * Tag written into this shark's blood emitters, popups and VIP icon. updateState uses it to
     * move only its own emitters.
     */
    int sharkID = 1;
    
    public float getWaypointDetectionRadius() {
        return waypointDetectionRadius;
    }

    public float getModifyHungerBarLength() {
        return modifyHungerBarLength;
    }
    
    public void setModifyHungerBarLength(float modifyHungerBarLength) {
        this.modifyHungerBarLength = modifyHungerBarLength;
    }
    
    public float getMaxMeat() {
        return maxMeat;
    }
    
    public void setMaxMeat(float maxMeat) {
        this.maxMeat = maxMeat;
    }
    
    public void setWaypointDetectionRadius(float waypointDetectionRadius) {
        this.waypointDetectionRadius = waypointDetectionRadius;
    }

    public HungerCounter getHungerCounter() {
        return hungerCounter;
    }

    public void setHungerCounter(HungerCounter hungerCounter) {
        this.hungerCounter = hungerCounter;
    }

    public float getSpeedDamping() {
        return speedDamping;
    }

    public void setSpeedDamping(float speedDamping) {
        this.speedDamping = speedDamping;
    }

    public float getKillSpreeTargetTime() {
        return killSpreeTargetTime;
    }

    public void setKillSpreeTargetTime(float killSpreeTargetTime) {
        this.killSpreeTargetTime = killSpreeTargetTime;
    }

    public float getEnrageForceModifier() {
        return enrageForceModifier;
    }

    public void setEnrageForceModifier(float enrageForceModifier) {
        this.enrageForceModifier = enrageForceModifier;
    }

    public float getEnrageSpeedModifier() {
        return enrageSpeedModifier;
    }

    public void setEnrageSpeedModifier(float enrageSpeedModifier) {
        this.enrageSpeedModifier = enrageSpeedModifier;
    }

    public float getHungerPerSecondMax() {
        return hungerPerSecondMax;
    }

    public void setHungerPerSecondMax(float hungerPerSecondMax) {
        this.hungerPerSecondMax = hungerPerSecondMax;
    }

    public float getHungerPerSecondMin() {
        return hungerPerSecondMin;
    }

    public void setHungerPerSecondMin(float hungerPerSecondMin) {
        this.hungerPerSecondMin = hungerPerSecondMin;
    }

    public float getEnrageDuration() {
        return enrageDuration;
    }

    public float getEnrageHungerModifier() {
        return enrageHungerModifier;
    }

    public float getHungerPerSecondBase() {
        return hungerPerSecondBase;
    }

    public float getHungerModifier() {
        return hungerModifier;
    }

    public float getHungerPerSecondEscape() {
        return hungerPerSecondEscape;
    }

    public int getHungerPerSecondEatenVip() {
        return hungerPerSecondEatenVip;
    }

    @Override
    public void dealloc() {
        super.dealloc();
    }
    
    /**
     * Creates a shark and places it. initAt must run before the shark is used, because it builds
     * the body sprites that shading, setNodeRotation and fadeOut touch.
     */
    public static Shark spawnAt(CGPoint pos) {
        Shark shark = new Shark();
        return shark.initAt(pos);
    }

    /**
     * setPosition writes into the physics body, so the body must exist by this point.
     * initAnimations comes last because it creates the segment sprites and calls shading, which
     * colors them.
     */
    Shark initAt(CGPoint pos) {
        initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_head_00.png"));
        setPosition(pos);
        setDestination(pos);
        initAnimations(0);
        return this;
    }
    
    /**
     * Resets every tunable to its default. setAttributes can later overwrite these from
     * HunterConfig. The HungerCounter created here belongs to the menu sheet and is removed again
     * in cleanup.
     */
    @Override
    public void init() {
        super.init();
        touchtimestamp = 0.0f;
        
        CGPoint hpos;
        
        kind = eActorType.tShark;
        temp = 1;

        // The start index is arbitrary because the buffer wraps. All slots start at 0, so the
        // first calls compare the current rotation against 0.
        lastRotationsIndex = LAST_ROT_MAX / 2;
        rotationFlow = 0;
        rotationFlowDirection = 1.0f;
        flowtick = 0;
        swayTick = 0;
        
        headAnimTimer = 0;
        targetRadius = 30;
        
        angleHistory = 0.0f;
        
        hungerPerSecondEscape = 1.0f;
        waypointDetectionRadius = 40.0f;
        
        force = 30.0f;
        speedDamping = 0.98f;
        
        tailAnim = 0;
        tailAnimDir = 1;
        
        path = new WPPath();
        path.init();
        
        modifyHungerBarLength = 1;
        maxMeat = 1000; 
        // With modifyHungerBarLength just set to 1, the counter sits 90 units left of CANVAS_W_2
        // at y 0, and its bottom-centre anchor makes it grow upward from there.
        hpos = ccp(Config.CANVAS_W_2 - 90.0f*modifyHungerBarLength, 0);
        hungerCounter = HungerCounter.spawnAt(hpos);
        Globals.gameScene.menuSheet().addChild(hungerCounter, 40);        
        hungerCounter.setAnchorPoint(ccp(0.5f, 0.0f));

        destinationGoal = ccp(Config.CANVAS_W/2.0f, Config.CANVAS_H/2.0f);
        
        shade = 100;

        // In ssIdle the first accepted touch switches the game to stateHunt (ccTouchBegan), and
        // updateState then moves the shark on to ssAscent.
        state = eSharkState.ssIdle; 
        scaleSizeSmall = 0.45f;
        scaleSizeLarge = 0.85f;
        scaleSpeed = 0.0085f;
        killSpreeTargetTime = 2.0f;
        killSpreeTimer = 1000;
        killSpreeCounter = 0;
        isEnrageSpree = false;
        
        setRotation(0.0f);
        setAnchorPoint(ccp(0.5f, 0.5f));
        // The shark starts at the large scale. ssAscent shrinks it to scaleSizeSmall and ssDescent
        // grows it back, by scaleSpeed each step.
        setScale(scaleSizeLarge);
    }

    /**
     * Builds the segment chain head → torsoA → torsoB → torsoC → tail, where each segment is a
     * child of the one before. Rotations therefore add up along the chain, and setNodeRotation can
     * bend each joint relative to its parent. It also creates the swim loops and the attack, shake
     * and head animations that later calls reuse.
     */
    public void initAnimations(int sharkType) {
    	String file;
        String sharkHead;
        
        sharkHead = "shark";

        // create new sprite for each body part
        torsoA = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_torso_a_00.png"));
        torsoB = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_torso_b_00.png"));
        torsoC = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_torso_c_00.png"));
        tail = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_tail_00.png"));
        
        // define anchor points
        setAnchorPoint(ccp(0.5f, 0.5f));
        torsoA.setAnchorPoint(ccp(TORSO_A_ANCHOR_X, TORSO_A_ANCHOR_Y));
        torsoB.setAnchorPoint(ccp(TORSO_B_ANCHOR_X, TORSO_B_ANCHOR_Y));
        torsoC.setAnchorPoint(ccp(TORSO_C_ANCHOR_X, TORSO_C_ANCHOR_Y));
        tail.setAnchorPoint(ccp(TAIL_ANCHOR_X, TAIL_ANCHOR_Y));

        torsoA.setPosition(ccp(TORSO_A_OFFSET_X, TORSO_A_OFFSET_Y));
        torsoB.setPosition(ccp(TORSO_B_OFFSET_X, TORSO_B_OFFSET_Y));
        torsoC.setPosition(ccp(TORSO_C_OFFSET_X, TORSO_C_OFFSET_Y));
        tail.setPosition(TAIL_OFFSET_X, TAIL_OFFSET_Y);

		// non-rotated position
		torsoA.setRotation(0);
		torsoB.setRotation(0);
		torsoC.setRotation(0);
		tail.setRotation(0);

        // add as children
        addChild(torsoA, -1);
        // z order -1 draws each segment behind its parent, so the head sits on top and the tail at
        // the bottom.
        torsoA.addChild(torsoB, -1);
        torsoB.addChild(torsoC, -1);
        torsoC.addChild(tail, -1);
        
        // start animations
        animTorsoA = CCAnimation.animationWithName(CCAnimation.class, "SharkTorsoBswim", 0.2f);

        // Frames 00 to 04 then 03 down to 00 make a ping-pong swim: nine frames at 0.2 s is a 1.8
        // s loop, and frame 00 shows twice in a row where the loop wraps.
        for (int i=0; i<5; i++) {
        	file = "shark_torso_a_0" + i + ".png";
        	animTorsoA.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
        }

        // play the torso frames back in reverse
    	file = "shark_torso_a_03.png";
    	animTorsoA.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = "shark_torso_a_02.png";
    	animTorsoA.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = "shark_torso_a_01.png";
    	animTorsoA.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = "shark_torso_a_00.png";
    	animTorsoA.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
        
        // Eight tail frames at 0.2 s make a 1.6 s loop running on the tail sprite. setNodeRotation
        // can also set a bent tail frame directly during sharp turns.
        animTail = CCAnimation.animationWithName(CCAnimation.class, "SharkTailswim", 0.2f);

        for (int i=0; i<8; i++) {
        	file = "shark_tail_0" + i + ".png";
        	animTail.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
        }
        
        CCActionInterval actionTorsoA = CCAnimate.actionWithAnimation(animTorsoA, false); 
        torsoA.runAction(CCRepeatForever.actionWithAction(actionTorsoA));

        CCActionInterval actionTail = CCAnimate.actionWithAnimation(animTail, false); 
        tail.runAction(CCRepeatForever.actionWithAction(actionTail));
        
        // create other animations
        animAttack = CCAnimation.animationWithName(CCAnimation.class, "sharkattack", 0.1f);
        // Attack has three frames at 0.1 s (0.3 s). Shake adds the four shake frames twice, so it
        // runs eight frames (0.8 s) before killComplete fires.
        animShake = CCAnimation.animationWithName(CCAnimation.class, "sharkshake", 0.1f);
        
        // fill anim with frames
        for (int i=2; i<5; i++) {
        	file = sharkHead + "_attack_0" + i + ".png";
        	animAttack.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
        }

        for (int i=0; i<4; i++) {
        	file = sharkHead + "_shake_0" + i + ".png";
        	animShake.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
        }
        
        for (int i=0; i<4; i++) {
        	file = sharkHead + "_shake_0" + i + ".png";
        	animShake.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
        }
        
        // Both actions are built once and reused on every kill, so any change to them affects all
        // later kills.
        actionShake = CCAnimate.actionWithAnimation(animShake, false);
        actionAttack = CCAnimate.actionWithAnimation(animAttack, false);
        
        // randomized animations
        CCAnimation animHead1 = CCAnimation.animationWithName(CCAnimation.class, "animHead1", 0.2f);
        
        // fill anim with frames
    	file = sharkHead + "_head_03.png";
    	// head1 bends out and back over five frames and ends on head_00, so the head returns to
    	// its rest frame once the animation finishes.
    	animHead1.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_04.png";
    	animHead1.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_04.png";
    	animHead1.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_03.png";
    	animHead1.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_00.png";
    	animHead1.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	actionHead1 = CCAnimate.actionWithAnimation(animHead1, false);

        // randomized animations
        CCAnimation animHead2 = CCAnimation.animationWithName(CCAnimation.class, "animHead2", 0.2f);
        
        // fill anim with frames
    	file = sharkHead + "_head_05.png";
    	animHead2.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_06.png";
    	animHead2.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_05.png";
    	animHead2.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_00.png";
    	animHead2.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	actionHead2 = CCAnimate.actionWithAnimation(animHead2, false);

        // randomized animations
        CCAnimation animHead3 = CCAnimation.animationWithName(CCAnimation.class, "animHead3", 0.2f);
        
        // fill anim with frames
    	file = sharkHead + "_head_01.png";
    	animHead3.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	file = sharkHead + "_head_02.png";
    	animHead3.addFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
    	actionHead3 = CCAnimate.actionWithAnimation(animHead3, false);
    	
        // A percentage of 1 gives color value 170 on the head and every segment, the darkest
        // shade. The scale transitions in updateState later vary this.
        shading(1.0f);
    }

    @Override
    public void setKind() {
        kind = eActorType.tShark;
    }

    /**
     * Mass 50 with a circle moment for radius 20, and a collision circle of radius 12 set 5 units
     * behind the centre. The sensor circle of radius 15 is centred 25 ahead along the body's x
     * axis, so it covers 10 to 40 units in front and reports what the shark is about to meet.
     */
    @Override
    public void initShape() {
        body = cpBodyNew(50.0f, cpMomentForCircle(50.0f, 20.0f, 20.0f, CGPointMake(0.0f, 0.0f)));
        cpSpaceAddBody(Globals.space, body);
        shape = cpCircleShapeNew(body, 12.0f, CGPointMake(-5.0f, 0));
        shape.setE(0.5f);
        shape.setU(0.5f);
        shape.setData(this);
        shape.setGroup(Actor.eColissionGroup.groupAll);
        shape.setCollision_type(Actor.eColissionType.typeShark);
        cpSpaceAddShape(Globals.space, shape);
        body.setData(shape);
        
        seeingRadius = 15.0f;
        seeingSensor = cpCircleShapeNew(body, seeingRadius, CGPointMake(10.0f+seeingRadius, 0));
        seeingSensor.setSensor(true);
        seeingSensor.setGroup(Actor.eColissionGroup.groupAll);
        seeingSensor.setCollision_type(Actor.eColissionType.typeSharkSeeing);
        seeingSensor.setData(this);
        cpSpaceAddShape(Globals.space, seeingSensor);
        
        cpBodySetAngle(body, 0);
        setNodeRotation(0.0f);
        // The control body never moves and has zero velocity. So the pivot, with no bias and at
        // most 10000 force, acts only as drag on the body's velocity rather than pinning its
        // position.
        controlBody = cpBodyNew(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        cpConstraint pivot = cpSpaceAddConstraint(Globals.space, cpPivotJointNew2(controlBody, body, CGPointZero, CGPointZero));
        pivot.setBiasCoef(0.0f);
        pivot.setMaxForce(10000.0f);

        // The gear joint with ratio 1 drives the body angle toward controlBody's angle. Bias
        // coefficient 0.02 and max bias 2 limit how fast it corrects, which gives the shark its
        // turning rate.
        gear = cpSpaceAddConstraint(Globals.space, cpGearJointNew(controlBody, body, 0.0f, 1.0f));
        gear.setBiasCoef(0.02f);
        gear.setMaxBias(2.0f);
        gear.setMaxForce(500000.0f);
    }
    
    /**
     * Sets the gear's max bias to the value and its bias coefficient to value/360. For example, 36
     * gives max bias 36 and coefficient 0.1, which makes turning faster and stronger than the
     * initShape defaults.
     */
    public void setAngularCorrection(float newAngleC) {
        angularCorrection = newAngleC;
        gear.setMaxBias(newAngleC);
        gear.setBiasCoef(newAngleC / 360.0f);
    }
    
    /**
     * Needs hungerCounter from init. HunterConfig writes its values into this shark first, and
     * hungerCounter then reads them back, so the two calls cannot be swapped.
     */
    public void setAttributes() {
        HunterConfig.sharedInstance();
		HunterConfig.setPropertiesFor(this);
        hungerCounter.setProperties(this);
    }
 
    /**
     * Keeps the node and the physics body at the same point. It must not run before initShape has
     * created body.
     */
    @Override
    public void setPosition(CGPoint pos) {
        super.setPosition(pos);
        body.setP(pos.x, pos.y);
    }
 
    /**
     * Bends each segment by how far the heading rot has turned since an older buffered rotation,
     * clamped to ±35 degrees. The rotations are negated because each child's angle is relative to
     * a parent that has already turned, so a positive turn makes the segments trail behind.
     */
    @Override
    public void setNodeRotation(float rot) {
        int index;
        float diff;
        float newDiff;
        float torsoDelta;
        float tailDelta;

        final float maxDiff = 35.0f;

        // remember the last rotations in a ring buffer, the body parts follow with a delay
        lastRotationsIndex++;
        // The stored value is rotation(), the node rotation from before this call, because
        // super.setNodeRotation(rot) only runs at the end.
        if (lastRotationsIndex >= LAST_ROT_MAX) lastRotationsIndex = 0;
        lastRotations[lastRotationsIndex] = rotation();
                                        
        // torsoA looks 8 entries back. It then moves at most 2 degrees per call toward that
        // target: with lastAngleTorsoA 10 and diff 20, newDiff becomes 12, which smooths sudden
        // turns.
        index = lastRotationsIndex - 8;
        if (index < 0) index += LAST_ROT_MAX;
        diff = rot - lastRotations[index];            
        if (diff < -maxDiff) diff = -maxDiff;
        if (diff >  maxDiff) diff =  maxDiff;
        
        newDiff = diff;
        if (diff < lastAngleTorsoA) { // turn to left
            if (diff - lastAngleTorsoA < -2) {
                newDiff = lastAngleTorsoA - 2;
            } else {
                newDiff = diff;
            }
        } else if (diff > lastAngleTorsoA) { // turn to right
            if (diff - lastAngleTorsoA > 2) {
                newDiff = lastAngleTorsoA + 2;
            } else {
                newDiff = diff;
            }
        }

        if (torsoA != null) {
            torsoA.setRotation(-newDiff);
        }
        lastAngleTorsoA = newDiff;
        
        
        
        // torsoB uses the same 2-degree rate limit but looks 10 entries back, so it lags torsoA by
        // about two calls.
        index = lastRotationsIndex - 10;
        if (index < 0) index += LAST_ROT_MAX;
        diff = rot - lastRotations[index];
        if (Math.abs(rot - lastRotations[index]) < 5 && Math.abs(rot - lastRotations[lastRotationsIndex]) < 5) {
        }        
        
        if (diff < -maxDiff) diff = -maxDiff;
        if (diff >  maxDiff) diff =  maxDiff;

        newDiff = diff;

        if (diff < lastAngleTorsoB) { // turn to left
            if (diff - lastAngleTorsoB < -2) {
                newDiff = lastAngleTorsoB - 2;
            } else {
                newDiff = diff;
            }
        } else if (diff > lastAngleTorsoB) { // turn to right
            if (diff - lastAngleTorsoB > 2) {
                newDiff = lastAngleTorsoB + 2;
            } else {
                newDiff = diff;
            }
        }
        if (torsoB != null) {
            torsoB.setRotation(-newDiff);
        }
        lastAngleTorsoB = newDiff;
        
        
        
        // torsoC looks 12 entries back and has no rate limit. torsoDelta is the change since the
        // previous call, because the newest slot holds the rotation from before this call.
        index = lastRotationsIndex - 12;
        if (index < 0) index += LAST_ROT_MAX;
        diff = rot - lastRotations[index];
        torsoDelta = Math.abs(rot - lastRotations[lastRotationsIndex]);
        
        // While not idle, torsoC gets a swim sway of up to ±20 degrees. swayTick only advances
        // here, and at 0.05 rad per call one sway period is about 126 calls. The clamp below runs
        // afterwards, so sway plus turn stays within ±35.
        if (state != Actor.eSharkState.ssIdle) {
            swayTick++;
            diff += 20 * Math.sin(swayTick * 0.05f);
        }

        if (diff < -maxDiff) diff = -maxDiff;
        if (diff >  maxDiff) diff =  maxDiff;
        
        if (torsoC != null) {
            torsoC.setRotation(-diff);
            lastAngleTorsoC =  torsoC.rotation();
        } else {
            lastAngleTorsoC = 0;
        }

        // The tail looks 14 entries back, the longest delay. tailDelta is taken from the unclamped
        // difference so it still reads large turns correctly.
        index = lastRotationsIndex - 14;
        if (index < 0) index += LAST_ROT_MAX;
        diff = rot - lastRotations[index];
        if (diff < -maxDiff) diff = -maxDiff;
        if (diff >  maxDiff) diff =  maxDiff;
        
        tailDelta = Math.abs(rot - lastRotations[index]);
        
        // Past ±25 degrees the tail is set to a fixed bent frame (05 or 01) instead of flowing.
        if (diff > 25) {
            tail.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_tail_05.png"));
        } else if (diff < -25) {
            tail.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_tail_01.png"));
        } else if (torsoDelta < 5 && tailDelta < 5 && state != Actor.eSharkState.ssIdle) {
            // flow to the left (+xx) or right (-xx) depending on last movement
    
            final float co = (float)Math.cos(swayTick * 0.05f);
            // When both torsoC and the tail are nearly straight and the shark is not idle, the
            // tail frame follows the cosine of the same swayTick phase that sways torsoC, so the
            // tail flick stays in step with the body sway.
            if (co < -0.95f) {
                tailAnimDir = 1;
            } else if (co > 0.95f) {
                tailAnimDir = -1;
            }
            
            // Each half of the cosine cycle maps bands of co onto tail frame indices. Values that
            // fall in no band leave tailAnim unchanged.
            if (tailAnimDir == 1) {
                if (co < -0.95) {
                    tailAnim = 4;
                } else if (co < -0.7) {
                    tailAnim = 7;
                } else if (co < -0.4) {
                    tailAnim = 0;
                } else if (co < -0.0) {
                    tailAnim = 1;
                }
            } else {
                if (tailAnimDir == -1) {
                    if (co > 0.95) {
                        tailAnim = 2;
                    } else if (co > 0.7) {
                        tailAnim = 3;
                    } else if (co > 0.4) {
                        tailAnim = 4;
                    } else if (co > 0.0) {
                        tailAnim = 5;
                    }
                }
            }
    
            // This sway is driven by the Actor tick counter, not swayTick, and it is added after
            // the clamp. The tail can therefore reach ±55 degrees (35 + 20).
            diff += 20 * Math.sin(tick * 0.05f);
        }

        if (tail != null) {
            tail.setRotation(-diff);
        }
        
        // Runs last so that rotation() still returns the previous value while the segments are
        // computed. The next call then stores this rot in the buffer.
        super.setNodeRotation(rot);
    }
    
    @Override
    public void setRotation(float rot) {
        super.setRotation(rot);
    }
    
    /**
     * Called each physics step. It steers the control body toward destination, damps the velocity,
     * applies thrust along the heading and then caps the speed.
     */
    @Override
    public void move() {
        float direction;
        float turn;
        float maxSpeedVeloc;
        float velocity;
        CGPoint sub;
        CGPoint rot;
        CGPoint bodyP = new CGPoint();
        CGPoint bodyV = new CGPoint();
        CGPoint thrust;
        body.p(bodyP);
        
        // turn is the angle to the destination measured in the body's own frame, found by
        // unrotating the world offset by the body's rotation.
        sub = ccpSub(destination, bodyP);
        rot = new CGPoint();
        body.rot(rot);
        turn = cpVect.cpvtoangle(cpvunrotate(rot, sub));

        // A new destination resets angleHistory and is remembered in pastPositionTemp.
        if (!CGPointEqualToPoint(pastPositionTemp, destination)) {
        	pastPositionTemp.set(destination);
            angleHistory = 0;
        }
        
        // Within 50 units of the destination a fresh random point is chosen, so the shark keeps
        // swimming and never settles on one point.
        if (ccpFuzzyEqual(position, destination, 50)) {
            destination.set(this.randomDestination());
        }
        
        // Sets the target angle the gear joint pulls the body toward. The turn itself happens
        // gradually under the gear's bias limits.
        cpBodySetAngle(controlBody, body.a() - turn);
        
        
        rot = new CGPoint();
        body.rot(rot);
        // Base thrust of 10 along the current heading. It is scaled below by force and by how well
        // the heading points at the target.
        thrust = cpvrotate(rot, cpv(10.0f, 0.0f));
        
        // The dot product of the unit heading and the unit offset is clamped to at least 0.9. So a
        // target straight behind still gets 90% thrust: with force 30 the impulse length ranges
        // from 270 to 300.
        direction = cpVect.cpvdot(cpVect.cpvnormalize(sub), cpVect.cpvnormalize(rot));
        if (direction < 0.9f) {
            direction = 0.9f;
        }
        
        body.v(bodyV);
        // Velocity loses 2% per step at the default damping of 0.98, before the new impulse is
        // added.
        body.setV(speedDamping * bodyV.x, speedDamping * bodyV.y);
        
        // The speed cap scales with timelapse. Enrage multiplies both the cap and the thrust.
        maxSpeedVeloc = maxSpeed * timelapse;

        if (isEnrageSpree) {
            maxSpeedVeloc *= enrageSpeedModifier;
            thrust.mult(force * direction * enrageForceModifier);
            cpBodyApplyImpulse(body, thrust.x, thrust.y, 0, 0);
        } else {
            thrust.mult(force * direction);
            cpBodyApplyImpulse(body, thrust.x, thrust.y, 0, 0);
        }    

        body.v(bodyV);
        velocity = cpVect.cpvlength(bodyV);

        // Scales the velocity down without changing its direction. For example, speed 12 with a
        // cap of 10 is multiplied by 10/12.
        if (velocity > maxSpeedVeloc) {
            body.setV(bodyV.x * (maxSpeedVeloc / velocity), bodyV.y * (maxSpeedVeloc / velocity));
        }
    }

    /**
     * Does nothing when newState equals the current state, so the side effects below fire once per
     * change. In every case the new state is stored.
     */
    public void setState(Actor.eSharkState newState) {
        // handle additional state changes
        if (state != newState) {
            switch (newState) {
                case ssDescent: {
                    // Saves the counter's meat into Globals.meat before hiding the counter.
                    Globals.meat = hungerCounter.getMeat();
                    hungerCounter.fadeOut();
                    state = newState;
                    break;
                }
                case ssHunt: {
                    // Entering the hunt snaps the shark to the small scale if it is still larger,
                    // for example when hunting starts before ssAscent has finished.
                    if (scaleX() > this.scaleSizeSmall) {
                        setScale(scaleSizeSmall);
                    }
                    state = newState;
                    break;
                }
                case ssAscent: {
                    // Stops adrenalin before the counter fades in.
                    if (hungerCounter.isAdrenalin) {
                        hungerCounter.stopAdrenalin();
                    }
                    hungerCounter.fadeIn();
                    state = newState;
                    break;
                }
                case ssKill: {
                    state = newState;
                    break;
                }
                default: {
                    state = newState;
                    break;
                }
            }
        }
    }

    /**
     * Runs once per frame with the elapsed time dt. It advances the timers, then works through
     * blood, prey target, hunger, enrage and spree timing, the game-state wander and finally the
     * shark's own state.
     */
    @Override
    public void updateState(float dt) {
        tick++;
        time += dt;
        killSpreeTimer += dt;
        travelTime += dt;
        
        // Emitters tagged with this shark's id follow it every frame. Every 20th tick, unless in
        // low performance mode, each active one also drops 0 to 2 gibs.
        for (Blood blood : Globals.bloods) {
	        if (blood.userData() == Integer.valueOf(sharkID)) {
		        blood.setPosition(position);
        		 
	        	if (!(tick % 20 == 0) || Config.LOW_PERFORMANCE) {
	        		continue;
	        	}
		     
		     	if (blood.active()) {
			     	spawnGibs(Globals.rand.nextInt(3));
		     	}
		     
	        }
        }
        
        if (destinationPrey != null) {
            // A prey at psEaten or any later state is no longer chased, and its touch marker is
            // hidden.
            if (((ePreyState)destinationPrey.state()).compareTo(ePreyState.psEaten) >= 0) {
                Globals.gameScene.hideTouchFX2();
                destinationPrey = null;
            } else {
                destination.set(destinationPrey.position);
                grandparent.setTouchFX2At(destination);
                // Moves destination with the prey every frame, and eats it directly once within 10
                // units.
                if (ccpFuzzyEqual(position, destination, 10)) {
                    colissionWith(destinationPrey);
                }
            }
        }
        
        // Hunger only drains from stateHunt onward in the enum order.
        if (Globals.gameState().compareTo(Globals.eGameState.stateHunt) >= 0) {
            hungerCounter.updateState(dt);
        }

        if (isEnrageSpree) {
            // setIsEnrageSpree(true) reset killSpreeTimer to 0, so enrage lasts enrageDuration
            // seconds. The counter shows whole seconds left, truncated: duration 10 at timer 3.7
            // shows 6.
            if (this.killSpreeTimer > enrageDuration) {
                setIsEnrageSpree(false);
                killSpreeCounter = 0;
            } else {
                hungerCounter.setEnrageCounterTime((int)(enrageDuration - killSpreeTimer));
            }
        } else {
            // When no kill has followed within the spree window, an open spree is closed. A spree
            // of 2 or more pays 25 per kill (4 kills give 100), and the popup appears only during
            // stateHunt.
            if (killSpreeTimer > killSpreeTargetTime && killSpreeCounter > 0) {
                if (killSpreeCounter >= 2) {
                	if (Globals.gameState() == Globals.eGameState.stateHunt) {
                		showKillspreeMessage();
                	}
                	
                    // bonus score for kill spree
                    hungerCounter.addBonusScore(killSpreeCounter * 25);
                }
                
                killSpreeTimer = 0;
                killSpreeCounter = 0;
            }
        }

        switch (Globals.gameState()) { // internal gamestate
            case stateStartGame:
            case stateNextWave:
            case stateAppearWave:
            case stateDisappearWave:
            case stateIdle: {
                if (nameVIP != null) {
                    nameVIP.setPosition(ccp(position.x + 15, position.y));
                }
                // Before the hunt the shark wanders: it picks a new random point when within 40
                // units or after 6 seconds on one leg.
                if (ccpFuzzyEqual(position, destination, 40) || travelTime > 6) {
                    destination.set(this.randomDestination());
                    travelTime = 0.0f;
                }
                break;
            }
            case stateHunt: {
                // The hunt has started while the shark is still idle, so it begins shrinking
                // toward the hunt scale.
                if (state == Actor.eSharkState.ssIdle) {
                    setState(Actor.eSharkState.ssAscent);
                }
                break;
            }
            default: {
                break;
            }
        }

        switch ((eSharkState) state) { // internal shark state
            case ssDescent: {
                // Grows by scaleSpeed per frame. From 0.45 to 0.85 at 0.0085 takes 48 frames, then
                // the shark snaps to the large size, gets full shading and becomes idle.
                if (scaleX() < scaleSizeLarge) {
                    setScale(scaleX() + scaleSpeed);
                    // Shading fraction 0 at the small scale and 1 at the large one. At scale 0.65
                    // it is 0.5, which gives color value 212.
                    shading((scaleX() - scaleSizeSmall) / (scaleSizeLarge - scaleSizeSmall));
                } else {
                    shading(1.0f);
                    setScale(scaleSizeLarge);
                    setState(eSharkState.ssIdle);
                }
                break;
            }
            case ssAscent: {
                // The mirror of ssDescent. It shrinks to the small scale, fades to full brightness
                // (255) and then enters ssHunt.
                if (scaleX() > scaleSizeSmall) {
                    setScale(scaleX() - scaleSpeed);
                    shading((scaleX() - scaleSizeSmall) / (scaleSizeLarge - scaleSizeSmall));
                } else {
                    shading(0.0f);
                    setScale(scaleSizeSmall);
                    setState(eSharkState.ssHunt);
                }
                break;
            }
            case ssHunt: {
                altHeadAnim(dt);
                break;
            }
            case ssKill: {
                // Spree bookkeeping for this kill. Outside enrage, a kill that comes after the
                // spree window closes any open spree, and one inside it extends the current spree.
                if (!isEnrageSpree) {
                    // The close-out in the outer enrage check usually resets the counter first, so
                    // this branch mostly finds 0 and starts a new spree at 1.
                    if (killSpreeTimer > killSpreeTargetTime) {
                    	if (killSpreeCounter >= 2) {
                    		showKillspreeMessage();
                    	}
                        
                        killSpreeTimer = 0;
                        if (killSpreeCounter > 0) {
                            killSpreeCounter = 0;
                        } else {
                            killSpreeCounter = 1;
                        }
                    } else {
                        // Kill inside the window. The counter goes up and the window restarts from
                        // this kill.
                        killSpreeTimer = 0;
                        killSpreeCounter++;
                        if (killSpreeCounter >= 2) {
                            // show user kill spree
                            grandparent.showSpreeScoreMod(":" + killSpreeCounter, killSpreeTargetTime);
                            
                            // The sixth spree kill pays 150, shows the popup and starts enrage.
                            // setIsEnrageSpree then resets the counter and timer.
                            if (killSpreeCounter == 6) {

                            	showKillspreeMessage();
                            	
                                hungerCounter.addBonusScore(killSpreeCounter * 25);
                                
                                setIsEnrageSpree(true);
                                hungerCounter.setEnrageCounterTime((int)enrageDuration);  
                            }
                        }
                    }
                } else {
                    // During enrage every kill pays a flat 150 and the spree counter is not
                    // touched.
                    hungerCounter.addBonusScore(50*3);
                }
                
                // Picks one of four sounds by offset from shark_eat_3, so those four resource ids
                // are consecutive.
                Globals.audiobundle.playSound(R.raw.shark_eat_3 + Globals.rand.nextInt(4));
                
                CCFiniteTimeAction killAction;
                // The state changes right away, so this case runs only once per kill. Attack hides
                // the segments and shifts the anchor so the head's attack frames stand on their
                // own.
                if (Globals.rand.nextInt(2) == 0) {
                    setState(eSharkState.ssShakeAnim);
                    killAction = actionShake;
                } else {
                    setState(eSharkState.ssAttackAnim);
                    killAction = actionAttack;
                    torsoA.setVisible(false);
                    torsoB.setVisible(false);
                    torsoC.setVisible(false);
                    tail.setVisible(false);
                    setAnchorPoint(0.49122807f, 0.8074074f);
                }
                
                // killComplete runs after the chosen animation, restores the body and returns the
                // shark to ssHunt.
                runAction(CCSequence.actions(
                                             killAction, 
                                             CCCallFunc.actionWithTarget(CCCallFunc.class, this, "killComplete"),
                                             null));

                // Both emitters carry sharkID, so the loop at the top of updateState keeps them on
                // the shark. Low performance mode cuts the particle count from 18 to 4.
                if (Config.SHOW_BLOOD) {
                    int bloodCount = 18;
                    if (Config.LOW_PERFORMANCE) {
                        bloodCount = 4;
                    }
                    emitter = new Blood();
                    emitter.initWithTotalParticles(bloodCount);
                    emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("images/blood_02.png"));
                    emitter.setPosition(position);
                    emitter.setAutoRemoveOnFinish(true);
                    emitter.setIsPhysical(false);
                    emitter.setUserData(this.sharkID);
                    grandparent.addChild(emitter, 3);
                    emitter.setSpeed(4.0f);
                    emitter.setSpeedVar(1.5f);
                    
                    // blood container
                    emitter = new Blood();

                    // The second emitter gets five more particles than the first: 23, or 9 in low
                    // performance mode.
                    bloodCount = bloodCount + 5;
                    
                    emitter.initWithTotalParticles(bloodCount);
                    
                    // Premultiplied alpha is switched off only while this texture loads, then set
                    // back to the default so later texture loads are not affected.
                    CCTexture2D.setLoadWithPreMultipliedAlpha(CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedFalse);
                    emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("images/fire.png"));
                    CCTexture2D.setLoadWithPreMultipliedAlpha(CCTexture2D.TexturePreMultiplied.kTexturePreMultipliedDefault);
                    
                    emitter.setPosition(position);
                    
                    emitter.setAutoRemoveOnFinish(true);
                    emitter.setEndSize(35.0f);
                    // Each later setter call replaces the earlier one, so this emitter ends with
                    // end size 40 and life 10, or life 5 when not in low performance mode.
                    emitter.setLife(7.0f);
                    emitter.setEndSize(40.0f);
                    emitter.setLife(10.0f);
                    emitter.setSpeed(4.0f);
                    emitter.setSpeedVar(1.5f);
                    
                    // Outside low performance mode the kill also scatters 3 to 5 gibs.
                    if (!Config.LOW_PERFORMANCE) {
                        emitter.setLife(5.0f);
                        spawnGibs(Globals.rand.nextInt(3) + 3);
                    }
                    emitter.setUserData(this.sharkID);
                    grandparent.addChild(emitter, 5);
                }
                
                break;
            }
            case ssIdle: {
                altHeadAnim(dt);
                break;
            }
            default: {
                break;
            }
        }

        checkPositionIn();
    }

    /**
     * Text and sound are picked by offset from T_KILLING_SPREE_1 and killing_spree_1, so those ids
     * must be consecutive and killSpreeCounter must be at least 2. A count of 4 picks
     * T_KILLING_SPREE_1 + 2.
     */
    public void showKillspreeMessage() {
        Globals.gameScene.showPopup(ResHandler.getString(R.string.T_KILLING_SPREE_1 + killSpreeCounter - 2), 1.5f, this.sharkID);
        Globals.audiobundle.playSound(R.raw.killing_spree_1 + (killSpreeCounter-2));
    }

    /**
     * Each gib gets one of six random gib frames and starts at half of a random offset of up to
     * ±18 per axis. It then drifts the full offset over 5 s while fading over 12 s. A count of 0
     * creates nothing.
     */
    public void spawnGibs(int count) { 
        String file;
        CCSprite gib;
        CGPoint movePoint;
        for (int i=0; i<count; i++) {
            file = "gibs_0" + Globals.rand.nextInt(6) + ".png";
            gib = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(file));
            movePoint = ccp(Config.CCRANDOM_MINUS1_1() * 18.0f, Config.CCRANDOM_MINUS1_1() * 18.0f);
            gib.setPosition(ccpAdd(position, ccp(movePoint.x * 0.5f, movePoint.y * 0.5f)));
            grandparent.addChildToSurface(gib, 3);
            gib.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class, 12.0f));
            gib.runAction(CCMoveBy.actionWithDuration(CCMoveBy.class, 5.0f, movePoint));
            // Gibs are also tracked in Globals.gibs besides the surface they are added to.
            Globals.gibs.add(gib);
        }
    }

    /**
     * Only the ssHunt and ssIdle cases call this, so the timer only advances in those states.
     */
    void altHeadAnim(float dt) {
        headAnimTimer += dt;
        if (headAnimTimer >= MAX_HEAD_TIMER) {
            headAnimTimer = 0.0f;
            // Every 5 seconds a roll from 0 to 9 plays head1 on 0–3 (40%), head2 on 4–5 (20%) or
            // head3 on 6 (10%). A roll of 7–9 (30%) plays nothing.
            int rnd = Globals.rand.nextInt(10);
            if (rnd < 4) {
                this.runAction(actionHead1);
            } else if (rnd < 6) {
                this.runAction(actionHead2);
            } else if (rnd < 7) {
                this.runAction(actionHead3);
            }
        }
    }

    /**
     * Called at the end of a kill animation and after fishKill's shake. It undoes the attack
     * layout when the segments are hidden.
     */
    public void killComplete() {
        if (!torsoA.visible()) {
            torsoA.setVisible(true);
            torsoB.setVisible(true);
            torsoC.setVisible(true);
            tail.setVisible(true);
            setAnchorPoint(ccp(0.5f, 0.5f));
        }
        
        // stopAllActions only stops actions on the head node, so the swim loops running on the
        // segment sprites keep playing.
        stopAllActions();
        // One time in three the head rests on head_02, otherwise on head_00.
        int rnd = Globals.rand.nextInt(3);
        if (rnd == 0) {
            setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_head_02.png"));
        } else {
            setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("shark_head_00.png"));
        }

        // Only the two kill-animation states lead back to ssHunt. After fishKill the state is left
        // as it was.
        if (state == eSharkState.ssShakeAnim || state == eSharkState.ssAttackAnim) {
            setState(eSharkState.ssHunt);
        }
    }
    
    /**
     * Eats a prey only while the shark is at ssHunt or later in the enum order and the prey is not
     * yet eaten. It then pays meat, may schedule a death effect, counts a VIP kill and hands over
     * to ssKill.
     */
    public void colissionWith(Prey aPrey) {
        if (((eSharkState)state).compareTo(Actor.eSharkState.ssHunt) >= 0) {
            
            if (aPrey != null && ((ePreyState)aPrey.state).compareTo(ePreyState.psEaten) < 0) {
                
                // A prey with life left queues one extra spawn, but not when it is the last prey
                // in the list.
                if (aPrey.life > 0 && Globals.preys.size() > 1) {
                    Globals.pendingSpawns++;
                }
                
            	// Achievements are updated before the prey is marked eaten, so they still see its
            	// state from before the kill.
            	AchievementConfig.sharedInstance().updateAchievement(this, aPrey);

                hungerCounter.addMeat(aPrey.meat);
                
                // The chance of a death effect in percent is 3k²+4 for spree count k: 4 at k=0, 16
                // at k=2, 79 at k=5. During enrage it always happens, and
                // Globals.isUnlockedPackBlood must be set.
                if (Globals.isUnlockedPackBlood && (Globals.rand.nextInt(100) < killSpreeCounter * 3 * killSpreeCounter + 4 || isEnrageSpree)) {
                    // A prey within 55 units of a boat shows the rowboat effect instead of one for
                    // its own kind.
                    if (aPrey.distanceBoat() < 55) {
                        nextAmbientKind = Actor.eActorType.tRowboat;
                    } else {
                        nextAmbientKind = aPrey.kind;
                    }
                    // The delayed callback runs on torsoB, so stopAllActions on the head in
                    // killComplete cannot cancel it.
                    torsoB.runAction(CCSequence.actions(
                                                                  CCDelayTime.actionWithDuration(CCDelayTime.class, 0.65f),
                                                                  CCCallFunc.actionWithTarget(CCCallFunc.class, this, "ambientDead"),
                                                                  null));
                }
                
                aPrey.setState(ePreyState.psEaten);
                
                if (aPrey.isVIP()) {
                    Score.sharedInstance().addKillForVIP(aPrey.nameVIPstring);
                    hungerPerSecondEatenVip = 1;
                    // The VIP value depends on the wave: 1 up to wave 10, 2 for waves 11–20 and 3
                    // above 20. It is added to Globals.eatenVIPCount.
                    if (Globals.wave>20) {
                    	hungerPerSecondEatenVip = 3;
                    } else if (Globals.wave>10) {
                        hungerPerSecondEatenVip = 2;
                    }
                    
                    Globals.eatenVIPCount += hungerPerSecondEatenVip;
                    Globals.gameScene.showAddIconForPlayer(sharkID);
                }
                
                // If the touch target is now eaten (for example the prey just eaten was the
                // target), the target and its marker are dropped.
                if (destinationPrey != null && ((ePreyState)destinationPrey.state).compareTo(ePreyState.psEaten) >= 0) {
                    Globals.gameScene.hideTouchFX2();
                    destinationPrey = null;
                }
                // The kill itself plays out in the next updateState through the ssKill case.
                setState(eSharkState.ssKill);
            } else {
                // A null or already eaten prey only clears the current target.
                if (destinationPrey != null) {
                    Globals.gameScene.hideTouchFX2();
                }
                destinationPrey = null;
            }
        }

    }

    /**
     * A small kill: 1 meat and a shake animation. Blood follows after 0.1 s through a sequence on
     * torsoA. The shark's state is not changed here.
     */
    public void fishKill() {
        Globals.audiobundle.playSound(R.raw.shark_eat_2);
        hungerCounter.addMeat(1);
        torsoA.runAction(
                         CCSequence.actions(
                                            CCDelayTime.actionWithDuration(CCDelayTime.class, 0.1f),
                                            CCCallFunc.actionWithTarget(CCCallFunc.class, this, "ambientDeadFish"),
                                            null));
        runAction(CCSequence.actions(
                                     actionShake,
                                     CCCallFunc.actionWithTarget(CCCallFunc.class, this, "killComplete")));
    }
    
    /**
     * Only runs with blood shown and not in low performance mode. It adds a short three-particle
     * burst with a 0.5 s life.
     */
    public void ambientDeadFish() {
        if (Config.SHOW_BLOOD && !Config.LOW_PERFORMANCE) {
            Globals.gameScene.showAmbientDead(1, position);
            
            emitter = new Blood();
            emitter.initWithTotalParticles(3);
            emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("images/blood_02.png"));
            emitter.setPosition(position);
            emitter.setAutoRemoveOnFinish(true);
            emitter.setIsPhysical(false);
            // Tag -1 keeps this emitter out of the follow loop in updateState, so it stays where
            // the fish died.
            emitter.setUserData(-1);
            Globals.gameScene.addChild(emitter, 3);
            emitter.setLife(0.5f);
            emitter.setLifeVar(0.0f);
            emitter.setSpeed(3.0f);
            emitter.setSpeedVar(1.0f);
        }
    }
    
    /**
     * Maps nextAmbientKind, set in colissionWith, to a death effect index for showAmbientDead.
     * Diver, lifeguard and rowboat each have a fixed index, and the other kinds pick one at
     * random.
     */
    public void ambientDead() {
        int rnd;
        if (nextAmbientKind == eActorType.tDiver) {
            Globals.gameScene.showAmbientDead(0, position);
        } else if (nextAmbientKind == eActorType.tLifeguard) {
            Globals.gameScene.showAmbientDead(2, position);
        } else if (nextAmbientKind == eActorType.tRowboat) {
            Globals.gameScene.showAmbientDead(3, position);
        } else if (nextAmbientKind == eActorType.tFamily || nextAmbientKind == eActorType.tAirbed) {
            // Family or airbed: roll 0–3 gives 4 (40%), 4–5 gives 5 (20%), 6–8 gives 6 (30%) and 9
            // gives 7 (10%).
            rnd = Globals.rand.nextInt(10);
            if (rnd <= 3) {
                Globals.gameScene.showAmbientDead(4, position);
            } else if (rnd <= 5) {
                Globals.gameScene.showAmbientDead(5, position);
            } else if (rnd <= 8) {
                Globals.gameScene.showAmbientDead(6, position);
            } else if (rnd == 9) {
                Globals.gameScene.showAmbientDead(7, position);
            }
        } else {
            // Any other kind: 0–3 gives 5 (40%), 4–7 gives 6 (40%) and 8–9 gives 7 (20%).
            rnd = Globals.rand.nextInt(10);
            if (rnd <= 3) {
                Globals.gameScene.showAmbientDead(5, position);
            } else if (rnd <= 7) {
                Globals.gameScene.showAmbientDead(6, position);
            } else if (rnd <= 9) {
                Globals.gameScene.showAmbientDead(7, position);
            }
        }
    }
    
    /**
     * Each segment is its own sprite, so each one gets the same gray explicitly. The input is
     * clamped to 0–1 first, so values out of range act as 0 or 1.
     */
    void shading(float percentage) {
        int newColor = (int) (255 - 85 * Math.min(Math.max(0, percentage), 1)); // dive to 170
        ccColor3B col3 = ccc3(newColor, newColor, newColor);
        setColor(col3);

        torsoA.setColor(col3);
        torsoB.setColor(col3);
        torsoC.setColor(col3);
        tail.setColor(col3);
    }

    public void sharkSees(cpShape aShape) {
    }

    /**
     * Picks a point 60 to 79 units away, within ±45 degrees of the current heading, then pushes it
     * inside x 20 to W−200 and y 50 to H−200.
     */
    @Override
    public CGPoint randomDestination() {
        CGPoint next = Globals.ccpForAngle(-Config.DEG_TO_RAD(rotation() + (Globals.rand.nextInt(90)-45) - 90.0f));
        next = Globals.ccpMult(next, Globals.rand.nextInt(20)+60);
        next = ccpAdd(position, next);
        
        float nextX = next.x;
        float nextY = next.y;
        
        // The nudges move in steps of 20, so a point can overshoot the lower bounds: x −5 becomes
        // 15, then 35.
        while (nextX < 20.0f) {
            nextX += 20.0f;
        }
        while (nextY < 50.0f) {
            nextY += 20.0f;
        }
        
        while (nextX > Config.CANVAS_W - 200.0f) {
            nextX -= 20.0f;
        }
        while (nextY > Config.CANVAS_H - 200.0f) {
            nextY -= 20.0f;
        }

        next = CGPointMake(nextX, nextY);
        
        return next;
    }
    
    /**
     * Switches the music loop and notifies hungerCounter. Turning enrage on also counts the
     * achievement and resets the spree timer and counter, so enrage time counts from this moment.
     */
    public void setIsEnrageSpree(boolean aBool) {
        if (aBool) {
        	Globals.audiobundle.playLoop("ingame_enrage");
            
        	AchievementConfig.sharedInstance().updateAchievement(AchievementConfig.A6_NATURAL_BORN_KILLER, 1);

            killSpreeTimer = 0;
            killSpreeCounter = 0;
        } else {
        	Globals.audiobundle.playLoop("ingame_hunt");
        }
        isEnrageSpree = aBool;
        hungerCounter.setIsEnrageSpree(aBool);
    }

    /**
     * Setters in this group store the value and push it to hungerCounter, so they need the counter
     * that init creates.
     */
    public void setHungerPerSecondBase(float meatloss) {
        hungerPerSecondBase = meatloss;
        hungerCounter.setBaseMeatLossPerSecond(meatloss);
    }

    public void setHungerModifier(float mod) {
        hungerModifier = mod;
        hungerCounter.setMeatLossModifier(mod);
    }

    public void setHungerPerSecondEscape(float meatloss) {
        hungerPerSecondEscape = meatloss;
        hungerCounter.setHungerPerSecondEscape(meatloss);
    }

    public void setHungerPerSecondEatenVip(int vipbonus) {
        hungerPerSecondEatenVip = vipbonus;
        hungerCounter.setHungerPerSecondEatenVip(vipbonus);
    }

    public void setEnrageDuration(float duration) {
        enrageDuration = duration;
        hungerCounter.setRageDuration(duration);
    }

    /**
     * Does the same as setEnrageDuration.
     */
    public void enrageDuration(float duration) {
        enrageDuration = duration;
        hungerCounter.setRageDuration(duration);
    }

    public void setEnrageHungerModifier(float mod) {
        enrageHungerModifier = mod;
        hungerCounter.setEnrageMeatLossModifier(mod);
    }

    /**
     * Tolerates a missing hungerCounter and only stores the field then.
     */
    @Override
    public void setMeat( float aMeat ) {
        meat = aMeat;
        if (hungerCounter != null) {
            hungerCounter.setMeat(aMeat);
        }
    }

    /**
     * The counter holds the live meat value. This refreshes the field from it before returning.
     */
    float meat() {
        meat = hungerCounter.getMeat();
        return meat;
    }
    
    /**
     * Each segment fades separately over the same 0.8 s, and the counter fades with them.
     */
    public void fadeOut() {
        runAction(CCFadeOut.actionWithDuration(CCFadeOut.class, 0.8f));
        torsoA.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class, 0.8f));
        torsoB.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class, 0.8f));
        torsoC.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class, 0.8f));
        tail.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class, 0.8f));
        hungerCounter.fadeOut();
    }

    /**
     * Priority 0 with swallowing means a touch claimed in ccTouchBegan is not passed on to other
     * delegates.
     */
    @Override
    public void onEnterTransitionDidFinish() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        super.onEnterTransitionDidFinish();
    }

    @Override
    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    /**
     * Removes the VIP label and the HungerCounter that init placed in the menu sheet, before the
     * base cleanup.
     */
    @Override
    public void cleanup() {
        if (nameVIP != null) {
            grandparent.removeChild(nameVIP, true);
            nameVIP = null;
        }
        Globals.gameScene.menuSheet().removeChild(hungerCounter, true);
        super.cleanup();
    }

    /**
     * Returns whether the touch is claimed. Moves and ends are only delivered for claimed touches,
     * so a refused touch never steers the shark.
     */
    @Override
    public boolean ccTouchBegan(UITouch touch) {
        CGPoint location;
        boolean dragging = true;
        
        location = touch.locationInView(); 
        location = CCDirector.sharedDirector().convertToGL(location);
        
        // Touches are refused while paused, before stateIdle, and when the shark is idle, where
        // the touch starts the hunt instead.
        if (Globals.isIngamePause) {
            dragging = false;
        } else if (Globals.gameState().compareTo(eGameState.stateIdle) < 0) {
            dragging = false;
        } else if (state == eSharkState.ssIdle) {
            Globals.setGameState(eGameState.stateHunt);
            dragging = false;
        } else {
            Globals.gameScene.hideTouchFX2();
            destinationPrey = null;
            destination.set(location);
        }
        
        return dragging;
    }
    
    /**
     * The destination follows the finger. At most every 0.1 s the nearest uneaten prey within
     * targetRadius is taken as the target: with prey at 12 and 25 units and radius 30, the one at
     * 12 wins.
     */
    @Override
    public void ccTouchMoved(UITouch touch) {
        CGPoint location;
        float shortestDist;
        float dist;
        
        if (Globals.gameState().compareTo(eGameState.stateIdle) >= 0) {
            location = touch.locationInView(); 
            location = CCDirector.sharedDirector().convertToGL(location);
            destination.set(location);
            
            // When no prey is in range, an earlier destinationPrey stays set, and updateState will
            // steer back toward it.
            if (touchtimestamp+0.1f < Globals.gameTime) {
                shortestDist = Config.CANVAS_W + Config.CANVAS_H;
                {
                    for (Prey prey : Globals.preys) {
	                    if (((ePreyState)prey.state()).compareTo(ePreyState.psEaten) < 0) { // if not eaten
	                        dist = ccpDistance(prey.position, location);
	                        // If close to a prey take prey as destination or user set destination
	                        // Destination will update continuously
	                        if (dist < targetRadius && dist < shortestDist) {                        
	                            shortestDist = dist;
	                            destinationPrey = prey;
                                destination.set(destinationPrey.position);
	                        }
	                    }
	                }
                }
                
                touchtimestamp = Globals.gameTime;
                
                // indicate the new target
                if (CGPointEqualToPoint(location, destination)) {
                    // The plain touch marker only shows when this search kept the finger position,
                    // which means no prey was picked in this pass.
                    Globals.gameScene.showTouchFX1At(destination);
                }
            }
        }
    }
    
    /**
     * Final choice for this touch: any earlier prey target is cleared, then the nearest uneaten
     * prey within targetRadius of the release point, if any, becomes the target.
     */
    @Override
    public void ccTouchEnded(UITouch touch) {
        CGPoint location;
        float dist;
        float shortestDist;
        
        if (Globals.gameState().compareTo(eGameState.stateIdle) >= 0) {
            location = touch.locationInView(); 
            location = CCDirector.sharedDirector().convertToGL(location);
            
            destination.set(location);
            Globals.gameScene.hideTouchFX2();
            destinationPrey = null;
            shortestDist = Config.CANVAS_W + Config.CANVAS_H;
            {
                for (Prey prey : Globals.preys) {
                    if (((ePreyState)prey.state()).compareTo(ePreyState.psEaten) < 0) { // if not eaten
                        // If close to a target take this as destination
                        dist = ccpDistance(prey.position, location);
                        if (dist < targetRadius && dist < shortestDist) {
                            shortestDist = dist;
                            destinationPrey = prey;
                            destination.set(destinationPrey.position);
                        }
                    }
                }
            }
 
            // No prey picked: show the point marker and restart the move throttle. Prey picked:
            // show the second marker, which updateState keeps on the prey until it is eaten.
            if (CGPointEqualToPoint(location, destination)) {
                touchtimestamp = Globals.gameTime;
                grandparent.showTouchFX1At(destination);
            } else {
                grandparent.showTouchFX2At(destination);
            }
        }
    }
    
    /**
     * The destination set by the last move stays in place when a touch is cancelled.
     */
    @Override
    public void ccTouchCancelled(UITouch touch) {
    }


}
