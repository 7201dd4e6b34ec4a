/*
 * Builds each wave of the game from a wave number. It sets prey-type weights, per-type caps and
 * the global meat, score, reaction-time and speed modifiers, then places rowboats or yachts, buoys
 * and prey at fixed screen points taken from hand-made layouts. waveInit is the entry point: it
 * resets per-wave state, rolls the single VIP chance, picks a beginner, advanced, expert or
 * scenario layout, and ends by adding decor in initFinished. Every placement goes through
 * randomPreySpawnAtNearestOffscreen, boatSpawnAtNearestOffscreen or buoySpawnAt, which read the
 * weights, caps, allow flags and probabilities the layout set just before. Scenario waves follow a
 * shuffled order of 16 scenarios held in scenarioArray and scenarioCounter, and one instance from
 * sharedInstance, prepared by init, carries all of this across a session that resetSession
 * restarts.
 */
package com.hg.shark.game;

import static com.hg.shark.game.Globals.POINT;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.support.CGPointExtension;
import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Buoy;
import com.hg.shark.game.actors.Decor;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.actors.Yacht;
import com.hg.shark.game.prey.Airbed;
import com.hg.shark.game.prey.Babe;
import com.hg.shark.game.prey.Diver;
import com.hg.shark.game.prey.Family;
import com.hg.shark.game.prey.Lifeguard;
import com.hg.shark.game.prey.Prey;
import com.hg.shark.game.prey.Surfer;
import com.hg.shark.game.prey.Swimmer;

/**
 * Per-wave spawn rules live in instance fields, while the last boat, the world point and several
 * probabilities live in statics or Globals. Values written during one wave survive into the next
 * unless resetWave or resetSession overwrites them. The prey allow flags, isYachtAllowed,
 * probabilityYacht, isVIPSlot and Globals.probabilityBuoy are among the values resetWave leaves
 * untouched, so a maintainer adding a new field has to decide which reset should own it.
 */
public class WaveConfig
{
	static final int WaveMOD_SPEEDAA = 0;
	
	/**
	 * Created lazily by sharedInstance; the static worldPosition below is allocated only along
	 * that same path, inside init.
	 */
	private static WaveConfig sharedInstance;
	
	/**
	 * Remaining number of each prey type this wave may still spawn. randomPreySpawnAt leaves a
	 * type out of the draw once its count is 0 and subtracts one per spawn, removePrey adds one
	 * back, and resetWave sets every count to 1000, far more than any layout places. Layouts lower
	 * them, for example to 2 or 10, before they place prey.
	 */
	int maxDiver;
	int maxSurfer;
	int maxFamily;
	int maxBabe;
	int maxLifeguard;
	int maxAirbed;
	/**
	 * Number of VIP slots makeVIP may still grant this wave. resetWave sets it to 1, so at most
	 * one VIP roll can succeed per wave.
	 */
	int maxVIP;
	
	/**
	 * These are relative weights, not true percentages. randomPreySpawnAt stacks the weights of
	 * allowed types that still have capacity into cumulative thresholds and draws against their
	 * sum, so four bands of 100 each give every band roughly a quarter of the range.
	 */
	float percentageDiver;
	float percentageSurfer;
	float percentageFamily;
	float percentageBabe;
	float percentageLifeguard;
	float percentageAirbed;
	float percentageSwimmer;
	
	/**
	 * World point for the current wave. waveInit copies the caller's point into it with set(), so
	 * the object created in init is reused and never replaced.
	 */
	static CGGeometry.CGPoint worldPosition;

	/**
	 * Upper bound for the decor loop in initFinished, which makes maxFish - 1 rolls; resetWave
	 * sets it to 4, which gives three rolls.
	 */
	int maxFish;
	/**
	 * Last boat stored by the layouts that use this field: tutorial, beginner, scenarios 0, 2 and
	 * 3, testWave and minimal. The advanced, expert and other scenario layouts keep boats in
	 * locals. resetWave sets it to null.
	 */
	static Rowboat boat;
	static Prey prey;
	/**
	 * Percent chance per decor roll in initFinished, compared against nextInt(100). resetSession
	 * sets it to 50, so each roll passes on the values 0 to 49.
	 */
	float probabilityFish;
	/**
	 * Set by makeVIP when the wave wins the VIP roll. randomPreySpawnAt then gives each prey spawn
	 * a 33 in 100 chance to become the VIP swimmer and clears the flag when that happens.
	 * resetWave does not clear it, so an unused slot carries into the next wave until a VIP spawns
	 * or resetSession runs.
	 */
	boolean isVIPSlot;
	boolean isVIPAllowed;
	
	/**
	 * Gates for each prey type in randomPreySpawnAt. In this class only the scenario layouts set
	 * them true and only resetSession sets them false. After a scenario has enabled a type, later
	 * beginner, advanced and expert waves in the same session therefore also draw that type with
	 * their weight of 100.
	 */
	boolean isDiverAllowed;
	boolean isSurferAllowed;
	boolean isFamilyAllowed;
	boolean isBabeAllowed;
	boolean isLifeguardAllowed;
	boolean isAirbedAllowed;
	
	/**
	 * Percent chance that boatSpawnAtNearestOffscreen makes a yacht instead of a rowboat, read
	 * only while isYachtAllowed is true. Scenarios set 30, testWave leaves 100 and resetSession
	 * sets 0.
	 */
	float probabilityYacht;
	boolean isYachtAllowed;
	
	/**
	 * Gate for buoySpawnAt, set in this class only by scenarios 8 to 11. Buoys placed through
	 * buoySpawnAt by advanced and expert layouts therefore appear only after such a scenario has
	 * run in the session, and then at whatever Globals.probabilityBuoy that scenario left. Expert
	 * layout 6 is the exception, because it calls Buoy.spawnAt directly.
	 */
	boolean isBuoyAllowed;
	int maxBuoy;

	/**
	 * Synchronized so two first callers cannot both build an instance. init runs inside the lock,
	 * so even the first caller gets a filled and shuffled scenarioArray and the session defaults.
	 */
	public static synchronized WaveConfig sharedInstance()
	{
		if (sharedInstance == null)
		{
			sharedInstance = new WaveConfig();
			sharedInstance.init();
		}
		
		return sharedInstance;
	}

	void spawnFunc(float f, float g)
	{
	}
	
	public void dealloc()
	{
		
	}

	/**
	 * Play order of the 16 scenarios. init fills it with 0 to 15, and it is reordered only by
	 * swaps in shuffleScenarios and nextWavePoolScenarioIndex, so it stays a permutation unless
	 * setScenario writes a duplicate value.
	 */
	int[] scenarioArray;
	/**
	 * Index of the next entry nextScenarioCounter hands out. It runs from 0 up to 16; any read
	 * while it is above 15 reshuffles the order and restarts from 0.
	 */
	int scenarioCounter = 0;


	
	// Only scenario waves have an effect; the other draws just advance the random generator.
	public void wavePoolIndex(int wave)
	{
		// Makes the same pool-choice draws as the switch in waveInit, with bound 4 for wave 0 and
		// 10 for the other layout waves, but places nothing for them. The draws that waveInit also
		// makes through makeVIP, the spawn helpers and initFinished are not repeated here.
		switch (wave)
		{
		// Bound 4 matches the totalTutorialWaves draw that waveInit makes for wave 0.
		case 0:
			Globals.rand.nextInt(4);
			break;
		case 1:
			Globals.rand.nextInt(10);
			break;
		case 2:
			// Unlike the bare draws around it, a scenario wave runs the full wavePoolScenario.
			// That consumes an entry of the scenario order, or uses the forced
			// Globals.scenarioIndex, and actually places that scenario's boats and prey.
			wavePoolScenario();
			break;
		case 3:
			Globals.rand.nextInt(10);
			break;
		case 4:
			Globals.rand.nextInt(10);
			break;
		case 5:
			wavePoolScenario();
			break;
		case 6:
			Globals.rand.nextInt(10);
			break;
		case 7:
			Globals.rand.nextInt(10);
			break;
		case 8:
			wavePoolScenario();
			break;
		case 9:
			Globals.rand.nextInt(10);
			break;
		case 10:
			Globals.rand.nextInt(10);
			break;
		case 11:
			wavePoolScenario();
			break;
		case 12:
			Globals.rand.nextInt(10);
			break;
		case 13:
			Globals.rand.nextInt(10);
			break;
		case 14:
			wavePoolScenario();
			break;
		case 15:
			Globals.rand.nextInt(10);
			break;
		case 16:
			Globals.rand.nextInt(10);
			break;
		case 17:
			wavePoolScenario();
			break;
		case 18:
			Globals.rand.nextInt(10);
			break;
		case 19:
			Globals.rand.nextInt(10);
			break;
		case 20:
			wavePoolScenario();
			break;
		case 21:
			Globals.rand.nextInt(10);
			break;
		case 22:
			Globals.rand.nextInt(10);
			break;
		case 23:
			wavePoolScenario();
			break;
		case 24:
			Globals.rand.nextInt(10);
			break;
		case 25:
			Globals.rand.nextInt(10);
			break;
		case 26:
			wavePoolScenario();
			break;
		case 27:
			Globals.rand.nextInt(10);
			break;
		case 28:
			Globals.rand.nextInt(10);
			break;
		case 29:
			wavePoolScenario();
			break;
		default:
			// Past wave 29 a scenario is chosen when wave % 3 is 2, as in waveInit. Otherwise rnd is
			// drawn and then one more number, so two draws in total.
			if (wave%3 == 2)
			{
				wavePoolScenario();
				return;
			}
			
			int rnd = Globals.rand.nextInt(3);
			
			if (rnd == 0)
			{
				Globals.rand.nextInt(10);
			}
			else if (rnd == 1)
			{
				Globals.rand.nextInt(10);
			}
			else if (rnd == 2)
			{
				Globals.rand.nextInt(10);
			}
		}
		return;
		
		
	}
	
	/**
	 * Convenience form that starts the wave at the zero point. The point is copied into
	 * worldPosition, not stored by reference.
	 */
	public void waveInit(int wave)
	{
		waveInit(wave, CGGeometry.CGPointZero);
	}	

	/**
	 * Bounds for the layout draws. Wave 0 draws with the tutorial bound 4 but passes the result to
	 * poolBeginner, and waves past 29 draw in all three tiers with totalExpertWaves.
	 * totalScenarioWaves sizes scenarioArray and bounds the shuffle.
	 */
	static final int totalTutorialWaves = 4;
	static final int totalBeginnerWaves = 10;
	static final int totalAdvancedWaves = 10;
	static final int totalExpertWaves = 10;
	static final int totalScenarioWaves = 16;

	/**
	 * Builds one wave, and the order of steps matters. resetWave runs first because it zeroes the
	 * weights and sets every cap to 1000. makeVIP follows because it needs the maxVIP of 1 that
	 * resetWave restores. Each case must assign weights and caps before calling its pool method,
	 * since every prey spawn reads and decrements them. initFinished then adds decor once the
	 * layout is placed.
	 */
	public void waveInit(int wave, CGGeometry.CGPoint worldPos)
	{
		// set() is called on the static point created in init. If init has not run, worldPosition
		// is still null and this call throws; sharedInstance makes sure init has run.
		worldPosition.set(worldPos);
		resetWave();
		makeVIP();
		float wv = (float) wave;
		// Speed multiplier grows with the wave and stops at wave 30. Wave 12 gives 1 + 12/60 =
		// 1.2, and wave 30 and later give 1.5. It is set before the switch, and no case changes
		// it.
		if (wave > 30)
			wv = 30.0f;
		// Speed grows with the wave number, capped at wave 30
		Globals.modifySpeed = 1.0f + (wv/60.0f); 
		
		
		// Holds only the drawn layout number. It is a float, but every use casts it straight back
		// to int.
		float difficulty = 0.0f;
		
		switch (wave)
		{
		// Wave 0 allows only plain swimmers. Every other weight and cap is 0, so whatever allow
		// flags are set, randomPreySpawnAt picks a swimmer, or the VIP swimmer. The drawn 0 to 3
		// goes to poolBeginner, which maps it through Globals.checkPoolIndex before choosing a
		// layout.
		case 0:
			percentageDiver = 0;
			percentageSurfer = 0;
			percentageFamily = 0;
			percentageBabe = 0;
			percentageLifeguard = 0;
			percentageAirbed = 0;
			percentageSwimmer = 100;
			
			maxDiver = 0;
			maxSurfer = 0;
			maxFamily = 0;
			maxBabe = 0;
			maxLifeguard = 0;
			maxAirbed = 0;

			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;
			
			difficulty = (float)Globals.rand.nextInt(totalTutorialWaves);
			
			poolBeginner((int)difficulty);
			break;
		case 1:
			// Standard layout wave: every type gets weight 100, but only types whose allow flag a
			// scenario has already set join the draw. With no flags set the total weight is 100
			// and every prey is a swimmer. With the airbed and diver flags set the total is 300,
			// so r in 0 to 300 gives airbeds for 0 to 99, divers for 100 to 199 and swimmers for
			// 200 to 300.
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;
			
			// Caps limit special prey per wave. Once 2 divers or 10 airbeds have spawned, that
			// type drops out of later draws and its share of the range goes to the remaining
			// types.
			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;
			
			// Any of the ten beginner layouts; poolBeginner maps the number through
			// Globals.checkPoolIndex before it picks one.
			difficulty = (float)Globals.rand.nextInt(totalBeginnerWaves);
			
			poolBeginner((int)difficulty);
			break;
		// Every third wave from wave 2 on, where wave % 3 == 2, is a scenario wave. Only the
		// modifiers are set here. The scenario then writes its own weights, caps and allow flags
		// over the zeros and 1000s left by resetWave.
		case 2:
			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;
			
			wavePoolScenario();
			break;
		case 3:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;
			
			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;

			difficulty = (float)Globals.rand.nextInt(totalBeginnerWaves);
			
			poolBeginner((int)difficulty);
			break;
		case 4:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;
			
			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;

			difficulty = (float)Globals.rand.nextInt(totalBeginnerWaves);
			
			poolBeginner((int)difficulty);
			break;
		case 5:
			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;

			wavePoolScenario();
			break;
		case 6:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;
			
			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;
			
			difficulty = (float)Globals.rand.nextInt(totalBeginnerWaves);
			
			poolBeginner((int)difficulty);
			break;
		case 7:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;
			
			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;
			
			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;
			
			difficulty = (float)Globals.rand.nextInt(totalBeginnerWaves);
			
			poolBeginner((int)difficulty);
			break;

		case 8:
			Globals.modifyMeat = 1.0f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.0f;

			wavePoolScenario();
			break;

		case 9:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;
			
			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			// From wave 9, meat drops to 0.9 and score rises to 1.2. Later cases raise score to
			// 1.4, 1.6 and 1.8, and they push reaction time above 1.0 in waves 21, 27, 28 and 29.
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			difficulty = (float) Globals.rand.nextInt(totalAdvancedWaves);
			
			// Advanced waves map the draw through Globals.checkPoolIndex here because poolAdvanced
			// compares its argument directly against 0 to 9. poolBeginner and poolExpert do the
			// mapping themselves.
			int diff = Globals.checkPoolIndex((int)difficulty);
			
			// poolAdvanced reads Globals.wave, not this method's wave argument, to decide whether
			// to add its second boat and extra prey. The value Globals.wave holds when this runs
			// therefore decides the size of the layout.
			poolAdvanced(diff);
			break;
		case 10:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			difficulty = (float) Globals.rand.nextInt(totalAdvancedWaves);
			
			diff = Globals.checkPoolIndex((int)difficulty);
			
			poolAdvanced(diff);
			break;
		case 11:
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			wavePoolScenario();
			break;
		case 12:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			difficulty = (float) Globals.rand.nextInt(totalAdvancedWaves);
			
			diff = Globals.checkPoolIndex((int)difficulty);

			poolAdvanced(diff);
			break;
		case 13:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			difficulty = (float) Globals.rand.nextInt(totalAdvancedWaves);

			diff = Globals.checkPoolIndex((int)difficulty);
			
			poolAdvanced(diff);
			break;
			
		case 14:
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			wavePoolScenario();
			break;
		case 15:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			difficulty = (float) Globals.rand.nextInt(totalAdvancedWaves);
			
			diff = Globals.checkPoolIndex((int)difficulty);
			
			poolAdvanced(diff);
			break;
		case 16:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			difficulty = (float)Globals.rand.nextInt(totalAdvancedWaves);
			
			diff = Globals.checkPoolIndex((int)difficulty);

			poolAdvanced(diff);
			break;

		case 17:
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			wavePoolScenario();
			break;

		case 18:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f; 
			Globals.modifyScore = 1.4f;

			// Expert waves from 18 on place three or more boats, several buoy rolls and twelve
			// prey each. poolExpert does its own Globals.checkPoolIndex mapping.
			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
			
			poolExpert((int)difficulty);
			break;
		case 19:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);

			poolExpert((int)difficulty);
			break;
		case 20:
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			wavePoolScenario();
			break;
		case 21:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			// Among waves 21 to 26, only wave 21 uses meat 0.8 and reaction 1.1; waves 22, 24 and
			// 25 go back to 0.9 and 1.0.
			Globals.modifyMeat = 0.8f;
			Globals.modifyReactiontime = 1.1f;
			Globals.modifyScore = 1.6f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
			
			poolExpert((int)difficulty);
			break;
		case 22:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.6f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
			
			poolExpert((int)difficulty);
			break;
		case 23:
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			wavePoolScenario();
			break;
		case 24:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.6f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
			
			poolExpert((int)difficulty);
			break;
		case 25:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.6f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);

