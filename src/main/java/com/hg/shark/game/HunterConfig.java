/*
 * Applies a shark's tuning values in one pass. setPropertiesFor writes base movement, enrage,
 * hunger and hunger-bar values, then lets the chosen instinct and the speed, enrage and hunger
 * upgrade levels from Globals overwrite them. Later writes win, so the order of the blocks
 * matters. It also sets the global adrenalin duration and time modifier as a side effect.
 */
package com.hg.shark.game;

import com.hg.shark.DeviceConfig;
import com.hg.shark.game.actors.Shark;

// class, that contains all the default constants for a shark

public class HunterConfig
{
	private static HunterConfig sharedInstance;

	/**
	 * Creates the single instance on first call; synchronized so that concurrent first calls
	 * cannot create two.
	 */
	public static synchronized HunterConfig sharedInstance()
	{
		if (sharedInstance == null)
		{
			sharedInstance = new HunterConfig();
		}
		return sharedInstance;
	}

	static public void setPropertiesFor(Shark shark)
	{
		// collect values from parameters
		int hungerAtt = Globals.hungerAttribute;
		int speedAtt = Globals.speedAttribute;
		float level = Globals.level();

		// general
		shark.setMaxSpeed(75F);
		Globals.adrenalinDuration = 6f;
		Globals.adrenalinTimelapseModifier = 0.2f;
		shark.setKillSpreeTargetTime(2f * DeviceConfig.KILL_SPREE_MODIFIER);

		// enrage
		shark.setEnrageDuration(6F);
		shark.setEnrageHungerModifier(0.5F);
		shark.setEnrageForceModifier(1.1F);
		shark.setEnrageSpeedModifier(1.3F);

		shark.setAngularCorrection(35F);
		shark.setSpeedDamping(0.98F);

		shark.setWaypointDetectionRadius(40F);

		// hunger
		shark.setHungerPerSecondBase(16F);
		shark.setHungerPerSecondEscape(5F);
		shark.setHungerPerSecondEatenVip(-2);
		shark.setHungerModifier(DeviceConfig.HUNGER_MODIFIER);

		// hunger bar related stats
		shark.setMaxMeat(600 + 25 * level);
		shark.setModifyHungerBarLength(0.4f + level / 50f);

		// The else-if makes the instincts exclusive, so if both flags are set only the
		// blood-killer change applies. Greedy Guts adds 200 meat and 0.1 bar length, e.g. 900 and
		// 0.58 at level 4.
		if (Globals.isInstinctBloodKiller)
		{
			shark.setKillSpreeTargetTime(3f * DeviceConfig.KILL_SPREE_MODIFIER);
		}
		else if (Globals.isInstinctGreedyGuts)
		{
			shark.setMaxMeat(800 + 25 * level);
			shark.setModifyHungerBarLength(0.5f + level / 50f);
		}

		// upgrades
		switch (speedAtt)
		{
			case 1:
				shark.setMaxSpeed(80F);
				shark.force = 30F + 0.5F;
				break;
			case 2:
				shark.setMaxSpeed(85F);
				shark.force = 30F + 1F;
				break;
			case 3:
				shark.setMaxSpeed(90F);
				shark.force = 30F + 1F;
				break;
			case 4:
				shark.setMaxSpeed(95F);
				shark.force = 30F + 1.5F;
				break;
			case 5:
				shark.setMaxSpeed(100F);
				shark.force = 30F + 2F;
				break;
			case 6:
				shark.setMaxSpeed(105F);
				shark.force = 30F + 2F;
				break;
			case 7:
				shark.setMaxSpeed(110F);
				shark.force = 30F + 2.5F;
				break;
			case 8:
				shark.setMaxSpeed(115F);
				shark.force = 30F + 3F;
				break;
			case 9:
				shark.setMaxSpeed(120F);
				shark.force = 30F + 4F;
				break;
			case 10:
				shark.setMaxSpeed(125F);
				shark.force = 30F + 5F;
				break;
			default:
				shark.setMaxSpeed(75F);
				shark.force = 30F + 0F;
				break;
		}

		// Always overwrites the 6 s set above: level n gives 8 + n seconds, and anything outside 1
		// to 10 gives 8.
		switch (Globals.enrageAttribute)
		{
			// duration
			case 1:
				shark.setEnrageDuration(9F);
				break;
			case 2:
				shark.setEnrageDuration(10F);
				break;
			case 3:
				shark.setEnrageDuration(11F);
				break;
			case 4:
				shark.setEnrageDuration(12F);
				break;
			case 5:
				shark.setEnrageDuration(13F);
				break;
			case 6:
				shark.setEnrageDuration(14F);
				break;
			case 7:
				shark.setEnrageDuration(15F);
				break;
			case 8:
				shark.setEnrageDuration(16F);
				break;
			case 9:
				shark.setEnrageDuration(17F);
				break;
			case 10:
				shark.setEnrageDuration(18F);
				break;
			default:
				shark.setEnrageDuration(8F);
				break;
		}

		// Level n lowers base hunger per second to 16 - n; any value outside 1 to 10 keeps it at
		// 16.
		switch (hungerAtt)
		{
		// hunger
			case 1:
				shark.setHungerPerSecondBase(15F);
				break;
			case 2:
				shark.setHungerPerSecondBase(14F);
				break;
			case 3:
				shark.setHungerPerSecondBase(13F);
				break;
			case 4:
				shark.setHungerPerSecondBase(12F);
				break;
			case 5:
				shark.setHungerPerSecondBase(11F);
				break;
			case 6:
				shark.setHungerPerSecondBase(10F);
				break;
			case 7:
				shark.setHungerPerSecondBase(9F);
				break;
			case 8:
				shark.setHungerPerSecondBase(8F);
				break;
			case 9:
				shark.setHungerPerSecondBase(7F);
				break;
			case 10:
				shark.setHungerPerSecondBase(6F);
				break;
			default:
				shark.setHungerPerSecondBase(16F);
				break;
		}

	}

}
