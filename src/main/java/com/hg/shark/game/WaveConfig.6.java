package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;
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

public class WaveConfig {

	int scenarioCounter = 0;
	int []scenarioArray;
	
	boolean isAirbedAllowed;
	boolean isBabeAllowed;
	boolean isDiverAllowed;
	boolean isFamilyAllowed;
	boolean isLifeguardAllowed;
	boolean isSurferAllowed;
	boolean isBuoyAllowed;
	boolean isYachtAllowed;
	boolean isVIPAllowed;
	boolean isVIPSlot;
	
	int maxAirbed;
	int maxBabe;
	int maxDiver;
	int maxLifeguard;
	int maxSurfer;
	int maxFamily;
	int maxBuoy;
	int maxVIP;
	int maxFish;

	static Rowboat boat;
	static Prey prey;
	
	float probabilityYacht;
	float percentageAirbed;
	float percentageBabe;
	float percentageDiver;
	float percentageFamily;
	float percentageLifeguard;
	float percentageSurfer;
	float percentageSwimmer;
	float probabilityFish;
	
	static CGGeometry.CGPoint worldPosition;
	
	
//---CORE -----------------------------------------------------------------------------------------

	public int nextScenarioCounter() {
		int ret;
		// All 16 entries have been used, so start a new random order.
		if (scenarioCounter > 15) {			
			shuffleScenarios();
		}
		ret = scenarioArray[scenarioCounter];
		scenarioCounter++;
		return ret;
	}

	public int themeForScenario(int aInt) {
		// Groups of four: 0-3 give 0, 4-7 give 1, 8-11 give 2, 12-15 give 3. Any other value gives
		// 0.
		switch (aInt) {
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

	public int nextWavePoolScenarioIndex() {
		int ret;
		int tmpScenario = Globals.scenarioIndex;
		// A value above -1 forces that scenario and bypasses the shuffled order.
		if (tmpScenario > -1) {
			ret = tmpScenario;
		}
		else {
			int injectScenarioIdx = (scenarioCounter + 1);
			if (injectScenarioIdx > 15) {
				int tmpScenario2 = scenarioArray[scenarioCounter];				
				shuffleScenarios();			
				
				// move the current scenario to the front of the new set
				for (int ii = 0; ii < 16; ii++) {
					int aInt = scenarioArray[ii];
					if (tmpScenario2 == aInt) {
						aInt = scenarioArray[0];
						scenarioArray[0] = tmpScenario2;
						scenarioArray[ii] = aInt;
						break;
					}
				}										
			}
			// Peeks at the following entry without advancing scenarioCounter. Slot 1 is read after
			// a reshuffle because shuffling resets the counter to 0.
			ret = scenarioArray[(scenarioCounter + 1)];
		}
		return ret;
	}

	public void wavePoolScenario() {
		int aInt = Globals.scenarioIndex;
		if (aInt > -1) {
			scenarioWave(aInt);
		} else {
			if (scenarioCounter > 15) {
				shuffleScenarios();
			}		
			aInt = nextScenarioCounter();
			
			if (Globals.isUnlockedPackMeat == false) {
				// without the meat pack only scenarios up to 5 are available
				while (aInt > 5) {
					aInt = nextScenarioCounter();
				}
			}
			
			scenarioWave(aInt);
		}
	}

	public void testWave() {
		
		// Cycles the theme through 0..3.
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

		Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(100f, 100f));
		s1.addWaypoint(Globals.POINT(100f, 100f));				
		s1.addWaypoint(Globals.POINT(100f, 220f));
														
		percentageLifeguard = 100;			
		percentageSwimmer = 0;
		Prey s2 = randomPreySpawnAtNearestOffscreen(Globals.POINT(380f, 200f));
		s2.addWaypoint(Globals.POINT(380f, 100f));				
		s2.addWaypoint(Globals.POINT(380f, 220f));
	}

	public void minimal() {
				
		boat = boatSpawnAtNearestOffscreen(Globals.POINT(230f, 130f));
		boat.addWaypoint(Globals.POINT(230f, 130f));				
		
		Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(130f, 200f));
		s1.addWaypoint(Globals.POINT(130f, 200f));
	}

	//---SPAWNING -------------------------------------------------------------------------------------
	
	public Prey randomPreySpawnAtNearestOffscreen(CGGeometry.CGPoint pos) {
		CGGeometry.CGPoint nearPos = Globals.nearestOffscreenFrom(pos);
		Prey p = randomPreySpawnAt(nearPos);
		// Prey spawn offscreen and then swim to the requested position.
		p.setFirstDestination(pos);
		return p;
	}
	