			poolExpert((int)difficulty);
			break;
		case 26:
			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.4f;

			wavePoolScenario();
			break;

		case 27:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.8f;
			Globals.modifyReactiontime = 1.2f; 
			Globals.modifyScore = 1.8f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
			
			poolExpert((int)difficulty);
			break;
		case 28:
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.8f;
			Globals.modifyReactiontime = 1.3f;
			Globals.modifyScore = 1.8f;

			difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
			
			poolExpert((int)difficulty);
			break;
		case 29:
			Globals.modifyMeat = 0.8f;
			Globals.modifyReactiontime = 1.3f;
			Globals.modifyScore = 1.8f;

			wavePoolScenario();
			break;
		default:
			// Past wave 29 the scenario rule continues with wave % 3 == 2, for example waves 32
			// and 35, and those waves score at 2.0. The other late waves use reaction time 1.5 and
			// also score at 2.0.
			if (wave%3 == 2)
			{
				Globals.modifyMeat = 0.8f;
				Globals.modifyReactiontime = 1.3f;
				Globals.modifyScore = 2.0f;

				wavePoolScenario();
				// This break leaves the switch, not the method, so initFinished still runs for
				// these scenario waves.
				break;
			}
			
			percentageDiver = 100;
			percentageSurfer = 100;
			percentageFamily = 100;
			percentageBabe = 100;
			percentageLifeguard = 100;
			percentageAirbed = 100;
			percentageSwimmer = 100;

			maxDiver = 2;
			maxSurfer = 10;
			maxFamily = 2;
			maxBabe = 2;
			maxLifeguard = 2;
			maxAirbed = 10;

			Globals.modifyMeat = 0.8f;
			Globals.modifyReactiontime = 1.5f;
			Globals.modifyScore = 2.0f;
						
			// Picks a tier with equal chance, then a layout number below 10 with a second draw.
			// That makes two draws, the same two that wavePoolIndex makes for these waves.
			int rnd = Globals.rand.nextInt(3);
			
