package com.hg.shark.game.prey;

import com.hg.shark.game.Globals;
import com.hg.shark.game.actors.Actor;

/**
 * Central utility component that configures the properties of preys according
 * to their kind and the active instinct.
 */
public class PreyConfig {
	private static PreyConfig sharedInstance;
	
	/** Singleton */
	public static synchronized PreyConfig sharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new PreyConfig();
		return sharedInstance;
	}
	
	/**
	 * Order matters: base values, then kind values, then VIP overrides, then global modifiers,
	 * then one instinct. Fields a kind does not set keep whatever value they had before, so buoys,
	 * rowboats, yachts and decor keep their earlier meat and radii.
	 */
	public void setPropertiesFor(Actor prey) {
		prey.setReactionDuration(0.5f);
		prey.setForceModifier(1.0f);
		
		switch (prey.kind) {
		case tBabe:
			prey.setMaxSpeed(30.0f);
			prey.setMeat(50.0f); 
			prey.setSeeingRadius(40.0f);
			prey.setScreamRadius(150.0f);
			prey.setIsFemale(true);
			break;
			
		case tAirbed:
			prey.setMaxSpeed(30.0f);
			prey.setMeat(60.0f); 
			prey.setSeeingRadius(40.0f);
			prey.setScreamRadius(100.0f);
			// nextInt(100) < 50 matches 50 of 100 values, so this is a coin flip. The flag is only
			// ever set to true here, never back to false.
			if (Globals.rand.nextInt(100) < 50) prey.setIsFemale(true);
			break;
			
		case tSwimmer:
			prey.setMaxSpeed(35.0f);
			prey.setMeat(60.0f); 
			prey.setSeeingRadius(40.0f);
			prey.setScreamRadius(100.0f);
			if (Globals.rand.nextInt(100) < 50) prey.setIsFemale(true);
			break;
			
		case tSurfer:
			prey.setMaxSpeed(40.0f);
			prey.setMeat(70.0f); 
			prey.setSeeingRadius(40.0f);
			prey.setScreamRadius(100.0f);
			break;
			
		case tFamily:
			prey.setMaxSpeed(30.0f);
			prey.setMeat(50.0f); 
			prey.setSeeingRadius(40.0f);
			prey.setScreamRadius(90.0f);
			if (Globals.rand.nextInt(100) < 50) prey.setIsFemale(true);
			break;
			
		case tLifeguard:
			prey.setMaxSpeed(45.0f);
			prey.setMeat(70.0f); 
			prey.setSeeingRadius(45.0f);
			prey.setScreamRadius(80.0f);
			break;
			
		case tDiver:
			prey.setMaxSpeed(35.0f);
			prey.setMeat(70.0f); 
			prey.setSeeingRadius(100.0f);
			prey.setScreamRadius(80.0f);
			break;
			
		case tBuoy:
			prey.setScreamRadius(1000.0f);
			break;

		case tRowboat:
			prey.setMaxSpeed(20.0f);
			break;
			
		case tYacht:
			prey.setMaxSpeed(25.0f);
			break;
			
		case tDecor:
			prey.setMaxSpeed(40.0f);
			break;
		default:
			break;
		}
		
		// VIP values replace the kind values but still pass through the global modifiers and
		// instinct below.
		if (prey.isVIP()) {
			prey.setMaxSpeed(40.0f);
			prey.setMeat(100.0f); 
			prey.setSeeingRadius(40.0f);
			prey.setScreamRadius(130.0f);
		}
		
		// Multiply with global modifiers
		prey.setReactionDuration(prey.getReactionDuration() * Globals.modifyReactiontime);
		// Example: a swimmer at 35 with modifySpeed 1.2 gets 42, and under Frightful Death that
		// becomes 33.6.
		prey.setMaxSpeed(prey.getMaxSpeed() * Globals.modifySpeed);
		prey.setMeat(prey.getMeat() * Globals.modifyMeat);
		
		// Instinct effects
		if (Globals.isInstinctStealthPredator) {
			prey.setSeeingRadius(prey.getSeeingRadius() * 0.8f);
		} else if (Globals.isInstinctFrightfulDeath) {
			prey.setMaxSpeed(prey.getMaxSpeed() * 0.8f);
		} else if (Globals.isInstinctFastFoodHunter) {
			prey.setReactionDuration(prey.getReactionDuration() *1.75f);
		}
	}
	
	/** Deactivate old instinct and activate the new one. (Runtime feature) */
	public void resetInstincts(int oldActiveInstinct) {
		final int currentActiveInstinct = Globals.activeInstinct();
		// Nothing changes when the instinct is the same. Only old values 1, 2 and 5 (the prey
		// instincts) are handled; any other value leaves the preys as they are.
		if (oldActiveInstinct != currentActiveInstinct) {
			if (oldActiveInstinct == 1) {
				// Remove the "Stealth Predator" instinct effect
				for (Prey prey: Globals.preys) {
					// This divides out the old instinct's factor from each prey in Globals.preys,
					// then applies the factor of the instinct that is now flagged.
					prey.seeingRadius /= 0.8f;
					
					if (Globals.isInstinctFrightfulDeath) prey.maxSpeed *= 0.8f;
					else if (Globals.isInstinctFastFoodHunter) prey.reactionDuration *= 1.75f;
				}

			} else if (oldActiveInstinct == 2) {
				// Remove the "Frightful Death" instinct effect
				for (Prey prey: Globals.preys) {
					prey.maxSpeed /= 0.8f;
					
					if (Globals.isInstinctStealthPredator) prey.seeingRadius *= 0.8f;
					else if (Globals.isInstinctFastFoodHunter) prey.reactionDuration *= 1.75f;
				}

			} else if (oldActiveInstinct == 5) {
				// Remove the "Fast Food Hunter" instinct effect
				for (Prey prey: Globals.preys) {
					prey.reactionDuration /= 1.75f;
					
					if (Globals.isInstinctStealthPredator) prey.seeingRadius *= 0.8f;
					else if (Globals.isInstinctFrightfulDeath) prey.maxSpeed *= 0.8f;
				}
			}			
		}
	}
}
