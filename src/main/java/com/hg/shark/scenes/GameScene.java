/*
 * Runs the in-game scene of a shark hunting game. `init` builds the sprite sheets, the HUD, the
 * menus and the shark, and registers the static Chipmunk collision callbacks. `update` then drives
 * a per-frame state machine on `Globals.gameState()`: start game, next wave, appear wave, idle,
 * hunt, disappear wave, over. Each state waits for the `timer` field to pass a threshold;
 * transitions set it negative to delay the next one. Actors live in shared `Globals` lists and
 * sprite sheets, and `step` advances physics at a fixed step, copying body positions onto actors.
 * Pause, game over, ad banner, key and joystick input all change the same state.
 */
package com.hg.shark.scenes;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.chipmunk.cpArbiter;
import com.hg.android.chipmunk.cpBody;
import com.hg.android.chipmunk.cpShape;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.chipmunk.cpSpaceHash;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCHide;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRotateBy;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionInterval.CCSpawn;
import com.hg.android.cocos2d.CCActionInterval.CCTintTo;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelAtlas;
import com.hg.android.cocos2d.CCLabelBMFont;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCSpriteSheet;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDelegate;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher.PointerData;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.android.mg.MoreGames;
import com.hg.shark.Main;
import com.hg.shark.extra.CCLabel;
import com.hg.shark.extra.CCMenu;
import com.hg.shark.extra.CCMenuItemImage;
import com.hg.shark.extra.CCRepeatForever;
import com.hg.shark.extra.Cursor;
import com.hg.shark.game.AchievementConfig;
import com.hg.shark.game.Blood;
import com.hg.shark.game.Config;
import com.hg.shark.game.Globals;
import com.hg.shark.game.Globals.eGameState;
import com.hg.shark.game.HungerCounter;
import com.hg.shark.game.IngameBubble;
import com.hg.shark.game.Popup;
import com.hg.shark.game.Score;
import com.hg.shark.game.ScreamLabel;
import com.hg.shark.game.WaterLayer;
import com.hg.shark.game.WaveConfig;
import com.hg.shark.game.WaypointsLayer;
import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Actor.eColissionType;
import com.hg.shark.game.actors.Actor.ePreyState;
import com.hg.shark.game.actors.Actor.eSafespotState;
import com.hg.shark.game.actors.Actor.eSharkState;
import com.hg.shark.game.actors.Buoy;
import com.hg.shark.game.actors.Decor;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Joystick delegate registration is added in onEnter and removed in onExit. The touch callbacks
 * claim every touch that begins and do nothing with it; steering comes from keys and the joystick.
 */