			if (rnd == 0)
			{
				// For the beginner and expert tiers the number is mapped inside the pool method;
				// only the advanced branch maps it here first.
				difficulty = (float) Globals.rand.nextInt(totalExpertWaves);

				poolBeginner((int)difficulty);
			}
			else if (rnd == 1)
			{
				difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
				int ind = Globals.checkPoolIndex((int)difficulty);
				
				poolAdvanced(ind);
			}
			else if (rnd == 2)
			{
				difficulty = (float) Globals.rand.nextInt(totalExpertWaves);
				
				poolExpert((int)difficulty);
			}
		}
		// Runs for every wave, including scenario waves and layout numbers that match no case, so
		// each wave gets at least one decor spawn.
		initFinished();
	}

	/**
	 * Four small layouts, each with a boat that has a single waypoint and three prey. The index
	 * goes through Globals.checkPoolIndex, and any value outside 0 to 3 falls to default and
	 * places nothing. Each spawn follows the pattern used by every layout here: create it at the
	 * off-screen point nearest the target, then add the target as its first waypoint.
	 */
	public void poolTutorial(int poolIdx) {
		switch (Globals.checkPoolIndex(poolIdx)) {
		case 0:
			// boatSpawnAtNearestOffscreen sets the boat's first destination to its own spawn
			// point, so the boat receives the target only through this addWaypoint call.
			boat = boatSpawnAtNearestOffscreen(POINT(230.0f, 130.0f));
			boat.addWaypoint(POINT(230.0f, 130.0f));
			// For prey, the helper already sets the target as first destination. The same point is
			// then also added as the first waypoint.
			Prey s = randomPreySpawnAtNearestOffscreen(POINT(105.0f, 75.0f));
			s.addWaypoint(POINT(105.0f, 75.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(170.0f, 227.0f));
			s.addWaypoint(POINT(170.0f, 227.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(377.0f, 92.0f));
			s.addWaypoint(POINT(377.0f, 92.0f));

			break;
		case 1:
			boat = boatSpawnAtNearestOffscreen(POINT(190.0f, 88.0f));
			boat.addWaypoint(POINT(190.0f, 88.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(116.0f, 206.0f));
			s.addWaypoint(POINT(116.0f, 206.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(252.0f, 138.0f));
			s.addWaypoint(POINT(252.0f, 138.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(336.0f, 187.0f));
			s.addWaypoint(POINT(336.0f, 187.0f));
			break;
		case 2:
			boat = boatSpawnAtNearestOffscreen(POINT(342.0f, 96.0f));
			boat.addWaypoint(POINT(342.0f, 96.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(170.0f, 190.0f));
			s.addWaypoint(POINT(170.0f, 190.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(232.0f, 72.0f));
			s.addWaypoint(POINT(232.0f, 72.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(348.0f, 180.0f));
			s.addWaypoint(POINT(348.0f, 180.0f));
			break;
		case 3:
			boat = boatSpawnAtNearestOffscreen(POINT(112.0f, 164.0f));
			boat.addWaypoint(POINT(112.0f, 164.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(193.0f, 77.0f));
			s.addWaypoint(POINT(193.0f, 77.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(191.0f, 208.0f));
			s.addWaypoint(POINT(191.0f, 208.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(303.0f, 128.0f));
			s.addWaypoint(POINT(303.0f, 128.0f));
			break;
		default:
			break;
		}
	}

	/**
	 * Ten layouts, each with one boat and four to six prey. Some boats and prey get extra
	 * waypoints and so move between several points. Layouts 0 to 7 sit in the switch; 8 and 9 sit
	 * in the two if blocks after it, which can only match when the switch fell to default.
	 */
	public void poolBeginner(int poolIdx) {
		Prey s;
		// The mapped index is kept in a local so the switch and the following if blocks test the
		// same value. A value outside 0 to 9 places nothing.
		int checkedIdx = Globals.checkPoolIndex(poolIdx);
		switch (checkedIdx) {
		case 0:
			boat = boatSpawnAtNearestOffscreen(POINT(230.0f, 150.0f));
			boat.addWaypoint(POINT(230.0f, 150.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(52.0f, 56.0f));
			s.addWaypoint(POINT(52.0f, 56.0f));
			s.addWaypoint(POINT(157.0f, 24.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(400.0f, 266.0f));
			s.addWaypoint(POINT(400.0f, 266.0f));
			s.addWaypoint(POINT(270.0f, 224.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(140.0f, 216.0f));
			s.addWaypoint(POINT(140.0f, 216.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(350.0f, 72.0f));
			s.addWaypoint(POINT(350.0f, 72.0f));
			break;
		case 1:
			boat = boatSpawnAtNearestOffscreen(POINT(110.0f, 203.0f));
			boat.addWaypoint(POINT(110.0f, 203.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(58.0f, 98.0f));
			s.addWaypoint(POINT(58.0f, 98.0f));
			s.addWaypoint(POINT(188.0f, 52.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(371.0f, 80.0f));
			s.addWaypoint(POINT(371.0f, 80.0f));
			s.addWaypoint(POINT(398.0f, 241.0f));
			s.addWaypoint(POINT(236.0f, 176.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(259.0f, 219.0f));
			s.addWaypoint(POINT(259.0f, 219.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(241.0f, 89.0f));
			s.addWaypoint(POINT(241.0f, 89.0f));
			break;
		case 2:
			boat = boatSpawnAtNearestOffscreen(POINT(295.0f, 118.0f));
			boat.addWaypoint(POINT(295.0f, 118.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(136.0f, 220.0f));
			s.addWaypoint(POINT(136.0f, 220.0f));
			s.addWaypoint(POINT(67.0f, 277.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(98.0f, 85.0f));
			s.addWaypoint(POINT(98.0f, 85.0f));
			s.addWaypoint(POINT(226.0f, 56.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(386.0f, 182.0f));
			s.addWaypoint(POINT(408.0f, 56.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(270.0f, 267.0f));
			s.addWaypoint(POINT(318.0f, 188.0f));
			break;
		case 3:
			boat = boatSpawnAtNearestOffscreen(POINT(106.0f, 82.0f));
			boat.addWaypoint(POINT(106.0f, 82.0f));
			boat.addWaypoint(POINT(350.0f, 236.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(62.0f, 186.0f));
			s.addWaypoint(POINT(62.0f, 186.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(172.0f, 262.0f));
			s.addWaypoint(POINT(172.0f, 262.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(166.0f, 46.0f));
			s.addWaypoint(POINT(166.0f, 46.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(278.0f, 57.0f));
			s.addWaypoint(POINT(278.0f, 57.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(354.0f, 160.0f));
			s.addWaypoint(POINT(354.0f, 160.0f));
			break;
		case 4:
			boat = boatSpawnAtNearestOffscreen(POINT(360.0f, 98.0f));
			boat.addWaypoint(POINT(360.0f, 98.0f));
			boat.addWaypoint(POINT(90.0f, 64.0f));
			boat.addWaypoint(POINT(80.0f, 247.0f));
			boat.addWaypoint(POINT(357.0f, 247.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(35.0f, 177.0f));
			s.addWaypoint(POINT(35.0f, 177.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(201.0f, 195.0f));
			s.addWaypoint(POINT(201.0f, 195.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(157.0f, 128.0f));
			s.addWaypoint(POINT(157.0f, 128.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(254.0f, 132.0f));
			s.addWaypoint(POINT(254.0f, 132.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(310.0f, 195.0f));
			s.addWaypoint(POINT(310.0f, 195.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(417.0f, 82.0f));
			s.addWaypoint(POINT(417.0f, 82.0f));
			break;
		case 5:
			boat = boatSpawnAtNearestOffscreen(POINT(392.0f, 60.0f));
			boat.addWaypoint(POINT(392.0f, 60.0f));
			boat.addWaypoint(POINT(94.0f, 244.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(90.0f, 187.0f));
			s.addWaypoint(POINT(90.0f, 187.0f));
			s.addWaypoint(POINT(325.0f, 36.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(388.0f, 142.0f));
			s.addWaypoint(POINT(388.0f, 142.0f));
			s.addWaypoint(POINT(168.0f, 265.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(121.0f, 97.0f));
			s.addWaypoint(POINT(121.0f, 97.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(231.0f, 48.0f));
			s.addWaypoint(POINT(231.0f, 48.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(235.0f, 257.0f));
			s.addWaypoint(POINT(235.0f, 257.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(318.0f, 242.0f));
			s.addWaypoint(POINT(318.0f, 242.0f));
			break;
		case 6:
			boat = boatSpawnAtNearestOffscreen(POINT(363.0f, 240.0f));
			boat.addWaypoint(POINT(363.0f, 240.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(347.0f, 182.0f));
			s.addWaypoint(POINT(347.0f, 182.0f));
			s.addWaypoint(POINT(158.0f, 150.0f));
			s.addWaypoint(POINT(272.0f, 47.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(245.0f, 236.0f));
			s.addWaypoint(POINT(245.0f, 236.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(115.0f, 184.0f));
			s.addWaypoint(POINT(115.0f, 184.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(134.0f, 63.0f));
			s.addWaypoint(POINT(134.0f, 63.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(388.0f, 94.0f));
			s.addWaypoint(POINT(388.0f, 94.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(264.0f, 125.0f));
			s.addWaypoint(POINT(264.0f, 125.0f));
			break;
		case 7:
			boat = boatSpawnAtNearestOffscreen(POINT(97.0f, 250.0f));
			boat.addWaypoint(POINT(97.0f, 250.0f));
			boat.addWaypoint(POINT(107.0f, 72.0f));
			boat.addWaypoint(POINT(397.0f, 176.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(240.0f, 242.0f));
			s.addWaypoint(POINT(240.0f, 242.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(314.0f, 258.0f));
			s.addWaypoint(POINT(314.0f, 258.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(151.0f, 118.0f));
			s.addWaypoint(POINT(151.0f, 118.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(274.0f, 173.0f));
			s.addWaypoint(POINT(274.0f, 173.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(246.0f, 36.0f));
			s.addWaypoint(POINT(246.0f, 36.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(383.0f, 107.0f));
			s.addWaypoint(POINT(383.0f, 107.0f));
			break;
		// Mapped values 8 and 9 reach this default and are built by the if blocks below.
		default:
			break;
		}

		// In layout 8 the last-but-one prey gets a nine-point route, from (362,229) out to
		// (432,184) and back across the screen to (346,298).
		if (checkedIdx == 8) {
			boat = boatSpawnAtNearestOffscreen(POINT(244.0f, 225.0f));
			boat.addWaypoint(POINT(244.0f, 225.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(81.0f, 237.0f));
			s.addWaypoint(POINT(81.0f, 237.0f));
			s.addWaypoint(POINT(173.0f, 264.0f));
			s.addWaypoint(POINT(44.0f, 279.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(185.0f, 185.0f));
			s.addWaypoint(POINT(185.0f, 185.0f));
			s.addWaypoint(POINT(105.0f, 108.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(243.0f, 75.0f));
			s.addWaypoint(POINT(243.0f, 75.0f));
			s.addWaypoint(POINT(231.0f, 183.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(288.0f, 171.0f));
			s.addWaypoint(POINT(288.0f, 171.0f));
			s.addWaypoint(POINT(381.0f, 150.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(362.0f, 229.0f));
			s.addWaypoint(POINT(362.0f, 229.0f));
			s.addWaypoint(POINT(432.0f, 184.0f));
			s.addWaypoint(POINT(399.0f, 69.0f));
			s.addWaypoint(POINT(243.0f, 27.0f));
			s.addWaypoint(POINT(71.0f, 74.0f));
			s.addWaypoint(POINT(33.0f, 164.0f));
			s.addWaypoint(POINT(201.0f, 226.0f));
			s.addWaypoint(POINT(239.0f, 302.0f));
			s.addWaypoint(POINT(346.0f, 298.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(286.0f, 255.0f));
			s.addWaypoint(POINT(286.0f, 255.0f));
		}
		// In layout 9, five of the six prey carry routes of two or three points; only the last has
		// a single waypoint.
		if (checkedIdx == 9) {
			boat = boatSpawnAtNearestOffscreen(POINT(352.0f, 83.0f));
			boat.addWaypoint(POINT(352.0f, 83.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(272.0f, 105.0f));
			s.addWaypoint(POINT(272.0f, 105.0f));
			s.addWaypoint(POINT(242.0f, 32.0f));
			s.addWaypoint(POINT(147.0f, 69.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(378.0f, 141.0f));
			s.addWaypoint(POINT(378.0f, 141.0f));
			s.addWaypoint(POINT(440.0f, 199.0f));
			s.addWaypoint(POINT(309.0f, 157.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(403.0f, 248.0f));
			s.addWaypoint(POINT(403.0f, 248.0f));
			s.addWaypoint(POINT(213.0f, 269.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(192.0f, 195.0f));
			s.addWaypoint(POINT(192.0f, 195.0f));
			s.addWaypoint(POINT(244.0f, 144.0f));
			s.addWaypoint(POINT(147.0f, 143.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(86.0f, 88.0f));
			s.addWaypoint(POINT(86.0f, 88.0f));
			s.addWaypoint(POINT(114.0f, 227.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(319.0f, 215.0f));
			s.addWaypoint(POINT(319.0f, 215.0f));
		}

	}

	/**
	 * Ten layouts chosen by exact comparison, so the argument must already be a mapped value in 0
	 * to 9; any other value places nothing. Each layout has one boat, one buoy roll and six prey.
	 * When Globals.wave is 15 or more, a second boat and two more prey follow, or four more prey
	 * in layouts 6 to 9. The blocks are separate ifs, but at most one can match a given value.
	 */
	public void poolAdvanced(int pool) {
		if (pool == 0) {
			// Advanced layouts keep every boat in a local, so the static boat field stays null
			// after resetWave.
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(64, 52));
			boat1.addWaypoint(Globals.POINT(64, 52));
			
			// Places nothing and returns null unless isBuoyAllowed is set and the roll against
			// Globals.probabilityBuoy passes. The result is not needed here.
			buoySpawnAt(Globals.POINT(313, 114));
			
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(178, 250));
			prey1.addWaypoint(Globals.POINT(178, 250));
			prey1.addWaypoint(Globals.POINT(37, 194));
			
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(346, 211));
			prey2.addWaypoint(Globals.POINT(346, 211));
			prey2.addWaypoint(Globals.POINT(245, 96));
			prey2.addWaypoint(Globals.POINT(120, 160));
			
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(402, 72));
			prey3.addWaypoint(Globals.POINT(402, 72));
			prey3.addWaypoint(Globals.POINT(284, 50));
			
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(176, 60));
			// The two-argument addWaypoint passes an extra integer, here 45, that the one-argument
			// form omits; its meaning lies in Prey. The layouts in this class use values from 15
			// to 50.
			prey4.addWaypoint(Globals.POINT(176, 60), 45);
			
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(270, 264));
			prey5.addWaypoint(Globals.POINT(270, 264), 40);
			
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(68, 115));
			prey6.addWaypoint(Globals.POINT(68, 115));
			
			// Returns from the whole method. The later if blocks could not match this pool anyway,
			// so nothing else is skipped.
			if (Globals.wave < 15) {
				return;
			}
			
			// From wave 15 the layout adds a second boat. It is created through
			// boatSpawnAtNearestOffscreen, so it becomes a yacht when yachts are allowed and the
			// yacht roll passes.
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(396, 256));
			boat2.addWaypoint(Globals.POINT(396, 256));
			
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(364, 98));
			prey7.addWaypoint(Globals.POINT(364, 98));
			
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(202, 147));
			prey8.addWaypoint(Globals.POINT(202, 147));
		}
		
		if (pool == 1) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(137, 202));
			boat1.addWaypoint(Globals.POINT(137, 202));
			 
			buoySpawnAt(Globals.POINT(302, 201));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(139, 109));
			prey1.addWaypoint(Globals.POINT(139, 109));
			prey1.addWaypoint(Globals.POINT(206, 208));
			prey1.addWaypoint(Globals.POINT(130, 284));
			prey1.addWaypoint(Globals.POINT(73, 198));
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(325, 160));
			prey2.addWaypoint(Globals.POINT(325, 160));
			prey2.addWaypoint(Globals.POINT(264, 80));
			prey2.addWaypoint(Globals.POINT(342, 25));
			prey2.addWaypoint(Globals.POINT(423, 104));
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(195, 48));
			prey3.addWaypoint(Globals.POINT(195, 48));
			prey3.addWaypoint(Globals.POINT(214, 125));
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(252, 170));
			prey4.addWaypoint(Globals.POINT(252, 170));
			prey4.addWaypoint(Globals.POINT(272, 291));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(322, 239));
			prey5.addWaypoint(Globals.POINT(322, 239));
			prey5.addWaypoint(Globals.POINT(395, 259));
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(201, 265));
			prey6.addWaypoint(Globals.POINT(201, 265));
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(339, 94));
			boat2.addWaypoint(Globals.POINT(339, 94));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(412, 196));
			prey7.addWaypoint(Globals.POINT(412, 196));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(29, 179));
			prey8.addWaypoint(Globals.POINT(29, 179));

		}
		
		if (pool == 2) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(74, 203));
			boat1.addWaypoint(Globals.POINT(74, 203));
			boat1.addWaypoint(Globals.POINT(306, 29));
			 
			buoySpawnAt(Globals.POINT(269, 141));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(65, 65));
			prey1.addWaypoint(Globals.POINT(65, 65), 50);
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(187, 181));
			prey2.addWaypoint(Globals.POINT(187, 181), 45);
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(274, 179));
			prey3.addWaypoint(Globals.POINT(274, 179));
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(298, 93));
			prey4.addWaypoint(Globals.POINT(298, 93));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(339, 266));
			prey5.addWaypoint(Globals.POINT(339, 266), 45);
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(221, 40));
			prey6.addWaypoint(Globals.POINT(221, 40));
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(414, 108));
			boat2.addWaypoint(Globals.POINT(414, 108));
			boat2.addWaypoint(Globals.POINT(192, 278));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(415, 200));
			prey7.addWaypoint(Globals.POINT(415, 200));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(30, 173));
			prey8.addWaypoint(Globals.POINT(30, 173));

		}
		
		if (pool == 3) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(109, 48));
			boat1.addWaypoint(Globals.POINT(109, 48));
			boat1.addWaypoint(Globals.POINT(192, 147));
			boat1.addWaypoint(Globals.POINT(28, 135));
			 
			buoySpawnAt(Globals.POINT(227, 197));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(112, 107));
			prey1.addWaypoint(Globals.POINT(112, 107));
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(354, 193));
			prey2.addWaypoint(Globals.POINT(354, 193));
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(39, 273));
			prey3.addWaypoint(Globals.POINT(39, 273));
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(353, 35));
			prey4.addWaypoint(Globals.POINT(353, 35));
			prey4.addWaypoint(Globals.POINT(162, 39));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(135, 202));
			prey5.addWaypoint(Globals.POINT(135, 202), 35);
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(266, 109));
			prey6.addWaypoint(Globals.POINT(266, 109), 45);
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(408, 264));
			boat2.addWaypoint(Globals.POINT(408, 264));
			boat2.addWaypoint(Globals.POINT(367, 108));
			boat2.addWaypoint(Globals.POINT(281, 244));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(211, 268));
			prey7.addWaypoint(Globals.POINT(211, 268));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(45, 184));
			prey8.addWaypoint(Globals.POINT(45, 184));

		}
		
		if (pool == 4) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(141, 263));
			boat1.addWaypoint(Globals.POINT(141, 263));
			boat1.addWaypoint(Globals.POINT(43, 209));
			boat1.addWaypoint(Globals.POINT(174, 100));
			boat1.addWaypoint(Globals.POINT(231, 205));
			 
			buoySpawnAt(Globals.POINT(140, 174));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(110, 199));
			prey1.addWaypoint(Globals.POINT(110, 199));
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(172, 157));
			prey2.addWaypoint(Globals.POINT(172, 157));
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(336, 148));
			prey3.addWaypoint(Globals.POINT(336, 148));
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(352, 36));
			prey4.addWaypoint(Globals.POINT(352, 36));
			prey4.addWaypoint(Globals.POINT(435, 121));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(365, 266));
			prey5.addWaypoint(Globals.POINT(365, 266));
			prey5.addWaypoint(Globals.POINT(264, 137));
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(251, 62));
			prey6.addWaypoint(Globals.POINT(251, 62), 40);
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(352, 95));
			boat2.addWaypoint(Globals.POINT(352, 95));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(211, 268));
			prey7.addWaypoint(Globals.POINT(211, 268));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(70, 80));
			prey8.addWaypoint(Globals.POINT(70, 80), 45);

		}
		if (pool == 5) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(182, 208));
			boat1.addWaypoint(Globals.POINT(182, 208));
			 
			buoySpawnAt(Globals.POINT(216, 129));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(167, 133));
			prey1.addWaypoint(Globals.POINT(167, 133));
			prey1.addWaypoint(Globals.POINT(52, 183));
			prey1.addWaypoint(Globals.POINT(142, 69));
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(50, 249));
			prey2.addWaypoint(Globals.POINT(50, 249));
			prey2.addWaypoint(Globals.POINT(158, 293));
			prey2.addWaypoint(Globals.POINT(135, 199));
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(340, 155));
			prey3.addWaypoint(Globals.POINT(340, 155));
			prey3.addWaypoint(Globals.POINT(434, 113));
			prey3.addWaypoint(Globals.POINT(314, 31));
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(407, 38));
			prey4.addWaypoint(Globals.POINT(407, 38));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(413, 242));
			prey5.addWaypoint(Globals.POINT(413, 242), 40);
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(255, 60));
			prey6.addWaypoint(Globals.POINT(255, 60), 30);
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(282, 132));
			boat2.addWaypoint(Globals.POINT(282, 132));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(209, 257));
			prey7.addWaypoint(Globals.POINT(209, 257));
			prey7.addWaypoint(Globals.POINT(339, 287));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(272, 199));
			prey8.addWaypoint(Globals.POINT(272, 199), 30);

		}
		
		// Layout 6 gives most of its prey the extra integer, with values from 20 to 35. From wave
		// 15 it adds a second boat and four more prey instead of two.
		if (pool == 6) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(94, 90));
			boat1.addWaypoint(Globals.POINT(94, 90));
			 
			buoySpawnAt(Globals.POINT(110, 148));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(146, 177));
			prey1.addWaypoint(Globals.POINT(146, 177));
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(222, 113));
			prey2.addWaypoint(Globals.POINT(222, 113), 30);
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(320, 242));
			prey3.addWaypoint(Globals.POINT(320, 242), 25);
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(340, 121));
			prey4.addWaypoint(Globals.POINT(340, 121), 35);
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(403, 39));
			prey5.addWaypoint(Globals.POINT(403, 39), 35);
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(266, 35));
			prey6.addWaypoint(Globals.POINT(266, 35), 35);
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(409, 166));
			boat2.addWaypoint(Globals.POINT(409, 166));
			boat2.addWaypoint(Globals.POINT(129, 226));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(41, 153));
			prey7.addWaypoint(Globals.POINT(41, 153), 35);
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(139, 35));
			prey8.addWaypoint(Globals.POINT(139, 35), 20);
			 
			Prey prey9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(53, 63));
			prey9.addWaypoint(Globals.POINT(53, 63));
			 
			Prey prey10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(167, 284));
			prey10.addWaypoint(Globals.POINT(167, 284), 20);

		}
		
		if (pool == 7) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(183, 149));
			boat1.addWaypoint(Globals.POINT(183, 149));
			 
			buoySpawnAt(Globals.POINT(196, 48));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(62, 230));
			prey1.addWaypoint(Globals.POINT(62, 230));
			prey1.addWaypoint(Globals.POINT(235, 176));
			prey1.addWaypoint(Globals.POINT(307, 60));
			prey1.addWaypoint(Globals.POINT(386, 150));
			prey1.addWaypoint(Globals.POINT(267, 270));
			prey1.addWaypoint(Globals.POINT(152, 280));
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(226, 89));
			prey2.addWaypoint(Globals.POINT(226, 89));
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(209, 232));
			prey3.addWaypoint(Globals.POINT(209, 232));
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(319, 156));
			prey4.addWaypoint(Globals.POINT(319, 156));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(403, 39));
			prey5.addWaypoint(Globals.POINT(403, 39), 35);
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(266, 35));
			prey6.addWaypoint(Globals.POINT(266, 35));
			 
			if (Globals.wave < 15) {
				return;
			}
			 
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(282, 195));
			boat2.addWaypoint(Globals.POINT(282, 195));
			boat2.addWaypoint(Globals.POINT(282, 195));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(84, 145));
			prey7.addWaypoint(Globals.POINT(84, 145), 40);
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(139, 35));
			prey8.addWaypoint(Globals.POINT(139, 35));
			 
			Prey prey9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(53, 63));
			prey9.addWaypoint(Globals.POINT(53, 63));
			 
			Prey prey10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(393, 203));
			prey10.addWaypoint(Globals.POINT(393, 203));

		}
		
		if (pool == 8) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(178, 80));
			boat1.addWaypoint(Globals.POINT(178, 80));
			boat1.addWaypoint(Globals.POINT(313, 86));
			boat1.addWaypoint(Globals.POINT(299, 207));
			boat1.addWaypoint(Globals.POINT(125, 194));
			 
			buoySpawnAt(Globals.POINT(63, 102));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(59, 233));
			prey1.addWaypoint(Globals.POINT(59, 233), 35);
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(233, 142));
			prey2.addWaypoint(Globals.POINT(233, 142), 30);
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(236, 270));
			prey3.addWaypoint(Globals.POINT(236, 270), 30);
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(368, 152));
			prey4.addWaypoint(Globals.POINT(368, 152), 30);
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(388, 50));
			prey5.addWaypoint(Globals.POINT(388, 50), 35);
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(246, 26));
			prey6.addWaypoint(Globals.POINT(246, 26), 30);
			 
			if (Globals.wave < 15) {
				return;
			}

			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(361, 252));
			boat2.addWaypoint(Globals.POINT(361, 252));
			boat2.addWaypoint(Globals.POINT(361, 252));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(92, 124));
			prey7.addWaypoint(Globals.POINT(92, 124));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(147, 50));
			prey8.addWaypoint(Globals.POINT(147, 50));
			 
			Prey prey9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(36, 37));
			prey9.addWaypoint(Globals.POINT(36, 37), 25);
			 
			Prey prey10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(433, 205));
			prey10.addWaypoint(Globals.POINT(433, 205), 30);
		}
		
		if (pool == 9) {
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(127, 226));
			boat1.addWaypoint(Globals.POINT(127, 226));
			boat1.addWaypoint(Globals.POINT(339, 222));
			boat1.addWaypoint(Globals.POINT(368, 100));
			boat1.addWaypoint(Globals.POINT(146, 108));
			 
			buoySpawnAt(Globals.POINT(60, 127));
			 
			Prey prey1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(32, 194));
			prey1.addWaypoint(Globals.POINT(32, 194), 25);
			 
			Prey prey2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(201, 173));
			prey2.addWaypoint(Globals.POINT(201, 173), 30);
			 
			Prey prey3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(305, 147));
			prey3.addWaypoint(Globals.POINT(305, 147), 25);
			 
			Prey prey4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(376, 187));
			prey4.addWaypoint(Globals.POINT(376, 187));
			 
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(326, 28));
			prey5.addWaypoint(Globals.POINT(326, 28));
			 
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(236, 83));
			prey6.addWaypoint(Globals.POINT(236, 83));
			 
			if (Globals.wave < 15) {
				return;
			}

			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(413, 49));
			boat2.addWaypoint(Globals.POINT(413, 49));
			boat2.addWaypoint(Globals.POINT(94, 67));
			boat2.addWaypoint(Globals.POINT(75, 273));
			boat2.addWaypoint(Globals.POINT(397, 254));
			 
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(110, 154));
			prey7.addWaypoint(Globals.POINT(110, 154));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(135, 26));
			prey8.addWaypoint(Globals.POINT(135, 26));
			 
			Prey prey9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(42, 69));
			prey9.addWaypoint(Globals.POINT(42, 69), 20);
			 
			Prey prey10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(442, 227));
			prey10.addWaypoint(Globals.POINT(442, 227), 20);
		}
	}

	/**
	 * Ten crowded layouts with three boats, or four in layout 9, and twelve prey each, with no
	 * wave threshold. Each also has three buoy rolls; layout 9 has six, and layout 6 calls
	 * Buoy.spawnAt directly four times. The index is mapped through Globals.checkPoolIndex, and a
	 * value that matches no case places nothing.
	 */
	public void poolExpert(int poolIndex) {
		switch (Globals.checkPoolIndex(poolIndex)) {
			case 0:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(105, 99));
					b1.addWaypoint(Globals.POINT(105, 99));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(220, 231));
					b2.addWaypoint(Globals.POINT(220, 231));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(359, 134));
					b3.addWaypoint(Globals.POINT(359, 134));

					// Buoys.
					buoySpawnAt(Globals.POINT(59, 123));
					buoySpawnAt(Globals.POINT(335, 55));
					buoySpawnAt(Globals.POINT(346, 200));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(147, 168));
					// With the standard caps from waveInit (2 divers, families, babes and
					// lifeguards, 10 surfers and airbeds), twelve prey can use up the smaller
					// caps. After that, the remaining prey come from the other allowed types and
					// from swimmers.
					s1.addWaypoint(Globals.POINT(147, 168), 35);
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(222, 111));
					s2.addWaypoint(Globals.POINT(222, 111), 35);
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(291, 169));
					s3.addWaypoint(Globals.POINT(291, 169), 25);
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(303, 229));
					s4.addWaypoint(Globals.POINT(303, 229));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(77, 37));
					s5.addWaypoint(Globals.POINT(77, 37), 20);
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(89, 259));
					s6.addWaypoint(Globals.POINT(89, 259), 35);
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(385, 72));
					s7.addWaypoint(Globals.POINT(385, 72), 20);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(269, 34));
					s8.addWaypoint(Globals.POINT(269, 34), 30);
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(403, 223));
					s9.addWaypoint(Globals.POINT(403, 223), 35);
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(33, 185));
					s10.addWaypoint(Globals.POINT(33, 185));
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(192, 271));
					s11.addWaypoint(Globals.POINT(192, 271));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(141, 61));
					s12.addWaypoint(Globals.POINT(141, 61));
				}

				break;

			case 1:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(110, 203));
					b1.addWaypoint(Globals.POINT(110, 203));
					b1.addWaypoint(Globals.POINT(360, 78));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(244, 63));
					b2.addWaypoint(Globals.POINT(244, 63));
					b2.addWaypoint(Globals.POINT(111, 123));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(374, 179));
					b3.addWaypoint(Globals.POINT(374, 179));
					b3.addWaypoint(Globals.POINT(233, 248));
					b3.addWaypoint(Globals.POINT(360, 273));

					// Buoys.
					buoySpawnAt(Globals.POINT(26, 166));
					buoySpawnAt(Globals.POINT(189, 249));
					buoySpawnAt(Globals.POINT(443, 222));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(56, 172));
					s1.addWaypoint(Globals.POINT(56, 172));
					s1.addWaypoint(Globals.POINT(90, 263));
					s1.addWaypoint(Globals.POINT(236, 190));
					s1.addWaypoint(Globals.POINT(420, 114));
					s1.addWaypoint(Globals.POINT(362, 28));
					s1.addWaypoint(Globals.POINT(193, 137));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(170, 74));
					s2.addWaypoint(Globals.POINT(170, 74));
					s2.addWaypoint(Globals.POINT(64, 96));
					s2.addWaypoint(Globals.POINT(101, 27));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(433, 150));
					s3.addWaypoint(Globals.POINT(433, 150));
					s3.addWaypoint(Globals.POINT(397, 242));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(132, 282));
					s4.addWaypoint(Globals.POINT(132, 282));
					s4.addWaypoint(Globals.POINT(280, 290));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(331, 238));
					s5.addWaypoint(Globals.POINT(331, 238));
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(37, 215));
					s6.addWaypoint(Globals.POINT(37, 215));
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(413, 52));
					s7.addWaypoint(Globals.POINT(413, 52));
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(291, 37));
					s8.addWaypoint(Globals.POINT(291, 37));
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(278, 199));
					s9.addWaypoint(Globals.POINT(278, 199));
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(417, 279));
					s10.addWaypoint(Globals.POINT(417, 279));
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(196, 28));
					s11.addWaypoint(Globals.POINT(196, 28));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(38, 127));
					s12.addWaypoint(Globals.POINT(38, 127));
				}

				break;

			case 2:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(64, 210));
					b1.addWaypoint(Globals.POINT(64, 210));
					b1.addWaypoint(Globals.POINT(255, 226));
					b1.addWaypoint(Globals.POINT(306, 25));
					b1.addWaypoint(Globals.POINT(83, 33));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(336, 166));
					b2.addWaypoint(Globals.POINT(336, 166));
					b2.addWaypoint(Globals.POINT(406, 48));
					b2.addWaypoint(Globals.POINT(404, 277));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(202, 92));
					b3.addWaypoint(Globals.POINT(202, 92));

					// Buoys.
					buoySpawnAt(Globals.POINT(165, 61));
					buoySpawnAt(Globals.POINT(246, 123));
					buoySpawnAt(Globals.POINT(185, 269));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(129, 128));
					s1.addWaypoint(Globals.POINT(129, 128), 35);
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(200, 175));
					s2.addWaypoint(Globals.POINT(200, 175), 25);
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(121, 279));
					s3.addWaypoint(Globals.POINT(121, 279), 30);
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(321, 266));
					s4.addWaypoint(Globals.POINT(321, 266), 35);
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(28, 92));
					s5.addWaypoint(Globals.POINT(28, 92), 20);
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(317, 106));
					s6.addWaypoint(Globals.POINT(317, 106), 20);
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(444, 145));
					s7.addWaypoint(Globals.POINT(444, 145), 20);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(37, 238));
					s8.addWaypoint(Globals.POINT(37, 238));
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(224, 58));
					s9.addWaypoint(Globals.POINT(224, 58));
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(377, 142));
					s10.addWaypoint(Globals.POINT(377, 142));
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(116, 63));
					s11.addWaypoint(Globals.POINT(116, 63));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(238, 270));
					s12.addWaypoint(Globals.POINT(238, 270));
				}

				break;

			case 3:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(121, 168));
					b1.addWaypoint(Globals.POINT(121, 168));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(238, 143));
					b2.addWaypoint(Globals.POINT(238, 143));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(363, 171));
					b3.addWaypoint(Globals.POINT(363, 171));

					// Buoys.
					buoySpawnAt(Globals.POINT(39, 140));
					buoySpawnAt(Globals.POINT(205, 289));
					buoySpawnAt(Globals.POINT(376, 221));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(60, 82));
					s1.addWaypoint(Globals.POINT(60, 82));
					s1.addWaypoint(Globals.POINT(177, 145));
					s1.addWaypoint(Globals.POINT(237, 219));
					s1.addWaypoint(Globals.POINT(324, 114));
					s1.addWaypoint(Globals.POINT(435, 135));
					s1.addWaypoint(Globals.POINT(399, 263));
					s1.addWaypoint(Globals.POINT(73, 246));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(337, 243));
					s2.addWaypoint(Globals.POINT(337, 243));
					s2.addWaypoint(Globals.POINT(154, 225));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(307, 81));
					s3.addWaypoint(Globals.POINT(307, 81));
					s3.addWaypoint(Globals.POINT(204, 113));
					s3.addWaypoint(Globals.POINT(225, 47));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(162, 181));
					s4.addWaypoint(Globals.POINT(162, 181));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(326, 194));
					s5.addWaypoint(Globals.POINT(326, 194));
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(149, 64));
					s6.addWaypoint(Globals.POINT(149, 64), 35);
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(395, 55));
					s7.addWaypoint(Globals.POINT(395, 55), 35);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(100, 211));
					s8.addWaypoint(Globals.POINT(100, 211));
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(162, 282));
					s9.addWaypoint(Globals.POINT(162, 282));
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(27, 192));
					s10.addWaypoint(Globals.POINT(27, 192), 15);
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(440, 212));
					s11.addWaypoint(Globals.POINT(440, 212));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(283, 216));
					s12.addWaypoint(Globals.POINT(283, 216));
				}

				break;

			case 4:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(109, 30));
					b1.addWaypoint(Globals.POINT(109, 30));
					b1.addWaypoint(Globals.POINT(180, 131));
					b1.addWaypoint(Globals.POINT(47, 192));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(365, 128));
					b2.addWaypoint(Globals.POINT(365, 128));
					b2.addWaypoint(Globals.POINT(234, 54));
					b2.addWaypoint(Globals.POINT(415, 43));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(196, 202));
					b3.addWaypoint(Globals.POINT(196, 202));
					b3.addWaypoint(Globals.POINT(379, 209));
					b3.addWaypoint(Globals.POINT(273, 270));

					// Buoys.
					buoySpawnAt(Globals.POINT(155, 226));
					buoySpawnAt(Globals.POINT(326, 157));
					buoySpawnAt(Globals.POINT(338, 285));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(101, 214));
					s1.addWaypoint(Globals.POINT(101, 214));
					s1.addWaypoint(Globals.POINT(299, 126));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(408, 164));
					s2.addWaypoint(Globals.POINT(408, 164));
					s2.addWaypoint(Globals.POINT(244, 181));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(248, 123));
					s3.addWaypoint(Globals.POINT(248, 123));
					s3.addWaypoint(Globals.POINT(172, 45));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(229, 277));
					s4.addWaypoint(Globals.POINT(229, 277));
					s4.addWaypoint(Globals.POINT(64, 244));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(385, 268));
					s5.addWaypoint(Globals.POINT(385, 268), 25);
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(108, 104));
					s6.addWaypoint(Globals.POINT(108, 104), 20);
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(337, 75));
					s7.addWaypoint(Globals.POINT(337, 75), 20);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(252, 227));
					s8.addWaypoint(Globals.POINT(252, 227));
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(46, 50));
					s9.addWaypoint(Globals.POINT(46, 50));
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(419, 222));
					s10.addWaypoint(Globals.POINT(419, 222));
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(432, 95));
					s11.addWaypoint(Globals.POINT(432, 95));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(270, 27));
					s12.addWaypoint(Globals.POINT(270, 27));
				}

				break;

			case 5:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(119, 147));
					b1.addWaypoint(Globals.POINT(119, 147));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(242, 188));
					b2.addWaypoint(Globals.POINT(242, 188));
					b2.addWaypoint(Globals.POINT(90, 243));
					b2.addWaypoint(Globals.POINT(47, 66));
					b2.addWaypoint(Globals.POINT(228, 138));
					b2.addWaypoint(Globals.POINT(353, 260));
					b2.addWaypoint(Globals.POINT(429, 127));
					b2.addWaypoint(Globals.POINT(337, 70));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(348, 173));
					b3.addWaypoint(Globals.POINT(348, 173));

					// Buoys.
					buoySpawnAt(Globals.POINT(108, 194));
					buoySpawnAt(Globals.POINT(300, 53));
					buoySpawnAt(Globals.POINT(354, 115));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(174, 253));
					s1.addWaypoint(Globals.POINT(174, 253));
					s1.addWaypoint(Globals.POINT(285, 236));
					s1.addWaypoint(Globals.POINT(241, 286));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(268, 100));
					s2.addWaypoint(Globals.POINT(268, 100));
					s2.addWaypoint(Globals.POINT(152, 79));
					s2.addWaypoint(Globals.POINT(246, 29));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(345, 29));
					s3.addWaypoint(Globals.POINT(345, 29));
					s3.addWaypoint(Globals.POINT(428, 85));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(185, 27));
					s4.addWaypoint(Globals.POINT(185, 27));
					s4.addWaypoint(Globals.POINT(110, 59));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(414, 207));
					s5.addWaypoint(Globals.POINT(414, 207));
					s5.addWaypoint(Globals.POINT(390, 292));
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(36, 184));
					s6.addWaypoint(Globals.POINT(36, 184));
					s6.addWaypoint(Globals.POINT(62, 281));
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(173, 161));
					s7.addWaypoint(Globals.POINT(173, 161), 20);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(326, 140));
					s8.addWaypoint(Globals.POINT(326, 140));
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(309, 289));
					s9.addWaypoint(Globals.POINT(309, 289), 15);
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(126, 281));
					s10.addWaypoint(Globals.POINT(126, 281), 15);
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(78, 23));
					s11.addWaypoint(Globals.POINT(78, 23));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(92, 116));
					s12.addWaypoint(Globals.POINT(92, 116));
				}

				break;

			case 6:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(239, 47));
					b1.addWaypoint(Globals.POINT(239, 47));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(254, 143));
					b2.addWaypoint(Globals.POINT(254, 143));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(235, 240));
					b3.addWaypoint(Globals.POINT(235, 240));

					// Buoys.
					Buoy.spawnAt(Globals.POINT(127, 83));
					// These four buoys go through Buoy.spawnAt directly, not buoySpawnAt, so
					// neither isBuoyAllowed nor Globals.probabilityBuoy applies to them.
					Buoy.spawnAt(Globals.POINT(139, 222));
					Buoy.spawnAt(Globals.POINT(197, 149));
					Buoy.spawnAt(Globals.POINT(366, 135));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(187, 198));
					s1.addWaypoint(Globals.POINT(187, 198), 40);
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(325, 174));
					s2.addWaypoint(Globals.POINT(325, 174), 40);
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(205, 87));
					s3.addWaypoint(Globals.POINT(205, 87), 30);
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(312, 61));
					s4.addWaypoint(Globals.POINT(312, 61), 30);
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(367, 252));
					s5.addWaypoint(Globals.POINT(367, 252), 35);
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(109, 130));
					s6.addWaypoint(Globals.POINT(109, 130), 30);
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(87, 243));
					s7.addWaypoint(Globals.POINT(87, 243), 30);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(124, 39));
					s8.addWaypoint(Globals.POINT(124, 39), 30);
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(394, 102));
					s9.addWaypoint(Globals.POINT(394, 102), 30);
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(420, 182));
					s10.addWaypoint(Globals.POINT(420, 182), 35);
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(39, 169));
					s11.addWaypoint(Globals.POINT(39, 169), 30);
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(370, 30));
					s12.addWaypoint(Globals.POINT(370, 30), 30);
				}

				break;

			case 7:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(44, 169));
					b1.addWaypoint(Globals.POINT(44, 169));
					b1.addWaypoint(Globals.POINT(100, 61));
					b1.addWaypoint(Globals.POINT(240, 34));
					b1.addWaypoint(Globals.POINT(369, 59));
					b1.addWaypoint(Globals.POINT(430, 168));
					b1.addWaypoint(Globals.POINT(371, 266));
					b1.addWaypoint(Globals.POINT(242, 290));
					b1.addWaypoint(Globals.POINT(115, 263));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(365, 170));
					b2.addWaypoint(Globals.POINT(365, 170));
					b2.addWaypoint(Globals.POINT(300, 231));
					b2.addWaypoint(Globals.POINT(179, 237));
					b2.addWaypoint(Globals.POINT(118, 171));
					b2.addWaypoint(Globals.POINT(177, 94));
					b2.addWaypoint(Globals.POINT(318, 94));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(234, 156));
					b3.addWaypoint(Globals.POINT(234, 156));

					// Buoys.
					buoySpawnAt(Globals.POINT(169, 172));
					buoySpawnAt(Globals.POINT(288, 159));
					buoySpawnAt(Globals.POINT(299, 60));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(200, 195));
					s1.addWaypoint(Globals.POINT(200, 195));
					s1.addWaypoint(Globals.POINT(285, 194));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(297, 127));
					s2.addWaypoint(Globals.POINT(297, 127));
					s2.addWaypoint(Globals.POINT(212, 116));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(94, 131));
					s3.addWaypoint(Globals.POINT(94, 131));
					s3.addWaypoint(Globals.POINT(138, 80));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(358, 102));
					s4.addWaypoint(Globals.POINT(358, 102));
					s4.addWaypoint(Globals.POINT(387, 140));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(378, 211));
					s5.addWaypoint(Globals.POINT(378, 211));
					s5.addWaypoint(Globals.POINT(335, 248));
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(117, 219));
					s6.addWaypoint(Globals.POINT(117, 219));
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(40, 73));
					s7.addWaypoint(Globals.POINT(40, 73), 30);
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(443, 250));
					s8.addWaypoint(Globals.POINT(443, 250), 30);
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(434, 73));
					s9.addWaypoint(Globals.POINT(434, 73), 30);
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(42, 262));
					s10.addWaypoint(Globals.POINT(42, 262), 30);
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(217, 66));
					s11.addWaypoint(Globals.POINT(217, 66));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(270, 260));
					s12.addWaypoint(Globals.POINT(270, 260));
				}

				break;

			case 8:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(95, 224));
					b1.addWaypoint(Globals.POINT(95, 224));
					b1.addWaypoint(Globals.POINT(151, 68));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(368, 164));
					b2.addWaypoint(Globals.POINT(368, 164));
					b2.addWaypoint(Globals.POINT(204, 190));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(240, 92));
					b3.addWaypoint(Globals.POINT(240, 92));

					// Buoys.
					buoySpawnAt(Globals.POINT(47, 187));
					buoySpawnAt(Globals.POINT(221, 130));
					buoySpawnAt(Globals.POINT(341, 202));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(173, 249));
					s1.addWaypoint(Globals.POINT(173, 249));
					s1.addWaypoint(Globals.POINT(288, 214));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(362, 240));
					s2.addWaypoint(Globals.POINT(362, 240));
					s2.addWaypoint(Globals.POINT(238, 273));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(86, 63));
					s3.addWaypoint(Globals.POINT(86, 63));
					s3.addWaypoint(Globals.POINT(71, 162));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(338, 131));
					s4.addWaypoint(Globals.POINT(338, 131));
					s4.addWaypoint(Globals.POINT(268, 54));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(317, 50));
					s5.addWaypoint(Globals.POINT(317, 50));
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(189, 101));
					s6.addWaypoint(Globals.POINT(189, 101));
					s6.addWaypoint(Globals.POINT(155, 203));
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(35, 131));
					s7.addWaypoint(Globals.POINT(35, 131));
					s7.addWaypoint(Globals.POINT(47, 64));
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(405, 48));
					s8.addWaypoint(Globals.POINT(405, 48), 40);
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(425, 195));
					s9.addWaypoint(Globals.POINT(425, 195), 30);
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(39, 253));
					s10.addWaypoint(Globals.POINT(39, 253), 15);
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(268, 134));
					s11.addWaypoint(Globals.POINT(268, 134));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(209, 34));
					s12.addWaypoint(Globals.POINT(209, 34), 30);
				}

				break;

			case 9:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(86, 72));
					b1.addWaypoint(Globals.POINT(86, 72));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(155, 253));
					b2.addWaypoint(Globals.POINT(155, 253));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(244, 125));
					b3.addWaypoint(Globals.POINT(244, 125));
					// Layout 9 alone adds a fourth boat, and it also has six buoy rolls instead of
					// three.
					Rowboat b4 = boatSpawnAtNearestOffscreen(Globals.POINT(365, 215));
					b4.addWaypoint(Globals.POINT(365, 215));

					// Buoys.
					buoySpawnAt(Globals.POINT(173, 94));
					buoySpawnAt(Globals.POINT(187, 183));
					buoySpawnAt(Globals.POINT(233, 45));
					buoySpawnAt(Globals.POINT(319, 281));
					buoySpawnAt(Globals.POINT(341, 56));
					buoySpawnAt(Globals.POINT(416, 125));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(37, 79));
					s1.addWaypoint(Globals.POINT(37, 79));
					s1.addWaypoint(Globals.POINT(91, 134));
					s1.addWaypoint(Globals.POINT(149, 59));
					s1.addWaypoint(Globals.POINT(85, 25));
					Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(378, 267));
					s2.addWaypoint(Globals.POINT(378, 267));
					s2.addWaypoint(Globals.POINT(290, 236));
					s2.addWaypoint(Globals.POINT(341, 156));
					s2.addWaypoint(Globals.POINT(419, 181));
					Prey s3 = randomPreySpawnAtNearestOffscreen(Globals.POINT(160, 206));
					s3.addWaypoint(Globals.POINT(160, 206));
					s3.addWaypoint(Globals.POINT(90, 253));
					s3.addWaypoint(Globals.POINT(153, 294));
					s3.addWaypoint(Globals.POINT(212, 260));
					Prey s4 = randomPreySpawnAtNearestOffscreen(Globals.POINT(276, 167));
					s4.addWaypoint(Globals.POINT(276, 167));
					s4.addWaypoint(Globals.POINT(188, 152));
					s4.addWaypoint(Globals.POINT(217, 73));
					s4.addWaypoint(Globals.POINT(290, 97));
					Prey s5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(270, 42));
					s5.addWaypoint(Globals.POINT(270, 42));
					s5.addWaypoint(Globals.POINT(388, 141));
					Prey s6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(156, 130));
					s6.addWaypoint(Globals.POINT(156, 130));
					s6.addWaypoint(Globals.POINT(94, 207));
					Prey s7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(261, 263));
					s7.addWaypoint(Globals.POINT(261, 263));
					s7.addWaypoint(Globals.POINT(237, 187));
					Prey s8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(44, 174));
					s8.addWaypoint(Globals.POINT(44, 174), 35);
					Prey s9 = randomPreySpawnAtNearestOffscreen(Globals.POINT(399, 62));
					s9.addWaypoint(Globals.POINT(399, 62), 35);
					Prey s10 = randomPreySpawnAtNearestOffscreen(Globals.POINT(191, 48));
					s10.addWaypoint(Globals.POINT(191, 48));
					Prey s11 = randomPreySpawnAtNearestOffscreen(Globals.POINT(423, 239));
					s11.addWaypoint(Globals.POINT(423, 239));
					Prey s12 = randomPreySpawnAtNearestOffscreen(Globals.POINT(214, 217));
					s12.addWaypoint(Globals.POINT(214, 217));
				}

				break;

		}

	}

	/* sets up the spawn rules and places boats, buoys and prey for the given scenario */
	public void scenarioWave( int scenarioNum )
	{
		// count towards showing the meat ad
		Globals.counterShowMeatAd++;

		// The title string id is a base id plus the scenario number, so the 16 titles must sit at
		// consecutive resource ids in scenario order.
		Globals.levelTitleName = ResHandler.getString( 2131034339 + scenarioNum );
		// The theme follows the scenario's group of four, as mapped by themeForScenario.
		Globals.waveTheme = themeForScenario( scenarioNum );
		// Storing the number in Globals.scenarioIndex makes later wavePoolScenario and
		// nextWavePoolScenarioIndex calls treat it as a forced scenario while it stays above -1.
		// This class never sets it back to -1.
		Globals.scenarioIndex = scenarioNum;

		// Each case enables its prey types, sets weights and caps over the values resetWave left
		// when called from waveInit, and places boats and prey. Most cases add more boats, buoys
		// or prey once Globals.wave reaches 15 or 20. A number outside 0 to 15 matches no case and
		// places nothing.
		switch ( scenarioNum )
		{

		/* basics */
		case 0:
		{
			/*
			 * only divers, one boat
			 */

			isDiverAllowed = true;

			// With diver weight 100 as the only weight, the draw range is 0 to 100 and divers take
			// 0 to 99. Each spawn is a diver unless r is 100 or the VIP roll wins. After four
			// divers the cap is used up, the range collapses to 0, and the rest of the six prey
			// become swimmers.
			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 100;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxDiver = 4;

			maxAirbed = 0;
			maxBabe = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			// Scenarios 0, 2 and 3 keep their boat in the static boat field; the other scenarios
			// use locals.
			boat = boatSpawnAtNearestOffscreen( Globals.POINT(
					115, 105 ) );

			boat.addWaypoint( Globals.POINT( 115, 105 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					71, 193 ) );
			d1.addWaypoint( Globals.POINT( 71, 193 ), 50 );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					243, 63 ) );
			d2.addWaypoint( Globals.POINT( 243, 63 ), 50 );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					417, 112 ) );
			d3.addWaypoint( Globals.POINT( 417, 112 ), 50 );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					397, 255 ) );
			d4.addWaypoint( Globals.POINT( 397, 255 ), 50 );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					201, 280 ) );
			d5.addWaypoint( Globals.POINT( 201, 280 ), 50 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					47, 59 ) );
			d6.addWaypoint( Globals.POINT( 47, 59 ), 50 );
			break;
		}

		/* basics */
		case 1:
		{
			/*
			 * only divers, a second boat from wave 15.
			 */

			isDiverAllowed = true;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 100;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			// A cap of 1000 leaves divers effectively unlimited. All five prey, plus the sixth
			// added from wave 15, become divers unless r lands on 100 or the VIP roll wins.
			maxDiver = 1000;

			maxAirbed = 0;
			maxBabe = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			// b1 is reassigned in the wave 15 block. Each assignment creates a new boat; the
			// variable only keeps the last one.
			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					58, 55 ) );

			b1.addWaypoint( Globals.POINT( 58, 55 ) );
			b1.addWaypoint( Globals.POINT( 76, 268 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					90, 67 ) );
			d1.addWaypoint( Globals.POINT( 90, 67 ) );
			d1.addWaypoint( Globals.POINT( 126, 292 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					389, 256 ) );
			d2.addWaypoint( Globals.POINT( 389, 256 ) );
			d2.addWaypoint( Globals.POINT( 385, 23 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					159, 106 ) );
			d3.addWaypoint( Globals.POINT( 159, 106 ), 50 );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					198, 215 ) );
			d4.addWaypoint( Globals.POINT( 198, 215 ), 50 );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					315, 76 ) );
			d5.addWaypoint( Globals.POINT( 315, 76 ), 50 );

			// add another boat and prey from wave 15
			if ( Globals.wave >= 15 )
			{
				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						425, 269 ) );
				b1.addWaypoint( Globals.POINT( 425, 269 ) );
				b1.addWaypoint( Globals.POINT( 416, 47 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals
						.POINT( 312, 179 ) );
				d1.addWaypoint( Globals.POINT( 312, 179 ), 50 );
			}

			break;
		}

		/* basics */
		case 2:
		{
			/*
			 * only airbeds, one boat.
			 */

			isAirbedAllowed = true;

			percentageAirbed = 100;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			// A cap of 6 matches the six base prey. From wave 20 four more spawn, so at least four
			// of the ten are swimmers.
			maxAirbed = 6;

			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			boat = boatSpawnAtNearestOffscreen( Globals.POINT(
					238, 162 ) );

			boat.addWaypoint( Globals.POINT( 238, 162 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					197, 191 ) );
			d1.addWaypoint( Globals.POINT( 197, 191 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					211, 84 ) );
			d2.addWaypoint( Globals.POINT( 211, 84 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					314, 182 ) );
			d3.addWaypoint( Globals.POINT( 314, 182 ) );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					258, 228 ) );
			d4.addWaypoint( Globals.POINT( 258, 228 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					316, 43 ) );
			d5.addWaypoint( Globals.POINT( 316, 43 ) );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					44, 138 ) );
			d6.addWaypoint( Globals.POINT( 44, 138 ) );

			// This threshold, like the others in the scenarios, reads Globals.wave, which waveInit
			// itself does not set.
			if ( Globals.wave >= 20 )
			{
				d1 = randomPreySpawnAtNearestOffscreen( Globals
						.POINT( 470, 171 ) );
				d1.addWaypoint( Globals.POINT( 470, 171 ) );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						88, 16 ) );
				d2.addWaypoint( Globals.POINT( 88, 16 ) );

				d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						429, 263 ) );
				d3.addWaypoint( Globals.POINT( 429, 263 ) );

				d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						105, 275 ) );
				d4.addWaypoint( Globals.POINT( 105, 275 ) );
			}

			break;
		}

		/* basics */
		case 3:
		{
			/*
			 * 6 divers, boat
			 */

			isDiverAllowed = true;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 100;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxAirbed = 0;
			maxBabe = 0;
			// From wave 20, ten prey share a diver cap of 6, which leaves at least four swimmers.
			maxDiver = 6;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			boat = boatSpawnAtNearestOffscreen( Globals.POINT(
					238, 162 ) );
			boat.addWaypoint( Globals.POINT( 238, 162 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					103, 83 ) );
			d1.addWaypoint( Globals.POINT( 103, 83 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					56, 141 ) );
			d2.addWaypoint( Globals.POINT( 56, 141 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					87, 232 ) );
			d3.addWaypoint( Globals.POINT( 87, 232 ) );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					172, 235 ) );
			d4.addWaypoint( Globals.POINT( 172, 235 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					296, 265 ) );
			d5.addWaypoint( Globals.POINT( 296, 265 ) );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					402, 245 ) );
			d6.addWaypoint( Globals.POINT( 402, 245 ) );

			if ( Globals.wave >= 20 )
			{
				d1 = randomPreySpawnAtNearestOffscreen( Globals
						.POINT( 411, 157 ) );
				d1.addWaypoint( Globals.POINT( 411, 157 ) );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						367, 76 ) );
				d2.addWaypoint( Globals.POINT( 367, 76 ) );

				d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						296, 35 ) );
				d3.addWaypoint( Globals.POINT( 296, 35 ) );

				d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						182, 50 ) );
				d4.addWaypoint( Globals.POINT( 182, 50 ) );
			}

			break;
		}

		/* basics */
		case 4:
		{
			/*
			 * surfers only, yachts.
			 */

			isSurferAllowed = true;
			isYachtAllowed = true;

			// Each boat in this scenario has a 30 in 100 chance to be a yacht: nextInt(100) must
			// land on 0 to 29.
			probabilityYacht = 30;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 100;
			percentageSwimmer = 0;

			maxAirbed = 0;
			maxBabe = 0;
			// maxDiver is 6, but percentageDiver is 0, so divers add no width to the draw range
			// and are never picked here. Surfers take r from 0 to 99, and only r = 100 gives a
			// swimmer.
			maxDiver = 6;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 100;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					113, 96 ) );

			b1.addWaypoint( Globals.POINT( 113, 96 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					60, 43 ) );
			d1.addWaypoint( Globals.POINT( 60, 43 ) );
			d1.addWaypoint( Globals.POINT( 409, 42 ) );
			d1.addWaypoint( Globals.POINT( 409, 269 ) );
			d1.addWaypoint( Globals.POINT( 66, 269 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					172, 79 ) );
			d2.addWaypoint( Globals.POINT( 172, 79 ) );
			d2.addWaypoint( Globals.POINT( 371, 80 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					373, 123 ) );
			d3.addWaypoint( Globals.POINT( 373, 123 ) );
			d3.addWaypoint( Globals.POINT( 154, 124 ) );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					98, 158 ) );
			d4.addWaypoint( Globals.POINT( 98, 158 ) );
			d4.addWaypoint( Globals.POINT( 381, 153 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					327, 189 ) );
			d5.addWaypoint( Globals.POINT( 327, 189 ) );
			d5.addWaypoint( Globals.POINT( 123, 193 ) );

			// add a boat and another prey from wave 20
			if ( Globals.wave >= 20 )
			{
				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						368, 219 ) );
				b1.addWaypoint( Globals.POINT( 368, 219 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals
						.POINT( 92, 238 ) );
				d1.addWaypoint( Globals.POINT( 92, 238 ) );
				d1.addWaypoint( Globals.POINT( 330, 241 ) );
			}

			break;
		}

		/* basics */
		case 5:
		{
			/*
			 * surfers, airbeds and swimmers, yachts
			 */

			isSurferAllowed = true;
			isAirbedAllowed = true;
			isYachtAllowed = true;

			probabilityYacht = 30;

			// Weights of 30, 30 and 40 add up to 100, so r in 0 to 100 gives airbeds for 0 to 29,
			// surfers for 30 to 59 and swimmers for 60 to 100. After four surfers their weight
			// drops out: the total becomes 70, r runs over 0 to 70, airbeds take 0 to 29 and
			// swimmers 30 to 70.
			percentageAirbed = 30;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 30;
			percentageSwimmer = 40;

			maxAirbed = 6;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 4;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					75, 218 ) );
			b1.addWaypoint( Globals.POINT( 75, 218 ) );

			// Reusing b1 only overwrites the variable; both spawn calls create boats.
			b1 = boatSpawnAtNearestOffscreen( Globals.POINT( 135, 74 ) );
			b1.addWaypoint( Globals.POINT( 135, 74 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					45, 184 ) );
			d1.addWaypoint( Globals.POINT( 45, 184 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					99, 105 ) );
			d2.addWaypoint( Globals.POINT( 99, 105 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					224, 139 ) );
			d3.addWaypoint( Globals.POINT( 224, 139 ), 30 );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					171, 222 ) );
			d4.addWaypoint( Globals.POINT( 171, 222 ), 30 );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					262, 236 ) );
			d5.addWaypoint( Globals.POINT( 262, 236 ), 30 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					299, 59 ) );
			d6.addWaypoint( Globals.POINT( 299, 59 ) );

			// add a boat and more prey from wave 15
			if ( Globals.wave >= 15 )
			{
				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						339, 75 ) );
				b1.addWaypoint( Globals.POINT( 339, 75 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						292, 178 ) );
				d1.addWaypoint( Globals.POINT( 292, 178 ), 30 );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						141, 154 ) );
				d2.addWaypoint( Globals.POINT( 141, 154 ), 30 );

				d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						365, 241 ) );
				d3.addWaypoint( Globals.POINT( 365, 241 ), 30 );

				d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						437, 158 ) );
				d4.addWaypoint( Globals.POINT( 437, 158 ), 30 );

				// Thresholds are nested. From wave 15 to 19 the scenario adds one boat and four
				// prey; from wave 20 it adds two more boats and eight more prey on top.
				if ( Globals.wave >= 20 )
				{
					b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
							409, 211 ) );
					b1.addWaypoint( Globals.POINT( 409, 211 ) );

					b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
							216, 288 ) );
					b1.addWaypoint( Globals.POINT( 216, 288 ) );

					d1 = randomPreySpawnAtNearestOffscreen( Globals
							.POINT( 413, 81 ) );
					d1.addWaypoint( Globals.POINT( 413, 81 ), 30 );

					d2 = randomPreySpawnAtNearestOffscreen( Globals
							.POINT( 184, 38 ) );
					d2.addWaypoint( Globals.POINT( 184, 38 ), 30 );

					d3 = randomPreySpawnAtNearestOffscreen( Globals
							.POINT( 360, 145 ) );
					d3.addWaypoint( Globals.POINT( 360, 145 ), 30 );

					d4 = randomPreySpawnAtNearestOffscreen( Globals
							.POINT( 47, 120 ) );
					d4.addWaypoint( Globals.POINT( 47, 120 ), 30 );

					d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
							246, 72 ) );
					d5.addWaypoint( Globals.POINT( 246, 72 ), 30 );

					d6 = randomPreySpawnAtNearestOffscreen( Globals
							.POINT( 329, 292 ) );
					d6.addWaypoint( Globals.POINT( 329, 292 ), 30 );

					d1 = randomPreySpawnAtNearestOffscreen( Globals
							.POINT( 119, 287 ) );
					d1.addWaypoint( Globals.POINT( 119, 287 ), 30 );

					d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
							78, 40 ) );
					d2.addWaypoint( Globals.POINT( 78, 40 ), 30 );
				}
			}

			break;
		}

		/* basics */
		case 6:
		{
			/*
			 * Lifeguards: 2, Babes: 4, rest are swimmers
			 */

			isBabeAllowed = true;
			isLifeguardAllowed = true;
			isYachtAllowed = true;

			probabilityYacht = 30;

			percentageAirbed = 0;
			// In a draw over 0 to 100, babes take 0 to 39, lifeguards 40 to 79 and swimmers 80 to
			// 100. With caps of 4 and 2, the eight prey placed from wave 15 include at least two
			// swimmers.
			percentageBabe = 40;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 40;
			percentageSurfer = 0;
			percentageSwimmer = 20;

			maxAirbed = 0;
			maxBabe = 4;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 2;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					127, 98 ) );

			b1.addWaypoint( Globals.POINT( 127, 98 ) );
			b1.addWaypoint( Globals.POINT( 277, 98 ) );

			b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					348, 237 ) );

			b1.addWaypoint( Globals.POINT( 348, 237 ) );
			b1.addWaypoint( Globals.POINT( 178, 237 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					69, 156 ) );
			d1.addWaypoint( Globals.POINT( 69, 156 ) );
			d1.addWaypoint( Globals.POINT( 404, 156 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					356, 59 ) );
			d2.addWaypoint( Globals.POINT( 356, 59 ) );
			d2.addWaypoint( Globals.POINT( 104, 59 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					160, 269 ) );
			d3.addWaypoint( Globals.POINT( 160, 269 ) );
			d3.addWaypoint( Globals.POINT( 319, 269 ) );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					86, 209 ) );
			d4.addWaypoint( Globals.POINT( 86, 209 ) );
			d4.addWaypoint( Globals.POINT( 26, 164 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					397, 201 ) );
			d5.addWaypoint( Globals.POINT( 397, 201 ), 30 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					428, 91 ) );
			d6.addWaypoint( Globals.POINT( 428, 91 ), 30 );

			// more prey from wave 15
			if ( Globals.wave >= 15 )
			{
				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						73, 101 ) );
				d1.addWaypoint( Globals.POINT( 73, 101 ), 30 );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						254, 189 ) );
				d2.addWaypoint( Globals.POINT( 254, 189 ), 30 );
			}

			break;
		}

		/* basics */
		case 7:
		{
			/*
			 * Lifeguards: 4, Babes: 4, Airbeds: 4, yachts
			 */

			isBabeAllowed = true;
			isLifeguardAllowed = true;
			isAirbedAllowed = true;
			isYachtAllowed = true;

			probabilityYacht = 30;

			// Airbeds take 0 to 19, babes 20 to 39 and lifeguards 40 to 99, so only r = 100 gives
			// a swimmer while the caps last. Each cap is 4, so up to twelve specials fit, which
			// equals the prey count from wave 20.
			percentageAirbed = 20;
			percentageBabe = 20;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 60;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxAirbed = 4;
			maxBabe = 4;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 4;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					27, 164 ) );
			b1.addWaypoint( Globals.POINT( 27, 164 ) );

			b1 = boatSpawnAtNearestOffscreen( Globals.POINT( 241, 27 ) );
			b1.addWaypoint( Globals.POINT( 241, 27 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					204, 275 ) );
			d1.addWaypoint( Globals.POINT( 204, 275 ) );
			d1.addWaypoint( Globals.POINT( 61, 191 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					274, 42 ) );
			d2.addWaypoint( Globals.POINT( 274, 42 ) );
			d2.addWaypoint( Globals.POINT( 430, 125 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					98, 63 ) );
			d3.addWaypoint( Globals.POINT( 98, 63 ) );
			d3.addWaypoint( Globals.POINT( 207, 58 ) );
			d3.addWaypoint( Globals.POINT( 78, 150 ) );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					356, 249 ) );
			d4.addWaypoint( Globals.POINT( 356, 249 ) );
			d4.addWaypoint( Globals.POINT( 241, 241 ) );
			d4.addWaypoint( Globals.POINT( 402, 153 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					179, 150 ) );
			d5.addWaypoint( Globals.POINT( 179, 150 ), 25 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					231, 107 ) );
			d6.addWaypoint( Globals.POINT( 231, 107 ), 30 );

			if ( Globals.wave >= 20 )
			{
				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						445, 164 ) );
				b1.addWaypoint( Globals.POINT( 445, 164 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						241, 292 ) );
				b1.addWaypoint( Globals.POINT( 241, 292 ) );

				// more bathers!
				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						251, 174 ) );
				d1.addWaypoint( Globals.POINT( 251, 174 ), 30 );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						307, 122 ) );
				d2.addWaypoint( Globals.POINT( 307, 122 ), 35 );

				d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						161, 204 ) );
				d3.addWaypoint( Globals.POINT( 161, 204 ), 25 );

				d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						387, 31 ) );
				d4.addWaypoint( Globals.POINT( 387, 31 ) );

				d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						79, 270 ) );
				d5.addWaypoint( Globals.POINT( 79, 270 ), 35 );

				d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						423, 67 ) );
				d6.addWaypoint( Globals.POINT( 423, 67 ) );
			}

			break;
		}

		/* basics */
		case 8:
		{
			/*
			 * buoys, some swimmers, yachts
			 */

			isBuoyAllowed = true;

			// The buoy probability changes between calls. At 100 the first buoy is certain because
			// nextInt(100) never reaches 100; then 40 applies to the next two, and from wave 20
			// the value drops to 20 for six more. resetWave does not reset
			// Globals.probabilityBuoy, so the last value carries into later waves.
			Globals.probabilityBuoy = 100;

			isYachtAllowed = true;

			probabilityYacht = 30;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 100;

			maxAirbed = 0;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					294, 36 ) );
			b1.addWaypoint( Globals.POINT( 294, 36 ) );

			b1 = boatSpawnAtNearestOffscreen( Globals.POINT( 374, 77 ) );
			b1.addWaypoint( Globals.POINT( 374, 77 ) );

			b1 = boatSpawnAtNearestOffscreen( Globals.POINT( 407, 29 ) );
			b1.addWaypoint( Globals.POINT( 407, 29 ) );

			b1 = boatSpawnAtNearestOffscreen( Globals.POINT( 439, 99 ) );
			b1.addWaypoint( Globals.POINT( 439, 99 ) );

			buoySpawnAt( Globals.POINT( 61, 169 ) );

			// Lowered after the first buoy, so only the buoy at (61,169) is guaranteed.
			Globals.probabilityBuoy = 40;

			buoySpawnAt( Globals.POINT( 95, 37 ) );
			buoySpawnAt( Globals.POINT( 284, 271 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					64, 131 ) );
			d1.addWaypoint( Globals.POINT( 64, 131 ) );
			d1.addWaypoint( Globals.POINT( 132, 180 ) );
			d1.addWaypoint( Globals.POINT( 148, 60 ) );
			d1.addWaypoint( Globals.POINT( 214, 37 ) );
			d1.addWaypoint( Globals.POINT( 324, 83 ) );
			d1.addWaypoint( Globals.POINT( 313, 225 ) );
			d1.addWaypoint( Globals.POINT( 174, 296 ) );
			d1.addWaypoint( Globals.POINT( 14, 186 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					104, 72 ) );
			d2.addWaypoint( Globals.POINT( 104, 72 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					187, 215 ) );
			d3.addWaypoint( Globals.POINT( 187, 215 ) );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					177, 140 ) );
			d4.addWaypoint( Globals.POINT( 177, 140 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					251, 215 ) );
			d5.addWaypoint( Globals.POINT( 251, 215 ) );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					210, 81 ) );
			d6.addWaypoint( Globals.POINT( 210, 81 ), 25 );

			// more boats, buoys and prey from wave 20
			if ( Globals.wave >= 20 )
			{
				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						404, 150 ) );
				b1.addWaypoint( Globals.POINT( 404, 150 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						446, 190 ) );
				b1.addWaypoint( Globals.POINT( 446, 190 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						388, 220 ) );
				b1.addWaypoint( Globals.POINT( 388, 220 ) );

				Globals.probabilityBuoy = 20;

				buoySpawnAt( Globals.POINT( 80, 103 ) );
				buoySpawnAt( Globals.POINT( 175, 108 ) );
				buoySpawnAt( Globals.POINT( 190, 253 ) );
				buoySpawnAt( Globals.POINT( 255, 75 ) );
				buoySpawnAt( Globals.POINT( 279, 123 ) );
				buoySpawnAt( Globals.POINT( 276, 191 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						114, 224 ) );
				d1.addWaypoint( Globals.POINT( 114, 224 ), 25 );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						223, 234 ) );
				d2.addWaypoint( Globals.POINT( 223, 234 ) );
				d2.addWaypoint( Globals.POINT( 247, 110 ) );
			}

			break;
		}

		/* basics */
		case 9:
		{
			/*
			 * buoys, some swimmers, yachts
			 */

			isBuoyAllowed = true;

			// One buoy at 100 percent, then the chance is set to 40 even though no further buoy is
			// placed before the wave 20 block sets 25 for three more.
			Globals.probabilityBuoy = 100;

			isYachtAllowed = true;

			probabilityYacht = 30;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 100;

			maxAirbed = 0;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					65, 37 ) );
			b1.addWaypoint( Globals.POINT( 65, 37 ) );

			b1 = boatSpawnAtNearestOffscreen( Globals.POINT( 414, 36 ) );
			b1.addWaypoint( Globals.POINT( 414, 36 ) );

			buoySpawnAt( Globals.POINT( 147, 158 ) );

			Globals.probabilityBuoy = 40;

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					76, 158 ) );
			d1.addWaypoint( Globals.POINT( 76, 158 ), 35 );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					153, 210 ) );
			d2.addWaypoint( Globals.POINT( 153, 210 ), 35 );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					145, 87 ) );
			d3.addWaypoint( Globals.POINT( 145, 87 ), 45 );

			Prey d4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					217, 166 ) );
			d4.addWaypoint( Globals.POINT( 217, 166 ), 30 );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					280, 140 ) );
			d5.addWaypoint( Globals.POINT( 280, 140 ), 30 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					344, 100 ) );
			d6.addWaypoint( Globals.POINT( 344, 100 ), 25 );

			// more buoys, boats and prey from wave 20
			if ( Globals.wave >= 20 )
			{
				Globals.probabilityBuoy = 25;

				buoySpawnAt( Globals.POINT( 228, 111 ) );
				buoySpawnAt( Globals.POINT( 265, 211 ) );
				buoySpawnAt( Globals.POINT( 338, 164 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						392, 246 ) );
				b1.addWaypoint( Globals.POINT( 392, 246 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						94, 260 ) );
				b1.addWaypoint( Globals.POINT( 94, 260 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						397, 173 ) );
				d1.addWaypoint( Globals.POINT( 397, 173 ), 30 );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						328, 218 ) );
				d2.addWaypoint( Globals.POINT( 328, 218 ) );
				d2.addWaypoint( Globals.POINT( 328, 218 ), 25 );
			}

			break;
		}

		/* basics */
		case 10:
		{
			/*
			 * a lot of buoys, some swimmers, yachts
			 */

			isBuoyAllowed = true;
			// Four corner boats and two buoy rolls: the first is certain, and the second passes at
			// 40 in 100.
			Globals.probabilityBuoy = 100;
			isYachtAllowed = true;

			probabilityYacht = 30;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 100;

			maxAirbed = 0;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					86, 38 ) );

			b1.addWaypoint( Globals.POINT( 86, 38 ) );

			Rowboat b4 = boatSpawnAtNearestOffscreen( Globals.POINT(
					391, 38 ) );

			b4.addWaypoint( Globals.POINT( 391, 38 ) );

			Rowboat b5 = boatSpawnAtNearestOffscreen( Globals.POINT(
					103, 268 ) );

			b5.addWaypoint( Globals.POINT( 103, 268 ) );

			Rowboat b8 = boatSpawnAtNearestOffscreen( Globals.POINT(
					393, 268 ) );
			b8.addWaypoint( Globals.POINT( 393, 268 ) );

			buoySpawnAt( Globals.POINT( 57, 193 ) );

			Globals.probabilityBuoy = 40;

			buoySpawnAt( Globals.POINT( 353, 125 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					74, 114 ) );
			d1.addWaypoint( Globals.POINT( 74, 114 ), 25 );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					140, 188 ) );
			d2.addWaypoint( Globals.POINT( 140, 188 ), 30 );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					226, 149 ) );
			d3.addWaypoint( Globals.POINT( 226, 149 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					326, 159 ) );
			d5.addWaypoint( Globals.POINT( 326, 159 ), 30 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					398, 136 ) );
			d6.addWaypoint( Globals.POINT( 398, 136 ), 25 );

			// more boats, buoys and prey from wave 20
			if ( Globals.wave >= 20 )
			{
				// From wave 20 the scenario adds four more boats and five buoy rolls at 25 in 100
				// each, which gives 1.25 buoys on average.
				Globals.probabilityBuoy = 25;

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						186, 38 ) );
				b1.addWaypoint( Globals.POINT( 186, 38 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						295, 38 ) );
				b1.addWaypoint( Globals.POINT( 295, 38 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						187, 268 ) );
				b1.addWaypoint( Globals.POINT( 187, 268 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						300, 268 ) );
				b1.addWaypoint( Globals.POINT( 300, 268 ) );

				buoySpawnAt( Globals.POINT( 118, 124 ) );
				buoySpawnAt( Globals.POINT( 183, 188 ) );
				buoySpawnAt( Globals.POINT( 239, 118 ) );
				buoySpawnAt( Globals.POINT( 292, 198 ) );
				buoySpawnAt( Globals.POINT( 415, 192 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						165, 91 ) );
				d1.addWaypoint( Globals.POINT( 165, 91 ) );
				d1.addWaypoint( Globals.POINT( 237, 231 ) );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						255, 198 ) );
				d2.addWaypoint( Globals.POINT( 255, 198 ) );
				d2.addWaypoint( Globals.POINT( 303, 83 ) );
			}

			break;
		}

		/* basics */
		case 11:
		{
			/*
			 * a puzzle of buoys, some swimmers, yachts
			 */

			isBuoyAllowed = true;
			Globals.probabilityBuoy = 100;
			isYachtAllowed = true;

			probabilityYacht = 30;

			percentageAirbed = 0;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 0;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 100;

			maxAirbed = 0;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					65, 31 ) );

			b1.addWaypoint( Globals.POINT( 65, 31 ) );
			b1.addWaypoint( Globals.POINT( 65, 264 ) );

			Rowboat b5 = boatSpawnAtNearestOffscreen( Globals.POINT(
					408, 36 ) );

			b5.addWaypoint( Globals.POINT( 408, 36 ) );
			b5.addWaypoint( Globals.POINT( 408, 266 ) );

			buoySpawnAt( Globals.POINT( 116, 146 ) );

			Globals.probabilityBuoy = 40;

			buoySpawnAt( Globals.POINT( 366, 152 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					101, 97 ) );
			d1.addWaypoint( Globals.POINT( 101, 97 ) );

			Prey d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					174, 116 ) );
			d2.addWaypoint( Globals.POINT( 174, 116 ) );

			Prey d3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					270, 101 ) );
			d3.addWaypoint( Globals.POINT( 270, 101 ) );

			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					358, 115 ) );
			d5.addWaypoint( Globals.POINT( 358, 115 ) );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					101, 193 ) );
			d6.addWaypoint( Globals.POINT( 101, 193 ) );

			Prey d7 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					205, 182 ) );
			d7.addWaypoint( Globals.POINT( 205, 182 ) );

			if ( Globals.wave >= 20 )
			{
				// Ten buoy rolls at 25 in 100 each give 2.5 buoys on average.
				Globals.probabilityBuoy = 25;

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						152, 280 ) );

				b1.addWaypoint( Globals.POINT( 152, 280 ) );
				b1.addWaypoint( Globals.POINT( 152, 38 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						237, 36 ) );

				b1.addWaypoint( Globals.POINT( 237, 36 ) );
				b1.addWaypoint( Globals.POINT( 237, 278 ) );

				b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
						317, 275 ) );

				b1.addWaypoint( Globals.POINT( 317, 275 ) );
				b1.addWaypoint( Globals.POINT( 317, 42 ) );

				buoySpawnAt( Globals.POINT( 110, 69 ) );
				buoySpawnAt( Globals.POINT( 119, 229 ) );
				buoySpawnAt( Globals.POINT( 198, 234 ) );
				buoySpawnAt( Globals.POINT( 196, 150 ) );
				buoySpawnAt( Globals.POINT( 195, 65 ) );
				buoySpawnAt( Globals.POINT( 280, 67 ) );
				buoySpawnAt( Globals.POINT( 283, 147 ) );
				buoySpawnAt( Globals.POINT( 280, 234 ) );
				buoySpawnAt( Globals.POINT( 368, 229 ) );
				buoySpawnAt( Globals.POINT( 373, 70 ) );

				d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						298, 199 ) );
				d1.addWaypoint( Globals.POINT( 298, 199 ) );

				d2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						349, 200 ) );
				d2.addWaypoint( Globals.POINT( 349, 200 ) );
			}

			break;
		}

		/* families */
		case 12:
		{
			/*
			 * no swimmers, airbeds, just families
			 */

			isFamilyAllowed = true;
			isAirbedAllowed = true;

			// Scenarios 12 to 15 share one rule set. Airbeds take 0 to 19, families 20 to 99, and
			// a swimmer comes only on r = 100, with caps of 2 for each special type. Once two
			// airbeds and two families exist, the total weight is 0 and every later prey is a
			// swimmer.
			percentageAirbed = 20;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 80;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxAirbed = 2;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 2;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					388, 253 ) );
			b1.addWaypoint( Globals.POINT( 388, 253 ) );
			b1.addWaypoint( Globals.POINT( 453, 149 ) );
			b1.addWaypoint( Globals.POINT( 384, 55 ) );
			b1.addWaypoint( Globals.POINT( 244, 23 ) );
			b1.addWaypoint( Globals.POINT( 84, 63 ) );
			b1.addWaypoint( Globals.POINT( 28, 159 ) );
			b1.addWaypoint( Globals.POINT( 83, 258 ) );
			b1.addWaypoint( Globals.POINT( 230, 288 ) );

			// The family routes here are long loops of five to seven points.
			Prey f1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					158, 257 ) );
			f1.addWaypoint( Globals.POINT( 158, 257 ) );
			f1.addWaypoint( Globals.POINT( 309, 250 ) );
			f1.addWaypoint( Globals.POINT( 417, 173 ) );
			f1.addWaypoint( Globals.POINT( 365, 86 ) );
			f1.addWaypoint( Globals.POINT( 251, 57 ) );
			f1.addWaypoint( Globals.POINT( 113, 85 ) );
			f1.addWaypoint( Globals.POINT( 70, 167 ) );

			Prey f2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					355, 191 ) );
			f2.addWaypoint( Globals.POINT( 355, 191 ) );
			f2.addWaypoint( Globals.POINT( 182, 238 ) );
			f2.addWaypoint( Globals.POINT( 104, 141 ) );
			f2.addWaypoint( Globals.POINT( 249, 80 ) );
			f2.addWaypoint( Globals.POINT( 356, 112 ) );

			Prey f3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					160, 135 ) );
			f3.addWaypoint( Globals.POINT( 160, 135 ) );
			f3.addWaypoint( Globals.POINT( 185, 206 ) );

			Prey f4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					305, 182 ) );
			f4.addWaypoint( Globals.POINT( 305, 182 ) );
			f4.addWaypoint( Globals.POINT( 311, 123 ) );

			Prey f5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					243, 156 ) );
			f5.addWaypoint( Globals.POINT( 243, 156 ), 40 );

			break;
		}

		/* families */
		case 13:
		{
			/*
			 * no swimmers, airbeds, just families
			 */

			isFamilyAllowed = true;
			isAirbedAllowed = true;

			percentageAirbed = 20;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 80;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxAirbed = 2;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 2;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					119, 167 ) );

			b1.addWaypoint( Globals.POINT( 119, 167 ) );

			Prey f1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					88, 188 ) );
			f1.addWaypoint( Globals.POINT( 88, 188 ) );
			f1.addWaypoint( Globals.POINT( 134, 217 ) );
			f1.addWaypoint( Globals.POINT( 165, 166 ) );
			f1.addWaypoint( Globals.POINT( 143, 115 ) );
			f1.addWaypoint( Globals.POINT( 98, 135 ) );

			Prey f2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					200, 193 ) );
			f2.addWaypoint( Globals.POINT( 200, 193 ) );
			f2.addWaypoint( Globals.POINT( 154, 244 ) );
			f2.addWaypoint( Globals.POINT( 66, 208 ) );
			f2.addWaypoint( Globals.POINT( 67, 119 ) );
			f2.addWaypoint( Globals.POINT( 145, 84 ) );
			f2.addWaypoint( Globals.POINT( 195, 131 ) );

			Prey f3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					230, 83 ) );
			f3.addWaypoint( Globals.POINT( 230, 83 ) );
			f3.addWaypoint( Globals.POINT( 154, 59 ) );
			f3.addWaypoint( Globals.POINT( 43, 103 ) );
			f3.addWaypoint( Globals.POINT( 39, 219 ) );
			f3.addWaypoint( Globals.POINT( 146, 281 ) );
			f3.addWaypoint( Globals.POINT( 233, 232 ) );

			Prey f4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					297, 123 ) );
			f4.addWaypoint( Globals.POINT( 297, 123 ), 40 );

			Prey f5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					360, 199 ) );
			f5.addWaypoint( Globals.POINT( 360, 199 ), 35 );

			Prey f6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					388, 98 ) );
			f6.addWaypoint( Globals.POINT( 388, 98 ), 35 );

			break;
		}

		/* families */
		case 14:
		{
			/*
			 * no swimmers, airbeds, just families
			 */

			isFamilyAllowed = true;
			isAirbedAllowed = true;

			percentageAirbed = 20;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 80;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxAirbed = 2;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 2;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					240, 165 ) );

			b1.addWaypoint( Globals.POINT( 240, 165 ) );

			Prey f1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					222, 205 ) );
			f1.addWaypoint( Globals.POINT( 222, 205 ) );
			f1.addWaypoint( Globals.POINT( 282, 192 ) );
			f1.addWaypoint( Globals.POINT( 292, 139 ) );
			f1.addWaypoint( Globals.POINT( 236, 126 ) );
			f1.addWaypoint( Globals.POINT( 200, 161 ) );

			Prey f2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					177, 111 ) );
			f2.addWaypoint( Globals.POINT( 177, 111 ) );
			f2.addWaypoint( Globals.POINT( 260, 86 ) );
			f2.addWaypoint( Globals.POINT( 328, 125 ) );
			f2.addWaypoint( Globals.POINT( 325, 211 ) );
			f2.addWaypoint( Globals.POINT( 277, 237 ) );
			f2.addWaypoint( Globals.POINT( 194, 239 ) );
			f2.addWaypoint( Globals.POINT( 162, 174 ) );

			Prey f3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					364, 168 ) );
			f3.addWaypoint( Globals.POINT( 364, 168 ) );
			f3.addWaypoint( Globals.POINT( 356, 85 ) );
			f3.addWaypoint( Globals.POINT( 258, 47 ) );
			f3.addWaypoint( Globals.POINT( 180, 67 ) );
			f3.addWaypoint( Globals.POINT( 130, 130 ) );
			f3.addWaypoint( Globals.POINT( 122, 205 ) );
			f3.addWaypoint( Globals.POINT( 173, 274 ) );
			f3.addWaypoint( Globals.POINT( 306, 277 ) );
			f3.addWaypoint( Globals.POINT( 356, 235 ) );

			Prey f4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					80, 104 ) );
			f4.addWaypoint( Globals.POINT( 80, 104 ) );
			f4.addWaypoint( Globals.POINT( 78, 248 ) );

			Prey f5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					405, 211 ) );
			f5.addWaypoint( Globals.POINT( 405, 211 ) );
			f5.addWaypoint( Globals.POINT( 401, 85 ) );

			break;
		}

		/* families */
		case 15:
		{
			/*
			 * no swimmers, airbeds, just families
			 */

			isFamilyAllowed = true;
			isAirbedAllowed = true;

			percentageAirbed = 20;
			percentageBabe = 0;
			percentageDiver = 0;
			percentageFamily = 80;
			percentageLifeguard = 0;
			percentageSurfer = 0;
			percentageSwimmer = 0;

			maxAirbed = 2;
			maxBabe = 0;
			maxDiver = 0;
			maxFamily = 2;
			maxLifeguard = 0;
			maxSurfer = 0;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					235, 163 ) );
			b1.addWaypoint( Globals.POINT( 235, 163 ) );

			Prey f1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					106, 214 ) );
			f1.addWaypoint( Globals.POINT( 106, 214 ) );
			f1.addWaypoint( Globals.POINT( 200, 174 ) );

			Prey f2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					243, 201 ) );
			f2.addWaypoint( Globals.POINT( 243, 201 ) );
			f2.addWaypoint( Globals.POINT( 286, 286 ) );

			Prey f3 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					397, 139 ) );
			f3.addWaypoint( Globals.POINT( 397, 139 ) );
			f3.addWaypoint( Globals.POINT( 271, 153 ) );

			Prey f4 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					212, 116 ) );
			f4.addWaypoint( Globals.POINT( 212, 116 ) );
			f4.addWaypoint( Globals.POINT( 173, 42 ) );

			Prey f5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					350, 205 ) );
			f5.addWaypoint( Globals.POINT( 350, 205 ), 50 );

			Prey f6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					113, 92 ) );
			f6.addWaypoint( Globals.POINT( 113, 92 ), 50 );

			// add more bathers from wave 20
			if ( Globals.wave >= 20 )
			{
				// From wave 20 two more prey spawn. With caps of 2 each, the eight prey include at
				// least four swimmers.
				f1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						190, 248 ) );
				f1.addWaypoint( Globals.POINT( 190, 248 ), 40 );

				f2 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
						300, 80 ) );
				f2.addWaypoint( Globals.POINT( 300, 80 ), 50 );
			}

			break;
		}
		}

	}

	
	
