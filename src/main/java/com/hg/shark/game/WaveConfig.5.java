package com.hg.shark.game;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.prey.Prey;

/**
 * Spawn rules for one scenario, filled in by scenarioWave. A case writes only the fields it uses.
 * The is...Allowed flags are only ever set to true here, and probabilityYacht is only written by
 * cases that allow yachts. An instance reused for another scenario therefore keeps any flag or
 * probability an earlier call left behind.
 */
public class WaveConfig
{

	/**
	 * Static, so every WaveConfig shares this one reference. Only scenarios 0, 2 and 3 assign it;
	 * the other cases keep their boats in locals. After one of those, it still holds the boat from
	 * the last scenario that set it, or null if none has.
	 */
	static Rowboat boat;

	/**
	 * Caps per prey type for the scenario. Every type with a cap of 0 also has a percentage of 0
	 * in each case. Swimmers have no cap field.
	 */
	int maxLifeguard;
	int maxBabe;
	int maxSurfer;
	int maxAirbed;
	int maxDiver;
	int maxFamily;

	/**
	 * Uses the same 0 to 100 scale as the percentages. Every case that sets it uses 30.
	 */
	float probabilityYacht;

	/**
	 * Percentages run from 0 to 100, not 0 to 1. Every case sets all seven, and they always add up
	 * to 100. Case 5, for example, splits 30 airbed, 30 surfer and 40 swimmer, and case 7 splits
	 * 20, 20 and 60.
	 */
	float percentageSwimmer;
	float percentageLifeguard;
	float percentageBabe;
	float percentageSurfer;
	float percentageAirbed;
	float percentageDiver;
	float percentageFamily;

	boolean isBabeAllowed;
	boolean isLifeguardAllowed;
	boolean isYachtAllowed;
	boolean isSurferAllowed;
	boolean isAirbedAllowed;
	boolean isDiverAllowed;
	boolean isFamilyAllowed;
	boolean isBuoyAllowed;