public class GameScene extends CCScene implements CCTargetedTouchDelegate,
        CCSonyJoystickDelegate {

    // ----------------------------------------
    // stage transition stuff

    private boolean doPause;
    /**
     * When true, the hunt state does not end the wave even after every prey is gone; it is set
     * through noWaveChange(boolean).
     */
    boolean noWaveChange;
    /**
     * While true, nextWave swaps the foreground frames at once instead of animating them out and
     * in, and update skips recording lastAppRefresh; it becomes false after the first theme
     * handling.
     */
    boolean isFirstStart;
    /**
     * Set when the disappear-wave state pushes the foregrounds out for a new theme; nextWave then
     * slides the menu back in even when the theme itself did not change.
     */
    boolean isWaveThemeChange;
    
    // cursor keys
    Cursor cursor = null;
    /**
     * Cached configuration flags, where -1 means not read yet. Under key control, update compares
     * the live configuration against them to show or hide the cursor when a keyboard or navigation
     * device appears or disappears.
     */
    private int lastKeyBoardFlag = -1; // Configuration.HARDKEYBOARDHIDDEN_NO, HARDKEYBOARDHIDDEN_YES, HARDKEYBOARDHIDDEN_UNDEFINED
    private int lastNavigationFlag = -1; // Configuration.NAVIGATIONHIDDEN_NO, NAVIGATIONHIDDEN_YES, NAVIGATIONHIDDEN_UNDEFINED

    // ----------------------------------------
    // Sheets

    private CCSpriteSheet surfaceSheet;
    /**
     * Sheet at z 1 that holds prey, safespots, buoys, gibs and the waypoint markers; the
     * updateState loops remove finished actors from it.
     */
    public CCSpriteSheet surfaceSheet() {
        return surfaceSheet;
    }
    /**
     * Built from the same texture file as the surface sheet, but added at z 4 so sharks draw above
     * everything on the surface sheet.
     */
    private CCSpriteSheet sharkSheet;
    public CCSpriteSheet sharkSheet() {
        return sharkSheet;
    }
    /**
     * GUI atlas sheet at z 7 holding the HUD sprites, foregrounds, popups, decor, ambient sprites
     * and bubbles.
     */
    private CCSpriteSheet menuSheet;
    public CCSpriteSheet menuSheet() {
        return menuSheet;
    }

    /**
     * Water layer at z 0, below every sheet; hideWater reorders it to z 5 so it covers the surface
     * and shark sheets.
     */
    private WaterLayer water;
    public WaterLayer water() {
        return water;
    }

    /**
     * Size of the waypoint marker ring in touchFX1; showTouchFX1At cycles through it, so at most
     * this many markers animate at once.
     */
    public static final int MAX_WP_FX = 15;

    private WaypointsLayer wpLayer;

    /**
     * Six edge frame sprites. Using MAX_FOREGROUNDS before its declaration compiles because a
     * static final int constant is resolved at compile time.
     */
    private CCSprite[] foreground = new CCSprite[MAX_FOREGROUNDS];
    public static final int MAX_FOREGROUNDS = 6;
    /**
     * Resting root point for each foreground: corners and edge midpoints. changeForeground
     * rewrites entry 4 per theme, and every move-in and move-out offset is measured from these.
     */
    private CGPoint[] foregroundPos = new CGPoint[MAX_FOREGROUNDS];

    /**
     * Diagonal positions for the pause-menu items, recomputed from the canvas size each time the
     * pause menu is built.
     */
    CGPoint[] ingameItemPos = new CGPoint[3];
    /**
     * Frame counter that advances even while paused; bubble() only acts when it is a multiple of
     * 40.
     */
    private int tick;
    private CCSprite admobBG;
    private CCSprite clapper0;
    private CCSprite clapper1;
    private CCLabel clapperLabel;
    /**
     * Set true in init. It adds the banner background sprite, lowers the popup by offsetAdmobY,
     * and makes moveMenuIn and onEnterTransitionDidFinish handle the banner.
     */
    boolean initWithAdmobAd;

    private CCSprite waveCounter;
    private CCLabelAtlas waveScore;

    /**
     * Grows by dt on every unpaused frame. States park it at a negative value so the next
     * transition waits until it climbs back past zero; for example, timer = -2 gives a two-second
     * delay at 60 frames per second over about 120 frames.
     */
    private float timer; // stage timekeeper

    private Shark shark;

    private ArrayList<IngameBubble> bubbles;
    private Popup popup;
    private Popup popupPlayer1;
    /**
     * Rotates through 0..3 to pick the offscreen side for each new bubble cluster.
     */
    private int bubbleSide;
    private CCMenu menu;

    CCMenuItemImage buyItem;
    private CCMenuItemImage nextItem;
    private CCMenuItemImage pauseItem;
   
    CCLayerColor pauseLayer;
    CCMenuItemImage resume;
    CCMenuItemImage profileItem;
    CCMenuItemImage mainmenuItem;
    CCMenu pauseMenu;

    /**
     * Width of the hunger bar; setHungerBarLength places the add and subtract icons just outside
     * its ends.
     */
    private float hungerBarLength;
    private CCSprite addIcon;
    private CCSprite subIcon;
    private CCSprite addIconMulti;
    private CCSprite subIconMulti;
    private CCSprite nextIcon;
    private CCSprite lvlAch;

    private CCMenuItemImage levelUp;
    /**
     * Offscreen point below and right of the screen. The level-up button slides between here and
     * (CANVAS_W, 0).
     */
    private CGPoint levelUpPosition;
    private CGPoint waveCounterPosition;

    /**
     * Index of the next touchFX1 slot to reuse; it wraps at MAX_WP_FX.
     */
    int indexFX1;
    CCSprite touchFX2;
    CCSprite[] touchFX1 = new CCSprite[MAX_WP_FX];

    /**
     * One reusable sprite per ambient kind, indexed 0..7; showAmbientDead ignores a kind whose
     * sprite is still in flight.
     */
    private CCSprite[] ambientDead = new CCSprite[8];
    /**
     * Static handle to the activity's ad view. It is looked up on the UI thread in onEnter and
     * read from the game loop, so it can still be null during the first frames.
     */
    public static AdView admobRef;
    private AdRequest adRequest = new AdRequest();

	/**
	 * Receives the timer value when the stage timer passes through the 2 to 2.05 second window
	 * after the first theme change.
	 */
	public static float lastAppRefresh = 0;
	/**
	 * Pixels the top popup is lowered while the banner background occupies the top edge;
	 * sharkStarved moves the popup back up.
	 */
	float offsetAdmobY = 35;
    
	// options for Chipmunk physics
	static float fixedTimeStep = 1.0f/30.0f;
	/**
	 * Frame time left over between step calls; it is static, so init resets it for each new scene.
	 */
	static float timeAccumulator = 0.0f;
	
	AchievementConfig achConfig;
	WaveConfig waveConfig;
	
    /*
     * Creates and initialises the scene
     */
	public static CCScene scene() {
		// The constructor only calls super, so init must run here to register physics handlers and
		// build every node before the scene is handed out.
		GameScene scene = new GameScene();
		scene.init();
		return scene;
	}

	// Called for every shape of the space after a physics step
    public static void eachShape(int ptr, Object data) {
    	// Wraps the native shape pointer that cpSpaceHashEach passes in.
    	cpShape shape = new  cpShape(ptr);
    	
    	// Sensor shapes are skipped, so only solid shapes copy their body's position and angle
    	// onto the actor stored as the shape's data.
    	if (!shape.sensor()) {
	    	Actor actor = (Actor)shape.data();
	        // add some null protection  
	        if (actor != null) {
	        	cpBody body = shape.body();        
	        	CGPoint bodyP = new CGPoint();
	        	body.p(bodyP);
	            actor.setPosition(bodyP);
	
	            // Converts the Chipmunk angle (radians, counter-clockwise) to a cocos rotation
	            // (degrees, clockwise) with a 90 degree offset: angle 0 gives 90, and angle pi/2
	            // gives -90 + 90 = 0.
	            float rot = (float) (Math.toDegrees(-body.a()) + 90.0);
	            actor.setNodeRotation(rot);
	            // move() runs once per physics step, so with several steps in a frame an actor
	            // moves several times in that frame.
	            actor.move();
	        }
        }
    }    
    /**
     * Begin handler for shark against prey. It returns 1 to let Chipmunk resolve the contact
     * physically and 0 to ignore it. Outside the hunt state it always returns 0.
     */
    public static int collisionSharkSwimmerBegin (cpArbiter arb, cpSpace space, Object data) {
    	cpShape aShark = new cpShape();
    	cpShape aSwimmer  = new cpShape();
    	
    	// The shapes come back in the order of the registered type pair, so the first is the shark
    	// and the second the prey.
    	cpArbiter.cpArbiterGetShapes(arb, aShark, aSwimmer);
    	boolean rv = false;
        if (Globals.gameState() == eGameState.stateHunt) {
        	Shark s = (Shark)aShark.data();
            // Enum compareTo follows declaration order, so every shark state declared at or after
            // ssHunt hands the prey to the shark.
            if (((eSharkState) s.state).compareTo(eSharkState.ssHunt) >= 0) {	
                s.colissionWith((Prey)aSwimmer.data());
            }
            
            // The contact becomes physical only for prey whose collision type is not typeNone and
            // only once the shark is past ssAscent.
            if (aSwimmer.collision_type(Actor.eColissionType.class) != eColissionType.typeNone) {
            	rv =  (((eSharkState) s.state).compareTo(eSharkState.ssAscent) > 0);
            }
        }
    	return rv ? 1 : 0;
    }
    /**
     * Shark against buoy: once the shark is past ssAscent, the buoy receives the shark body's
     * velocity and the contact is resolved physically; otherwise the shark passes through.
     */
    public static int sharkCollideBuoy(cpArbiter arb, cpSpace space, Object data) {
    	cpShape aShark = new cpShape();
    	cpShape aBuoy = new cpShape();
    	cpArbiter.cpArbiterGetShapes(arb, aShark, aBuoy);
    	boolean rv = false;
        if (Globals.gameState() == eGameState.stateHunt) {
            Shark s = (Shark)aShark.data();
			if (((eSharkState) s.state).compareTo(eSharkState.ssAscent) > 0) {
			    Buoy buoy = (Buoy)aBuoy.data();
			    CGPoint bodyP = new CGPoint();
			    // v() writes the body velocity into the point, so bodyP holds a velocity here, not
			    // a position.
			    s.body.v(bodyP);                
                buoy.colissionWithVelocity(bodyP);
                rv = true;
			}
		}
    	return rv ? 1 : 0;
    }
   
	/**
	 * Always returns 0, so the shark passes through every shape of typeNone.
	 */
	public static int sharkCollideNone(cpArbiter arb, cpSpace space, Object data) {
		return 0;
	}
    
    /**
     * The shark touching a prey's seeing shape switches that prey to psAlert. The return value is
     * always 0, so the contact never pushes anything.
     */
    public static int sharkOneObservableBegin (cpArbiter arb, cpSpace space, Object data) {
    	cpShape aShark = new cpShape();
    	cpShape aPrey  = new cpShape();
    	
    	cpArbiter.cpArbiterGetShapes(arb, aShark, aPrey);
    	
        if (Globals.gameState() == eGameState.stateHunt) {
            Shark s = (Shark)aShark.data();
        	if (((eSharkState) s.state).compareTo(eSharkState.ssAscent) > 0) {
                Actor prey = (Actor)aPrey.data();
                prey.setState(ePreyState.psAlert);
        	}
        }
        return 0;
    }
    
    /**
     * The shark's sight shape touching a prey calls sharkSees only while the shark is exactly in
     * ssHunt; it never produces a physical contact.
     */
    public static int sharkSeesPrey(cpArbiter arb, cpSpace space, Object data) {
    	cpShape aShark = new cpShape();
    	cpShape aPrey  = new cpShape();
    	cpArbiter.cpArbiterGetShapes(arb, aShark, aPrey);
    	
        if (Globals.gameState() == eGameState.stateHunt) {
            Shark s = (Shark)aShark.data();
            if (((eSharkState) s.state).compareTo(eSharkState.ssHunt) == 0) {	
                s.sharkSees(aPrey);
            }
        }
    	return 0;
    }

    /**
     * Returning 0 lets the shark pass through safespots.
     */
    public static int sharkCollideSafeboat(cpArbiter arb, cpSpace space, Object data) {
        return 0;
    }

    /**
     * Prey against safespot: panicking prey pass through (0), while any other prey starts an
     * evasion manoeuvre and bounces off (1).
     */
    public static int preyCollideSafeboat(cpArbiter arb, cpSpace space, Object data) {
    	cpShape aBoat = new cpShape();
    	cpShape aPrey  = new cpShape();
    	int rv = 1;
    	
    	cpArbiter.cpArbiterGetShapes(arb, aBoat, aPrey);
        Actor prey = (Actor)aPrey.data();
        if (((ePreyState) prey.state).compareTo(ePreyState.psPanic) == 0) {
            rv = 0;
        } else {
            prey.evasionManeuver();
        }
        return rv;
    }
        
    /**
     * Only chains to super; all setup happens in init.
     */
    public GameScene() {
    	super();
    }
    
    /**
     * Builds the scene. The order matters: the physics space and handlers come first, then the
     * sheets that later sprites are added to, then HUD, shark, popups and menus. It ends in
     * stateStartGame with timer -2, so update shows the shark two seconds later.
     */
    @Override
    public void init() {
        super.init();

    	isWaveThemeChange = false;
    	// Overrides the static default, so physics steps at 60 Hz in every scene instance.
    	fixedTimeStep = 1.0f/60.0f;
    	timeAccumulator = 0.0f;
    	achConfig = AchievementConfig.sharedInstance();
    	waveConfig = WaveConfig.sharedInstance();
    	
        // Globals outlive scenes, so the pause flag and the wave bookkeeping are reset for each
        // new game scene.
        Globals.isIngamePause = false;
        isFirstStart = true;
        currentScenario = -1;        
        wavesPlayed = 0;
        HSslot = -1;

        // Callbacks and actors reach this scene through Globals.gameScene, so it is assigned
        // before anything is spawned.
        Globals.gameScene = this;
        
        // The space must exist before the handlers are added to it; dealloc frees it again.
        Globals.initSpace();
        // Handlers are bound by class and method-name string, so renaming a static callback
        // requires the matching string to change. The order of the type pair decides which shape
        // cpArbiterGetShapes returns first.
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeShark,    eColissionType.typePrey      , GameScene.class, "collisionSharkSwimmerBegin", null, null, null, this);
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeShark,    eColissionType.typePreySeeing, GameScene.class, "sharkOneObservableBegin"  , null, null, null, this);
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeSharkSeeing,   eColissionType.typePrey   , GameScene.class, "sharkSeesPrey"            , null, null, null, this); 
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeSafespot, eColissionType.typePrey       , GameScene.class, "preyCollideSafeboat"       , null, null, null, this);
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeSafespot, eColissionType.typeShark      , GameScene.class, "sharkCollideSafeboat"      , null, null, null, this);
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeShark,     eColissionType.typeNone      , GameScene.class, "sharkCollideNone"          , null, null, null, this);    
        cpSpace.cpSpaceAddCollisionHandler(Globals.space, eColissionType.typeShark,     eColissionType.typeBuoy      , GameScene.class, "sharkCollideBuoy"          , null, null, null, this);    

        // The timer is set to -1 here but overwritten with -2 at the end of init.
        tick = 0;
        timer = -1;
        currentWaveTheme = -1;
        doPause = false;
        noWaveChange = false;
        isFirstStart = true;

        hungerBarLength = 100.0f;
        bubbleSide = 0;
        bubbles = new ArrayList<IngameBubble>();
        // The idle state holds while nodes are built; the final state is set at the end of init.
        Globals.setGameState(eGameState.stateIdle);

        water = WaterLayer.node(WaterLayer.class);
        addChild(water, 0);

        // Sheet capacities are 100 sprites for the surface and 29 for the shark and GUI sheets;
        // the z order 1, 4, 7 layers surface, sharks and HUD.
        surfaceSheet = CCSpriteSheet.spriteSheetWithFile("images/swimmer.png", 100);
        addChild(surfaceSheet, 1);

        sharkSheet = CCSpriteSheet.spriteSheetWithFile("images/swimmer.png", 29);
        addChild(sharkSheet, 4);
        
        menuSheet = CCSpriteSheet.spriteSheetWithFile("images/gui.png", 29);
        addChild(menuSheet, 7);

        // ambient dead sprites
        for (int i = 0; i < 8; i++) {
            // Frame names count from 1, so index i loads ambient frame i + 1; the sprites stay
            // hidden until showAmbientDead.
            ambientDead[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
                    .sharedSpriteFrameCache().spriteFrameByName("bp_ambient_0" + (i + 1) + ".png"));
            menuSheet.addChild(ambientDead[i], 7);
            ambientDead[i].setVisible(false);
        }

        // foregrounds, root points for the foregrounds
        foregroundPos[0] = CGPointExtension.ccp(0, 0);
        foregroundPos[1] = CGPointExtension.ccp(0, Config.CANVAS_H);
        foregroundPos[2] = CGPointExtension.ccp(Config.CANVAS_W_2, Config.CANVAS_H);
        foregroundPos[3] = CGPointExtension.ccp(Config.CANVAS_W, Config.CANVAS_H);
        foregroundPos[4] = CGPointExtension.ccp(Config.CANVAS_W, Config.CANVAS_H_2);
        foregroundPos[5] = CGPointExtension.ccp(Config.CANVAS_W, 0);

        for (int i = 0; i < MAX_FOREGROUNDS; i++) {
            // The initial frames use the dark_fg prefix, the same set changeForeground uses for
            // the default theme; all stay hidden until moveMenuIn makes them visible.
            foreground[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                    .spriteFrameByName("dark_fg_0" + i + ".png"));
            menuSheet.addChild(foreground[i], 30);
            foreground[i].setPosition(foregroundPos[i]);
            foreground[i].setVisible(false);
        }        
        foreground[0].setAnchorPoint(0f,0f);
        foreground[1].setAnchorPoint(0f,1f);
        foreground[2].setAnchorPoint(.5f,1f);
        foreground[3].setAnchorPoint(1f,1f);
        foreground[4].setAnchorPoint(1f,.5f);
        foreground[5].setAnchorPoint(1f,0f);


        initWithAdmobAd = true;

        // WaveCounter
        waveScore = CCLabelAtlas.labelAtlasWithString(Globals.wave + 1 + "", "images/score_font.png",
                20, 20, '0');
        waveScore.setAnchorPoint(CGPointExtension.ccp(.5f, 1));
        waveCounter = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
               .spriteFrameByName("wave_counter_1.png"));
        waveCounterPosition = CGPointExtension.ccp(Config.CANVAS_W_2, 36);

        // This second anchor replaces the top-centre anchor set above, so the score is centred on
        // the counter.
        waveScore.setAnchorPoint(CGPointExtension.ccp(.5f, .5f));
        waveScore.setPosition(waveCounterPosition);
        waveCounter.setPosition(waveCounterPosition);
        menuSheet.addChild(waveCounter, 30);
        addChild(waveScore, 8);

        // With the top-centre anchor set next, a y of CANVAS_H plus its height leaves the
        // background just above the screen until moveAdmobBannerIn slides it down to CANVAS_H.
        if (initWithAdmobAd) {
            admobBG = CCSprite.spriteWithSpriteFrameName("wave_counter_b.png");
            admobBG.setPosition(Config.CANVAS_W_2, Config.CANVAS_H + admobBG.contentSize().height);
            admobBG.setAnchorPoint(CGPointExtension.ccp(.5f, 1));
            addChild(admobBG, 39);
            // Dividing by the view's canvas scale and multiplying by display density makes the
            // background's on-screen size follow density; for example, canvas scale 1.5 and
            // density 2 give 1.333.
            float scaleFactor = 1.0f;
            scaleFactor /= CCDirector.sharedDirector().openGLView().canvasScale();
            scaleFactor *= ResHandler.getResources().getDisplayMetrics().density;
            admobBG.setScale(scaleFactor);
        }

        // Add & sub Icons
        addIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("icon_vip_eaten.png"));
        subIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("icon_escaped.png"));
        addIcon.setVisible(false);
        subIcon.setVisible(false);
        menuSheet.addChild(addIcon, 40);
        menuSheet.addChild(subIcon, 40);
        // These are provisional positions; setHungerBarLength moves both icons relative to the
        // bar.
        addIcon.setPosition(Config.CANVAS_W - 150, 22);
        subIcon.setPosition(150, 22);

        indexFX1 = 0;
        // Pre-creates the waypoint marker ring so taps reuse sprites instead of allocating new
        // ones.
        for (int i = 0; i < MAX_WP_FX; i++) {
            CCSprite part0 = touchFX1[i] = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
                    .sharedSpriteFrameCache().spriteFrameByName("waypoint_fx.png"));
            part0.setVisible(false);
            surfaceSheet.addChild(part0, 3);
        }
        // A single marker used when the destination snaps to a prey.
        touchFX2 = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("highscore_vip_kill.png"));
        touchFX2.setVisible(false);
        surfaceSheet.addChild(touchFX2, 3);


        // The shark spawns at the horizontal centre and y = 1. Joining Globals.hunters makes
        // update advance it, and stateStartGame makes it visible.
        shark = Shark.spawnAt(CGPointExtension.ccp(Config.CANVAS_W_2, 1));
        shark.setAttributes();
        Globals.hunters.addElement(shark);
        sharkSheet.addChild(shark, 10);

        // The top popup sits offsetAdmobY lower to leave room for the banner background at the top
        // edge.
        popup = Popup.spawn();
        
        if (initWithAdmobAd) {
            popup.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 50 - offsetAdmobY);
        } else {
            popup.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 50);
        }
        menuSheet.addChild(popup, 29);

        // The lower popup near the bottom edge; showPopup with a shark ID and blinkPopup act on
        // it.
        popupPlayer1 = Popup.spawn();
        menuSheet.addChild(popupPlayer1, 29);
        popupPlayer1.setPosition(Config.CANVAS_W_2, 105);
        popupPlayer1.setPosition(Config.CANVAS_W_2, 105);
        
        // level up button
        CCSprite img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("but_lvlup.png"));
        // The button calls levelUpSelected by name. It starts offscreen, hidden and disabled until
        // showLevelUp.
        levelUp = CCMenuItemImage.itemFromNormalSprite(img, img, this,
                "levelUpSelected");
        levelUp.setAnchorPoint(CGPointExtension.ccp(1, 0));
        // With anchor (1, 0), a size of 60 by 40 gives (CANVAS_W + 60, -40), which puts the whole
        // button past the right edge and below the bottom.
        levelUpPosition = CGPointExtension.ccp(Config.CANVAS_W + levelUp.normalImage().contentSize().width, 0
                - levelUp.normalImage().contentSize().height);
        levelUp.setPosition(levelUpPosition);
        levelUp.setVisible(false);
        levelUp.setIsEnabled(false);

        // Under the play-control config flag, a button hint image is attached to the level-up
        // item.
        if (Config.XPERIA_PLAY_CONTROL) {
	        CCSprite psx = CCSprite.spriteWithFile("images/but_lvlup_psx.png");
	        psx.setAnchorPoint(0, 0);
	        levelUp.addChild(psx);
        }

        //pause
        img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("button_01.png"));
        // The pause button only raises doPause; the pause UI is built on the next update.
        pauseItem = CCMenuItemImage.itemFromNormalSprite(img, img, this,
                "pauseIngame");
        pauseItem.setPosition(28, 28.5f);
        CCSprite pauseIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
                .sharedSpriteFrameCache().spriteFrameByName("but_pause.png"));
        pauseIcon.setPosition(31, 31);
        pauseItem.addChild(pauseIcon);
        pauseItem.setScale(0.9f);

        // main game menu
        menu = CCMenu.menuWithItems(pauseItem, levelUp,null); 
        menu.setPosition(0, 0);
        addChild(menu, 9);

        clapper0 = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("clapperboard_02.png"));
        clapper1 = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("clapperboard_01.png"));
        menuSheet.addChild(clapper0, 40);
        menuSheet.addChild(clapper1, 40);
        // clapper0's anchor near its lower-left corner is the pivot for the rotations that
        // nextWave runs on it.
        clapper0.setAnchorPoint(CGPointExtension.ccp(.05f, .05f));
        clapper0.setPosition(Config.CANVAS_W_2 - 100, Config.CANVAS_H_2 + 45);
        clapper1.setPosition(Config.MIDDLE_POS);
        clapper0.setVisible(false);
        clapper1.setVisible(false);

        // Gives the start-game state a two-second wait before the shark appears.
        timer = -2; // let the initial wave content start rolling
        Globals.setGameState(eGameState.stateStartGame);

        // Priority 1 schedules update every frame.
        scheduleUpdateWithPriority(1);
    }
    
    /**
     * Stops sound effects and joystick input, removes gibs and blood nodes through the scene,
     * clears both lists and hides the ad view before the node leaves the stage. The loops run
     * backwards so indices stay valid while children are removed.
     */
    @Override
    public void onExit() {
        Globals.audiobundle.stopAllSFX();
        CCSonyJoystickDispatcher.sharedDispatcher().removeDelegate(this);
        int count = Globals.gibs.size();
        for (int i = count - 1; i >= 0; i--) {
            CCSprite gibnode = Globals.gibs.get(i);
            removeChild(gibnode, true);
        }
        Globals.gibs.removeAllElements();
        count = Globals.bloods.size();
        for (int i = count - 1; i >= 0; i--) {
            CCNode blood = Globals.bloods.get(i);
            removeChild(blood, true);
        }        
        Globals.bloods.removeAllElements();
        setAdmobRefVisibility(AdView.GONE);
        super.onExit();
    }

    /**
     * Runs from the pause layer's action once its fade to alpha 150 completes, so the fade is
     * visible before the director freezes. Items scaled to 0.605, the pressed look startMainMenu
     * sets, keep that scale; the others are reset to 1.
     */
    public void pauseAll() {
        CCDirector.sharedDirector().pause();

        if (resume != null) {
            resume.setScale(0.9f);
        }

        if (profileItem != null && profileItem.scaleX() != 0.605f) {
            profileItem.setScale(1.0f);
        }

        if (buyItem != null && buyItem.scaleX() != 0.605f) {
            buyItem.setScale(1.0f);
        }

        if (mainmenuItem != null && mainmenuItem.scaleX() != 0.605f) {
            mainmenuItem.setScale(1.0f);
        }
    }

    /**
     * Defers the pause so the pause UI is built inside update rather than inside a menu or key
     * callback.
     */
    public void pauseIngame() {
        doPause = true;
    }

    /**
     * Pauses audio, hides the level-up button and badge, and disables the main menu. It sets
     * isIngamePause, which makes update return early, then builds a grey overlay, the pause menu
     * and, under key control, a cursor over that menu.
     */
    private void do_pauseIngame() {
        Globals.audiobundle.pause();

        if (levelUp.isEnabled() == true) {
            levelUp.setVisible(false);
        }

        if (lvlAch != null) {
            lvlAch.setVisible(false);
        }

        menu.setIsTouchEnabled(false);
        Globals.isIngamePause = true;

        // paused layer
        pauseLayer = CCLayerColor.layerWithColor(CCLayerColor.class, CCTypes.ccc4(90, 90, 90, 0));
        // The overlay starts fully transparent and fades to 150 over one second; only then does
        // pauseAll stop the director.
        pauseLayer.runAction(CCSequence.actions(CCFadeTo.actionWithDuration(CCFadeTo.class, 1, 150),
                CCCallFunc.actionWithTarget(CCCallFunc.class, this, "pauseAll"), null));
        // Tag 555 is the same tag the game-over red layer uses.
        addChild(pauseLayer, 99, 555);

        // pause menu
        CCSprite img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("button_01.png"));
        resume = CCMenuItemImage.itemFromNormalSprite(img, img, this,"resumeIngame");
        resume.setPosition(28, 28.5f);
        CCSprite resumeIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
                .sharedSpriteFrameCache().spriteFrameByName("but_back.png"));
        resumeIcon.setPosition(31, 31);
        resume.addChild(resumeIcon);
        resume.setScale(0.9f);

        // On a 480 by 320 canvas this yields (384, 112), (240, 160) and (120, 240).
        ingameItemPos[0] = CGPointExtension.ccp(Config.CANVAS_W * 0.8f, Config.CANVAS_H * 0.35f);
        ingameItemPos[1] = CGPointExtension.ccp(Config.CANVAS_W * 0.5f, Config.CANVAS_H * 0.50f);
        ingameItemPos[2] = CGPointExtension.ccp(Config.CANVAS_W * 0.25f, Config.CANVAS_H * 0.75f);

        CCLabelBMFont profileLabel = CCLabelBMFont.bitmapFontAtlasWithString(ResHandler.getString(R.string.T_MENU_IPHONE_PROFILE),
        		"images/menu_font.fnt");

        img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("menu_surf.png"));
        profileItem = CCMenuItemImage.itemFromNormalSprite(img, img, this,"startProfile");
        // Centres the label on the button image using the image's texture size.
        profileLabel.setPosition(img.textureRect().size.width * 0.5f, img.textureRect().size.height * 0.5f);
        profileItem.setPosition(ingameItemPos[0]);
        profileItem.addChild(profileLabel);
        profileLabel.setScale(0.5f);
        profileItem.setRotation(-15);

        img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("menu_surf.png"));
        mainmenuItem = CCMenuItemImage.itemFromNormalSprite(img, img, this,"startMainMenu");
        mainmenuItem.setPosition(ingameItemPos[1]);
        CCLabelBMFont menuLabel = CCLabelBMFont.bitmapFontAtlasWithString(ResHandler.getString(R.string.T_MENU_IPHONE),
        		"images/menu_font.fnt");
        mainmenuItem.addChild(menuLabel);
        menuLabel.setPosition(img.textureRect().size.width * 0.5f, img.textureRect().size.height * 0.5f);
        menuLabel.setScale(0.5f);
        mainmenuItem.setRotation(-3);

        pauseMenu = CCMenu.menuWithItems(resume, profileItem, mainmenuItem, null);
        pauseMenu.setPosition(0, 0);
        addChild(pauseMenu, 100);
        
        if (Config.KEY_CONTROL) {
	        // The cursor starts on the first pause item and is shown only when a navigation device
	        // is present and not hidden, or a hardware keyboard is present and exposed; update
	        // keeps re-checking this.
	        cursor = new Cursor();
	        cursor = Cursor.spriteWithFile("images/cursor.png");
	        cursor.setOffset(-cursor.contentSize().width * 0.8f, -cursor.contentSize().width * 0.25f);
	        cursor.setRotation(270);
	        cursor.setMenu(pauseMenu);
	        cursor.selectMenuElement(0);
	        addChild(cursor,100);
	
	        lastKeyBoardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
	        lastNavigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
	        int keyboard = Main.instance.getResources().getConfiguration().keyboard;
	        int navigation = Main.instance.getResources().getConfiguration().navigation;
	        cursor.setVisible(
	        		((navigation != Configuration.NAVIGATION_NONAV && navigation != Configuration.NAVIGATION_UNDEFINED)
	        		&& (lastNavigationFlag == Configuration.NAVIGATIONHIDDEN_NO))
	        	||
	        		((keyboard != Configuration.KEYBOARD_NOKEYS && keyboard != Configuration.KEYBOARD_UNDEFINED)
	        		&& (lastKeyBoardFlag == Configuration.HARDKEYBOARDHIDDEN_NO)));
        }
    }

    /**
     * Undoes do_pauseIngame: it resumes audio, removes the overlay and pause menu, restores the
     * level-up button and badge if enabled, and re-enables the main menu. The director resumes
     * only if pauseAll already ran, which can be skipped when resume comes within the one-second
     * fade. Under key control the cursor from do_pauseIngame must exist.
     */
    public void resumeIngame() {
        Globals.audiobundle.resume();

        removeChild(pauseLayer, true);
        removeChild(pauseMenu, true);

        if (levelUp.isEnabled() == true) {
            levelUp.setVisible(true);

            if (lvlAch != null) {
                lvlAch.setVisible(true);
            }
        }

        if (CCDirector.sharedDirector().isPaused()) {
            CCDirector.sharedDirector().resume();
        }

        menu.setVisible(true);
        menu.setIsTouchEnabled(true);
        Globals.isIngamePause = false;
        if (Config.KEY_CONTROL) {
        	cursor.removeFromParentAndCleanup(true);
        }
    }

    /**
     * Unpauses so the director is running, hides the ad, and pushes the achievement scene so
     * popping it returns to this game.
     */
    public void startProfile() {
        resumeIngame();
        setAdmobRefVisibility(AdView.GONE);

        resumeIngame();
        CCDirector.sharedDirector().pushScene(AchievementScene.scene());
    }

    /**
     * Shows the pressed scale, saves the pool index when pool progress exists, and saves the game.
     * Updates are unscheduled before resuming the director so no game frame runs, then the scene
     * is replaced by the main menu through a 0.8 second transition.
     */
    public void startMainMenu() {
        mainmenuItem.setScale(0.605f);

        if (   Globals.savedPoolWave0 > 0
            || Globals.scenarioIndex > 0) {
            Globals.savePoolIndex();
        }

        setAdmobRefVisibility(AdView.GONE);

        // savegame

        Globals.saveGame();
        unscheduleUpdate();
        resumeIngame();
        
        CCDirector.sharedDirector().replaceScene(
                JawTransition.transitionWithDuration(0.8f, MenuMainScene.scene()));
    }

    /**
     * Registers for joystick input at priority 50 and stops the menu music loop. The ad view is
     * looked up and loaded on the UI thread because Android views must be touched there; admobRef
     * is therefore assigned asynchronously.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        CCSonyJoystickDispatcher.sharedDispatcher().addDelegate(this, 50, true);
        		
        if (Globals.audiobundle.isLoopPlaying("menu")) {
        	Globals.audiobundle.stopLoop();
        }
        Main.instance.runOnUiThread(new Runnable() {
        	public void run() {
                admobRef = (AdView)Main.instance.findViewById(R.id.ad);
                admobRef.loadAd(adRequest);
        	}
        });
    }
    
    /**
     * Also runs when returning from a pushed scene such as achievements. It picks the hunt or idle
     * music loop by state. Outside game over and game start, it resets the wave score position,
     * re-shows the ad if the stage timer is still below 16, and snaps the wave counter home unless
     * hunting.
     */
    @Override
    public void onEnterTransitionDidFinish() {
        if (Globals.gameState().compareTo(eGameState.stateHunt) == 0) {
            Globals.audiobundle.playLoop("ingame_hunt");
        } else {
            Globals.audiobundle.playLoop("ingame_idle");
        }
    	
        super.onEnterTransitionDidFinish();

        if (initWithAdmobAd && Globals.gameState() != eGameState.stateOver
                && Globals.gameState() != eGameState.stateStartGame) {
            moveAdmobPos();

            if (timer < 16) {
                showAdmobAd();
            }

            if (Globals.gameState() != eGameState.stateHunt) {
                waveCounter.stopAllActions();
                waveScore.stopAllActions();
                waveCounter.setPosition(waveCounterPosition);
                waveScore.setPosition(waveCounterPosition);
            }
        }
    }

    /**
     * Places each icon 39.5 pixels beyond the bar's half width: a length of 100 puts the add icon
     * at CANVAS_W_2 + 89.5 and the subtract icon at CANVAS_W_2 - 89.5.
     */
    public void setHungerBarLength(float aLength) {
        hungerBarLength = aLength;
        addIcon.setPosition(Config.CANVAS_W_2 + hungerBarLength * 0.5f + 39.5f, 22);
        subIcon.setPosition(Config.CANVAS_W_2 - hungerBarLength * 0.5f - 39.5f, 22);
    }

    /**
     * Player 1 uses addIcon and other IDs use addIconMulti. The icon dims to grey 150 and back
     * twice, 0.6 seconds per leg for 2.4 seconds in all, then hides. The second pulse uses copies
     * because an action object holds its own progress.
     */
    public void showAddIconForPlayer(int aSharkID) {
        CCSprite icon;
        if (aSharkID == 1)
            icon = addIcon;
        else
            icon = addIconMulti;

        icon.setVisible(true);

        CCActionInterval tintOut = CCEaseSineInOut
                .actionWithAction(CCEaseSineInOut.class,CCTintTo.actionWithDuration(CCTintTo.class,0.6f, 150, 150, 150));
        CCActionInterval tintIn = CCEaseSineInOut
                .actionWithAction(CCEaseSineInOut.class,CCTintTo.actionWithDuration(CCTintTo.class,0.6f, 255, 255, 255));

        CCSequence pulsate = CCSequence.actions(tintOut, tintIn, (CCActionInterval)tintOut
                .copy(),
                (CCActionInterval)tintIn.copy(), CCHide.action(CCHide.class),
                null);

        icon.runAction(pulsate);
    }

    /**
     * Same pulse as the add icon; called when a prey escapes.
     */
    private void showSubIconForPlayer(int aSharkID) {
        CCSprite icon;
        if (aSharkID == 1)
            icon = subIcon;
        else
            icon = subIconMulti;

        icon.setVisible(true);
        CCActionInterval tintOut = CCEaseSineInOut
                .actionWithAction(CCEaseSineInOut.class,CCTintTo.actionWithDuration(CCTintTo.class,0.6f, 150, 150, 150));
        CCActionInterval tintIn = CCEaseSineInOut
                .actionWithAction(CCEaseSineInOut.class,CCTintTo.actionWithDuration(CCTintTo.class,0.6f, 255, 255, 255));
        CCSequence pulsate = CCSequence.actions(tintOut, tintIn, (CCActionInterval)tintOut
                .copy(),(CCActionInterval)tintIn.copy(), CCHide.action(CCHide.class),
                null);
        icon.runAction(pulsate);
    }

    /**
     * Advances each actor and removes those that asked to go. Iteration runs backwards so removing
     * element i never skips one. The test compares ordinals only, so an actor of any state enum is
     * removed when its state's position equals that of sfRemove.
     */
    public void updateState(float dt, Vector<? extends Actor> actors) {
        int count = actors.size();
        for (int i = count - 1; i >= 0; i--) {
            Actor p = actors.get(i);
            p.updateState(dt);

            // Remove
            if (((Enum<?>) p.state).ordinal() == eSafespotState.sfRemove.ordinal()) {
                actors.removeElement(p);
                surfaceSheet.removeChild(p, true);
            }
        }
    }

    /**
     * A prey is dropped only when it is in psRemove and already invisible, so it finishes fading
     * first. An escaped prey adds to the wave and session escape counts and flashes the subtract
     * icon.
     */
    public void updateState(float dt, ArrayList<Prey> prey) {
        int count = prey.size();
        for (int i = count - 1; i >= 0; i--) {
            Prey p = prey.get(i);
            p.updateState(dt);
            
            ePreyState pState = (ePreyState) p.state();
            
            if (   pState == ePreyState.psRemove
                && p.visible() == false) {

                if (p.isEscaped) {
                    Globals.escapedCountWave++;
                    Globals.escapedCountSession++;
                    showSubIconForPlayer(1);
                }

                surfaceSheet.removeChild(p, true);
                prey.remove(p);
            }
        }
    }

    /**
     * Removes every bubble sprite from the GUI sheet, then empties the list.
     */
    public void removeAllBubbles() { 
    	int count = bubbles.size();
        for (int i = count - 1; i >= 0; i--) {
            IngameBubble b = bubbles.get(i);
            menuSheet.removeChild(b, true);
        }        
        bubbles.clear();        
    }
    
    /**
     * Every 40 ticks, bubbles that have shrunk below 0.1 are purged. If fewer than 10 remain, the
     * side advances round-robin 0..3, and a roll below 60 picks an offscreen spot. Up to four
     * bubbles spawn while the running roll stays below 50, with a re-roll after each: a roll of 42
     * spawns one, then a re-roll of 71 stops the cluster. Because the cap is checked once before
     * the cluster, the count can reach 13.
     */
    public void bubble() {
        if (tick % 40 == 0) {
            int count = bubbles.size();
            for (int i = count - 1; i >= 0; i--) {
                IngameBubble b = bubbles.get(i);
                if (b.scaleX() < 0.1f) {
                    menuSheet.removeChild(b, true);
                    bubbles.remove(b);
                }
            }

            if (bubbles.size() < 10) {
                int rnd = Globals.rand.nextInt(100);
                bubbleSide++;
                if (bubbleSide > 3) {
                    bubbleSide = 0;
                }

                if (rnd < 60) {
                    CGPoint p = Globals.randomPositionOffscreen(1, bubbleSide);

                    for (int i = 0; i < 4; i++) {
                        if (rnd < 50) {
                            IngameBubble b = IngameBubble.spawnAt(

                            CGPointExtension.ccpAdd(p, CGPointExtension.ccp(

                            Config.CCRANDOM_MINUS1_1() * 35.0f,

                            Config.CCRANDOM_MINUS1_1() * 35.0f)

                            ));
                            menuSheet.addChild(b, 6);

                            // Bubbles drift toward the middle over 20 to 24 seconds but shrink to
                            // nothing in 5 to 6 seconds, so the scale check purges them long
                            // before they arrive.
                            b.runAction(CCMoveTo.actionWithDuration(CCMoveTo.class,
                            20 + (Globals.rand.nextFloat() * 4),
                            Config.MIDDLE_POS));

                            b.runAction(CCScaleTo.actionWithDuration(CCScaleTo.class,
                                    5 + Globals.rand.nextFloat(), 0.0f));

                            bubbles.add(b);
                            rnd = Globals.rand.nextInt(100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts waves whose actors started swimming in this scene; notification requests begin once
     * it exceeds 3.
     */
    int wavesPlayed;
    /**
     * Highscore slot from addHighscore, -1 before game over. ViewScore highlights it, and slot 0
     * bumps an achievement.
     */
    int HSslot;
    /**
     * Created lazily by showSpreeScoreMod and reused afterwards.
     */
    CCLabelAtlas spreeScoreMod;
    /**
     * Starts at -1 so the first nextWave always treats the theme as changed.
     */
    private int currentWaveTheme;
    /**
     * Holds Globals.scenarioIndex on every third wave (wave % 3 == 2) and -1 otherwise.
     */
    int currentScenario; // actual scenes of the stage

    /**
     * The order each frame: refresh the key-control cursor, count the tick, apply a deferred
     * pause, then stop while paused so timers freeze. Next it advances game time and the stage
     * timer, stops at game over (actors and physics stop too), updates all actor lists, fades
     * gibs, times out the ad, runs the state machine, and finally steps physics.
     */
    @Override
    public void update(float dt) {
    	if (Config.KEY_CONTROL && cursor != null) {
	        int keyboardFlag      = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
	        int navigationFlag    = Main.instance.getResources().getConfiguration().navigationHidden;
	        // Only a change toward shown or toward hidden updates the cached flags; any other
	        // change leaves them, so the comparison repeats next frame.
	        if (keyboardFlag != lastKeyBoardFlag || navigationFlag != lastNavigationFlag) {
		    	// has changed -> show or hide cursor
		    	if ((keyboardFlag != lastKeyBoardFlag && keyboardFlag == Configuration.HARDKEYBOARDHIDDEN_NO)
		    	  ||(navigationFlag != lastNavigationFlag && navigationFlag == Configuration.NAVIGATIONHIDDEN_NO)) {
		    		cursor.setVisible(true);
		            lastKeyBoardFlag = keyboardFlag;
		            lastNavigationFlag = navigationFlag;
	    		} else if ((keyboardFlag != lastKeyBoardFlag && keyboardFlag == Configuration.HARDKEYBOARDHIDDEN_YES)
		        		||(navigationFlag != lastNavigationFlag && navigationFlag == Configuration.NAVIGATIONHIDDEN_YES)) {
	    			cursor.setVisible(false);
		            lastKeyBoardFlag = keyboardFlag;
		            lastNavigationFlag = navigationFlag;
	    		}
	        }
    	}

    	tick++;
        if (doPause) {
            doPause = false;
            do_pauseIngame();
        }

        if (Globals.isIngamePause == true) {
            return;
        }

        // gameTime only grows while unpaused; the 0.1 second input throttle in the key and
        // joystick handlers measures against it.
        Globals.gameTime += dt;
        timer += dt;

        if (Globals.gameState().compareTo(eGameState.stateOver) == 0) {
            return;
        }

        // Prey update first so escape counts are settled before the hunt state checks whether any
        // prey remain.
        updateState(dt, Globals.preys);
        updateState(dt, Globals.hunters);
        updateState(dt, Globals.safespots);
        updateState(dt, Globals.buoys);
        updateState(dt, Globals.decor);

        // fade out and remove gibs
        int count = Globals.gibs.size();
        for (int i = count - 1; i >= 0; i--) {
            CCSprite g = Globals.gibs.get(i);
            float gOpacity = g.opacity();

            // Gibs lose 6 opacity per frame only during stateNextWave and are removed at 5 or
            // below; from 255 that takes 42 frames (255 - 6 * 42 = 3).
            if (Globals.gameState() == eGameState.stateNextWave) {
                gOpacity -= 6;
                g.setOpacity((int)gOpacity);
            }

            if (gOpacity <= 5) {
                surfaceSheet.removeChild(g, true);
                Globals.gibs.remove(g);
            }
        }

        // Once a stage has run for 16 seconds, the ad view is hidden and its background slides
        // out.
        if (admobRef != null) {
	        if (admobRef.getVisibility() != AdView.GONE) {
	            if (timer > 16) {
	            	setAdmobRefVisibility(AdView.GONE);
	                moveAdmobBannerOut();
	            }
	        }
        }
        // The 0.05 second window catches roughly a single frame at normal frame rates.
        if (timer > 2 && timer < 2.05f && !isFirstStart)
        {
        	lastAppRefresh = timer;
        }
        
        switch (Globals.gameState()) {
            // When every prey is gone, the wave ends: safespots and decor start disappearing,
            // blood fades over a timelapse of 8, and the wave number advances. Achievement
            // counters are bumped by index into AchievementConfig, and timer -2 delays the
            // disappear state by two seconds.
            case stateHunt:
                bubble();
                if (Globals.preys.size() <= 0 && noWaveChange == false) {
                    timer = -2;

                    int spLen = Globals.safespots.size();
                    for (int i = spLen - 1; i >= 0; i--) {
                        Actor b = Globals.safespots.get(i);
                        b.setState(eSafespotState.sfDisappearStage);
                    }

                    int blen = Globals.bloods.size();

                    for (int i = blen - 1; i >= 0; i--) {
                        Blood b = Globals.bloods.get(i);
                        b.setTimelapse(8);
                    }

                    int decorSize = Globals.decor.size();
                    for (int i = decorSize - 1; i >= 0; i--) {
                        Actor b = Globals.decor.get(i);
                        b.setState(eSafespotState.sfDisappearStage);
                        b.setTimelapse(8);
                    }

                    Globals.wave++;

                    if (Globals.wave >= 1) {
                        achConfig.updateAchievement(0, 1);
                    }

                    if (currentScenario > -1) {
                        achConfig.updateAchievement(3, currentScenario);
                    }

                    achConfig.updateAchievement(12, 1);
                    achConfig.updateAchievement(16, 1);
                    achConfig.updateAchievement(18, 1);

                    if (Globals.wave == 15) {
                        achConfig.updateAchievement(21, 1);
                    }

                    if (Globals.wave >= 20) {
                        achConfig.updateAchievement(10, 1);
                    }

                    if (Globals.escapedCountWave == 0 && Globals.wave >= 5) {
                        achConfig.updateAchievement(24, 1);
                    }

                    Globals.setGameState(eGameState.stateDisappearWave);
                }
                break;
            // The idle music starts once, when the timer is in (-0.5, 0); jumping to 0.1 keeps
            // that window from matching again. The hunt itself begins on the first key or joystick
            // input.
            case stateIdle:
                if (   timer < 0
                    && timer > -.5f) {
                    Globals.audiobundle.playLoop("ingame_idle");
                    timer = .1f;
                }
                bubble();
                break;
            // After the delay, nextWave builds the wave and moves to stateAppearWave.
            case stateNextWave:
                if (timer > 0) {
                    nextWave();
                }
                break;
            // Waits for the timer, then for any safespot that has finished appearing with positive
            // time. All stage actors then return to timelapse 1, safespots start swimming, and the
            // pool index is saved. Idle follows after 2.5 seconds, or after 4.5 seconds when the
            // clapper is showing so its animation can finish.
            case stateAppearWave:
                if (timer < 0) {
                    break;
                }

                boolean isSafespotReady = false;
                for (int i = Globals.safespots.size() - 1; i >= 0; i--) {
                    Actor p = Globals.safespots.get(i);
                    if (p.state() == eSafespotState.sfAppearStageDone && p.time > 0) {
                        isSafespotReady = true;
                    }
                }

                if (isSafespotReady) {
                    Iterator<Rowboat> safespotIter = Globals.safespots.iterator();
                    while (safespotIter.hasNext()) {
                        Rowboat r = safespotIter.next();
                        r.setTimelapse(1);
                        r.setState(eSafespotState.sfSwim);
                    }

                    Iterator<Prey> preyIter = Globals.preys.iterator();
                    while (preyIter.hasNext()) {
                        Prey p = preyIter.next();
                        p.setTimelapse(1);
                    }

                    Iterator<Buoy> buoyIter = Globals.buoys.iterator();
                    while (buoyIter.hasNext()) {
                        Buoy b = buoyIter.next();
                        b.setTimelapse(1);
                    }

                    Iterator<Decor> decorIter = Globals.decor.iterator();
                    while (decorIter.hasNext()) {
                        Actor a = decorIter.next();
                        a.setTimelapse(1);
                    }
                    Globals.savePoolIndex();

                    timer = -2.5f;

                    if (clapper0.visible()) {// eventual scenario interlude
                        timer = -4.5f;
                    }

                    Globals.setGameState(eGameState.stateIdle);

                    wavesPlayed++;
                    // For example, wave index 4 gives (4 + 1) % 3 = 2 and requests a notification,
                    // while index 5 gives 0 and skips it.
                    if ( wavesPlayed > 3 && (Globals.wave + 1) % 3 != 0) { // after three played waves, but not before every third wave
				        MoreGames.Notifications.requestNotification(Main.instance);
                    }
                }
                break;
            // After the initial two seconds, the shark is shown and the timer set to -0.8.
            // Ordinary waves play the idle loop, and scenario waves (wave % 3 == 2) play the sting
            // for the next scenario's theme. Then nextWave runs once the timer passes zero.
            case stateStartGame:
                if (timer > 0) {
                	shark.setVisible(true);
                    timer = -.8f;

                    if (Globals.wave % 3 != 2) {
                        Globals.audiobundle.playLoop("ingame_idle");
                    } else {
                        int nextScenario = waveConfig.nextWavePoolScenarioIndex();
                        int nextTheme = waveConfig.themeForScenario(nextScenario);

                        if (nextTheme == 1) // beach
                        {
	                    	Globals.audiobundle.playSound(R.raw.event_beach);
	                    }else if (nextTheme == 2) // Harbour
	                    {
	                    	Globals.audiobundle.playSound(R.raw.event_harbour);	    	
	                    }else if (nextTheme == 3) // natpark
	                    {
	                    	Globals.audiobundle.playSound(R.raw.event_jungle);	    	
	                    }else // deep sea
	                    {
	                    	Globals.audiobundle.playSound(R.raw.event_deep_sea);	    	
	                    }	                        
                    }
                    Globals.setGameState(eGameState.stateNextWave);
                }
                break;
            // Two seconds after the wave ends, all gibs and ambient sprites go, sharks descend,
            // and every prey, safespot, buoy and decor sprite is removed before the lists are
            // cleared. Bubbles rush to the middle while shrinking in one second, popups hide, and
            // the label shows the new wave.
            case stateDisappearWave:
                if (timer > 0) {
                    Iterator<CCSprite> gibIter = Globals.gibs.iterator();
                    while (gibIter.hasNext()) {
                        CCSprite g = gibIter.next();
                        surfaceSheet.removeChild(g, true);
                    }
                    Globals.gibs.removeAllElements();

                    for (int i = 0; i < 8; i++) {
                        ambientDead[i].setVisible(false);
                    }

                    Iterator<Shark> hunterIter = Globals.hunters.iterator();
                    while (hunterIter.hasNext()) {
                        Shark s = hunterIter.next();
                        s.setState(eSharkState.ssDescent);
                    }

                    Iterator<Prey> preyIter = Globals.preys.iterator();
                    while (preyIter.hasNext()) {
                        Prey p = preyIter.next();
                        surfaceSheet.removeChild(p, true);
                    }

                    Iterator<Rowboat> safespotIter = Globals.safespots.iterator();
                    while (safespotIter.hasNext()) {
                        Rowboat r = safespotIter.next();
                        surfaceSheet.removeChild(r, true);
                    }

                    Iterator<Buoy> buoyIter = Globals.buoys.iterator();
                    while (buoyIter.hasNext()) {
                        Buoy r = buoyIter.next();
                        surfaceSheet.removeChild(r, true);
                    }

                    Iterator<Decor> decorIter = Globals.decor.iterator();
                    while (decorIter.hasNext()) {
                        Decor d = decorIter.next();
                        menuSheet.removeChild(d, true);
                    }

                    // Lists are cleared only after the iterator loops above, because emptying them
                    // during iteration would break those iterators.
                    Globals.preys.clear();
                    Globals.safespots.removeAllElements();
                    Globals.buoys.removeAllElements();
                    Globals.decor.removeAllElements();

                    Iterator<IngameBubble> bubbleIter = bubbles.iterator();
                    while (bubbleIter.hasNext()) {
                        IngameBubble b = bubbleIter.next();
                        b.stopAllActions();
                        b.runAction(CCMoveTo.actionWithDuration(CCMoveTo.class,
                        4.0f,
                        Config.MIDDLE_POS));

                        b.runAction(CCScaleTo.actionWithDuration(CCScaleTo.class,
                        1.0f, 0.0f));
                    }
                    popup.hideAction();
                    popupPlayer1.hideAction();

                    waveScore.setString(Globals.wave + 1 + "");

                    // menu switch back!
                    if (Globals.wave % 3 != 2) {
                        Globals.audiobundle.playLoop("ingame_idle");
                        moveMenuIn();
                    } else {
                        Globals.scenarioIndex = -1;
                        int nextScenario = waveConfig.nextWavePoolScenarioIndex();
                        int nextTheme = waveConfig.themeForScenario(nextScenario);

                        if (currentWaveTheme != nextTheme) {
                            moveForegroundOut();
                            isFirstStart = false;
                            isWaveThemeChange = true;
                        } else {
                            moveMenuIn();
                        }

                        if (nextTheme == 1) { // beach

                	    	Globals.audiobundle.playSound(R.raw.event_beach);
                        } else if (nextTheme == 2) { // Harbour
                        	Globals.audiobundle.playSound(R.raw.event_harbour);	    	
                        } else if (nextTheme == 3) { // natpark
                        	Globals.audiobundle.playSound(R.raw.event_jungle);	    	
                        } else { // deep sea
                         	Globals.audiobundle.playSound(R.raw.event_deep_sea);	    	
                        }
                    }
                    // nextWave then runs 1.2 seconds later from stateNextWave.
                    timer = -1.2f;
                    Globals.setGameState(eGameState.stateNextWave);
                }
                break;
            // Moves straight on to stateOver, where update returns before this switch on later
            // frames.
            case stateOverDisappearWave:
                Globals.setGameState(eGameState.stateOver);
                break;
            case stateOver:
            	break;
            // Any state not handled above hides both popups and falls back to idle.
            default: // should not occur
            	{
	                popup.hideAction();
	                popupPlayer1.hideAction();
	                Globals.setGameState(eGameState.stateIdle);
            	}
                break;
        }
        // Physics only runs on frames that got past the pause and game-over returns.
        step(dt);
    }

    /**
     * kind indexes ambientDead, so it must be 0..7. The sprite grows from 0 to 1 while spinning
     * 100 to 459 degrees and eases toward the nearest offscreen point over 4 to 5.5 seconds, then
     * hides, which frees the kind for reuse.
     */
    public void showAmbientDead(int kind, CGPoint aPos) {
        if (ambientDead[kind] == null)
            return;

        if (ambientDead[kind].visible())
            return;

        CCSprite ad = ambientDead[kind];
        ad.setVisible(true);
        ad.setScale(0.0f);
        ad.setPosition(aPos);
        ad.setRotation(Globals.rand.nextInt(360));

        float duration = 4 + Globals.rand.nextFloat() * 1.5f;
        CGPoint destPoint = Globals.nearestOffscreenFrom(aPos);


        ad.runAction(CCSpawn.actions(
        CCScaleTo.actionWithDuration(CCScaleTo.class,
        duration, 1.0f),

        CCRotateBy.actionWithDuration(CCRotateBy.class,
        duration, 100 + Globals.rand.nextInt(360)),

        CCSequence.actions(

        CCEaseSineIn.actionWithAction(
        CCEaseSineIn.class,

        CCMoveTo.actionWithDuration(
        CCMoveTo.class,

        duration,

        destPoint)),

        CCHide.action(CCHide.class), null), null));
    }

    /**
     * Other effects stop first so the level-up sound plays alone.
     */
    public void playLevelUpSound() {
    	Globals.audiobundle.stopAllSFX();
    	Globals.audiobundle.playSound(R.raw.levelup);
    }

    public void playAmbientSound() {
    	Globals.audiobundle.playSound(R.raw.ambience_underwater_1);
    }

    /**
     * The shark ID is not used; the text always goes to the lower popup.
     */
    public void showPopup(String string, float duration, int aSharkID) {
    	popupPlayer1.showString(string, duration);
    }

    public void showPopup(String string, float duration) {
        popup.showString(string, duration);
    }

    public void unblinkPopup() {
        popupPlayer1.stopAllActions();
        popup.stopAllActions();
    }

    /**
     * Only index 1 blinks; other indices do nothing.
     */
    public void blinkPopup(int index) {
        if (index == 1)
            popupPlayer1.blink();
    }

    /**
     * Shows the latest achievement as a badge on the level-up button, using its name as a sprite
     * frame. Null names and names shorter than 8 characters are ignored. The badge waits 1.2
     * seconds, fades in over 1.6, holds 1.5 and fades out over 1.6, repeating the 5.9 second cycle
     * forever.
     */
    public void showlvlAch() {
        String lastAch = achConfig.lastNewAchievement();
        if (lastAch == null)
            return;

        if (lastAch.length() < 8) {
            return;
        }

        lvlAch = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache
                .sharedSpriteFrameCache().spriteFrameByName(lastAch));

        lvlAch.setPosition(30,43.5f);
        lvlAch.setOpacity(0);
        levelUp.addChild(lvlAch, 10);

        // delay, fade in, delay, fade out
        CCActionInterval fadeIn = CCEaseSineInOut
                .actionWithAction(CCEaseSineInOut.class, CCActionInterval.CCFadeIn.actionWithDuration(CCFadeIn.class,1.6f));
        CCActionInterval fadeOut = CCEaseSineInOut
                .actionWithAction(CCEaseSineInOut.class,CCFadeOut.actionWithDuration(CCFadeOut.class,1.6f));

        CCSequence pulsate = CCSequence.actions(
        		CCDelayTime.actionWithDuration(CCDelayTime.class,1.2f),
                fadeIn,
                CCDelayTime.actionWithDuration(CCDelayTime.class,1.5f),
                fadeOut, null);

        lvlAch.runAction(CCRepeatForever.actionWithAction(pulsate));
    }

    /**
     * If the button is already showing, only the badge frame is refreshed and the sound replays
     * after 0.7 seconds, and only when a badge exists. Otherwise the button is shown, enabled and
     * given a badge, slides in to (CANVAS_W, 0) over 1.3 seconds, plays the sound after 0.65
     * seconds, and pulses its tint between 180 and 255 forever.
     */
    public void showLevelUp() {
        if (levelUp != null && levelUp.visible()) {
            if (lvlAch != null) {
                lvlAch.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                        .spriteFrameByName(achConfig.lastNewAchievement()));
                levelUp.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.7f),
                        CCCallFunc.actionWithTarget(CCCallFunc.class, this, "playLevelUpSound"), null));
            }
        } else {
            levelUp.setVisible(true);
            levelUp.setIsEnabled(true);

            if (lvlAch == null) {
                showlvlAch();
            }

            levelUp.stopAllActions();

            CCActionInterval move = CCMoveTo.actionWithDuration(CCMoveTo.class,
                    1.3f,
                    CGPointExtension.ccp(Config.CANVAS_W, 0));
            levelUp.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class, move));

            runAction(CCSequence.actions(CCActionInterval.CCDelayTime.actionWithDuration(CCDelayTime.class,0.65f),CCActionInstant.CCCallFunc
                    .actionWithTarget(CCCallFunc.class, this, "playLevelUpSound"), null));

            CCFiniteTimeAction tintOut = CCEaseSineInOut
                    .actionWithAction(CCEaseSineInOut.class,CCTintTo.actionWithDuration(CCTintTo.class,0.6f, 180, 180, 180));
            CCFiniteTimeAction tintIn = CCEaseSineInOut
                    .actionWithAction(CCEaseSineInOut.class,CCTintTo.actionWithDuration(CCTintTo.class,0.6f, 255, 255, 255));
            CCSequence pulsate = CCSequence.actions(tintOut, tintIn, null);
            levelUp.runAction(CCRepeatForever.actionWithAction(pulsate));
        }
    }

    /**
     * The badge is always removed and nulled so the next showLevelUp creates a fresh one. A
     * visible button is hidden and disabled at once, then moved back to levelUpPosition, so the
     * next show slides in from offscreen again.
     */
    public void hideLevelUp() {
        if (lvlAch != null) {
            levelUp.removeChild(lvlAch, true);
            lvlAch = null;
        }

        if (levelUp == null || !levelUp.visible()) {
            return;
        }

        levelUp.setVisible(false);
        levelUp.setIsEnabled(false);

        levelUp.stopAllActions();

        CCCallFunc moveOutFinished = CCCallFunc.actionWithTarget(CCCallFunc.class, this,
                "hideLevelUpFinished");

        CCActionInterval moveOut = CCMoveTo.actionWithDuration(CCMoveTo.class, 1.5f,
                levelUpPosition);
        CCActionInterval moveOutSin = CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class,moveOut);

        levelUp.runAction(CCSequence.actions(moveOutSin, moveOutFinished, null));
    }

    /**
     * Runs when the slide out finishes and repeats the hidden, disabled and stopped state.
     */
    public void hideLevelUpFinished() {
        levelUp.setVisible(false);
        levelUp.setIsEnabled(false);
        levelUp.stopAllActions();
    }

    /**
     * Low-performance devices get a 0.4 second transition instead of 0.8. The scene is pushed, so
     * popping it returns to the game.
     */
    public void levelUpSelected() {
        float duration = 0.800f;
        if (Config.LOW_PERFORMANCE)
            duration = 0.400f;

        CCDirector.sharedDirector().pushScene(JawTransition.transitionWithDuration(duration, AchievementScene.scene()));
    }

    /**
     * Does nothing during the hunt or at game over; otherwise it eases the wave score back onto
     * the counter over two seconds.
     */
    public void moveAdmobPos() {
        if (Globals.gameState().compareTo(eGameState.stateOver) == 0
                || Globals.gameState().compareTo(eGameState.stateHunt) == 0) {
            return;
        }

        if (waveScore == null) {
            return;
        }

        waveScore.stopAllActions();
        waveScore
                .runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class,
                        CCActionInterval.CCMoveTo.actionWithDuration(CCMoveTo.class,2,
                        waveCounterPosition)));
    }

    /**
     * Runs at the end of the banner background's slide in. The visibility change and padding are
     * posted to the UI thread, so they take effect asynchronously.
     */
    public void showAdmobAd() {
        setAdmobRefVisibility(AdView.VISIBLE);
        setAdmobPadding(0,0,0,0);
    }

    /**
     * Stops any running foreground moves, makes the foregrounds visible and eases each back to its
     * root over two seconds, along with the wave counter. With the banner enabled, it also slides
     * the banner background in, which then shows the ad.
     */
    public void moveMenuIn() { // bring the menu back
        for (int i = 0; i < MAX_FOREGROUNDS; i++) {
            foreground[i].stopAllActions();

            foreground[i].setVisible(true);
            CCActionInterval move = CCMoveTo.actionWithDuration(CCMoveTo.class,
                    2,
                    foregroundPos[i]);

            CCFiniteTimeAction moveSin = CCEaseSineInOut.actionWithAction(
                    CCEaseSineInOut.class, move);
            foreground[i].runAction(moveSin);
        }

        waveCounter
                .runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class,
                        CCActionInterval.CCMoveTo.actionWithDuration(CCMoveTo.class,2,
                        waveCounterPosition)));

        if (initWithAdmobAd) {
            moveAdmobBannerIn();
            moveAdmobPos();
        } else {
            waveScore
                    .runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class,
                            CCActionInterval.CCMoveTo.actionWithDuration(CCMoveTo.class,2,
                            waveCounterPosition)));
        }
    }

    /**
     * Moving the top-anchored background to CANVAS_H brings it fully onto the top edge in 1.5
     * seconds before the ad view is shown.
     */
    public void moveAdmobBannerIn() {
        admobBG.runAction(CCSequence.actions(
        CCMoveTo.actionWithDuration(
        CCMoveTo.class,
        1.5f,
        CGGeometry.CGPointMake(Config.CANVAS_W_2,
        Config.CANVAS_H)),
        CCCallFunc.actionWithTarget(
        CCCallFunc.class, this, "showAdmobAd"), null));
    }

    /**
     * Returns the background 5 pixels further up than its starting point, fully off the top.
     */
    public void moveAdmobBannerOut() {
        admobBG.runAction(CCMoveTo.actionWithDuration(
        CCMoveTo.class,
        1.5f,
        CGGeometry.CGPointMake(Config.CANVAS_W_2,
        Config.CANVAS_H + admobBG.contentSize().height + 5)));
    }

    /**
     * Pushes each foreground outward over 0.4 seconds with no easing. The offset is the unit
     * vector from the middle to the root, scaled per axis by the sprite size. For a root (480,
     * 320), a middle of (240, 160) and a 100 by 80 sprite, the direction is (0.832, 0.555) and the
     * target is (563.2, 364.4).
     */
    public void moveForegroundOut() {
        // bring the foregrounds away
        for (int i = 0; i < MAX_FOREGROUNDS; i++) {
            foreground[i].stopAllActions();

            CCActionInterval moveOut = CCMoveTo.actionWithDuration(CCMoveTo.class,
                    0.4f,
                    CGPointExtension.ccpAdd(foregroundPos[i],
                            CGPointExtension.ccpMult(CGPointExtension.ccpCompMult(
                            CGPointExtension.ccpNormalize(CGPointExtension.ccpSub(foregroundPos[i],Config.MIDDLE_POS)),
                                    CGGeometry.CGPointMake(foreground[i].contentSize().width,

                                    foreground[i].contentSize().height)),

                            1.0f)

                            ));
            foreground[i].runAction(moveOut);
        }
    }

    /**
     * Same offset scaled by percentage, taking time seconds. Running actions are not stopped
     * first, so this move runs alongside any move already in progress.
     */
    public void moveForegroundOut(float percentage, float time) {
        // bring the foregrounds away

        for (int i = 0; i < MAX_FOREGROUNDS; i++) {
            CCActionInterval moveOut = CCMoveTo.actionWithDuration(CCMoveTo.class,time,CGPointExtension.ccpAdd(
            		foregroundPos[i],
                            CGPointExtension.ccpMult(CGPointExtension.ccpCompMult(
                            CGPointExtension.ccpNormalize(CGPointExtension.ccpSub(foregroundPos[i],Config.MIDDLE_POS)),
                                    CGGeometry.CGPointMake(foreground[i].contentSize().width,

                                    foreground[i].contentSize().height)),

                            percentage)

                            ));
            foreground[i].runAction(moveOut);
        }
    }

    /**
     * Returns false while the clapper is shown.
     */
    public boolean canStateIdle() {
        return !clapper0.visible();
    }

    /**
     * Eases the foregrounds outward over two seconds by the same size-scaled offset times
     * percentage. The wave counter and score drop by the counter's texture height.
     */
    public void moveMenuOut(float percentage) {
        // bring the menu away

        for (int i = 0; i < MAX_FOREGROUNDS; i++) {

            CCActionInterval moveOut = CCMoveTo.actionWithDuration(CCMoveTo.class,
                    2,
                    CGPointExtension.ccpAdd(
                            foregroundPos[i],

                            CGPointExtension.ccpMult(CGPointExtension.ccpCompMult(
                                    CGPointExtension.ccpNormalize(CGPointExtension.ccpSub(foregroundPos[i],Config.MIDDLE_POS)),
                                    CGPointExtension.ccp(
                                    		foreground[i].contentSize().width,
                                    		foreground[i].contentSize().height)),
                            percentage)

                            ));
            CCFiniteTimeAction moveOutSin = CCEaseSineInOut
                    .actionWithAction(
                    CCEaseSineInOut.class,
                    moveOut);
            foreground[i].runAction(moveOutSin);
        }
        CGPoint p = waveCounterPosition;
        p = CGPointExtension.ccp(p.x,  p.y - waveCounter.textureRect().size.height);

        CCActionInterval move =  CCMoveTo.actionWithDuration(CCMoveTo.class,
        2,
        CGPointExtension.ccp(waveCounterPosition.x, waveCounterPosition.y - waveCounter.textureRect().size.height));
        CCAction moveSin = CCEaseSineInOut
        .actionWithAction(CCEaseSineInOut.class, move);

        waveCounter.runAction(moveSin);
        waveScore.runAction(CCEaseSineInOut.actionWithAction(CCEaseSineInOut.class,
                        CCActionInterval.CCMoveTo.actionWithDuration(CCMoveTo.class,2,
                        		p)));
    }

    /**
     * Surface sprites draw between the water and the shark sheet.
     */
    public void addChildToSurface(CCSprite actor, int zOrder) {
        surfaceSheet.addChild(actor, zOrder);
    }

    /**
     * Decor goes on the GUI sheet, which draws above both actor sheets.
     */
    public void addDecor(CCSprite actor, int zOrder) {
        menuSheet.addChild(actor, zOrder);
    }

    /**
     * The final step of the clapper sequence; the label is removed and the field nulled, so
     * clapClosed must not run after this.
     */
    public void clapRemove() {
        removeChild(clapperLabel, true);
        clapperLabel = null;
        clapper0.setVisible(false);
        clapper1.setVisible(false);
    }

    /**
     * Plays the projector sound and fades both clapper parts and the label over 0.5 seconds.
     * clapper1's sequence waits 0.5 seconds more, then calls clapRemove.
     */
    public void clapClosed() {
        Globals.audiobundle.playSound(R.raw.movie_projector);
        clapper0.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,.5f));
        clapper1.runAction(CCSequence.actions(
        CCFadeOut.actionWithDuration(
        CCFadeOut.class,
        .5f),

        CCDelayTime.actionWithDuration(
        CCDelayTime.class,
        0.5f),
        CCCallFunc.actionWithTarget(
        CCCallFunc.class, this,
        "clapRemove"),

        null));

        clapperLabel.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,.5f));
    }

    /**
     * Stores a pending VIP highscore, saves the score, and switches to stateAppearWave. It resets
     * per-wave achievement and adrenalin flags and hands the wave index to WaveConfig.waveInit. It
     * then handles theme changes, sets up the appear phase for the stage actors, and either shows
     * the scenario clapper or the start popup.
     */
    public void nextWave() {
        if (Globals.isVIPkilled) {
            Score.sharedInstance().storeHighscoreVIP();
            Globals.isVIPkilled = false;
        }

        Globals.saveGameScore();
        Globals.setGameState(eGameState.stateAppearWave);

        AchievementConfig.sharedInstance().resetWave();

        HungerCounter.adrenalinAllowed = true;

        Globals.pendingSpawns = 0;
        WaveConfig.sharedInstance().waveInit(Globals.wave, CGGeometry.CGPointZero);

        // Gives the appear state a 0.5 second delay, or 2 seconds when the theme swap below is
        // animated.
        timer = -.5f;
        // A new theme is animated as push out, 0.5 seconds, swap frames, 0.5 seconds, slide in. On
        // the first start it is swapped and shown at once. An unchanged theme only slides the menu
        // in after a theme change in the disappear state.
        if (Globals.waveTheme != currentWaveTheme) {
            currentWaveTheme = Globals.waveTheme;

            if (isFirstStart == false) {
				timer = -2;
                runAction(CCSequence.actions(CCCallFunc.actionWithTarget(
                CCCallFunc.class, this, "moveForegroundOut"),

                CCDelayTime.actionWithDuration(CCDelayTime.class,.5f),

                CCCallFunc.actionWithTarget(
                CCCallFunc.class,
                this, "changeForeground"),

                CCDelayTime.actionWithDuration(CCDelayTime.class,.5f),

                CCCallFunc.actionWithTarget(
                CCCallFunc.class,
                this, "moveMenuIn"),

                null));
            } else {
                isFirstStart = false;
                changeForeground(currentWaveTheme);
                moveMenuIn();
            }
        } else {
            if (isWaveThemeChange) {
                moveMenuIn();
            }
        }

        Iterator<Rowboat> safespotIter = Globals.safespots.iterator();
        while (safespotIter.hasNext()) {
            Rowboat r = safespotIter.next();
            r.setState(eSafespotState.sfAppearStage);
        }

        Iterator<Prey> preyIter = Globals.preys.iterator();
        while (preyIter.hasNext()) {
            Actor p = preyIter.next();
            // The timelapse of 8 set here is reset to 1 in stateAppearWave, bracketing the appear
            // phase.
            p.setTimelapse(8);
        }

        Iterator<Buoy> buoyIter = Globals.buoys.iterator();
        while (buoyIter.hasNext()) {
            Actor p = buoyIter.next();
            p.setTimelapse(8);
        }

        Iterator<Decor> decorIter = Globals.decor.iterator();
        while (decorIter.hasNext()) {
            Actor p = decorIter.next();
            p.setTimelapse(8);
        }
        
        // Only every third wave carries a scenario; the others clear it.
        if (Globals.wave % 3 == 2) {
            currentScenario = Globals.scenarioIndex;
        } else {
            currentScenario = -1;
        }

        if (currentScenario > -1) { // scenario
            clapper0.setVisible(true);
            clapper1.setVisible(true);
            clapper0.setOpacity(0);
            clapper1.setOpacity(0);

            // The clapper parts fade in over 0.5 seconds while clapper0 swings -20 degrees in 0.8
            // seconds. After 4.5 seconds it swings back and clapClosed runs.
            clapper0.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,.5f));
            clapper1.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,.5f));
            // rotate
            clapper0.runAction(CCRotateBy.actionWithDuration(CCRotateBy.class,
					0.8f, -20));

            clapper0.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class,
					4.500f),CCRotateBy.actionWithDuration(CCRotateBy.class,
					0.2f, 20), CCCallFunc
                    .actionWithTarget(CCCallFunc.class, this, "clapClosed"),
                    null));

            // The level title is centred in a 150 pixel wide label and placed on clapper1.
            clapperLabel = CCLabel.labelWithString(Globals.levelTitleName,150,Paint.Align.CENTER,Typeface.DEFAULT,24);
            addChild(clapperLabel, 97);
            clapperLabel.setOpacity(0);
            clapperLabel.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,.7f));
            clapperLabel.setPosition(clapper1.position);
            
        } else {
            showPopup(ResHandler.getString(R.string.T_GAME_START), 3);
        }
    }

    CCSprite[] touchFX1_2 = new CCSprite[MAX_WP_FX];

    CCSprite touchFX2_2;

    /**
     * The argument-free form exists so CCCallFunc can call it by name; it reads Globals.waveTheme.
     */
    public void changeForeground() {
        changeForeground(Globals.waveTheme);
    }

    /**
     * Resets all roots and anchors first, because each theme moves entry 4 between the right
     * edge's middle and the bottom-right corner. Each sprite is parked at INVALID_POS while its
     * frame changes to the theme prefix plus index, then placed hidden one sprite size outward
     * from its root, ready for moveMenuIn.
     */
    public void changeForeground(int aTheme) {
        foregroundPos[0] = CGGeometry.CGPointMake(0, 0);
        foregroundPos[1] = CGGeometry.CGPointMake(0, Config.CANVAS_H);
        foregroundPos[2] = CGGeometry.CGPointMake(Config.CANVAS_W_2, Config.CANVAS_H);
        foregroundPos[3] = CGGeometry.CGPointMake(Config.CANVAS_W, Config.CANVAS_H);
        foregroundPos[4] = CGGeometry.CGPointMake(Config.CANVAS_W, Config.CANVAS_H_2);
        foregroundPos[5] = CGGeometry.CGPointMake(Config.CANVAS_W, 0);
        foreground[0].setAnchorPoint(0f,0f);
        foreground[1].setAnchorPoint(0f,1f);
        foreground[2].setAnchorPoint(.5f,1f);
        foreground[3].setAnchorPoint(1f,1f);
        foreground[4].setAnchorPoint(1f,.5f);
        foreground[5].setAnchorPoint(1f,0f);

        final int newTheme = aTheme;

        String str;

        if (newTheme == 1) {
            str = "mp_beach";
            foregroundPos[4] = CGGeometry.CGPointMake(Config.CANVAS_W, Config.CANVAS_H_2);
            foreground[4].setAnchorPoint(1f,.5f);
        } else if (newTheme == 2) {
            str = "mp_harbour";
            foregroundPos[4] = CGGeometry.CGPointMake(Config.CANVAS_W, 0);
            foreground[4].setAnchorPoint(1f,0f);
        } else if (newTheme == 3) {
            str = "mp_natpark_fg";
            foregroundPos[4] = CGGeometry.CGPointMake(Config.CANVAS_W, 0);
            foreground[4].setAnchorPoint(1f,0f);
        } else {
            str = "dark_fg";
            foregroundPos[4] = CGGeometry.CGPointMake(Config.CANVAS_W, Config.CANVAS_H_2);
            foreground[4].setAnchorPoint(1f,.5f);
        }

        for (int i = 0; i < MAX_FOREGROUNDS; i++) {
            foreground[i].stopAllActions();
            foreground[i].setPosition(Globals.INVALID_POS);
            foreground[i].setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                    .spriteFrameByName(str + "_0" + i + ".png"));
        }

        for (int i = 0; i < MAX_FOREGROUNDS; i++) {
            if (Globals.wave >= 0) {
                CGPoint p = CGPointExtension.ccpAdd(foregroundPos[i],

                CGPointExtension.ccpMult(CGPointExtension.ccpCompMult(

                CGPointExtension.ccpNormalize(CGPointExtension
                		.ccpSub(foregroundPos[i],Config.MIDDLE_POS)),

                CGGeometry.CGPointMake(foreground[i].contentSize().width,

                foreground[i].contentSize().height)),

                1.0f));

                foreground[i].setPosition(p);
                foreground[i].setVisible(false);
            }
        }
    }

    /**
     * Runs whole fixed steps from this frame's time plus the carried remainder. With dt 0.04 and
     * step 1/60, two steps run and about 0.0067 carries over. On the third step in one frame the
     * remainder is dropped, so a long frame slows the simulation instead of piling up steps. After
     * each step, both active and static shapes copy body state onto their actors.
     */
    public void step(float delta) {
    	// Fixed time step, at most three physics steps per frame
        float timeToRun = delta + timeAccumulator;
    	int counter = 0;
    	while (timeToRun >= fixedTimeStep) {
    		cpSpace.cpSpaceStep(Globals.space,fixedTimeStep);
    		cpSpaceHash.cpSpaceHashEach(Globals.space.activeShapes(), GameScene.class, "eachShape", null);
    		cpSpaceHash.cpSpaceHashEach(Globals.space.staticShapes(), GameScene.class, "eachShape", null);

    		timeToRun -= fixedTimeStep;
    		if (++counter >= 3) {
    			timeToRun = 0f;
    		}
    	}
    	timeAccumulator = timeToRun;
    }
    
    /**
     * Raises the water above both actor sheets, then removes every actor, gib and blood sprite and
     * empties all actor lists, including the sharks. It is called 1.5 seconds into the game-over
     * sequence.
     */
    public void hideWater() {
        reorderChild(water, 5);

        Iterator<Prey> preyIter = Globals.preys.iterator();
        while (preyIter.hasNext()) {
            Actor p = preyIter.next();
            surfaceSheet.removeChild(p, true);
        }
        Iterator<Rowboat> safespotIter = Globals.safespots.iterator();
        while (safespotIter.hasNext()) {
            Rowboat r = safespotIter.next();
            surfaceSheet.removeChild(r, true);
        }

        Iterator<Buoy> buoyIter = Globals.buoys.iterator();
        while (buoyIter.hasNext()) {
            Buoy r = buoyIter.next();
            surfaceSheet.removeChild(r, true);
        }

        Iterator<Shark> hunterIter = Globals.hunters.iterator();
        while (hunterIter.hasNext()) {
            Actor h = hunterIter.next();
            sharkSheet.removeChild(h, true);
        }

        Iterator<Decor> decorIter = Globals.decor.iterator();
        while (decorIter.hasNext()) {
            Actor d = decorIter.next();
            menuSheet.removeChild(d, true);
        }

        // Gibs
        int count = Globals.gibs.size();
        for (int i = count - 1; i >= 0; i--) {
            CCSprite g = Globals.gibs.get(i);
            surfaceSheet.removeChild(g, true);
        }
        Globals.gibs.removeAllElements();

        count = Globals.bloods.size();
        for (int i = count - 1; i >= 0; i--) {
            CCNode blood = Globals.bloods.get(i);
            removeChild(blood, true);
        }

        Globals.bloods.removeAllElements();

        Globals.preys.clear();
        Globals.safespots.removeAllElements();
        Globals.hunters.removeAllElements();
        Globals.buoys.removeAllElements();
        Globals.decor.removeAllElements();
    }

    /**
     * Callback of the game-over confirm button. It ignores presses until game over has lasted more
     * than 2 seconds; the timer keeps advancing in stateOver because update adds dt before
     * returning. It then goes to the continue screen when a continue is possible, otherwise to the
     * main menu.
     */
    public void nextGameOver() {
        if (Globals.isVIPkilled) {
            Score.sharedInstance().storeHighscoreVIP();
            Globals.isVIPkilled = false;
        }

        if (Globals.gameState() != eGameState.stateOver || timer <= 2)
            return;

        unscheduleUpdate();

        if (Globals.isContinuePossible) {
            CCDirector.sharedDirector().replaceScene(
                    JawTransition.transitionWithDuration(0.8f, GameOverScene.scene()));
        } else {
            CCDirector.sharedDirector().replaceScene(
                    JawTransition.transitionWithDuration(0.8f, MenuMainScene.scene()));
        }
    }

    /**
     * Removes the sharks and shows the local highscore table at z 6, highlighting the slot this
     * run earned, between borders 128 pixels below the top and 48 above the bottom.
     */
    public void showHighscore() {
        Iterator<Shark> hunterIter = Globals.hunters.iterator();
        while (hunterIter.hasNext()) {
            Shark s = hunterIter.next();
            sharkSheet.removeChild(s, true);
        }
        Globals.hunters.removeAllElements();

        ViewScore viewHS = ViewScore.node(ViewScore.class);
        addChild(viewHS,6);

        viewHS.highlightEntry = HSslot;

        viewHS.localScores();
        viewHS.borderTop = Config.CANVAS_H - 128;
        viewHS.borderBottom = 48;
    }

    /**
     * Resumes first so the director is not left paused across the scene change.
     */
    public void exitToGameOverScene() {
    	if (Globals.isIngamePause) {
    		resumeIngame();
    	}
    	
        unscheduleUpdate();

        CCDirector.sharedDirector().replaceScene(
                JawTransition.transitionWithDuration(1.2f, GameOverScene.scene()));
    }

    public void playEndLoop() {
    	Globals.audiobundle.playLoop("level_end");
    }

    /**
     * The stateOver check makes repeated calls harmless. The game fades out every actor, hides
     * ambient sprites, scream labels, bubbles and icons, tints the screen red, and records the
     * highscore and save state. It then schedules the end sequence and swaps the HUD menu for a
     * single confirm button.
     */
    public void sharkStarved() {
        if (Globals.gameState() == eGameState.stateOver) {
            return;
        }
        Globals.setGameState(eGameState.stateOver);

        if (spreeScoreMod != null) {
            removeChild(spreeScoreMod, true);
        }

        Iterator<Prey> preyIter = Globals.preys.iterator();
        while (preyIter.hasNext()) {
            Actor a = preyIter.next();
            a.stopAllActions();

            a.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,1.4f));

            if (a.nameVIP != null) {
                a.nameVIP.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,1.4f));
            }
        }

        Iterator<Rowboat> safespotIter = Globals.safespots.iterator();
        while (safespotIter.hasNext()) {
            Actor a = safespotIter.next();
            a.stopAllActions();
            a.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,1.4f));
        }

        Iterator<Buoy> buoyIter = Globals.buoys.iterator();
        while (buoyIter.hasNext()) {
            Actor a = buoyIter.next();
            a.stopAllActions();
            a.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,1.4f));
        }

        Iterator<Shark> hunterIter = Globals.hunters.iterator();
        while (hunterIter.hasNext()) {
            Shark a = hunterIter.next();
            a.stopAllActions();
            a.fadeOut();
        }

        Iterator<Decor> decorIter = Globals.decor.iterator();
        while (decorIter.hasNext()) {
            Actor a = decorIter.next();
            a.stopAllActions();
            a.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,1.4f));
        }

        // ambient dead sprites
        for (int i = 0; i < 8; i++) {
            ambientDead[i].setVisible(false);
        }

        // Scream labels are direct children of the scene, so they are found by type among its
        // children.
        Iterator childIter = children().iterator();
        while (childIter.hasNext()) {
            CCNode a = (CCNode) childIter.next();
            if (a instanceof ScreamLabel) {
                a.setVisible(false);
            }
        }

        removeAllBubbles();
                
        addIcon.setVisible(false);
        subIcon.setVisible(false);

        Globals.audiobundle.playSound(R.raw.level_failed);

        // The red layer fades from alpha 0 to 90 over 1.5 seconds and shares tag 555 with the
        // pause overlay.
        CCLayerColor clr = CCLayerColor.layerWithColor(CCLayerColor.class,CCTypes.ccc4(200, 0, 0, 0));
        clr.runAction(CCFadeTo.actionWithDuration(CCFadeTo.class,1.5f, 90));

        addChild(clr, 6, 555);

        // Restarting the timer makes nextGameOver wait two seconds from now.
        timer = 0;

        achConfig.updateAchievement(10, -1);
        achConfig.updateAchievement(14, -1);

        if (initWithAdmobAd) {
            // The banner area is no longer used, so the popup returns to its unshifted position.
            popup.setPosition(Config.CANVAS_W_2, Config.CANVAS_H - 50);
        }

        popup.showString(ResHandler.getString(R.string.T_GAME_OVER), 1000.5f);

        hideLevelUp();

        Globals.isActiveSavegame = false;
        Globals.isShowTutorial = true;

        Score.sharedInstance().fetchHighscoreLocal();
        // The wave is stored one-based, like the on-screen counter.
        HSslot = Score.sharedInstance().addHighscore(Globals.profileName, Globals.score, Globals.wave + 1);

        if (HSslot == 0)
            achConfig.updateAchievement(19, 1);

        CCLabel sharkscore = CCLabel.labelWithString(Globals.score + " "
        		+ ResHandler.getString(R.string.T_GAME_SCORE),
        		Typeface.DEFAULT_BOLD, 22);
        sharkscore.setAnchorPoint(0.5f, 0.5f);

        sharkscore.setPosition(
        Config.CANVAS_W_2,
        Config.CANVAS_H - 32.0f * ResHandler.getScaledValue(3.0f));

        sharkscore.setColor(CCTypes.ccc3(254, 240, 251));
        sharkscore.setOpacity(0);
        sharkscore.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,1.0f));
        addChild(sharkscore, 6);

        Score.sharedInstance().storeHighscoreLocal();
        
        // A continue resets the session's score, meat and counters but keeps the wave. The flag is
        // false while saveGame runs and is set true again afterwards. Without a continue, the wave
        // resets to 0 and the savegame is marked inactive.
        if (Globals.isContinuePossible) { // reset the session but keep the wave
            Globals.isContinuePossible = false;
            Globals.meat = 500;
            Globals.score = 0;
            Globals.escapedCountSession = 0;
            Globals.escapedCountWave = 0;
            Globals.eatenVIPCount = 0;
            Globals.saveGame();

            Globals.isContinuePossible = true;
        } else {
            Globals.wave = 0;
            Globals.isActiveSavegame = false;
            Globals.saveGame();
        }

        // Timings: the water covers the stage at 1.5 seconds, the highscore table appears at 2.5
        // seconds, and the end loop starts at 7 seconds.
        runAction(CCSequence.actions(
        CCDelayTime.actionWithDuration(
        CCDelayTime.class,
        1.5f),

        CCCallFunc.actionWithTarget(
        CCCallFunc.class, this,

        "hideWater"),

        CCDelayTime.actionWithDuration(
        CCDelayTime.class,
        1.f),

        CCCallFunc
                .actionWithTarget(
                CCCallFunc.class, this, "showHighscore"),

        CCDelayTime.actionWithDuration(
        CCDelayTime.class,
        4.5f),

        CCCallFunc
                .actionWithTarget(
                CCCallFunc.class, this, "playEndLoop"),

        null));

        CCSprite img = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
                .spriteFrameByName("button_01.png"));
        nextItem = CCMenuItemImage.itemFromNormalSprite(img, img, this,"nextGameOver");
        nextItem.setPosition(Config.CANVAS_W - 45, 43.5f);
        nextIcon = CCSprite.spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache()
               .spriteFrameByName("but_confirm.png"));
        nextIcon.setPosition(31, 31);
        nextItem.addChild(nextIcon);

        // The old HUD menu, with the pause and level-up buttons, is removed so only the confirm
        // button takes touches.
        removeChild(menu, true);

        float time = 1.0f;
        menu = CCMenu.menuWithItems(nextItem, null);
        menu.setPosition(0, 0);
        addChild(menu, 9);

        menu.setPosition(0, 0);
        menu.setVisible(true);
        nextItem.setVisible(false);
        nextItem.setIsEnabled(false);
        menu.setIsTouchEnabled(true);
        
        // The confirm button stays hidden and disabled for one second, then enableGameOverMenu
        // fades it in.
        nextItem.runAction(CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class,time), CCCallFunc
                .actionWithTarget(CCCallFunc.class, this, "enableGameOverMenu"),
                null));
        
        if (Config.KEY_CONTROL) {
	        if (Config.XPERIA_PLAY_CONTROL) {
		        CCSprite btn_up   = CCSprite.spriteWithFile("images/but_l.png");
		        btn_up.setAnchorPoint(.5f,1f);
		        btn_up.setPosition(Config.CANVAS_W * 0.25f - btn_up.contentSize().width, Config.CANVAS_H_2);
		        addChild(btn_up,999);
	
		        CCSprite btn_down = CCSprite.spriteWithFile("images/but_r.png");
		        btn_down.setAnchorPoint(.5f,1f);
		        btn_down.setPosition(Config.CANVAS_W * 0.75f, Config.CANVAS_H_2);
		        addChild(btn_down,999);
	        }
	        // Under key control a cursor is set up for the confirm button, scaled by -1, with the
	        // same visibility rule as the pause menu.
	        cursor = new Cursor();
	        cursor = Cursor.spriteWithFile("images/cursor.png");
	        cursor.setScale(-1);
	        cursor.setOffset(0,0);
	        cursor.setMenu(menu);
	        cursor.selectMenuElement(0);
	        addChild(cursor,100);
	
	        lastKeyBoardFlag = Main.instance.getResources().getConfiguration().hardKeyboardHidden;
	        lastNavigationFlag = Main.instance.getResources().getConfiguration().navigationHidden;
	        int keyboard = Main.instance.getResources().getConfiguration().keyboard;
	        int navigation = Main.instance.getResources().getConfiguration().navigation;
	        cursor.setVisible(
	        		((navigation != Configuration.NAVIGATION_NONAV && navigation != Configuration.NAVIGATION_UNDEFINED)
	        		&& (lastNavigationFlag == Configuration.NAVIGATIONHIDDEN_NO))
	        	||
	        		((keyboard != Configuration.KEYBOARD_NOKEYS && keyboard != Configuration.KEYBOARD_UNDEFINED)
	        		&& (lastKeyBoardFlag == Configuration.HARDKEYBOARDHIDDEN_NO)));
        }
    }
    
    /**
     * Enables the confirm button and fades both it and its icon in over 1.5 seconds.
     */
    public void enableGameOverMenu() {
        nextItem.setVisible(true);
        nextItem.setIsEnabled(true);
        nextItem.setOpacity(0);
        nextItem
                .runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,1.5f));
        nextIcon.setOpacity(0);
        nextIcon.runAction(CCFadeIn.actionWithDuration(CCFadeIn.class,1.5f));
    }

    /**
     * The label is created once at (CANVAS_W_2 - 15, 60) and then only gets new text. Each call
     * resets opacity to 255 before starting a fade of the given duration.
     */
    public void showSpreeScoreMod(String str, float duration) {
        if (spreeScoreMod == null) {

            spreeScoreMod = CCLabelAtlas.labelAtlasWithString(str,
                    "images/score_font.png", 20, 20, '0');
            spreeScoreMod.setPosition(Config.CANVAS_W_2 - 15f, 60);
            addChild(spreeScoreMod, 6);
        } else {
            spreeScoreMod.setString(str);
        }

        spreeScoreMod.setOpacity(255);
        spreeScoreMod.runAction(CCFadeOut.actionWithDuration(CCFadeOut.class,duration));
    }

    public void hideTouchFX2() {
        touchFX2.setVisible(false);
    }

    /**
     * Takes the next marker in the ring, restarts it at half scale and full opacity, and grows it
     * to 1.1 over 0.8 seconds while it fades over 0.6 seconds and hides. After slot 14 the index
     * wraps to 0, so the oldest marker is reused.
     */
    public void showTouchFX1At(CGPoint pos) {
        touchFX1[indexFX1].setPosition(pos);
        touchFX1[indexFX1].setScale(0.5f);
        touchFX1[indexFX1].setVisible(true);
        touchFX1[indexFX1].setOpacity(255);
        touchFX1[indexFX1]
                .runAction(CCScaleTo.actionWithDuration(CCScaleTo.class,
                        .8f, 1.1f));
        touchFX1[indexFX1].runAction(CCSequence.actions(
        CCFadeOut.actionWithDuration(
        CCFadeOut.class,
        .6f),

        CCHide.action(CCHide.class),

        null));

        indexFX1++;
        if (indexFX1 >= GameScene.MAX_WP_FX) {
            indexFX1 = 0;
        }
    }

    /**
     * The single prey marker's earlier actions are stopped first. It shrinks from 1.6 to 0.8 in
     * 0.6 seconds and fades over 2 seconds before hiding.
     */
    public void showTouchFX2At(CGPoint pos) {
        touchFX2.setPosition(pos);
        touchFX2.setScale(1.6f);
        touchFX2.setVisible(true);
        touchFX2.setOpacity(255);
        touchFX2.stopAllActions();
        touchFX2
                .runAction(CCScaleTo.actionWithDuration(CCScaleTo.class,
                        .6f, .8f));

        touchFX2.runAction(CCSequence.actions(
        CCFadeOut.actionWithDuration(
        CCFadeOut.class,
        2.f),

        CCHide.action(CCHide.class),

        null));
    }

    /**
     * Moves the prey marker without restarting its animation.
     */
    public void setTouchFX2At(CGPoint pos) {
        touchFX2.setPosition(pos);
    }

    public void noWaveChange(boolean aBool) {
        noWaveChange = aBool;
    }

    /**
     * Detaches every actor from its sheet and empties the shared Globals lists so the next scene
     * starts empty. Actors are removed before the sheets that hold them; then the HUD nodes,
     * sheets and menu go before super.cleanup.
     */
    @Override
    public void cleanup() {
        removeAllBubbles();
        
        Iterator<Prey> preyIter = Globals.preys.iterator();
        while (preyIter.hasNext()) {
            Prey p = preyIter.next();
            surfaceSheet.removeChild(p, true);
        }

        Iterator<Rowboat> safespotIter = Globals.safespots.iterator();
        while (safespotIter.hasNext()) {
            Rowboat r = safespotIter.next();
            surfaceSheet.removeChild(r, true);
        }

        Iterator<Buoy> buoyIter = Globals.buoys.iterator();
        while (buoyIter.hasNext()) {
            Buoy b = buoyIter.next();
            surfaceSheet.removeChild(b, true);
        }

        Iterator<Shark> hunterIter = Globals.hunters.iterator();
        while (hunterIter.hasNext()) {
            Shark h = hunterIter.next();
            sharkSheet.removeChild(h, true);
        }

        Iterator<Decor> decorIter = Globals.decor.iterator();
        while (decorIter.hasNext()) {
            Decor d = decorIter.next();
            menuSheet.removeChild(d, true);
        }

        // Blood
        int count = Globals.bloods.size();
        for (int i = count - 1; i >= 0; i--) {
            CCNode blood = Globals.bloods.get(i);
            removeChild(blood, true);
        }

        Globals.bloods.removeAllElements();

        Globals.preys.clear();
        Globals.safespots.removeAllElements();
        Globals.hunters.removeAllElements();
        Globals.buoys.removeAllElements();
        Globals.decor.removeAllElements();

        removeChild(waveScore, true);

        menuSheet.removeChild(popup, true);

        if (water != null) {
            removeChild(water, true);
        }

        removeChild(surfaceSheet, true);
        removeChild(menuSheet, true);
        removeChild(menu, true);

        removeChild(sharkSheet, true);

        super.cleanup();
    }
    
    /**
     * Clears the game state and frees the physics space; a new scene gets a fresh space from init
     * through Globals.initSpace.
     */
    @Override
    public void dealloc() {
        Globals.setGameState(null);
    	cpSpace.cpSpaceFree(Globals.space);
        super.dealloc();
    }

    /**
     * Posts to the UI thread because Android views may only be changed there. GONE also makes the
     * view unclickable; any other value reloads the ad through a second post, which queues it
     * behind the visibility change.
     */
    public void setAdmobRefVisibility(final int value) {
        Main.instance.runOnUiThread(new Runnable() {
        	public void run() {
				admobRef.setVisibility(value);
				if (value == AdView.GONE) {
					admobRef.setClickable(false);
        		} else {
        	        Main.instance.runOnUiThread(new Runnable() {
        	        	public void run() {
                	       admobRef.loadAd(adRequest);
        	        	}
        	        });        			
        		}
        	}
        });
    }
    /**
     * Also posted to the UI thread, so the padding applies asynchronously.
     */
    public void setAdmobPadding(final int left, final int top,final int right, final int bottom) {
        Main.instance.runOnUiThread(new Runnable() {
        	public void run() {
				admobRef.setPadding(left, top, right, bottom);
        	}
        });
    }
    
    //==========================================
    // Touch delegate
    //==========================================

    public boolean ccTouchBegan(UITouch e) {
    	// Claiming every touch keeps it from reaching lower-priority delegates; nothing is done
    	// with it.
    	return true;
    }
    public void ccTouchMoved(UITouch e) {
    }
    public void ccTouchEnded(UITouch e) {
    }
    public void ccTouchCancelled(UITouch e){
    }

	/**
	 * Menu keys are handled first. Back, Z and Start toggle pause (ignored after game over). Y
	 * opens achievements when not paused. Direction and confirm keys drive the cursor. Direction
	 * keys outside the pause menu fall through to steering below.
	 */
	@Override
    public boolean ccKeyDown(KeyEvent e, int keyCode) {
		// Menu keys either return here or fall through to steering. Direction keys return only
		// while the pause menu has a cursor, and confirm keys click the selected item but still
		// reach the code below.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_BUTTON_Z:
			case KeyEvent.KEYCODE_BUTTON_START:
				if (Globals.gameState() != eGameState.stateOver) {
					if (Globals.isIngamePause == false) {
						pauseIngame();
					} else {
						resumeIngame();
					}
				}
		        return true;
			case KeyEvent.KEYCODE_BUTTON_Y:
				if (!Globals.isIngamePause && Globals.gameState() != eGameState.stateOver) {
					levelUpSelected();
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_A:
			case KeyEvent.KEYCODE_D:
			case KeyEvent.KEYCODE_S:
			case KeyEvent.KEYCODE_W:
				if (cursor != null && Globals.isIngamePause) {
					cursor.nextDistanceMenuElement(keyCode);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
		    case KeyEvent.KEYCODE_SPACE:
		    case KeyEvent.KEYCODE_ENTER:
				if (cursor != null && (Globals.isIngamePause || Globals.gameState() == eGameState.stateOver)) {
					cursor.klickSelected();
				}
				break;
			default:
				break;
		}

		
        // States declared before stateIdle consume keys without steering.
        if (Globals.gameState().compareTo(eGameState.stateIdle) < 0) {
            return true;
        }
        
        // While the shark is idle, the first key only starts the hunt and reports the key as
        // unhandled.
        if (shark.state == eSharkState.ssIdle) { // first input starts the hunt
            Globals.setGameState(eGameState.stateHunt);
            return false;
        }
    
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Steering is throttled to one change per 0.1 seconds of unpaused game time.
                if (shark.touchtimestamp + 0.1f < Globals.gameTime) {
                	shark.destinationPrey = null; 
                    CGPoint pos;
                    float x = 0f;
                    float y = 0f;
                    // Each direction aims at the screen edge on that side and keeps the other
                    // coordinate: a shark at (200, 150) pressing right heads for (CANVAS_W, 150).
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        x = shark.position.x;
                        y = Config.CANVAS_H;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        x = shark.position.x;
                        y = 0f;
                    	break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        x = 0f;
                        y = shark.position.y;
                    	break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        x = Config.CANVAS_W;
                        y = shark.position.y;
                    	break;
                    default:
                        break;
                    }
                    // Only the upper bounds are clamped; the lower bounds are already 0 for every
                    // direction case.
                    x = Math.min(Config.CANVAS_W, x);
                    y = Math.min(Config.CANVAS_H,y );
                	pos = CGPointExtension.ccp(x, y);
                	shark.destination.set(pos);
                	shark.destinationPrey = null;

                    // snap to the nearest prey within reach of the new destination
                    float distance;
                    // W + H is larger than any distance between two on-screen points, so any prey
                    // within targetRadius that is not yet eaten can win. The closest one becomes
                    // the target and the destination moves onto it.
                    float lowestDistance = Config.CANVAS_W + Config.CANVAS_H;
        			for (Prey p : Globals.preys) {
                        if (((ePreyState)p.state()).compareTo(ePreyState.psEaten) < 0) {
                            distance = CGPointExtension.ccpDistance(p.position,shark.destination);
                            if (distance < shark.targetRadius && distance < lowestDistance) {
                                lowestDistance = distance;
                                shark.destinationPrey = p;
                                shark.destination.set(shark.destinationPrey.position);
                            }
                        }
                	}
                	shark.touchtimestamp = Globals.gameTime;
                }
                return true;
            default:
                break;
        }
        return true;
    }
    @Override
    public void ccKeyUp(KeyEvent e, int keyCode) {
    }

    /**
     * Toggles pause the same way as the back key in ccKeyDown, without the game-over check.
     */
    public void onBackKey() {
    	if (Globals.isIngamePause == false) {
    		pauseIngame();
    	} else {
    		resumeIngame();
    	}
    }

	/**
	 * Pad coordinates are centred on 127, and the y axis is flipped: touchX 177 and touchY 100
	 * give an offset of (50, 27) from the shark's position. The destination is clamped only at the
	 * top and right edges, then a waypoint marker is shown. The first input while the shark is
	 * idle only starts the hunt.
	 */
	@Override
	public boolean ccJoystickDown(PointerData data) {
        if (Globals.gameState().compareTo(eGameState.stateIdle) < 0) {
            return true;
        }
        
        if (shark.state == eSharkState.ssIdle) { // first input starts the hunt
            Globals.setGameState(eGameState.stateHunt);
        } else {
            if (shark.touchtimestamp + 0.1f < Globals.gameTime) {
            	shark.destinationPrey = null; 
                CGPoint pos;
                float diffX = data.touchX - 127f;
                float diffY = 127f - data.touchY;
                pos = CGPointExtension.ccpAdd(shark.position, CGPointExtension.ccp(diffX, diffY));
                pos.set(Math.min(Config.CANVAS_W, pos.x), Math.min(Config.CANVAS_H,pos.y ));
            	shark.destination.set(pos);
            	shark.touchtimestamp = Globals.gameTime;
            	if (shark.destinationPrey != null) {
            		shark.grandparent.showTouchFX2At(shark.destination);
            	} else {
            		shark.grandparent.showTouchFX1At(shark.destination);
            	}
            }
        }
        return true;
	}
	/**
	 * Same steering as ccJoystickDown, so dragging on the pad keeps updating the destination at
	 * most every 0.1 seconds.
	 */
	@Override
	public void ccJoystickMoved(PointerData data) {
        if (Globals.gameState().compareTo(eGameState.stateIdle) < 0) {
            return;
        }
        if (shark.state == eSharkState.ssIdle) { // first input starts the hunt
            Globals.setGameState(eGameState.stateHunt);
        } else {
            if (shark.touchtimestamp + 0.1f < Globals.gameTime) {
            	shark.destinationPrey = null; 
                CGPoint pos;
                float diffX = data.touchX - 127f;
                float diffY = 127f - data.touchY;
                pos = CGPointExtension.ccpAdd(shark.position, CGPointExtension.ccp(diffX, diffY));
                pos.set(Math.min(Config.CANVAS_W, pos.x), Math.min(Config.CANVAS_H,pos.y ));
            	shark.destination.set(pos);
            	shark.touchtimestamp = Globals.gameTime;
            	if (shark.destinationPrey != null) {
            		shark.grandparent.showTouchFX2At(shark.destination);
            	} else {
            		shark.grandparent.showTouchFX1At(shark.destination);
            	}
            }
        }
	}
	/**
	 * Releasing the pad leaves the last destination in place.
	 */
	@Override
	public void ccJoystickUp(PointerData data) {
	}
}