//---CORE -----------------------------------------------------------------------------------------

	public int nextScenarioCounter() {
		// Returns the scenario at the counter and advances the counter. At counter 16 the order is
		// reshuffled first, which resets the counter, so the seventeenth call returns the new
		// scenarioArray[0] and leaves the counter at 1.
		int ret;
		if (scenarioCounter > 15) {			
			shuffleScenarios();
		}
		ret = scenarioArray[scenarioCounter];
		scenarioCounter++;
		return ret;
	}

	/**
	 * Groups the 16 scenarios into themes of four: 4 to 7 give 1, 8 to 11 give 2, 12 to 15 give 3,
	 * and 0 to 3 or any other number give 0.
	 */
	public int themeForScenario(int scenario) {
		switch (scenario) {
		case 4:
		case 5:
		case 6:
		case 7:
			return 1;
		case 8:
		case 9:
		case 10:
		case 11:
			return 2;
		case 12:
		case 13:
		case 14:
		case 15:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * Looks ahead at an upcoming scenario without consuming it, but it may reshuffle. A scenario
	 * forced through Globals.scenarioIndex wins. Otherwise it returns
	 * scenarioArray[scenarioCounter + 1]. When that index would pass 15, it first reshuffles and
	 * moves the value that was at index 15 to the front, then returns the new entry at index 1,
	 * which therefore differs from that value.
	 */
	public int nextWavePoolScenarioIndex() {
		int ret;
		int forcedScenario = Globals.scenarioIndex;
		if (forcedScenario > -1) {
			ret = forcedScenario;
		}
		else {
			int injectScenarioIdx = (scenarioCounter + 1);
			if (injectScenarioIdx > 15) {
				// The counter is 15 or 16 here; either way the current scenario is the last entry.
				int currentScenario = scenarioArray[15];				
				shuffleScenarios();			
				
				// move the current scenario to the front of the new set
				for (int ii = 0; ii < totalScenarioWaves; ii++) {
					// Swaps the moved value with whatever the shuffle put at index 0; if it
					// already landed at 0, the swap changes nothing. The loop finds it as long as
					// the array is a permutation of 0 to 15.
					int entry = scenarioArray[ii];
					if (currentScenario == entry) {
						entry = scenarioArray[0];
						scenarioArray[0] = currentScenario;
						scenarioArray[ii] = entry;
						break;
					}
				}										
			}
			// After a reshuffle the counter is 0, so this reads index 1. Otherwise the counter is
			// at most 14 here, and the index stays within 0 to 15.
			ret = scenarioArray[(scenarioCounter + 1)];
		}
		return ret;
	}

	/**
	 * Runs the forced scenario if Globals.scenarioIndex is set, otherwise the next one from the
	 * shuffled order. Without the meat pack it keeps drawing until it gets a scenario of 5 or
	 * less. Each rejected entry is consumed. At the end of a pass nextScenarioCounter reshuffles
	 * and continues, and the loop ends because every pass of a permutation holds 0 to 5.
	 */
	public void wavePoolScenario() {
		int scenario = Globals.scenarioIndex;
		if (scenario > -1) {
			scenarioWave(scenario);
		} else {
			if (scenarioCounter > 15) {
				shuffleScenarios();
			}		
			scenario = nextScenarioCounter();
			
			if (Globals.isUnlockedPackMeat == false) {
				// without the meat pack only scenarios up to 5 are available
				while (scenario > 5) {
					scenario = nextScenarioCounter();
				}
			}
			
			scenarioWave(scenario);
		}
	}

	/**
	 * Fixed check layout. It advances the theme by one and wraps 3 back to 0. It places a rowboat
	 * with yachts switched off, then a second boat with yachts at 100 percent, which is always a
	 * yacht because nextInt(100) is below 100. It leaves isYachtAllowed true and probabilityYacht
	 * at 100, and resetWave does not undo either.
	 */
	public void testWave() {
		
		Globals.waveTheme++;
		if (Globals.waveTheme > 3) {
			Globals.waveTheme = 0;
		}
		
		isYachtAllowed = false;
		probabilityYacht = 0.0f;			
		boat = boatSpawnAtNearestOffscreen(Globals.POINT(140f, 20f));
		boat.addWaypoint(Globals.POINT(140f, 20f));
		boat.addWaypoint(Globals.POINT(130f, 300f));				
		isYachtAllowed = true;
		probabilityYacht = 100;			
		boat = boatSpawnAtNearestOffscreen(Globals.POINT(340f, 20f));
		boat.addWaypoint(Globals.POINT(340f, 20f));
		boat.addWaypoint(Globals.POINT(230f, 300f));
		
		maxAirbed = 10;
		maxBabe = 10;
		maxDiver = 10;
		maxFamily = 10;
		maxLifeguard = 1;
		maxSurfer = 1;
		
		percentageAirbed = 0;
		percentageBabe = 0;
		percentageDiver = 100;
		percentageFamily = 0;
		percentageLifeguard = 0;
		percentageSurfer = 0;
		percentageSwimmer = 0;

		// s1 becomes a diver only if isDiverAllowed is already set, since this method never sets
		// it. Otherwise the total weight is 0 and it is a plain swimmer.
		Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(100f, 100f));
		s1.addWaypoint(Globals.POINT(100f, 100f));				
		s1.addWaypoint(Globals.POINT(100f, 220f));
														
		// The same rule holds for s2 with lifeguards: it becomes a lifeguard only if
		// isLifeguardAllowed is already set.
		percentageLifeguard = 100;			
		percentageSwimmer = 0;
		Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(380f, 200f));
		s2.addWaypoint(Globals.POINT(380f, 100f));				
		s2.addWaypoint(Globals.POINT(380f, 220f));
	}

	/**
	 * Smallest layout: one boat and one prey, spawned with whatever weights, caps and flags are
	 * current.
	 */
	public void minimal() {
				
		boat = boatSpawnAtNearestOffscreen(Globals.POINT(230f, 130f));
		boat.addWaypoint(Globals.POINT(230f, 130f));				
		
		Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(130f, 200f));
		s1.addWaypoint(Globals.POINT(130f, 200f));
	}

	//---SPAWNING -------------------------------------------------------------------------------------
	
	public Prey randomPreySpawnAtNearestOffscreen(CGGeometry.CGPoint pos) {
		// Spawns at the point Globals.nearestOffscreenFrom returns for the target, then sets the
		// target itself as the prey's first destination. Callers add their waypoints after this
		// returns.
		CGGeometry.CGPoint nearPos = Globals.nearestOffscreenFrom(pos);
		Prey p = randomPreySpawnAt(nearPos);
		p.setFirstDestination(pos);
		return p;
	}

	
	/**
	 * Chooses the prey type for one spawn and spends one unit of that type's cap. A pending VIP
	 * slot is tried first. Otherwise, allowed types with a cap above 0 are stacked in the fixed
	 * order airbed, babe, diver, family, lifeguard, surfer into cumulative thresholds, swimmer
	 * weight is added last, and one draw picks the first threshold above it. Swimmers have no cap
	 * and are the fallback.
	 */
	public Prey randomPreySpawnAt(CGGeometry.CGPoint spawnPos) {
		Prey swimmer = null;
		
		Boolean spawnVIP = false;
		if (isVIPSlot) {
			// 33 in 100 means values 0 to 32 of nextInt(100). This draw is made only while a slot
			// is pending, so a pending slot also shifts later random draws.
			int rval = Globals.rand.nextInt(100);
			if (rval < 33) {
				spawnVIP = true;
			}
		}
		if (spawnVIP) {
			swimmer = Swimmer.spawnAt(spawnPos);
			swimmer.setIsVIP(true);
			// The VIP is always a plain Swimmer and spends no type cap. Clearing the slot limits
			// each granted slot to one VIP.
			isVIPSlot = false;
		}
		else {
			
			float r;
			float totalPerc = 0;
			float airbedPerc = 0;
			float babePerc = 0;
			float diverPerc = 0;
			float familyPerc = 0;
			float lifeguardPerc = 0;
			float surferPerc = 0;
												
			// Types that are disallowed or have no capacity left keep a threshold of 0, so r never
			// selects them. If every percentage is 0, drawBound is 1, r is 0, and the result is a plain
			// swimmer.
			if (isAirbedAllowed) {
				if (maxAirbed > 0) {
					totalPerc += percentageAirbed;
					airbedPerc = totalPerc;
				}
			}
			
			if (isBabeAllowed) {
				if (maxBabe > 0) {
					totalPerc += percentageBabe;
					babePerc = totalPerc;
				}
			}
			
			if (isDiverAllowed) {			 
				if (maxDiver > 0) {
					totalPerc += percentageDiver;
					diverPerc = totalPerc;
				}
			}		
			
			if (isFamilyAllowed) {
				if (maxFamily > 0) {
					totalPerc += percentageFamily;
					familyPerc = totalPerc;
				}
			}
			
			if (isLifeguardAllowed) {
				if (maxLifeguard > 0) {
					totalPerc += percentageLifeguard;
					lifeguardPerc = totalPerc;
				}
			}
			
			if (isSurferAllowed) {
				if (maxSurfer > 0) {
					totalPerc +=  percentageSurfer;
					surferPerc = totalPerc;
				}
			}
			
			// Swimmers join the range without any flag or cap check. A wave that sets only
			// percentageSwimmer, like wave 0, therefore still spawns prey.
			totalPerc += percentageSwimmer;
			
			
			// drawBound is the integer part of the total weight plus one, so r covers 0 to the
			// total inclusive; a total of 100 gives 101 values. The top value r = total always
			// falls to the swimmer band, because no type threshold exceeds the total.
			float percFactor = totalPerc / 100.0f;
			int drawBound = (int) (100.0f * percFactor); // add 1 to include maximum as well
			drawBound++;
			r = Globals.rand.nextInt(drawBound);
			
			boolean wasSet = false;			
			// The checks walk the bands in the order they were built. wasSet stops later bands
			// once one matched, since an r below an earlier threshold is also below every later
			// one.
			if (r < airbedPerc) {			
				if (maxAirbed > 0) {
					wasSet = true;
					swimmer = Airbed.spawnAt(spawnPos);
					maxAirbed--;
				}
			}									
			if (wasSet == false && r < babePerc) {
				if (maxBabe > 0) {
					wasSet = true;
					swimmer = Babe.spawnAt(spawnPos);
					maxBabe--;
				}
			}
			if (wasSet == false && r < diverPerc) {			
				if (maxDiver > 0) {
					wasSet = true;
					swimmer = Diver.spawnAt(spawnPos);
					maxDiver--;
				}
			}
			if (wasSet == false && r < familyPerc) {			
				if (maxFamily > 0) {
					wasSet = true;
					swimmer = Family.spawnAt(spawnPos);
					maxFamily--;
				}
			}
			if (wasSet == false && r < lifeguardPerc) {			
				if (maxLifeguard > 0) {
					wasSet = true;
					swimmer = Lifeguard.spawnAt(spawnPos);
					maxLifeguard--;
				}
			}
			if (wasSet == false && r < surferPerc) {			
				if (maxSurfer > 0) {
					wasSet = true;
					swimmer = Surfer.spawnAt(spawnPos);
					maxSurfer--;
				}
			}
			
			// Reached when r falls in the swimmer band, including the top value r = total.
			if (wasSet == false) {
				swimmer = Swimmer.spawnAt(spawnPos);			
			}
		}
		return swimmer;
	}

	
	
	/**
	 * Gives back one unit of cap for the removed type, undoing the decrement in randomPreySpawnAt
	 * so another prey of that type may spawn. Swimmers and other actor types have no cap and are
	 * ignored. resetWave overwrites the caps, so a return made after it counts toward the new
	 * wave's caps.
	 */
	public void removePrey(Actor.eActorType aType) {
		switch (aType) {
			case tAirbed:
				maxAirbed++;
			break;
			case tBabe:
				maxBabe++;
			break;
			case tDiver:
				maxDiver++;
			break;
			case tFamily:
				maxFamily++;
			break;
			case tLifeguard:
				maxLifeguard++;
			break;
			case tSurfer:
				maxSurfer++;
			break;
			default:
			break;
		}
	}

	/**
	 * Creates the boat at the off-screen point nearest the target and sets that spawn point, not
	 * the target, as its first destination; the caller's addWaypoint(target) supplies the target.
	 * The yacht roll draws from Globals.rand only while yachts are allowed, so enabling yachts
	 * also shifts the random draws that follow.
	 */
	public Rowboat boatSpawnAtNearestOffscreen(CGGeometry.CGPoint pos) {
		Rowboat b;
				
		CGGeometry.CGPoint nearPos = Globals.nearestOffscreenFrom(pos);
					
		if (isYachtAllowed) {
			int rval = Globals.rand.nextInt(100);
			if (rval < probabilityYacht) {
				
				// The yacht is returned as a Rowboat, so layouts handle both kinds the same way.
				b = Yacht.spawnAt(nearPos);
				b.setFirstDestination(nearPos);
				return b;
			}
		}
		b = Rowboat.spawnAt(nearPos);
		b.setFirstDestination(nearPos);
		return b;
	}

	/**
	 * Places a buoy exactly at pos, with no off-screen start and no waypoint, when isBuoyAllowed
	 * is set and nextInt(100) is below Globals.probabilityBuoy. A probability of 100 always passes
	 * and 0 never does. Returns null otherwise.
	 */
	public Buoy buoySpawnAt(CGGeometry.CGPoint pos) {
		if (isBuoyAllowed) {
			int rval = Globals.rand.nextInt(100);
			if (rval < Globals.probabilityBuoy) {
				// spawn buoy
				return Buoy.spawnAt(pos);
			}
		}
		return null;
	}

	
	/**
	 * Direct read of the play order; the index must be 0 to 15 or the array access throws.
	 */
	public int scenarioAt(int index) {
		return scenarioArray[index];
	}

	/**
	 * Writes one slot of the order with no duplicate check. Later shuffles and swaps keep whatever
	 * values the array holds.
	 */
	public void setScenario(int scenario, int index) {
		scenarioArray[index] = scenario;
	}

	/**
	 * Shuffles scenarioArray in place using only swaps, which keeps it a permutation, and restarts
	 * the counter at 0.
	 */
	public void shuffleScenarios() {		
		
		scenarioCounter = 0;
		// Stops at i = 14 because at i = 15 the only choice would be swapping the last entry with
		// itself.
		for (int i = 0; i < 15; i++) {
			// Maps a draw in 0 to MAX - 1 onto 0 to 15 - i. For i = 0 the divisor is 2147483647 /
			// 16 + 1 = 134217728, and the largest draw, 2147483646, gives 15, so j never passes
			// 15. At i = 14 the divisor is 1073741824 and the offset is 0 or 1.
			int j = i + Globals.rand.nextInt(Integer.MAX_VALUE) / (Integer.MAX_VALUE / (totalScenarioWaves - i) + 1);
			int t = scenarioArray[j];
			scenarioArray[j] = scenarioArray[i];
			scenarioArray[i] = t;
		}
	}

	
	/**
	 * Rolls at most once per wave for a VIP slot. With maxVIP at 1 from resetWave and
	 * Globals.probabilityVIP at 75 from resetSession, a nextInt(100) of 0 to 74 grants the slot
	 * and drops maxVIP to 0. randomPreySpawnAt then uses the slot.
	 */
	public void makeVIP() {
		if (isVIPAllowed && maxVIP > 0) {
			int rval = Globals.rand.nextInt(100);
			if (rval < Globals.probabilityVIP) {
				isVIPSlot = true;
				maxVIP--;
			}
		}
	}

	/**
	 * Adds scenery after the layout. It places one Decor at a random off-screen position, then
	 * makes maxFish - 1 rolls, three after resetWave. Each roll passes at probabilityFish in 100,
	 * which is 50 from resetSession, and then spawns a swarm at another random off-screen
	 * position. A roll that passes makes a second draw from Globals.rand before spawning.
	 */
	public void initFinished() {
			
		Decor.spawnAt(Globals.randomPositionOffscreen(10f));
		
		
		for (int i = 1; i < maxFish; i++) {
			int rval = Globals.rand.nextInt(100);
			if (rval < probabilityFish) {
				CGGeometry.CGPoint p = Globals.randomPositionOffscreen(10f);			
				rval = Globals.rand.nextInt(100);
				if (rval < 100) {
					Decor.spawnSwarmAt(p);
				} else {
					Decor.spawnAt(p);
				}
			}
			
		}
	}

	/**
	 * Clears the per-wave values: modifiers back to 1, escapedCountWave to 0, all weights to 0,
	 * caps to 1000, one VIP slot allowed and a decor bound of 4. It leaves the allow flags, the
	 * yacht and buoy probabilities, isVIPSlot and the scenario order alone, so those persist
	 * between waves.
	 */
	public void resetWave() {
		prey = null;
		boat = null;
	
		Globals.modifyMeat = 1.0f;
		Globals.modifyScore = 1.0f;
		Globals.modifyReactiontime = 1.0f;
		Globals.escapedCountWave = 0;
		
		percentageAirbed = 0;
		percentageBabe = 0;
		percentageDiver = 0;
		percentageFamily = 0;
		percentageLifeguard = 0;
		percentageSurfer = 0;
		percentageSwimmer = 0;
		
		// 1000 leaves every type uncapped in practice, so only weights and allow flags limit a
		// layout until a case lowers the caps.
		maxAirbed = 1000;
		maxBabe = 1000;
		maxDiver = 1000;
		maxFamily = 1000;
		maxLifeguard = 1000;
		maxSurfer = 1000;
		maxBuoy = 1000;
		maxVIP = 1;
		maxFish = 4;
	}

	/**
	 * Starts a new run. It does a per-wave reset, makes a fresh scenario order, and disallows
	 * every prey type, buoys and yachts until a scenario enables them. It also sets session
	 * defaults: VIP chance 75, fish chance 50, theme 0 and 2 respawns.
	 */
	public void resetSession() {

		resetWave();		
		// shuffleScenarios also puts scenarioCounter back to 0, so the new session starts at the
		// head of a fresh order.
		shuffleScenarios();
	

		isAirbedAllowed = false;
		isBabeAllowed = false;
		isDiverAllowed = false;
		isFamilyAllowed = false;
		isLifeguardAllowed = false;
		isSurferAllowed = false;
		isBuoyAllowed = false;
		isYachtAllowed = false;
		// VIPs stay possible for the whole session, but the pending slot is dropped so a slot left
		// over from the previous session does not carry over.
		isVIPAllowed = true;
		isVIPSlot = false;

		probabilityYacht = 0;
		
		// With the buoy chance at 0, buoySpawnAt places nothing even if a flag were set, until a
		// scenario raises it.
		Globals.probabilityBuoy = 0;
		Globals.probabilityVIP = 75;
		probabilityFish = 50;
		
		Globals.waveTheme = 0;
		Globals.respawns = 2;
		Globals.escapedCountSession = 0;
	}

	/**
	 * Runs once, from sharedInstance. It allocates the shared world point, fills the order with 0
	 * to 15 so shuffling starts from a full permutation, then applies the session defaults, which
	 * include the first shuffle.
	 */
	public void init() {

		// worldPosition is static but created here. waveInit later copies into this object rather
		// than replacing it.
		worldPosition = CGPointExtension.ccp(0, 0);
		
		// Sized by totalScenarioWaves; scenarioAt, setScenario and the counter logic all assume 16
		// entries.
		scenarioArray = new int[totalScenarioWaves];
		
		for (int i = 0; i < totalScenarioWaves; i++) {
			scenarioArray[i] = i;
		}

		resetSession();
		
	}
}
