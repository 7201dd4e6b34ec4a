package com.hg.shark.game;

import com.hg.shark.game.actors.Buoy;
import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.prey.Prey;

public class WaveConfig {

	/**
	 * Spawns one of ten fixed layouts, chosen by pool index. Each layout places rowboats, buoys
	 * and exactly twelve prey at fixed screen points. All points fall within x 26–444 and y
	 * 23–294. Nothing here removes earlier actors, so each call issues every spawn call again.
	 */
	public void poolExpert(int poolIndex) {
		// The switch tests the value returned by checkPoolIndex, not poolIndex itself. Only
		// results 0 to 9 match a case, and there is no default, so any other result returns
		// without spawning anything.
		switch (Globals.checkPoolIndex(poolIndex)) {
			// Each case body sits in its own braces because b1, s1 and the other names are
			// declared again in every case. Without the braces the duplicate declarations in one
			// switch scope would not compile.
			case 0:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(105, 99));
					// For every rowboat and prey, the first waypoint repeats the exact point given
					// to the spawn call. If you move a spot, change both coordinates together, or
					// the spawn anchor and the first waypoint will no longer match.
					b1.addWaypoint(Globals.POINT(105, 99));
					Rowboat b2 = boatSpawnAtNearestOffscreen(Globals.POINT(220, 231));
					b2.addWaypoint(Globals.POINT(220, 231));
					Rowboat b3 = boatSpawnAtNearestOffscreen(Globals.POINT(359, 134));
					b3.addWaypoint(Globals.POINT(359, 134));

					// Buoys.
					buoySpawnAt(Globals.POINT(59, 123));
					// Buoys get no waypoints, and the value returned by buoySpawnAt is never kept.
					buoySpawnAt(Globals.POINT(335, 55));
					buoySpawnAt(Globals.POINT(346, 200));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(147, 168));
					// Most prey in this layout pass a second int to addWaypoint (20 to 35 here).
					// s4, s10, s11 and s12 use the one-argument form instead. Keep each prey's
					// form as it is when editing coordinates.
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

				// Each break keeps one layout from falling through into the next. Dropping it
				// would spawn two layouts on one call.
				break;

			case 1:
				{
					// Rowboats.
					Rowboat b1 = boatSpawnAtNearestOffscreen(Globals.POINT(110, 203));
					b1.addWaypoint(Globals.POINT(110, 203));
					// A rowboat given several waypoints receives them in the order of these calls.
					// Here b1 goes from its anchor (110, 203) to (360, 78).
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
					// s1 gets six waypoints, the first being its anchor (56, 172). Every other
					// prey in this layout gets three or fewer, and none here passes the second
					// int.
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
					// b1 has four points and b2 three, while b3 has only its anchor. The three
					// boats in this layout therefore differ in path length.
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
					// s1 to s7 use the two-argument addWaypoint with values from 20 to 35. s8 to
					// s12 use the one-argument form.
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
					// s1 gets seven waypoints, the most given to any prey in these layouts. The
					// rowboats here each have only their anchor.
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
					// s10 passes 15, the lowest second argument in this layout. s6 and s7 pass 35.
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
					// b2 gets seven waypoints after its spawn at (242, 188), while b1 and b3 keep
					// only their anchors.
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
					// Only s7, s9 and s10 pass the second int here (20, 15 and 15). All other prey
					// use the one-argument form.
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
					Buoy.spawnAt(Globals.POINT(139, 222));
					Buoy.spawnAt(Globals.POINT(197, 149));
					Buoy.spawnAt(Globals.POINT(366, 135));

					// Normal static prey.
					Prey s1 = randomPreySpawnAtNearestOffscreen(Globals.POINT(187, 198));
					// Every prey in this layout uses the two-argument addWaypoint, with values
					// from 30 to 40. Each has a single waypoint at its anchor.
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
					// b1 gets eight waypoints, the longest boat path in these layouts. b2 gets
					// six.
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
					// s7 to s10 pass 30 as the second int. s1 to s6, s11 and s12 use the
					// one-argument form.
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
					// s8, s9, s10 and s12 pass 40, 30, 15 and 30. The other prey use the
					// one-argument form.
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
					// This is the only layout with a fourth rowboat, b4. Every other case spawns
					// exactly three.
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
					// s1 to s4 each get four waypoints, s5 to s7 two, and s8 to s12 one. Only s8
					// and s9 pass the second int (35).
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
}
