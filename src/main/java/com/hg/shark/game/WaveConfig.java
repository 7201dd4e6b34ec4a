package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.prey.Prey;

/**
 * Singleton holding the spawn settings for the current wave. worldPosition, boat and prey are
 * static, so every instance shares them.
 */
public class WaveConfig
{
	static final int WaveMOD_SPEEDAA = 0;
	
	private static WaveConfig sharedInstance;
	
	int maxDiver;
	int maxSurfer;
	int maxFamily;
	int maxBabe;
	int maxLifeguard;
	int maxAirbed;
	int maxVIP;
	
	float percentageDiver;
	float percentageSurfer;
	float percentageFamily;
	float percentageBabe;
	float percentageLifeguard;
	float percentageAirbed;
	float percentageSwimmer;
	
	static CGGeometry.CGPoint worldPosition;

	int maxFish;
	static Rowboat boat;
	static Prey prey;
	float probabilityFish;
	boolean isVIPSlot;
	boolean isVIPAllowed;
	
	boolean isDiverAllowed;
	boolean isSurferAllowed;
	boolean isFamilyAllowed;
	boolean isBabeAllowed;
	boolean isLifeguardAllowed;
	boolean isAirbedAllowed;
	
	float probabilityYacht;
	boolean isYachtAllowed;
	
	boolean isBuoyAllowed;
	int maxBuoy;

	/**
	 * Lazily creates the one instance. The field is assigned before init() runs, so if init()
	 * calls back into this method on the same thread, it gets the instance before init has
	 * finished. Other threads wait on the class lock.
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

	int[] scenarioArray;
	int scenarioCounter = 0;


	
	// Only scenario waves have an effect; the other draws just advance the random generator.
	public void wavePoolIndex(int wave)
	{
		// The draw bounds here (4 for wave 0, 10 otherwise) match the bounds waveInit uses for the
		// same waves up to 29.
		switch (wave)
		{
		case 0:
			int difficulty = Globals.rand.nextInt(4);
			break;
		case 1:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 2:
			wavePoolScenario();
			break;
		case 3:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 4:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 5:
			wavePoolScenario();
			break;
		case 6:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 7:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 8:
			wavePoolScenario();
			break;
		case 9:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 10:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 11:
			wavePoolScenario();
			break;
		case 12:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 13:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 14:
			wavePoolScenario();
			break;
		case 15:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 16:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 17:
			wavePoolScenario();
			break;
		case 18:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 19:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 20:
			wavePoolScenario();
			break;
		case 21:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 22:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 23:
			wavePoolScenario();
			break;
		case 24:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 25:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 26:
			wavePoolScenario();
			break;
		case 27:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 28:
			difficulty = Globals.rand.nextInt(10);
			break;
		case 29:
			wavePoolScenario();
			break;
		default:
			// Past wave 29 a scenario is chosen when the wave is divisible by 3. Otherwise rnd is
			// drawn and then one more number, so two draws in total.
			if (wave%3 == 0)
			{
				wavePoolScenario();
				return;
			}
			
			int rnd = Globals.rand.nextInt(3);
			
			if (rnd == 0)
			{
				difficulty = Globals.rand.nextInt(10);
			}
			else if (rnd == 1)
			{
				difficulty = Globals.rand.nextInt(10);
			}
			else if (rnd == 2)
			{
				difficulty = Globals.rand.nextInt(10);
			}
		}
		return;
		
		
	}
	
	/**
	 * Starts the wave at the origin.
	 */
	public void waveInit(int wave)
	{
		waveInit(wave, CGGeometry.CGPointZero);
	}	

	/**
	 * These totals are used as nextInt bounds, so a pool index runs from 0 to total minus 1.
	 */
	static final int totalTutorialWaves = 4;
	static final int totalBeginnerWaves = 10;
	static final int totalAdvancedWaves = 10;
	static final int totalExpertWaves = 10;
	static final int totalScenarioWaves = 16;

	/**
	 * Configures spawning for one wave and finishes with initFinished. Waves 2, 5, 8 and so on to
	 * 29 are scenario waves. The others pick a random pool index from the beginner, advanced or
	 * expert pool.
	 */
	public void waveInit(int wave, CGGeometry.CGPoint worldPos)
	{
		// The position is stored before resetWave and makeVIP run. maxVIP, maxFish, maxBuoy and
		// the allowed flags are never set in this method, so they keep the values those two calls
		// leave.
		worldPosition.set(worldPos);
		resetWave();
		makeVIP();
		float wv = (float) wave;
		// wv is capped at 30, so modifySpeed runs from 1.0 at wave 0 to 1.5 at wave 30 and above.
		// Wave 15 gives 1.25. A negative wave gives a value below 1.0.
		if (wave > 30)
			wv = 30.0f;
		// Speed grows with the wave number, capped at wave 30
		Globals.modifySpeed = 1.0f + (wv/60.0f); 
		
		
		float difficulty = 0.0f;
		
		switch (wave)
		{
		// Tutorial wave: only swimmers are at 100 percent, and every other kind has a max of 0.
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
			
			// The index is 0..3 from the four tutorial entries, yet it is passed to poolBeginner.
			difficulty = (float)Globals.rand.nextInt(totalTutorialWaves);
			
			poolBeginner((int)difficulty);
			break;
		case 1:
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
		// Scenario waves set only the three modifiers and leave the percentage and max fields as
		// they were before the switch.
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

			Globals.modifyMeat = 0.9f;
			Globals.modifyReactiontime = 1.0f;
			Globals.modifyScore = 1.2f;

			difficulty = (float) Globals.rand.nextInt(totalAdvancedWaves);
			
			// Only the advanced pool passes its index through checkPoolIndex. The beginner and
			// expert pools take the raw draw.
			int diff = Globals.checkPoolIndex((int)difficulty);
			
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
		// Wave 21 lowers meat to 0.8 and raises reaction time to 1.1. Waves 22 to 26 go back to
		// 0.9 and 1.0.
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
		// Scenario waves 23 and 26 use score 1.4, while the random waves around them use 1.6.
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
			// Java's % keeps the sign of the dividend, so a negative wave never gives 2 here. Such
			// a wave always takes the random-pool path below.
			if (wave%3 == 2)
			{
				Globals.modifyMeat = 0.8f;
				Globals.modifyReactiontime = 1.3f;
				Globals.modifyScore = 2.0f;

				wavePoolScenario();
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
						
			// Beyond wave 29 the pool tier is chosen at random. All three totals are 10, so each
			// branch draws from 0..9 whichever total it names.
			int rnd = Globals.rand.nextInt(3);
			
			if (rnd == 0)
			{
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
		// Runs after every branch, including the scenario break in the default case.
		initFinished();
	}
}
