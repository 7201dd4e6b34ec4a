package com.hg.shark.game;

import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.prey.Prey;

/**
 * Fixed spawn layouts, one per pool index 0 to 9. Every point used here lies between x 28 and 442
 * and y 25 and 293.
 */
public class WaveConfig {

	/**
	 * Spawns the boats, buoy and prey for the given pool. Any pool outside 0 to 9 matches no block
	 * and spawns nothing. Below wave 15 each pool gets one boat, one buoy and six prey. From wave
	 * 15 on, pools 0 to 5 add one boat and two prey, and pools 6 to 9 add one boat and four prey.
	 * For example, pool 3 spawns 8 actors at wave 14 and 11 at wave 15.
	 */
	public void poolAdvanced(int pool) {
		if (pool == 0) {
			// Each actor spawns offscreen nearest its target point, and its first waypoint is that
			// same point, so it moves onto the screen to reach it. Later waypoints are added in
			// the order they are to be visited. Keep the spawn point and the first waypoint equal
			// when editing a layout.
			Rowboat boat1 = boatSpawnAtNearestOffscreen(Globals.POINT(64, 52));
			boat1.addWaypoint(Globals.POINT(64, 52));
			
			// The buoy is placed directly at its point. It gets no waypoints and no reference to
			// it is kept.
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
			// The two-argument overload is used only for prey with a single waypoint in this file.
			// The extra value is interpreted by Prey.
			prey4.addWaypoint(Globals.POINT(176, 60), 45);
			
			Prey prey5 = randomPreySpawnAtNearestOffscreen(Globals.POINT(270, 264));
			prey5.addWaypoint(Globals.POINT(270, 264), 40);
			
			Prey prey6 = randomPreySpawnAtNearestOffscreen(Globals.POINT(68, 115));
			prey6.addWaypoint(Globals.POINT(68, 115));
			
			// This return leaves the whole method, not just this block. That is harmless only
			// because a given pool matches at most one block. Any code added after the last block
			// would not run below wave 15. The boundary is inclusive: wave 15 already gets the
			// extras.
			if (Globals.wave < 15) {
				return;
			}
			
			// Extra actors for wave 15 and later. They are spawned after the base six prey, so
			// lower waves never see them.
			Rowboat boat2 = boatSpawnAtNearestOffscreen(Globals.POINT(396, 256));
			boat2.addWaypoint(Globals.POINT(396, 256));
			
			Prey prey7 = randomPreySpawnAtNearestOffscreen(Globals.POINT(364, 98));
			prey7.addWaypoint(Globals.POINT(364, 98));
			
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(202, 147));
			prey8.addWaypoint(Globals.POINT(202, 147));
		}
		
		// The pool checks are separate ifs, not else-if. This is correct because each tests a
		// distinct value, and any block that runs either returns early or runs to its end without
		// matching another.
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
			prey7.addWaypoint(Globals.POINT(339, 287));
			 
			Prey prey8 = randomPreySpawnAtNearestOffscreen(Globals.POINT(272, 199));
			prey8.addWaypoint(Globals.POINT(272, 199), 30);

		}
		
		// Pools 6 to 9 give most of their base prey the two-argument waypoint and add four prey,
		// not two, from wave 15.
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
			 
			// Same inclusive wave 15 boundary as the other pools. Prey7 to prey10 below appear
			// only from then on.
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
		
		// Same shape as pool 6. Prey1 here has the longest path in the file, six waypoints visited
		// in order after arrival.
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
			 
			// Same early exit as the other pools. Everything below is for wave 15 and later.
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
		
		// Pool 8 opens with a four-waypoint boat route and gives every base prey the two-argument
		// waypoint.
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
			 
			// From wave 15 this pool adds one boat and four prey, for 12 actors in all counting
			// the buoy.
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
		
		// Pool 9 is the last index handled, and a larger pool spawns nothing. Both boats here
		// follow four-waypoint routes.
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
			 
			// Wave 15 and later add a second boat and four prey, as in pools 6 to 8.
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
}