	public Prey randomPreySpawnAt(CGGeometry.CGPoint spawnPos) {
		Prey swimmer = null;
		
		Boolean spawnVIP = false;
		// An open VIP slot gives a 33% chance per spawn, so the slot may stay open across several
		// spawns until one is taken.
		if (isVIPSlot) {
			int rval = Globals.rand.nextInt(100);
			if (rval < 33) {
				spawnVIP = true;
			}
		}
		if (spawnVIP) {
			swimmer = Swimmer.spawnAt(spawnPos);
			swimmer.setIsVIP(true);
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
			// selects them. If every percentage is 0, val is 1, r is 0, and the result is a plain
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
			
			totalPerc += percentageSwimmer;
			
			
			float percFactor = (float) (totalPerc / 100.0f);
			// Cumulative thresholds: with airbed 20, diver 30 and swimmer 50, the thresholds are
			// 20 and 50 and r is drawn from 0..100. Then r < 20 gives an airbed, r < 50 a diver,
			// and anything else a swimmer.
			int val = (int) (100.0f * percFactor); // add 1 to include maximum as well
			val++;
			r = Globals.rand.nextInt(val);
			
			boolean wasSet = false;			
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
			
			// Swimmers are the uncapped fallback and use no max counter.
			if (wasSet == false) {
				swimmer = Swimmer.spawnAt(spawnPos);			
			}
		}
		return swimmer;
	}
	
	
	/**
	 * Gives capacity back when a prey of that type leaves. Swimmers are uncapped and need no
	 * counter.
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

	public Rowboat boatSpawnAtNearestOffscreen(CGGeometry.CGPoint pos) {
		Rowboat b;
				
		CGGeometry.CGPoint nearPos = Globals.nearestOffscreenFrom(pos);
					
		// Rolls are 0..99, so a probability of 100 always spawns a yacht and 0 never does.
		if (isYachtAllowed) {
			int rval = Globals.rand.nextInt(100);
			if (rval < probabilityYacht) {
				
				b = Yacht.spawnAt(nearPos);
				// A boat's first destination is its own offscreen spawn point, so callers must add
				// waypoints to bring it on screen.
				b.setFirstDestination(nearPos);
				return b;
			}
		}
		b = Rowboat.spawnAt(nearPos);
		b.setFirstDestination(nearPos);
		return b;
	}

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
	
	public int scenarioAt(int aInt) {
		return scenarioArray[aInt];
	}

	public void setScenario(int aVal, int index) {
		scenarioArray[index] = aVal;
	}

	public void shuffleScenarios() {		
		
		scenarioCounter = 0;
		for (int i = 0; i < 15; i++) {
			// Swaps each slot with a random one in [i, 15]. The divisor keeps j in range: for i =
			// 0 it is MAX_VALUE / 16 + 1 = 134217728, and the largest draw gives 15. The last slot
			// has nothing left to swap with, so the loop stops at 14.
			int j = i + Globals.rand.nextInt(Integer.MAX_VALUE) / (Integer.MAX_VALUE / (16 - i) + 1);
			int t = scenarioArray[j];
			scenarioArray[j] = scenarioArray[i];
			scenarioArray[i] = t;
		}
	}
	
	public void makeVIP() {
		// Opens at most maxVIP slots per wave. The VIP itself appears only on a later prey spawn.
		if (isVIPAllowed && maxVIP > 0) {
			int rval = Globals.rand.nextInt(100);
			if (rval < Globals.probabilityVIP) {
				isVIPSlot = true;
				maxVIP--;
			}
		}
	}

	public void initFinished() {
			
		Decor.spawnAt(Globals.randomPositionOffscreen(10f));
		
		
		// Starts at 1, so maxFish 4 gives at most three rolls, each at probabilityFish percent.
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
		
		// Caps of 1000 act as unlimited until a wave lowers them.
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

	public void resetSession() {

		resetWave();		
		shuffleScenarios();
	

		// Every type stays disabled until wave setup enables it.
		isAirbedAllowed = false;
		isBabeAllowed = false;
		isDiverAllowed = false;
		isFamilyAllowed = false;
		isLifeguardAllowed = false;
		isSurferAllowed = false;
		isBuoyAllowed = false;
		isYachtAllowed = false;
		isVIPAllowed = true;
		isVIPSlot = false;

		probabilityYacht = 0;
		
		Globals.probabilityBuoy = 0;
		Globals.probabilityVIP = 75;
		probabilityFish = 50;
		
		Globals.waveTheme = 0;
		Globals.respawns = 2;
		Globals.escapedCountSession = 0;
	}

	public void init() {

		worldPosition = CGPointExtension.ccp(0, 0);
		
		// Holds each scenario 0..15 exactly once. init must run before any scenario method uses
		// it.
		scenarioArray = new int[16];
		
		for (int i = 0; i < 16; i++) {
			scenarioArray[i] = i;
		}

		resetSession();
		
	}
	
}