	/* sets up the spawn rules and places boats, buoys and prey for the given scenario */
	public void scenarioWave( int scenarioNum )
	{
		// count towards showing the meat ad
		Globals.counterShowMeatAd++;

		// The title id is a fixed base plus scenarioNum, so the title strings must sit at
		// consecutive ids in scenario order. Scenario 3, for example, reads id 2131034342. Adding
		// or reordering strings inside that block shifts every later title.
		Globals.levelTitleName = ResHandler.getString( 2131034339 + scenarioNum );
		Globals.waveTheme = themeForScenario( scenarioNum );
		// Stored even when the switch below matches nothing, so the index can name a scenario that
		// spawned no actors.
		Globals.scenarioIndex = scenarioNum;

		// There is no default branch. A scenarioNum outside 0 to 15 still updates the title, theme
		// and index above, but it spawns nothing and changes no spawn rule. Every field then keeps
		// its value from the previous call.
		switch ( scenarioNum )
		{

		/* basics */
		case 0:
		{
			/*
			 * only divers, one boat
			 */

			isDiverAllowed = true;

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

			// The spawn call gets a target point, and the first waypoint repeats that same point,
			// so each actor's path begins where the scenario placed it. A boat given only this
			// waypoint has no second point to move to.
			boat = boatSpawnAtNearestOffscreen( Globals.POINT(
					115, 105 ) );

			boat.addWaypoint( Globals.POINT( 115, 105 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					71, 193 ) );
			// Every prey in this scenario uses the two-argument form with 50. Other scenarios mix
			// both forms, so keep the form when copying a placement from one case to another.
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

			// 1000 works as a practically unlimited cap, unlike the 4 and 6 that the other diver
			// scenarios use.
			maxDiver = 1000;

			maxAirbed = 0;
			maxBabe = 0;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 0;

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

			// From wave 20 this scenario has ten prey around one boat instead of six.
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

			// From wave 20 the four extra prey bring the total to ten, still with one boat.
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
			maxDiver = 6;
			maxFamily = 0;
			maxLifeguard = 0;
			maxSurfer = 100;

			Rowboat b1 = boatSpawnAtNearestOffscreen( Globals.POINT(
					113, 96 ) );

			b1.addWaypoint( Globals.POINT( 113, 96 ) );

			Prey d1 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					60, 43 ) );
			// These four points trace a rectangle around the middle of the area, so this prey
			// circles the others. Dropping one corner turns the loop into an open path.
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

				// Runs in addition to the wave 15 block, not instead of it, because it can only be
				// reached through the outer check.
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

					// d1 and d2 are bound a second time within this block. Rebinding a local does
					// not undo the earlier spawn, so each call still adds a separate prey with its
					// own waypoint.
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

			// From wave 20 this gives four boats and twelve prey.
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

			// Globals.probabilityBuoy is global, and no case without buoys resets it. Whatever the
			// last buoy scenario wrote stays in Globals after this method returns, including for
			// later scenarios that never touch it.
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

			// Buoys are placed only through buoySpawnAt and get no waypoints, unlike boats and
			// prey.
			buoySpawnAt( Globals.POINT( 61, 169 ) );

			// Order matters here. The first buoy is spawned while the value is still 100, and the
			// next two after it has dropped to 40. Moving this line above the first buoySpawnAt
			// changes the value in effect for that buoy too.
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

				// Lowered again before the extra buoys, so from wave 20 the last six buoys are
				// spawned at 20. That is also the value left in Globals afterwards.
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

			// Set after the single buoy above, so it only becomes the leftover value in Globals
			// unless wave 20 lowers it to 25.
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
				// Set before the three extra buoys, so they are spawned at 25 while the earlier
				// buoy was spawned at 100.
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

			// There is no d4 in this case; the five prey are d1, d2, d3, d5 and d6.
			Prey d5 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					326, 159 ) );
			d5.addWaypoint( Globals.POINT( 326, 159 ), 30 );

			Prey d6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					398, 136 ) );
			d6.addWaypoint( Globals.POINT( 398, 136 ), 25 );

			// more boats, buoys and prey from wave 20
			if ( Globals.wave >= 20 )
			{
				// Written before the boats, but the buoys below are the calls that follow it. The
				// two earlier buoys were spawned at 100 and 40.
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

			// From wave 20 this gives five boats, twelve buoys and eight prey.
			if ( Globals.wave >= 20 )
			{
				// Ten extra buoys follow, all spawned at 25. The two placed before this block used
				// 100 and 40.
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
			// Eight waypoints forming a ring close to the edges of the coordinates used in this
			// file: up the right side, across the top, down the left and back along the bottom.
			b1.addWaypoint( Globals.POINT( 388, 253 ) );
			b1.addWaypoint( Globals.POINT( 453, 149 ) );
			b1.addWaypoint( Globals.POINT( 384, 55 ) );
			b1.addWaypoint( Globals.POINT( 244, 23 ) );
			b1.addWaypoint( Globals.POINT( 84, 63 ) );
			b1.addWaypoint( Globals.POINT( 28, 159 ) );
			b1.addWaypoint( Globals.POINT( 83, 258 ) );
			b1.addWaypoint( Globals.POINT( 230, 288 ) );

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

			// A single boat with one waypoint near the left. The families below loop around it on
			// paths of five or six points.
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

			// The boat sits near the middle, and f1, f2 and f3 circle it at growing distances.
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
			// f5 and f6 use the two-argument form with 50, unlike the path-following families
			// above.
			f5.addWaypoint( Globals.POINT( 350, 205 ), 50 );

			Prey f6 = randomPreySpawnAtNearestOffscreen( Globals.POINT(
					113, 92 ) );
			f6.addWaypoint( Globals.POINT( 113, 92 ), 50 );

			// add more bathers from wave 20
			if ( Globals.wave >= 20 )
			{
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

}
