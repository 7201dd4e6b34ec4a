/*
 * Holds build-time feature flags, a few settings that can change at runtime, screen-derived layout
 * values, highscore constants, and small angle and random helpers used across the game.
 */
package com.hg.shark.game;

import com.hg.android.CoreGraphics.CGGeometry;

public class Config
{

	// ------------
	// debug
	// ------------

	// main debug flag
	public static final boolean DEBUG = true;
	public static final boolean FREE_VERSION = true;

	public static final boolean DEVEL_START_WITH_ENRAGE_SPREE = false;
	public static final int DEVEL_START_SCORE = 0;
	public static final int DEVEL_START_WAVE = 0;

	public static final boolean DEVEL_NO_TUTORIAL = false;
	public static final boolean DEVEL_NO_ALERT = false;
	public static final boolean DEVEL_NO_HUNGER = false;

	public static final boolean PLAYER_CAN_ALWAYS_CHOOSE_INSTINCT = true;
	public static final boolean SHARK_RANDOM_END_DESTINATION = true;

	// additional debug flags
	public static final boolean DRAW_PRIMITIVE_WAYPOINTS = false;
	public static final boolean WAVE_DEBUG = false;

	// ------------
	// settings
	// ------------

	// performance settings for cocos2d and such
	public static boolean LOW_PERFORMANCE = false;

	// user settings
	public static boolean SHOW_BLOOD = true;

	// debug + user settings
	public static final boolean DIRECT_SHARK_CONTROL = true;
	/**
	 * Non-final like LOW_PERFORMANCE and SHOW_BLOOD, so it can be changed at runtime, unlike the
	 * final flags around it.
	 */
	public static boolean KEY_CONTROL = false;

	// user settings for xperia
	public static boolean XPERIA_PLAY_CONTROL = false;

	public static final boolean ADMOB = true;

	// ------------
	// constants
	// ------------

	public static final float CANVAS_W = Globals.screen.width;
	public static final float CANVAS_H = Globals.screen.height;
	public static final float CANVAS_W_2 = Globals.screen.width * 0.5f;
	public static final float CANVAS_H_2 = Globals.screen.height * 0.5f;
	public static final CGGeometry.CGPoint MIDDLE_POS = CGGeometry.CGPointMake(CANVAS_W_2, CANVAS_H_2);

	// performance
	public static final float TIMESTEP = 1 / 60f;

	// hiscore
	public static final int HIGHSCORE_VIP_ENTRIES = 5;
	public static final int HIGHSCORE_LOCAL_ENTRIES = 10;
	public static final int HIGHSCORE_ENTRY_HEIGHT = 32;
	public static final int HIGHSCORE_ENTRY_WIDTH = 256;
	public static final int HIGHSCORE_NAME_LENGTH = 13;

	// ------------
	// helper
	// ------------

	static final float rad_to_deg_mult = (float) (180f / Math.PI);
	static final float deg_to_rad_mult = (float) (Math.PI / 180f);

	/**
	 * Uses a multiplier precomputed from Math.PI, while the CC_ variants below divide by a float
	 * literal of pi, so results from the two pairs can differ in the last float bits.
	 */
	public static float DEG_TO_RAD(float deg)
	{
		return deg * deg_to_rad_mult;
	}

	public static float RAD_TO_DEG(float rad)
	{
		return rad * rad_to_deg_mult;
	}

	public static float CC_DEGREES_TO_RADIANS(float degrees)
	{
		return degrees / 180F * 3.141592654F;
	}

	public static float CC_RADIANS_TO_DEGREES(float radians)
	{
		return radians / 3.141592654F * 180F;
	}

	/**
	 * Returns a value in (-1, 1): a uniform float in [0, 1) whose sign is flipped on a coin toss,
	 * so 0.4 comes back as -0.4 half the time.
	 */
	public static float CCRANDOM_MINUS1_1()
	{
		float f = Globals.rand.nextFloat();
		int c = Globals.rand.nextInt(2);
		if (c == 0) f *= -1;
		return f;
	}

}
