/*
 * Keeps the game's shared state in static fields: score, wave progress, attribute points, instinct
 * flags, actor lists and the Chipmunk space, with helpers that read and change it. sharedInstance
 * builds the single instance once, and its init resets those fields, preloads sprite sheets and
 * sets up sound. Actors enter play through the add methods, which attach them to gameScene and
 * record them in a list, so gameScene must be set before those calls. loadGame, saveGame,
 * saveAchievements, savePoolIndex, saveGameScore and setProfileName all share the "savegame"
 * preferences, so key names must match between writers and loadGame. The remaining helpers compute
 * screen positions and angles, and draw an untextured rectangle with OpenGL ES 1.0.
 */
package com.hg.shark.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.chipmunk.Chipmunk;
import com.hg.android.chipmunk.cpSpace;
import com.hg.android.chipmunk.cpVect;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Buoy;
import com.hg.shark.game.actors.Decor;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.scenes.GameScene;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Globals
{
	/**
	 * Only the first call creates the instance and runs init; later calls return the same object.
	 * Because the method is synchronized, a second thread waits until init has finished.
	 */
	public static synchronized Globals sharedInstance() 
	{
		if (sharedInstance == null) 
		{
			sharedInstance = new Globals();
			// The field is assigned before init runs, so a reentrant call to sharedInstance during
			// init returns this object instead of building another one.
			sharedInstance.init();
		}
		return sharedInstance;
	}
	
	void dealloc() {}
	
	/**
	 * Most fields touched here are static, so calling init again resets state that every part of
	 * the game reads, not only this object's own fields.
	 */
	public void init() 
	{
		isPad = false;
		isVIPkilled = false;
		isIngamePause = false;
		isShowTutorial = true;
		unlockedPacks = 0;
		
		isUnlockedPackShark = true;
		isUnlockedPackMeat = true;
		isUnlockedPackBlood = true;
		
		isActiveSavegame = false;
		isContinuePossible = false;
		
		isInstinctStealthPredator = false;
		isInstinctFrightfulDeath = false;
		isInstinctBloodKiller = false;
		isInstinctGreedyGuts = false;
		isInstinctFastFoodHunter = false;
		
		isApplicationNewStart = true;
		// This default name stays unless loadGame finds a non-empty stored name.
		profileName = ResHandler.getString(R.string.T_NAME_DEFAULT);
		gameTime = 0;
		gameState = eGameState.stateMenu;
		
		modifySpeed = 1.0f;
		modifyMeat = 1.0f;
		modifyScore = 1.0f;
		respawns = 2;
		
		// pre-load textures
		director = CCDirector.sharedDirector();
		
		try
		{
			// gui and tut load with whatever default pixel format is in effect when init runs; buy
			// is then forced to RGBA4444.
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/gui.plist", CCTextureCache.sharedTextureCache().addImage("images/gui.png"));
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/tut.plist", CCTextureCache.sharedTextureCache().addImage("images/tut.png"));
			
			CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/buy.plist", CCTextureCache.sharedTextureCache().addImage("images/buy.png"));
			
			// The format chosen here stays the default after init, so it also applies to textures
			// loaded later.
			if(Config.LOW_PERFORMANCE)
				CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
			else
				CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
			
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/swimmer.plist", CCTextureCache.sharedTextureCache().addImage("images/swimmer.png"));
		}
		catch (Throwable ex) 
		{
			// Clears every cached texture and frame, then runs the garbage collector twice with
			// finalization in between, to free memory before the retry.
			CCTextureCache.sharedTextureCache().removeAllTextures();
			CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();
			System.gc();
			System.runFinalization();
			System.gc();
			
			// The retry loads all four sheets at 16-bit RGBA4444, which halves their memory
			// compared with RGBA8888.
			CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA4444);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/gui.plist", CCTextureCache.sharedTextureCache().addImage("images/gui.png"));
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/tut.plist", CCTextureCache.sharedTextureCache().addImage("images/tut.png"));
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/buy.plist", CCTextureCache.sharedTextureCache().addImage("images/buy.png"));
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile("images/swimmer.plist", CCTextureCache.sharedTextureCache().addImage("images/swimmer.png"));
			
			// Switches the rest of the game to the low-performance path once the full-quality load
			// has failed.
			Config.LOW_PERFORMANCE=true;
		}

		// Sound INIT:
		AudioBundle.setup();
		
		// The lists are recreated, so actors recorded before a re-init drop out of these lists
		// even if they are still in the scene.
		preys = new ArrayList<Prey> ();
		safespots = new Vector<Rowboat> ();
		hunters = new Vector<Shark> ();
		buoys = new Vector<Buoy> ();
		bloods = new Vector<Blood> ();
		decor = new Vector<Decor> ();
		gibs = new Vector<CCSprite> ();
		vip = new Vector();

		gameScene = null;

		// reset stats
		scorePlayer2 = 0;
		score = 0;
		wave = 0;

		meat = 0.0f;

		// reset vars
		scenarioIndex = -1;
		waveTheme = 0;
		escapedCountWave = 0;
		escapedCountSession = 0;
		eatenVIPCount = 0;
		eatenVIPPlayer1 = 0;
		probabilityBuoy = 0;
		probabilityVIP = 100;
		levelTitleName = "";
		
		speedAttribute = 0;
		enrageAttribute = 0;
		hungerAttribute = 0;
		killPoints = 0;
		adrenalinDuration = 10;
		adrenalinTimelapseModifier = 0.3f;
		
		achConfig = AchievementConfig.sharedInstance();
		frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// Loads the stored VIP highscore into the Score singleton.
		Score.sharedInstance().fetchHighscoreVIP();
		
		// Hides the loading indicator once textures and sound are ready.
		CCDirector.sharedDirector().openGLView().app.setLoaderVisibility(false);
		
	}

	/**
	 * Must run before any body or shape is added to space, which stays null until this runs.
	 */
	public static void initSpace() 
	{
    	Chipmunk.cpInitChipmunk(); // Must be done prior to creating a new space.
    	space = cpSpace.cpSpaceNew();
		// The arguments are cell size and cell count: 400 units with 40 cells for static shapes,
		// and 100 units with 600 cells for moving ones.
		cpSpace.cpSpaceResizeStaticHash(space, 400.0f, 40);
		cpSpace.cpSpaceResizeActiveHash(space, 100.0f, 600);
		space.setGravity(cpVect.cpv(0, 0));
		space.setDamping(0.6f);
		// Elastic iterations are set to the current solver iteration count.
		space.setElasticIterations(space.iterations());
	};
	
	/**
	 * Updates the name in memory and writes it at once with a synchronous commit, whose result is
	 * ignored.
	 */
	public static void setProfileName(String newName) 
	{
		profileName = newName;
		SharedPreferences pref = ResHandler.getContext().getSharedPreferences("savegame", Context.MODE_PRIVATE); 
    	Editor editor = pref.edit();
    	editor.putString("profilename", profileName);
		editor.commit();
	}
	
	public static eGameState gameState() 
	{
		return Globals.gameState;
	}
	
	/**
	 * Returns at once if the state is unchanged, so the loop music is not restarted.
	 */
	public static void setGameState(eGameState newState) 
	{
		if (Globals.gameState == newState) return;
		switch(newState) 
		{
		case stateNextWave:
			audiobundle.playLoop("ingame_idle");
			Globals.gameState = newState;
			break;
		case stateIdle:
			// Resetting lastAppRefresh on entering idle restarts the scene's refresh timing.
			GameScene.lastAppRefresh = 0;
			Globals.gameState = newState;
			break;
		// Hunt is entered only if gameScene.canStateIdle() is true; otherwise the state stays as
		// it was, so callers must read gameState afterwards. gameScene must not be null here.
		case stateHunt:
			if (gameScene.canStateIdle()) 
			{
				audiobundle.playLoop("ingame_hunt");
				gameScene.moveMenuOut(0.3f);
				Globals.gameState = newState;
				
				// Each decor item goes back to its start position when a hunt begins.
				for(Decor d : Globals.decor) 
				{
					d.resetPos();
				};
				
			} 
			break;
		case stateDisappearWave:
			audiobundle.playLoop("ingame_idle");
			Globals.gameState = newState;
			break;
		case stateAppearWave:
			Globals.gameState = newState;
			break;	
		default:
			Globals.gameState = newState;
		};
	}
	
	/**
	 * Does exactly what addScore does: adds to the static score and returns the new total.
	 */
	public static int addBonusScore(int aScore) 
	{
		score += aScore;
		return Globals.score;
	}
	
	public static int addScore(int aScore) 
	{
		score += aScore; 
		return Globals.score;
	}
	
	/**
	 * Puts calm prey near a kill on alert, leaving divers out. With radius 100, a prey 50 away in
	 * a state ordered before psPanic becomes psAlert. A prey 3 away is skipped by the dist > 5
	 * test, which excludes one sitting on the kill point, and a prey 120 away is untouched.
	 */
	public static void killScream(CGGeometry.CGPoint killPos, float screamRadius) 
	{
		Iterator<Prey> iter = preys.iterator();
		
		while (iter.hasNext()) 
		{
			Prey prey = iter.next();
			if (Actor.eActorType.tDiver != prey.kind) 
			{
				float dist = CGPointExtension.ccpDistance(prey.position, killPos);
				// Comparing enum ordinals means a prey already in psPanic or a later state is
				// never moved back to alert.
				if ((dist < screamRadius && dist > 5)
						&& ((Actor.ePreyState)prey.state()).compareTo(Actor.ePreyState.psPanic) < 0) 
				{
					prey.setState(Actor.ePreyState.psAlert);
				}
			}
		}
	}
	
	/**
	 * The actor must be a Prey, otherwise the cast throws ClassCastException after the actor has
	 * already been added to the surface.
	 */
	public static void addPrey(Actor actor, int z) 
	{
		gameScene.addChildToSurface(actor, z);
		preys.add((Prey)actor);
	}
	
	public static void addSafespot(Rowboat actor, int z) 
	{
		gameScene.addChildToSurface(actor, z);
		safespots.addElement(actor);
	}
	
	public static void addBuoy(Buoy actor, int z) 
	{
		gameScene.addChildToSurface(actor, z);
		buoys.addElement(actor);
	}
	
	/**
	 * Decor goes into the scene through addDecor instead of the surface layer, and the actor must
	 * be a Decor.
	 */
	public static void addDecor(Actor actor, int z) 
	{
		gameScene.addDecor(actor, z);
		decor.addElement((Decor)actor);
	}	
	
	/**
	 * Gibs are added straight to gameScene, not to its surface layer.
	 */
	public void addGibs(CCSprite g, int z)
	{
		gameScene.addChild(g, z);
		gibs.addElement(g);
	}
	
	/**
	 * Sets the base hunger rate only on sharks already in hunters; sharks added later are
	 * unaffected.
	 */
	public void setSharksHungerPerSecond(float meatloss) 
	{
		for(Shark s : hunters) 
		{
			s.setHungerPerSecondBase(meatloss);
		}
	}
	
	public static cpSpace space;

	public static boolean isPad;
	public static boolean isApplicationNewStart;
	public static boolean isVIPkilled;
	public static boolean isIngamePause;
	public static CGGeometry.CGSize screen;
	public static final float sizeFactor = 1.0f;
	/**
	 * Package-private; other code reads it through gameState() and changes it through
	 * setGameState.
	 */
	static eGameState gameState;
	public static final CGGeometry.CGPoint CGPointCenter = CGGeometry.CGPointMake(0.5f, 0.5f);
	public static final float GOALRADIUS = 5.0f;
	
	/**
	 * The pack values 1, 2 and 4 are distinct bits, so they can be OR-ed into one mask.
	 */
	public static final int PACK_NO = 0;
	public static final int PACK_SHARK = 1;
	public static final int PACK_MEAT = 2;
	public static final int PACK_BLOOD = 4;
	public static boolean isUnlockedPackShark;
	public static boolean isUnlockedPackMeat;
	public static boolean isUnlockedPackBlood;
	public static boolean hasPack;
	public static boolean isShowTutorial;
	public static boolean isActiveSavegame;
	public static boolean isContinuePossible;
	/**
	 * An instance field, unlike the flags around it, so it lives on the shared instance.
	 */
	int unlockedPacks;
	/**
	 * setGameState calls playLoop on this, so it must be set before a state change that plays
	 * music.
	 */
	public static AudioBundle audiobundle;
	public static int pendingSpawns;
	public static int respawns;
	/**
	 * checkPoolIndex treats any value above -1 as a saved choice, so a field must hold -1 before a
	 * new index can be recorded for its wave part.
	 */
	public static int savedPoolWave0;
	public static int savedPoolWave1;
	public static int savedPoolWave2;
	
	public static int poolIndex;

	public static GameScene gameScene = null;

	// Preys
	public static ArrayList<Prey> preys;
	public static Vector<Rowboat> safespots;
	public static Vector<Shark> hunters;
	public static Vector<Buoy> buoys;
	public static int probabilityVIP = 100;
	/**
	 * These three attributes plus unspent killPoints add up to level().
	 */
	public static int speedAttribute = 0;
	public static int enrageAttribute = 0;
	public static int hungerAttribute = 0;
	public static int killPoints = 0;
	public static boolean isInstinctStealthPredator;
	public static boolean isInstinctFrightfulDeath;
	public static boolean isInstinctBloodKiller;
	public static boolean isInstinctGreedyGuts;
	public static boolean isInstinctFastFoodHunter;

	public static float adrenalinDuration = 10;
	public static float adrenalinTimelapseModifier = 0.3f;

	public static Vector<Blood> bloods;
	/**
	 * Negative, unlike the other time values here.
	 */
	public static final float WAVE_CHANGE_TIME = -1.2f;
	public static final int WAVE_EVENT_SURFER = 0;
	public static final int WAVE_EVENT_DIVER = 1;
	public static final int WAVE_EVENT_SWIM = 2;
	public static final int WAVE_EVENT_MASS = 3;
	public static final int WAVE_EVENT_BLOODY = 4;
	public static final int WAVE_EVENT_BABES = 5;
	public static final int WAVE_EVENT_FAMILIY = 6;
	public static final int WAVE_EVENT_HARBOUR = 7;
	public static int probabilityBuoy = 0;
	public static String levelTitleName;
	public static final int THEME_DARK = 0;
	public static final int THEME_BEACH = 1;
	public static final int THEME_HARBOUR = 2;
	public static final int THEME_NATPARK = 3;
	public static int eatenVIPCount;
	public static int eatenVIPPlayer1;
	public static int escapedCountSession;
	public static int escapedCountWave;
	public static int waveTheme;
	public static int wave;
	public static int wavePart;
	public static int scenarioIndex;
	public static int score;
	public static int scorePlayer2;
	public static int multiplayerWinner;
	/**
	 * Kept as a float, but saveGame stores it as an int, so 12.7 is saved as 12.
	 */
	public static float meat;
	public static Vector<Decor> decor;
	public static int counterShowMeatAd;
	public static int counterShowBloodAd;
	public static float gameTime;
	public static float modifyReactiontime;
	public static float modifySpeed;
	public static float modifyMeat;
	static float modifyScore;
	public static Vector<CCSprite> gibs;
	public static final float SHOW_ADMOB_MAX_TIME = 16.0f;
	Vector vip;
	public static String profileName;
	public static boolean allowSaveGame = false;

	public static final CGGeometry.CGPoint INVALID_POS = CGGeometry.CGPointMake(-10000, -10000);
	public static final CGGeometry.CGPoint RANDOM_SWIMMING = CGGeometry.CGPointMake(-10000, -10000);
	public static boolean SMALL_VERSION = false;
	/**
	 * A single Random shared by every position helper here.
	 */
	public static Random rand = new Random();
	
	/**
	 * After loadGame this equals the number of achievements earned, because loading only moves
	 * points from killPoints into the attributes one for one.
	 */
	public static int level() 
	{
		return speedAttribute + enrageAttribute + hungerAttribute + killPoints;
	}
	
	public static boolean isInstinctActive() 
	{
		return isInstinctStealthPredator || isInstinctFrightfulDeath || isInstinctBloodKiller || isInstinctGreedyGuts || isInstinctFastFoodHunter;
	}
	
	/**
	 * Returns the number of the first flag set, in order 1 to 5. It also returns 1 when no flag is
	 * set, which is why the save methods call isInstinctActive first.
	 */
	public static int activeInstinct() 
	{
		return isInstinctStealthPredator ? 1 : isInstinctFrightfulDeath ? 2 : isInstinctBloodKiller ? 3 : isInstinctGreedyGuts ? 4 : isInstinctFastFoodHunter ? 5 : 1;
	}
	
	/**
	 * Clears every flag first, so at most one instinct is active afterwards; 0 or any value
	 * outside 1 to 5 leaves none active.
	 */
	public static void setActiveInstinct(int instinct) 
	{
		isInstinctStealthPredator = false;
		isInstinctFrightfulDeath = false;
		isInstinctBloodKiller = false;
		isInstinctGreedyGuts = false;
		isInstinctFastFoodHunter = false;
		
		if(instinct == 1)
			isInstinctStealthPredator = true;
		else if(instinct == 2)
			isInstinctFrightfulDeath = true;
		else if(instinct == 3)
			isInstinctBloodKiller = true;
		else if(instinct == 4)
			isInstinctGreedyGuts = true;
		else if(instinct == 5)
			isInstinctFastFoodHunter = true;
	}

	public static String dataFilePath(String filename) 
	{
		return "implement me";
	}
	
	/**
	 * Each achievement earned gives one kill point. Those points are then shared out to the stored
	 * attribute counts, so achievements must load before the attribute loop.
	 */
	public static boolean loadGame()
	{
		SharedPreferences pref = ResHandler.getContext().getSharedPreferences("savegame", Context.MODE_PRIVATE); 
		
		String storedName = pref.getString("profilename", "");
		if(storedName.length() > 0)
			profileName = storedName;
		
		wave = pref.getInt("wave", 0);
		// Stored as the index plus one by savePoolIndex.
		scenarioIndex = pref.getInt("scenarioIndex", 0) - 1;
		
		int tempKillPoints = 0;
		for(int i = 0; i < AchievementConfig.MAX_ACHIEVMENTS; i++)
		{
			boolean ach = pref.getBoolean("isAchieved" + i, false);
			int data = pref.getInt("AchData" +i , 0);
			achConfig.setIsAchieved(i, ach);
			achConfig.setDataFor(i, data);
			
			if(ach)
			{
				tempKillPoints++;
			}		
		}
		
		killPoints = tempKillPoints;
		// -1 means no new achievement is waiting to be shown after a load.
		achConfig.lastNewAchievementIndex = -1;
		
		achConfig.eatenVIPNames.removeAllElements();
		// With limit -1, split keeps the trailing empty part, which the loop skips.
		// "A##&%##B##&%##" gives ["A","B",""] and adds two names. The default value has no
		// separator, so it gives one part and adds no name.
		String names = pref.getString("vipnames", "Horst");
		// every stored name is followed by a separator, so the last part is never a name
		String[] parts = names.split("##&%##", -1);
		
		for(int i = 0; i < parts.length - 1; i++)
		{
			achConfig.eatenVIPNames.add(parts[i]);
		}
		
		int instinct = pref.getInt("instinct", 0);
		setActiveInstinct(instinct);
		
		score = pref.getInt("score", 0);
		
		WaveConfig wv = WaveConfig.sharedInstance();

		wv.isAirbedAllowed = pref.getBoolean("isAirbedAllowed",false);
		wv.isBabeAllowed = pref.getBoolean("isBabeAllowed",false);
		wv.isDiverAllowed = pref.getBoolean("isDiverAllowed",false);
		wv.isFamilyAllowed = pref.getBoolean("isFamilyAllowed",false);
		wv.isLifeguardAllowed = pref.getBoolean("isLifeguardAllowed",false);
		wv.isSurferAllowed = pref.getBoolean("isSurferAllowed",false);
		wv.isBuoyAllowed = pref.getBoolean("isBuoyAllowed",false);
		wv.isYachtAllowed = pref.getBoolean("isYachtAllowed",false);

		// The 16 slots hold both the event data and the scenario order, matching the 16 slots
		// written by saveGame.
		int SAVEARRAY_SIZE = 16;
		for (int i = 0; i < SAVEARRAY_SIZE; i++) 
		{
			achConfig.setA4_dataFor(i, pref.getInt("event" + i, 0));
			wv.setScenario(pref.getInt("scenarioArr" + i, 0), i);
		}
		
		// a valid scenario order is a permutation of 0..15, whose sum is 120
		int scenarioSum = 0;
		for (int i = 0; i < WaveConfig.totalScenarioWaves; i++) 
		{
			scenarioSum += wv.scenarioAt(i);
		}
		// A fresh install reads every slot as 0, a sum of 0, so it gets a new shuffled order here.
		// On this path scenarioCounter is not loaded and keeps its current value.
		if (scenarioSum != 120) 
		{
			for (int i = 0; i < WaveConfig.totalScenarioWaves; i++) 
			{
				wv.setScenario(i, i);
			}
			wv.shuffleScenarios();

		} 
		else 
		{
			
			wv.scenarioCounter = pref.getInt("scenarioCounter", 0);
		}
		
		// The attributes are cleared so they are rebuilt only from the available kill points.
		speedAttribute = enrageAttribute = hungerAttribute = 0;

		eatenVIPCount = pref.getInt("eatenVIPCount", 0);
		escapedCountSession = pref.getInt("escapedCountSession", 0);
		isContinuePossible = pref.getBoolean("isContinuePossible", false);
		meat = pref.getInt("meat", 0);

		probabilityBuoy = pref.getInt("probabilityBuoy", 0);

		int speedNumber = pref.getInt("speedAttribute", 0);
		int enrageNumber = pref.getInt("enrageAttribute", 0);
		int hungerNumber = pref.getInt("hungerAttribute", 0);

		// Stored counts are honoured only as far as points last, in the order speed, enrage,
		// hunger. With 3 points and stored 2, 2, 1, the result is speed 2, enrage 1, hunger 0 and
		// killPoints 0.
		while (killPoints > 0 && speedNumber > 0) 
		{
			speedAttribute++;
			speedNumber--;
			killPoints--;
		}
		while (killPoints > 0 && enrageNumber > 0) 
		{
			enrageAttribute++;
			enrageNumber--;
			killPoints--;
		}
		while (killPoints > 0 && hungerNumber > 0) 
		{
			hungerAttribute++;
			hungerNumber--;
			killPoints--;
		}

		// Stored plus one, so a missing key gives -1, meaning no pool saved.
		savedPoolWave0 = pref.getInt("savedPoolWave0", 0) - 1;

		// A save counts as active only once wave is above 0.
		if (wave > 0) 
		{
			isActiveSavegame = true;
		} 
		else 
		{
			isActiveSavegame = false;
		}
		
		// Returns true on every path.
		return true;
	}
	
	/**
	 * Writes only values that differ from what is stored, and leaves achievement data, wave and
	 * score to saveGame.
	 */
	public static void saveAchievements()
	{
    	SharedPreferences pref = ResHandler.getContext().getSharedPreferences("savegame", Context.MODE_PRIVATE); 
    	Editor editor = pref.edit();
		
    	for(int i = 0; i < AchievementConfig.MAX_ACHIEVMENTS; i++)
    	{
    		if(pref.getBoolean("isAchieved" + i, false) != achConfig.isAchieved(i))
    			editor.putBoolean("isAchieved" + i, achConfig.isAchieved(i));
    	}
    	
		if(pref.getInt("speedAttribute", 0) != speedAttribute)
			editor.putInt("speedAttribute", speedAttribute);
		
		if(pref.getInt("enrageAttribute", 0) != enrageAttribute)
			editor.putInt("enrageAttribute", enrageAttribute);
		
		if(pref.getInt("hungerAttribute", 0) != hungerAttribute)
			editor.putInt("hungerAttribute", hungerAttribute);
		
		if(isInstinctActive()) 
		{
			if(pref.getInt("instinct", 0) != activeInstinct())
				editor.putInt("instinct", activeInstinct());
		}
		else
		{
			if(pref.getInt("instinct", 0) != 0)
				editor.putInt("instinct", 0);
		}
		
		editor.commit();
	}
	
	/**
	 * For wave parts 0 to 2, the first call records index and every later call returns that
	 * recorded value. With wavePart 0 and savedPoolWave0 at -1, index 7 is stored and returned,
	 * and a later call with 3 still returns 7. Other wavePart values pass index through.
	 */
	public static int checkPoolIndex(int index)
	{
		if (wavePart == 0)
		{
			if (savedPoolWave0 > -1)
				index = savedPoolWave0;
			else
				savedPoolWave0 = index;
		}
		
		else if (wavePart == 1)
		{
			if (savedPoolWave1 > -1)
				index = savedPoolWave1;
			else 
				savedPoolWave1 = index;
		}
		
		else if (wavePart == 2)
		{
			if(savedPoolWave2>-1)
					index=savedPoolWave2;
			else
				savedPoolWave2=index;			
		}
		
		return index;
	}
	
	/**
	 * Only wave part 0's pool is persisted. Each value is written plus one and then reset to -1 in
	 * memory, so the next checkPoolIndex records a fresh choice.
	 */
	public static void savePoolIndex()
	{
		SharedPreferences pref = ResHandler.getContext().getSharedPreferences("savegame", Context.MODE_PRIVATE); 
    	Editor editor = pref.edit();

    	editor.putInt("savedPoolWave0", savedPoolWave0+1);
    	savedPoolWave0 = -1;
    	
    	editor.putInt("scenarioIndex", scenarioIndex + 1);
		scenarioIndex = -1;
		
		editor.commit();
	}
	
	/**
	 * Use this when needed and wait for completion
	 */
	public static void saveGameUnthreaded() 
	{
		saveGame();
	}
	
	/*
	 * save everything userdata related
	 */
	public static void saveGame()
	{
		// VIP kills are saved through Score first, apart from the savegame preferences.
		Score.sharedInstance().saveKillsVIP();
		
    	SharedPreferences pref = ResHandler.getContext().getSharedPreferences("savegame", Context.MODE_PRIVATE); 
    	Editor editor = pref.edit();
		
    	editor.putInt("wave", wave);
    	
		// achConfig is null until init has run.
		if (achConfig != null)
		{
			for(int i = 0; i < AchievementConfig.MAX_ACHIEVMENTS; i++)
			{
				editor.putBoolean("isAchieved" + i, achConfig.isAchieved(i));
				editor.putInt("AchData" + i, achConfig.dataFor(i));
			}
		}
		
		if(isInstinctActive()) 
		{
			editor.putInt("instinct", activeInstinct());
		}
		else
		{
			editor.putInt("instinct", 0);
		}
		
		if(wave > 0) 
		{
			isActiveSavegame = true;
		} else 
		{
			isActiveSavegame = false;
		}
		
		// A name must be longer than one character to be saved.
		if(profileName.length() > 1) 
		{
			editor.putString("profilename", profileName);
		}	
		
		WaveConfig wv = WaveConfig.sharedInstance();
		
    	editor.putBoolean("isAirbedAllowed", wv.isAirbedAllowed);
    	editor.putBoolean("isBabeAllowed", wv.isBabeAllowed);
    	editor.putBoolean("isDiverAllowed", wv.isDiverAllowed);
    	editor.putBoolean("isFamilyAllowed", wv.isFamilyAllowed);
    	editor.putBoolean("isLifeguardAllowed", wv.isLifeguardAllowed);
    	editor.putBoolean("isSurferAllowed", wv.isSurferAllowed);
    	editor.putBoolean("isBuoyAllowed", wv.isBuoyAllowed);
    	editor.putBoolean("isYachtAllowed", wv.isYachtAllowed);
    	
		String names = "";
		for(int i = 0; i < achConfig.eatenVIPNames.size(); i++)
		{
			// Every name is followed by the separator, which is the form loadGame's split expects.
			names += achConfig.eatenVIPNames.get(i) + "##&%##";
		}
		
    	editor.putString("vipnames", names);
    	
    	editor.putInt("scenarioCounter", wv.scenarioCounter);
		
		int SAVEARRAY_SIZE = 16;
		for(int i = 0; i < SAVEARRAY_SIZE; i++) 
		{
	        editor.putInt("event" + i, achConfig.A4_dataFor(i));
	        editor.putInt("scenarioArr" + i, wv.scenarioAt(i));
		}
		
		// loadGame does not read this key; it works out isActiveSavegame from wave.
		editor.putBoolean("activeSaveGame", isActiveSavegame);
        editor.putBoolean("isContinuePossible", isContinuePossible);
        editor.putInt("probabilityBuoy", probabilityBuoy);
        
        editor.putInt("speedAttribute", speedAttribute);
        editor.putInt("enrageAttribute", enrageAttribute);
        editor.putInt("hungerAttribute", hungerAttribute);
        
        // The fractional part of meat is dropped here.
        editor.putInt("meat", (int)meat);
        
        editor.putInt("eatenVIPCount", eatenVIPCount);
        editor.putInt("escapedCountSession", escapedCountSession);
		
		editor.commit();
	}
	
	/**
	 * The score is kept apart from saveGame, which does not write it.
	 */
	public static void saveGameScore()
	{
    	SharedPreferences pref = ResHandler.getContext().getSharedPreferences("savegame", Context.MODE_PRIVATE); 
    	Editor editor = pref.edit();
        editor.putInt("score", score);
		editor.commit();
	}	
	
	/**
	 * ccpToAngle gives radians counterclockwise from +x; negating and adding 90 gives degrees
	 * clockwise from +y. A target straight right gives 0 to 90, and a target straight up gives 90
	 * to -90 + 90 = 0.
	 */
	public static float angleForDirection(CGGeometry.CGPoint origin, CGGeometry.CGPoint destination)
	{
        return -Config.RAD_TO_DEG(CGPointExtension.ccpToAngle(CGPointExtension.ccpSub(destination, origin))) + 90;
	}
	
	public static void fillRect(CGGeometry.CGRect aRectangle)
	{
		// Texturing and the colour array are switched off, so the rectangle is filled with the
		// current glColor.
		GLES10.glDisable(GL10.GL_TEXTURE_2D);
		GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GL10.GL_COLOR_ARRAY);

		float[] vertices = 
		{
			aRectangle.origin.x, aRectangle.origin.y,
			aRectangle.origin.x + aRectangle.size.width, aRectangle.origin.y,
			aRectangle.origin.x, aRectangle.origin.y + aRectangle.size.height,
			aRectangle.origin.x + aRectangle.size.width, aRectangle.origin.y + aRectangle.size.height
		};

		// OpenGL needs a direct buffer in native byte order; 4 bytes per float.
		FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
		GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		
		// The four corners, in the order bottom-left, bottom-right, top-left, top-right, form two
		// triangles as a strip.
		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertices.length / 2);

		// restore default state
		GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * Picks the screen quadrant from the centre lines, then moves the point 20 units past the
	 * nearer of that quadrant's two edges and keeps the other coordinate. A point 30 from the left
	 * and 100 from the bottom in the lower-left quadrant goes to (-20, 100). On a tie the point
	 * moves past the horizontal edge.
	 */
	public static CGGeometry.CGPoint nearestOffscreenFrom(CGGeometry.CGPoint pos) 
	{
		float offset = 20.0f;
		float x,y;
		if(pos.x < Config.CANVAS_W_2) 
		{
			if(pos.y < Config.CANVAS_H_2) 
			{
				if(pos.x < pos.y) 
				{
					x = -offset;
					y = pos.y;
				} else 
				{
					x = pos.x;
					y = -offset;
				}
			} else 
			{
				if(pos.x < Config.CANVAS_H - pos.y) 
				{
					x = -offset;
					y = pos.y;
				} else 
				{
					x = pos.x;	
					y = Config.CANVAS_H+offset;
				}
			}
		} else 
		{
			if(pos.y < Config.CANVAS_H_2) 
			{
				if(Config.CANVAS_W - pos.x < pos.y) 
				{
					x = Config.CANVAS_W + offset;
					y = pos.y;
				} else 
				{
					x = pos.x;
					y = -offset;
				}
			} else 
			{
				if(Config.CANVAS_W - pos.x < Config.CANVAS_H - pos.y) 
				{
					x = Config.CANVAS_W + offset;
					y = pos.y;
				} else 
				{
					x = pos.x;	
					y = Config.CANVAS_H + offset;
				}
			}
		}
		return CGPointExtension.ccp(x, y);
	}
	
	public static CGGeometry.CGPoint randomPositionInScreen(float offset)
	{
		// Gives integer steps from offset up to width - offset - 1; with width 480 and offset 20
		// that is nextInt(440) + 20, so 20 to 459. screen must be set and wider and taller than 2
		// * offset, or nextInt throws IllegalArgumentException.
		return CGPointExtension.ccp(rand.nextInt((int)(Globals.screen.width-offset*2.0f)) + offset, 
				rand.nextInt((int)(Globals.screen.height-offset*2.0f)) + offset);
	}

	public static CGGeometry.CGPoint randomPositionOffscreen(float offset)
	{
		return randomPositionOffscreen(offset, rand.nextInt(4));
	}
	
	/**
	 * Side 0 is above the top edge, 1 right, 2 below the bottom edge and 3 left. Any other side
	 * keeps the starting point, centred above the top.
	 */
	public static CGGeometry.CGPoint randomPositionOffscreen(float offset, int side)
	{
		CGGeometry.CGPoint p = CGGeometry.CGPointMake(Config.CANVAS_W_2, Config.CANVAS_H+offset);
		if(side == 0)
		{
			p = CGPointExtension.ccp(rand.nextInt((int) (Config.CANVAS_W + offset + offset)) - offset, Config.CANVAS_H + offset);
		}
		else if(side == 1)
		{
			p = CGPointExtension.ccp(Config.CANVAS_W + offset, rand.nextInt((int) Config.CANVAS_H));
		} 
		else if(side == 2)
		{
			p = CGPointExtension.ccp(rand.nextInt((int) (Config.CANVAS_W + offset + offset)) - offset, -offset);
		} 
		else if(side == 3)
		{
			p = CGPointExtension.ccp(-offset, rand.nextInt((int) Config.CANVAS_H));
		}
		return p;
	}
	
	static CGGeometry.CGPoint randomPositionAround(CGGeometry.CGPoint pos, float offset) 
	{
		float max = Math.max(10, offset);
		// The angle is a whole number of radians from 0 to 5, so only six directions occur.
		CGGeometry.CGPoint v = ccpForAngle(rand.nextInt(6));
		// The distance ranges from 10 to max - 1; offset must exceed 10, or nextInt gets a bound
		// of zero and throws.
		v = ccpMult(v, rand.nextInt((int)max - 10) + 10);
		return CGPointExtension.ccpAdd(pos, v);
	}
	
	/**
	 * Each coordinate that lands off the canvas is replaced by one 10 to offset + 9 units inside
	 * the edge it crossed.
	 */
	public static CGGeometry.CGPoint randomPositionInscreenAround(CGGeometry.CGPoint pos, float offset) 
	{
		CGGeometry.CGPoint next = randomPositionAround(pos, offset);
		
		if(next.x < 0) 
		{
			next.x = rand.nextInt((int)offset) + 10;
		} else if(next.x > Config.CANVAS_W) 
		{
			next.x = Config.CANVAS_W - (rand.nextInt((int)offset) + 10.0f);
		}
		if(next.y < 0) 
		{
			next.y = rand.nextInt((int)offset) + 10;
		} else if(next.y > Config.CANVAS_H) 
		{
			next.y = Config.CANVAS_H - (rand.nextInt((int)offset) + 10.0f);
		}
		return next;
	}
	
    public static CGGeometry.CGPoint ccpMult(CGGeometry.CGPoint v ,float s) 
    {
        return CGGeometry.CGPointMake(v.x*s, v.y*s);
    }
	
	/**
	 * a is in radians.
	 */
	public static CGGeometry.CGPoint ccpForAngle(float a)
	{
        return CGGeometry.CGPointMake((float)Math.cos(a), (float)Math.sin(a));
	}
	
	/**
	 * Adds the world offset and then converts the result through debug_checkPoint.
	 */
	public static CGGeometry.CGPoint POINT(float X, float Y) 
	{
		return debug_checkPoint(CGPointExtension.ccpAdd(CGPointExtension.ccp(X, Y), WaveConfig.worldPosition));
	}	

	public static CGGeometry.CGPoint NEAREST_OFFSCREEN_FROM(float X, float Y) 
	{
		return nearestOffscreenFrom(debug_checkPoint(CGPointExtension.ccpAdd(CGPointExtension.ccp(X, Y), WaveConfig.worldPosition)));
	}	
	
	/**
	 * Scales both coordinates and flips y, so y = 0 maps to CANVAS_H: the input counts y downward,
	 * while the result counts it upward.
	 */
	public static CGGeometry.CGPoint debug_checkPoint(CGGeometry.CGPoint p) 
	{
		return CGGeometry.CGPointMake(ResHandler.getScaledValue(p.x), Config.CANVAS_H - ResHandler.getScaledValue(p.y));
	}
	
	public enum eGameState 
	{
		stateMenu,
		stateChooseName,
		stateChooseInstinct,
		stateStartGame,
		stateNextWave,
		stateAppearWave,
		stateDisappearWave,
		stateIdle,
		stateHunt,
		stateOverDisappearWave,
		stateOver;
	}
	
	public static void moveAdmobPos() 
	{
		// Does nothing when no game scene is set.
		if(gameScene != null) 
		{
			gameScene.moveAdmobPos();
		}
	}

	/**
	 * Set by init; loadGame and saveAchievements use it without a null check, so sharedInstance
	 * must have been called first.
	 */
	static AchievementConfig achConfig;
	public static Globals sharedInstance;
	CCDirector director;
	CCSpriteFrameCache frameCache;
	
}
