/*
 * Tracks the player's progress toward 25 achievements in one lazily created shared instance. For
 * each eaten prey, updateAchievement(Shark, Prey) makes a series of calls to
 * updateAchievement(int, int). That method checks whether the matching pack is unlocked, updates a
 * counter, window or per-slot array, and calls setIsAchieved once a threshold is reached. A newly
 * earned achievement records its index, adds one to Globals.killPoints and shows the scene's
 * level-up. Progress also depends on shared values in Globals: gameTime, wave, escapedCountWave,
 * preys and the pack flags. resetAchSession, resetWave and resetTimestamps clear progress that
 * only lasts for a session, a wave or a time window.
 */
package com.hg.shark.game;

import com.hg.shark.game.actors.Actor;
import com.hg.shark.game.actors.Shark;
import com.hg.shark.game.prey.Prey;

import java.util.Iterator;
import java.util.Vector;

public class AchievementConfig {
	
	//define all the achievements
	public static final int A1_BABY_TEETH = 0;
	public static final int A2_VERY_IMPORTANT_FACE = 1;
	public static final int A3_FAST_FOOD_FAN = 2;
	public static final int A4_HOLLYWOOD_HAVOC = 3;
	public static final int A5_APPETIZER = 4;
	public static final int A6_NATURAL_BORN_KILLER = 5;
	public static final int A7_SNORKEL = 6;
	public static final int A8_KILLING_SPORTS = 7;
	public static final int A9_BAYWATCH = 8;
	public static final int A10_SOCIAL_SEA_PARTY = 9;
	public static final int A11_UNBREAKABLE = 10;
	public static final int A12_BERSERK = 11;
	public static final int A13_ATHLETIC_SHARK = 12;
	public static final int A14_SCREAM_QUEEN = 13;
	public static final int A15_DEAP_SEA_SOLDIER = 14;
	public static final int A16_HIGH_SPEED_SLAUGHTER = 15;
	public static final int A17_QUICK_DEATH = 16;
	public static final int A18_MARINE_MADNESS = 17;
	public static final int A19_SILENT_PREDATOR = 18;
	public static final int A20_REX_FACE = 19;
	public static final int A21_BLOOD_INSTINCT = 20;
	public static final int A22_MANIAC = 21;
	public static final int A23_CLEAN_WATER = 22;
	public static final int A24_FLESH_HUNTING = 23;
	public static final int A25_CALCULATING = 24;
	/**
	 * Sizes the per-achievement arrays, so the indices above must stay contiguous from 0 to 24.
	 */
	public static final int MAX_ACHIEVMENTS = 25;

	//amount of achievements in the shark pack
	public static final int SHARK_PACK_ACHIEVEMENTS = 20;
	
	/**
	 * Created and initialised only through sharedInstance(); calling init() again wipes all
	 * recorded progress.
	 */
	private static AchievementConfig sharedInstance;

