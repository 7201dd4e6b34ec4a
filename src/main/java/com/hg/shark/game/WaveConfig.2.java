package com.hg.shark.game;

import static com.hg.shark.game.Globals.POINT;

import com.hg.shark.game.actors.Rowboat;
import com.hg.shark.game.prey.Prey;

/**
 * Pool setup methods, which place a boat and prey at preset points and give each one its waypoints.
 */
public class WaveConfig {

	/**
	 * Shared by all instances and overwritten by every pool set up here. When the checked index
	 * matches no pool, it keeps the boat from the previous call.
	 */
	static Rowboat boat;

	/**
	 * Sets up tutorial pool poolIdx after it passes through Globals.checkPoolIndex. Checked values
	 * 0 to 3 each place one boat and three prey. Any other value spawns nothing and leaves boat as
	 * it was.
	 */
	public void poolTutorial(int poolIdx) {
		switch (Globals.checkPoolIndex(poolIdx)) {
		case 0:
			// Each actor's first waypoint repeats the point passed to its spawn call, so its first
			// leg ends at that preset point.
			boat = boatSpawnAtNearestOffscreen(POINT(230.0f, 130.0f));
			boat.addWaypoint(POINT(230.0f, 130.0f));
			// s always refers to the prey spawned last, so each addWaypoint call goes to the most
			// recent spawn. Moving a waypoint line past the next spawn line gives that waypoint to
			// a different prey.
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
	 * Sets up beginner pool poolIdx after it passes through Globals.checkPoolIndex. Checked values
	 * 0 to 7 are handled in the switch and 8 and 9 in the blocks after it. Any other value spawns
	 * nothing and leaves boat as it was.
	 */
	public void poolBeginner(int poolIdx) {
		Prey s;
		// Kept in a local because both the switch and the two tests after it need the same checked
		// value.
		int checkedIdx = Globals.checkPoolIndex(poolIdx);
		switch (checkedIdx) {
		case 0:
			boat = boatSpawnAtNearestOffscreen(POINT(230.0f, 150.0f));
			boat.addWaypoint(POINT(230.0f, 150.0f));
			s = randomPreySpawnAtNearestOffscreen(POINT(52.0f, 56.0f));
			s.addWaypoint(POINT(52.0f, 56.0f));
			// Waypoints are visited in the order they are added: this prey goes to (52, 56) first,
			// then to (157, 24).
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
			// A boat can get more than one waypoint too. This one heads to (106, 82), then to
			// (350, 236).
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
		// Indices 8 and 9 reach this empty default and are set up by the blocks below. Adding a
		// case 8 or 9 here without removing the matching block would spawn that pool twice.
		default:
			break;
		}

		// At most one of the two blocks runs, since checkedIdx holds one value and the switch
		// above spawned nothing for 8 or 9.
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
			// This prey's route has nine waypoints in all, counting its start at (362, 229).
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
}