	/**
	 * Synchronized so that two threads asking at the same time cannot each build and init a
	 * separate instance.
	 */
	public synchronized static AchievementConfig sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new AchievementConfig();
			sharedInstance.init();
		}
		return sharedInstance;
	}

	/// current index of last new achieved Achievement
	int lastNewAchievementIndex;

	/**
	 * isAchieved and data are parallel arrays indexed by the constants above. What a data entry
	 * means depends on the achievement: a running count, a sum within a time window, or -1 as a
	 * failure marker.
	 */
	boolean isAchieved[] = new boolean[MAX_ACHIEVMENTS];
	int data[] = new int[MAX_ACHIEVMENTS];
	/// timestamp for A16_HIGH_SPEED_SLAUGHTER
	float A16_timestamp;
	/// timestamp for A24_FLESH_HUNTING
	float A24_timestamp;
	/// data for A4_HOLLYWOOD_HAVOC
	int A4_data[] = new int[16];
	/// data for A21_BLOOD_INSTINCT
	int A21_meatInstinct[] = new int[5];
	/// data for A22_MANIAC
	int A22_waveInstinct[] = new int[5];
	/// data for A23_CLEAN_WATER
	int A23_victimsEaten[] = new int[7];
	/// array of strings of eaten VIPs for A10_SOCIAL_SEA_PARTY
	public Vector<String> eatenVIPNames;
	/// array of achievment names
	String[] ach_names = new String[MAX_ACHIEVMENTS];

	/**
	 * A timestamp of -1 means no time window is open. A22_waveInstinct and A23_victimsEaten keep
	 * Java's default zeros here.
	 */
	public void init() {
		eatenVIPNames = new Vector<String>();
		A16_timestamp = -1.0f;
		A24_timestamp = -1.0f;
		// -1 makes lastNewAchievement() return null until something is earned.
		lastNewAchievementIndex = -1;
		for (int a=0; a<5; a++) {
			A21_meatInstinct[a] = 0;
		}
		
		/// names of the used achievement pictures (png files)
		ach_names[A1_BABY_TEETH] = "ach_baby_teeth.png";
		ach_names[A2_VERY_IMPORTANT_FACE] = "ach_vip_no_fb.png";
		ach_names[A3_FAST_FOOD_FAN] = "ach_fast_food.png";
		ach_names[A4_HOLLYWOOD_HAVOC] = "ach_hollywood.png";
		ach_names[A5_APPETIZER] = "ach_appetizer.png";
		ach_names[A6_NATURAL_BORN_KILLER] = "ach_natural.png";
		ach_names[A7_SNORKEL] = "ach_snorkel.png";
		ach_names[A8_KILLING_SPORTS] = "ach_killing_sports.png";
		ach_names[A9_BAYWATCH] = "ach_baywatch.png";
		ach_names[A10_SOCIAL_SEA_PARTY] = "ach_seaparty_no_fb.png";
		ach_names[A11_UNBREAKABLE] = "ach_unbreakable.png";
		ach_names[A12_BERSERK] = "ach_berserk.png";
		ach_names[A13_ATHLETIC_SHARK] = "ach_athletic.png";
		ach_names[A14_SCREAM_QUEEN] = "ach_scream_queen_no_fb.png";
		ach_names[A15_DEAP_SEA_SOLDIER] = "ach_soldier.png";
		ach_names[A16_HIGH_SPEED_SLAUGHTER] = "ach_high_speed.png";
		ach_names[A17_QUICK_DEATH] = "ach_quick_death.png";
		ach_names[A18_MARINE_MADNESS] = "ach_madness.png";
		ach_names[A19_SILENT_PREDATOR] = "ach_silent.png";
		ach_names[A20_REX_FACE] = "ach_rex_no_fb.png";
		ach_names[A21_BLOOD_INSTINCT] = "ach_bp_blood_instinct.png";
		ach_names[A22_MANIAC] = "ach_bp_maniac.png";
		ach_names[A23_CLEAN_WATER] = "ach_bp_clean_water.png";
		ach_names[A24_FLESH_HUNTING] = "ach_bp_flesh_hunter.png";
		ach_names[A25_CALCULATING] = "ach_bp_calculating.png";
		// Clears the flags and counters and sets every Hollywood Havoc event slot to -1.
		resetAll();
	}

	/**
	 * Out-of-range indices return a placeholder, so nameFor(25) or nameFor(-1) yields "ach_dummy"
	 * instead of throwing.
	 */
	public String nameFor(int index) {
		if (index < 0 || index >= MAX_ACHIEVMENTS) {
			return "ach_dummy";
		}
		return ach_names[index];
	}

	/**
	 * Turns one eaten prey into progress updates. The shark-pack block and the blood-pack block
	 * are checked independently, so both run when both packs are unlocked.
	 */
	public void updateAchievement(Shark hunter, Prey victim) {
		if (Globals.isUnlockedPackShark) {
			switch(victim.getKind()) {
				case tDiver:
					updateAchievement(A7_SNORKEL, 1);
					break;
				case tSurfer:
					updateAchievement(A8_KILLING_SPORTS, 1);
					break;
				default:
					break;
			}

			// A VIP eat feeds the distinct-name set, Very Important Face and Baywatch. It also
			// feeds Scream Queen when the hunter's killSpreeCounter is above 1.
			if (victim.isVIP()) {
				updateAchievementVIPeaten(victim.getNameVIPstring());
				updateAchievement(A2_VERY_IMPORTANT_FACE, 1);
				updateAchievement(A9_BAYWATCH, 1);
				if (hunter.killSpreeCounter > 1) {
					updateAchievement(A14_SCREAM_QUEEN, 1);
				}
			}
			// Every eaten prey adds one to these four counters, whatever its kind.
			updateAchievement(A5_APPETIZER, 1);
			updateAchievement(A3_FAST_FOOD_FAN, 1);
			updateAchievement(A15_DEAP_SEA_SOLDIER, 1);
			updateAchievement(A16_HIGH_SPEED_SLAUGHTER, 1);
			if (hunter.isEnrageSpree) {
				updateAchievement(A12_BERSERK, 1);
			}
		}
		if (Globals.isUnlockedPackBlood) {
			// Here the value is a victim slot from 0 to 6, not an amount. For example, tSurfer
			// goes to slot 5 and tAirbed to slot 0.
			switch(victim.kind) {
				case tFamily:
					updateAchievement(A23_CLEAN_WATER, 3);
					break;
				case tBabe:
					updateAchievement(A23_CLEAN_WATER, 1);
					break;
				case tLifeguard:
					updateAchievement(A23_CLEAN_WATER, 4);
					break;
				case tSurfer:
					updateAchievement(A23_CLEAN_WATER, 5);
					break;
				case tSwimmer:
					updateAchievement(A23_CLEAN_WATER, 6);
					break;
				case tDiver:
					updateAchievement(A23_CLEAN_WATER, 2);
					break;
				case tAirbed:
					updateAchievement(A23_CLEAN_WATER, 0);
					break;
				default:
					break;
			}

			// Meat is truncated to an int, so 12.9 meat counts as 12.
			updateAchievement(A21_BLOOD_INSTINCT, (int)victim.meat);
			updateAchievement(A24_FLESH_HUNTING, (int)victim.meat);
			/// from wave 5 on: fails if a prey escaped or another prey is farther from the boat than the victim
			if (Globals.wave >= 5 && isAchieved[A25_CALCULATING] == false) {
				boolean isFailed = false;
				/// is failed if a prey escaped in this wave
				if (Globals.escapedCountWave <= 0) {
					float distVictim = victim.distanceBoat();
					// A negative distance to the boat fails the check at once. The return only
					// skips the scan, because nothing follows this block.
					if (distVictim < 0) {
						updateAchievement(A25_CALCULATING, -1);
						return;
					}
					// The victim must be the farthest prey from the boat. With the victim at 30, a
					// prey at 45 fails the check; prey at -1 or at exactly 30 do not.
					for (Prey p: Globals.preys) {
						float dist = p.distanceBoat();
						if (dist > 0 && dist > distVictim) {
							isFailed = true;
							break;
						}
					}
				} else {
					isFailed = true;
				}
				
				if (isFailed) {
					updateAchievement(A25_CALCULATING, -1);
				}
			}
		}
	}
	
	/**
	 * Collects distinct VIP names and earns Social Sea Party at five. A repeated name returns
	 * before being added. The check before the loop covers a list that already holds five names,
	 * since the list is public.
	 */
	public void updateAchievementVIPeaten(String name) {
		if (isAchieved[A10_SOCIAL_SEA_PARTY]) {
			return;
		}
		if (eatenVIPNames.size()>=5) {
			setIsAchieved(A10_SOCIAL_SEA_PARTY, true);
		}
		for (String VIPname : eatenVIPNames) {
			if (name.equals(VIPname)) {
				return;
			}
		}
		eatenVIPNames.addElement(name);
		if (eatenVIPNames.size()>=5) {
			setIsAchieved(A10_SOCIAL_SEA_PARTY, true);
		}
	}

	public int numberAchievements() {
		int numberAchievements = 0;
		for (int i=0; i<MAX_ACHIEVMENTS; i++) {
			if (isAchieved[i]) {
				++numberAchievements;
			}
		}
		return numberAchievements;
	}

	/**
	 * The value is an amount, an event or victim slot, or -1 as a reset or failure marker,
	 * depending on the index. Earned achievements and locked packs return before anything changes.
	 */
	public void updateAchievement(int index, int value) {
		boolean isNewAch = false;
		/// skip if already achieved
		if (isAchieved[index]) return;
		/// also skip if player has not the pack
		if (index<SHARK_PACK_ACHIEVEMENTS && !Globals.isUnlockedPackShark) {
			return;
		}
		if (index>=SHARK_PACK_ACHIEVEMENTS && !Globals.isUnlockedPackBlood) {
			return;
		}
		
		switch (index) {
		/// Baby Teeth: Eat your first victim
		case A1_BABY_TEETH:
			// The value overwrites the entry instead of adding to it, so any single value of 1 or
			// more earns this.
			data[index] = value;
			if (data[index] >= 1) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Very Important Face: Eat a VIP
		case A2_VERY_IMPORTANT_FACE:
			data[index] = value;
			if (data[index] >= 1) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Fast Food Fan: Eat 1000 victims
		case A3_FAST_FOOD_FAN:
			// Accumulates across calls; for example, 999 eats followed by one more reaches 1000
			// and earns it.
			data[index] += value;
			if (data[index] >= 1000) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Hollywood Havoc: reach 8 of the 16 events
		case A4_HOLLYWOOD_HAVOC:
			// The value is an event slot and must be between 0 and 15, or the array access throws.
			// Only slots set to 1 count, so eight distinct events are needed and repeating an
			// event adds nothing.
			A4_data[value] = 1;
			int events = 0;
			for (int a=0; a<A4_data.length; a++) {
				if (A4_data[a] == 1) events++;
			}
			if (events >= 8) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Appetizer: Eat 100 victims
		case A5_APPETIZER:
			data[index] += value;
			if (data[index] >= 100) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Natural Born Killer
		case A6_NATURAL_BORN_KILLER:
			data[index] = value;
			if (data[index] >= 1) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Snorkel: Eat 100 divers
		case A7_SNORKEL:
			data[index] += value;
			if (data[index] >= 100) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Killing Sports: Eat 100 surfers
		case A8_KILLING_SPORTS:
			data[index] += value;
			if (data[index] >= 100) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Baywatch: Eat 50 VIPs
		case A9_BAYWATCH:
			data[index] += value;
			if (data[index] >= 50) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Unbreakable: -1 resets the progress
		case A11_UNBREAKABLE:
			// -1 zeroes the counter; any positive total earns it.
			if (value == -1) {
				data[index] = 0;
			} else {
				data[index] += value;
				if (data[index] >= 1) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// Berserk: Eat 50 victims during an enrage spree
		case A12_BERSERK:
			data[index] += value;
			if (data[index] >= 50) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Athletic Shark: 10 times, -1 resets the progress
		case A13_ATHLETIC_SHARK:
			if (value == -1) {
				data[index] = 0;
			} else {
				data[index] += value;
				if (data[index] >= 10) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// Scream Queen: Eat 25 VIPs during a kill spree
		case A14_SCREAM_QUEEN:
			data[index] += value;
			if (data[index] >= 25) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Deep Sea Soldier: Eat 250 victims in one session
		case A15_DEAP_SEA_SOLDIER:
			// resetAchSession sends -1 here to restart the per-session count.
			if (value == -1) {
				data[index] = 0;
			} else {
				data[index] += value;
				if (data[index] >= 250) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// High-Speed-Slaughter: Eat 15 preys within 20 seconds
		case A16_HIGH_SPEED_SLAUGHTER:
			/// start
			if (A16_timestamp <= 0.0f) {
				A16_timestamp = Globals.gameTime;
				data[index] = 0;
			}
			/// to late, reboot
			if ((Globals.gameTime-A16_timestamp) >= 20.0f) {
				// the eat that opens the new window counts
				A16_timestamp = Globals.gameTime;
				data[index] = value;
			} else {
				data[index] += value;
				if (data[index] >= 15) {
					isNewAch = setIsAchieved(index, true);
				}				
			}
			break;
		/// Quick Death: Eat 6 victims while none escaped in the wave
		case A17_QUICK_DEATH:
			// Any escape in the current wave zeroes the count, so six eats must come with no
			// escapes.
			if (Globals.escapedCountWave > 0) {
				data[index] = 0;
			} else {
				data[index] += value;
				if (data[index] >= 6) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// Marine Madness
		case A18_MARINE_MADNESS:
			data[index] += value;
			if (data[index] >= 1) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Silent Predator: counts from wave 5 on, -1 marks it as failed
		case A19_SILENT_PREDATOR:
			// -1 sets the entry below zero. After that, one +1 gives 0 and only a second +1 from
			// wave 5 on earns it.
			if (value == -1) {
				data[index] = -1;
			} else if (Globals.wave >= 5) {
				data[index] += value;
				if (data[index] >= 1) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// Rex Face
		case A20_REX_FACE:
			data[index] += value;
			if (data[index] >= 1) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Blood Instinct: 10,000 meat collected with each of the five instincts
		case A21_BLOOD_INSTINCT:
			// Globals.activeInstinct() must return 1 to 5 to give slot 0 to 4. A -1 value clears
			// the active slot only while it is under 10000, so completed slots are kept. The
			// achievement is earned when all five slots reach 10000.
			int meatSlot = Globals.activeInstinct()-1;
			if (value == -1) {
				if (A21_meatInstinct[meatSlot] < 10000) {
					A21_meatInstinct[meatSlot] = 0;
				}
			} else {
				A21_meatInstinct[meatSlot] += value;

				boolean isEnoughMeat = true;
				for (int a=0; a<5; a++) {
					if (A21_meatInstinct[a] < 10000) {
						isEnoughMeat = false;
					}
				}
				if (isEnoughMeat) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// Maniac: 15 waves with each of the five instincts
		case A22_MANIAC:
			// Same slot mapping as Blood Instinct, with no reset path; each of the five slots
			// needs 15.
			int waveSlot = Globals.activeInstinct()-1;
			A22_waveInstinct[waveSlot] += value;

			boolean isEnoughWave = true;
			for (int a=0; a<5; a++) {
				if (A22_waveInstinct[a] < 15) {
					isEnoughWave = false;
				}
			}
			if (isEnoughWave) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Clean Water: eat 5 of each victim kind (without the meat pack only airbeds, divers, surfers and swimmers)
		case A23_CLEAN_WATER:
			// Each call adds one eat to the given slot. With the meat pack all seven slots need 5.
			// Without it only slots 0, 2, 5 and 6 are checked, which the dispatcher fills for
			// airbeds, divers, surfers and swimmers.
			A23_victimsEaten[value]++;
			
			boolean isEnoughEaten = true;
			if (Globals.isUnlockedPackMeat) {
				for (int a=0; a<7; a++) {
					if (A23_victimsEaten[a] < 5) {
						isEnoughEaten = false;
					}
				}
			} else {
				if (A23_victimsEaten[0] < 5 ||
					A23_victimsEaten[2] < 5 ||
					A23_victimsEaten[5] < 5 ||
					A23_victimsEaten[6] < 5) {
					isEnoughEaten = false;
				}
			}
			if (isEnoughEaten) {
				isNewAch = setIsAchieved(index, true);
			}
			break;
		/// Flesh Hunting: Eat 1000 meat within 15 seconds
		case A24_FLESH_HUNTING:
			// The call that opens a window does not add its meat, and neither does a call at 15
			// seconds or later, which restarts the window at zero. For example, open at t=10, +600
			// at t=12 and +500 at t=20 gives 1100 and earns it.
			if (A24_timestamp <= 0.0f) {
				A24_timestamp = Globals.gameTime;
				data[index] = 0;
			}
			else if ((Globals.gameTime - A24_timestamp) >= 15.0f) {
				A24_timestamp = Globals.gameTime;
				data[index] = 0;
			} else {
				data[index] += value;
				if (data[index] >= 1000) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		/// Calculating: -1 marks the wave as failed
		case A25_CALCULATING:
			// A positive value earns it only if the wave was not marked with -1. After -1, a +1
			// reaches 0, which is not enough, until resetWave clears the marker.
			if (value == -1) {
				data[index] = -1;
			} else {
				data[index] += value;
				if (data[index] > 0) {
					isNewAch = setIsAchieved(index, true);
				}
			}
			break;
		default:
			break;
		}
		// True only when setIsAchieved flipped a flag from false to true in this call.
		if (isNewAch) {
			Globals.gameScene.showLevelUp();
		}
	}

	/**
	 * Returns the picture name of the achievement earned most recently, or null before any has
	 * been earned.
	 */
	public String lastNewAchievement() {
		if (lastNewAchievementIndex >= 0) {
			return ach_names[lastNewAchievementIndex];
		}
		return null;
	}

	/**
	 * Passing false clears both the counter and the flag and returns false. Passing true for an
	 * unearned index records it, adds one kill point and returns true. Passing true again returns
	 * false, so each achievement pays its kill point once until it is cleared.
	 */
	public boolean setIsAchieved(int index, boolean achieved) {
		boolean isNewAch = false;
		/// In case that the player does not have the pack, complete achievement fails
		if (index<SHARK_PACK_ACHIEVEMENTS && !Globals.isUnlockedPackShark) {
			isNewAch = false;
		} else if (index>=SHARK_PACK_ACHIEVEMENTS && !Globals.isUnlockedPackBlood) {
			isNewAch = false;
		} else {
			if (achieved == false) {
				data[index] = 0;
				isAchieved[index] = achieved;
			}
			if (achieved == true && isAchieved[index]==false) {		
				lastNewAchievementIndex = index;
				isNewAch = true;
				++Globals.killPoints;
				isAchieved[index] = achieved;
			}
		}
		return isNewAch;
	}

	/**
	 * The following accessors do no bounds checks: index must be 0 to 24, or 0 to 15 for the A4
	 * pair.
	 */
	public boolean isAchieved(int index) {
		return isAchieved[index];
	}

	public int dataFor(int index) {
		return data[index];
	}

	/**
	 * Writes the raw counter without testing any threshold; the next update for that index does
	 * the test.
	 */
	public void setDataFor(int index, int someData) {
		data[index] = someData;
	}

	public int A4_dataFor (int index) {
		return A4_data[index];
	}

	public void setA4_dataFor(int index, int someData) {
		A4_data[index] = someData;
	}

	/**
	 * Leaves the instinct arrays, Clean Water slots, VIP names and timestamps untouched. Hollywood
	 * Havoc slots return to -1, the value meaning an event not reached.
	 */
	public void resetAll() {
		for(int i=0; i<MAX_ACHIEVMENTS; i++){   
			isAchieved[i] = false;
		    data[i] = 0;
	    }
		for (int i=0; i<A4_data.length; i++) {
			A4_data[i] = -1;
		}
	}

	/**
	 * Clears Clean Water, Athletic Shark and Quick Death directly. The Deep Sea Soldier reset goes
	 * through updateAchievement, so it is skipped once that achievement is earned or the shark
	 * pack is locked.
	 */
	public void resetAchSession() {
		for (int a=0; a<A23_victimsEaten.length; a++) {
			A23_victimsEaten[a] = 0;
		}
		data[A13_ATHLETIC_SHARK] = 0;
		data[A17_QUICK_DEATH] = 0;
		updateAchievement(A15_DEAP_SEA_SOLDIER, -1);
		resetTimestamps();
		resetWave();
	}

	/**
	 * Removes the Calculating failure marker so that a new wave can be judged afresh.
	 */
	public void resetWave() {
		data[A25_CALCULATING] = 0;
	}

	/**
	 * -1 closes both windows, so the next High-Speed Slaughter or Flesh Hunting update opens a new
	 * one.
	 */
	public void resetTimestamps() {
		A16_timestamp = -1.0f;
		A24_timestamp = -1.0f;
	}

	/**
	 * After this, any VIP update needs init() to recreate the list first.
	 */
	public void dealloc() {
		eatenVIPNames = null;
	}
}
